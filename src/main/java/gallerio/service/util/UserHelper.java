/*
 * Converts user request objects into flat parameter maps and turns a response map back into a
 * User. Each parameter method copies only the non-null fields under UserField key names and nests
 * location data built by LocationHelper. generateUser asks a ResponseHelper for the keys of a
 * response map and sends each matching value to a setter on a new UserImpl. The UserField enum
 * supplies the key names for both directions.
 */
package gallerio.service.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import gallerio.Location;
import gallerio.User;
import gallerio.request.DeviceRequest;
import gallerio.request.LocationRequest;
import gallerio.request.user.RecoverPasswordRequest;
import gallerio.request.user.RegisterRequest;
import gallerio.request.user.UpdateUserRequest;
import gallerio.service.UserImpl;

public class UserHelper {
	/**
	 * Custom attributes are copied last, so an attribute whose key matches a standard one, such as
	 * "name", replaces the value set above.
	 */
	public static HashMap<String, Object> generateRegisterRequestParameters(
			RegisterRequest request) {
		HashMap<String, Object> parameters = new HashMap<String, Object>();

		if (request.getName() != null) {
			parameters.put(UserField.NAME.value, request.getName());
		}

		if (request.getEmail() != null) {
			parameters.put(UserField.EMAIL.value, request.getEmail());
		}

		if (request.getPassword() != null) {
			parameters.put(UserField.PASSWORD.value, request.getPassword());
		}

		if (request.getImage() != null) {
			parameters.put(UserField.IMAGE.value, request.getImage());
		}

		if (request.getReferredBy() != null) {
			parameters.put(UserField.REFERRED_BY.value, request.getReferredBy());
		}

		// The location map is added only when it has entries, so a request without location data
		// sends no "location" key.
		HashMap<String, Object> locParam = LocationHelper
				.generateLocationParameters(request);
		if (!locParam.isEmpty())
			parameters.put(UserField.LOCATION.value, locParam);

		if (request.getDeviceRequest() != null) {
			DeviceRequest deviceRequest = request.getDeviceRequest();
			// The device is sent as one "id,type" string, e.g. id 42 and type "android" give
			// "42,android"; by string concatenation a null part appears as "null".
			parameters.put(UserField.DEVICE.value, deviceRequest.getId() + ","
					+ deviceRequest.getType());
		}

		if (request.getAttributes() != null) {
			for (Map.Entry<String, Object> keyvalue : request.getAttributes()
					.entrySet()) {
				parameters.put(keyvalue.getKey(), keyvalue.getValue());
			}
		}

		return parameters;
	}

	/**
	 * Unlike registration, the e-mail goes under "mail", and no custom attributes are merged.
	 */
	public static HashMap<String, Object> generateUpdateUserRequestParameters(
			UpdateUserRequest request) {
		HashMap<String, Object> parameters = new HashMap<String, Object>();

		if (request.getUserId() != null)
			parameters.put(UserField.UID.value, request.getUserId());

		if (request.getMail() != null)
			parameters.put(UserField.MAIL.value, request.getMail());

		if (request.getPassword() != null)
			parameters.put(UserField.PASSWORD.value, request.getPassword());

		if (request.getImage() != null)
			parameters.put(UserField.IMAGE.value, request.getImage());

		if (request.getPhone() != null)
			parameters.put(UserField.PHONE.value, request.getPhone());

		if (request.getFullName() != null)
			parameters.put(UserField.FULLNAME.value, request.getFullName());

		if (request.getFirstName() != null)
			parameters.put(UserField.FIRSTNAME.value, request.getFirstName());

		if (request.getLastName() != null)
			parameters.put(UserField.LASTNAME.value, request.getLastName());

		if (request.getWechatId() != null)
			parameters.put(UserField.WECHAT_ID.value, request.getWechatId());

		if (request.getQQId() != null)
			parameters.put(UserField.QQ_ID.value, request.getQQId());

		if (request.getWeiboId() != null)
			parameters.put(UserField.WEIBO_ID.value, request.getWeiboId());

		if (request.getDeviceRequest() != null) {
			DeviceRequest deviceRequest = request.getDeviceRequest();
			parameters.put(UserField.DEVICE.value, deviceRequest.getId() + ","
					+ deviceRequest.getType());
		}

		// One map per LocationRequest, in list order; a non-null but empty list still adds an
		// empty "locations" entry.
		if (request.getLocations() != null) {
			ArrayList<HashMap<String, Object>> locationsParameter = new ArrayList<HashMap<String, Object>>();
			for (LocationRequest locationRequest : request.getLocations()) {
				locationsParameter.add(LocationHelper
						.generateLocationParameters(locationRequest));
			}
			parameters.put(UserField.LOCATIONS.value, locationsParameter);
		}

		return parameters;
	}

	/**
	 * Any mix of uid, name and email may be sent; if all are null the map is empty.
	 */
	public static HashMap<String, Object> generateRecoverPasswordRequestParameters(
			RecoverPasswordRequest request) {
		HashMap<String, Object> parameters = new HashMap<String, Object>();

		if(request.getId() != null)
			parameters.put(UserField.UID.value, request.getId());

		if(request.getName() != null)
			parameters.put(UserField.NAME.value, request.getName());

		if(request.getEmail() != null)
			parameters.put(UserField.EMAIL.value, request.getEmail());

		return parameters;
	}

	/**
	 * The response must be a Map, and keys that match no branch are ignored. Numeric fields are
	 * parsed from their string form, so "1500" works but a non-numeric value throws
	 * NumberFormatException, and a null value under a matched key throws NullPointerException from
	 * toString().
	 */
	public static User generateUser(Object response,
			ResponseHelper responseHelper) {
		Map result = (Map) response;
		UserImpl user = new UserImpl();

		for (Object key : responseHelper.getKeys(result)) {
			Object value = responseHelper.getValue(result, key.toString());
			if (key.equals(UserField.ID.value)) {
				user.setId(value.toString());
			} else if (key.equals(UserField.NAME.value)) {
				user.setName(value.toString());

			} else if (key.equals(UserField.MODE.value)) {
				user.setMode(Integer.parseInt(value.toString()));

			} else if (key.equals(UserField.EMAIL.value)) {
				user.setEmail(value.toString());

			} else if (key.equals(UserField.PHONE.value)) {
				user.setPhone(value.toString());

			} else if (key.equals(UserField.FULLNAME.value)) {
				user.setFullName(value.toString());

			} else if (key.equals(UserField.FIRSTNAME.value)) {
				user.setFirstName(value.toString());

			} else if (key.equals(UserField.LASTNAME.value)) {
				user.setLastName(value.toString());

			} else if (key.equals(UserField.QQ_ID.value)) {
				user.setQQId(value.toString());

			} else if (key.equals(UserField.WECHAT_ID.value)) {
				user.setWechatId(value.toString());

			} else if (key.equals(UserField.WEIBO_ID.value)) {
				user.setWeiboId(value.toString());

			} else if (key.equals(UserField.IMAGEURI.value)
					|| key.equals(UserField.PICTURE.value)) {
				// Both "image" and "picture" set imageUri; if both are present, whichever key
				// comes later in iteration wins.
				user.setImageUri(value.toString());

			} else if (key.equals(UserField.UPDATED.value)) {
				user.setUpdated(Integer.valueOf(value.toString()));

			} else if (key.equals(UserField.CREATED.value)) {
				user.setCreated(Integer.valueOf(value.toString()));

			} else if (key.equals(UserField.LAST_ACTIVITY_TIMESTAMP.value)) {
				user.setLastActivityTimestamp(Integer
						.valueOf(value.toString()));

			} else if (key.equals(UserField.LAST_ACTIVITY_ID_RESPONSE.value)) {
				user.setLastActivityId(value.toString());
			} else if (key.equals(UserField.LOCATIONS.value)) {
				ArrayList<Location> locations = new ArrayList<Location>();
				// The "locations" value must be an Object[], and each element becomes a Location
				// in the same order.
				for (Object lObj : (Object[]) value) {
					Location l = LocationHelper
							.generateLocation(lObj, responseHelper);
					locations.add(l);
				}
				user.setLocations(locations);
			} else if (key.equals(UserField.LOCATION.value)) {
				user.setLocation(LocationHelper.generateLocation(response,
						responseHelper));
			}
		}

		return user;
	}

	/**
	 * IMAGEURI and IMAGE share the name "image". ID ("id") is matched when reading responses,
	 * while UID ("uid") is written into request maps.
	 */
	public enum UserField {
		ID("id"), UID("uid"), NAME("name"), EMAIL("email"), MAIL("mail"), MODE(
				"mode"), PICTURE("picture"), IMAGEURI("image"), UPDATED(
				"updated"), CREATED("created"), LAST_ACTIVITY_TIMESTAMP(
				"last_activity_timestamp"), LAST_ACTIVITY_ID_RESPONSE(
				"last_activity_id"), PHONE("phone"), FULLNAME("fullname"), FIRSTNAME(
				"firstname"), LASTNAME("lastname"), WECHAT_ID("wechat_id"), QQ_ID(
				"qq_id"), WEIBO_ID("weibo_id"), PASSWORD("password"), IMAGE(
				"image"), REFERRED_BY("referred_by"), DEVICE("device"), LOCATION(
				"location"), LOCATIONS("locations");

		public final String value;

		private UserField(String value) {
			this.value = value;
		}
	}

	public static User createUser(String id) {
		UserImpl user = new UserImpl();
		user.setCreated(7876534);
		user.setEmail("user" + id + "@app.example");
		user.setId(id);
		user.setImageUri("http://images.example/uploads/user_1.jpg");
		user.setName("User " + id);
		return user;
	}
}
