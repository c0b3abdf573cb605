/*
 * Checks the maps that the helper classes build from request objects before they go to the
 * backend, by calling each static helper directly and reading keys off the result. The last test
 * overrides GalleRioRpcService.execute so it can capture the parameter vectors instead of sending
 * them. The tests share no state.
 */
package gallerio.service.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.junit.Test;

import gallerio.ContentOperation;
import gallerio.request.DeviceRequest;
import gallerio.request.LocationRequest;
import gallerio.request.PermissionRequest;
import gallerio.request.trip.TripOrderRequest;
import gallerio.request.user.RegisterRequest;
import gallerio.request.user.UpdateUserRequest;
import gallerio.service.GalleRioRpcService;

/**
 * The parameters the backend calls are built from: what goes on the wire, under which key, and
 * what is left out.
 */
public class ParameterBuildingTest {

	@Test
	public void permissionsJoinPrincipalsAndOnlyViewTakesTheAccessFlags() {
		PermissionRequest request = new PermissionRequest();
		request.addUser(ContentOperation.VIEW, "7");
		request.addGroup(ContentOperation.VIEW, "2");
		request.addRole(ContentOperation.VIEW, "editor");
		request.setPublicAccess(ContentOperation.VIEW, true);
		// A users flag set to false is expected to add nothing to the joined string.
		request.setUsersAccess(ContentOperation.VIEW, false);
		request.setConnectionsAccess(ContentOperation.VIEW, true);
		request.addUser(ContentOperation.UPDATE, "7");
		// Public access on UPDATE is expected to be dropped, because only VIEW takes the access
		// flags.
		request.setPublicAccess(ContentOperation.UPDATE, true);

		Map params = SecurityHelper.generatePermissionParameters(request);
		// The expected order is users, groups and roles, then the flags public and connections,
		// all joined by commas with no spaces.
		assertEquals("user_7,group_2,role_editor,public,connections", params.get("view"));
		assertEquals("user_7", params.get("update"));
		assertFalse(params.containsKey("delete"));
	}

	@Test
	public void registrationSendsTheNameAsLocationAndLetsAttributesOverrideFields() {
		RegisterRequest request = new RegisterRequest("li@example.cn", "li@example.cn", "secret");
		request.setDeviceRequest(new DeviceRequest("dev1", "android"));
		Map<String, Object> attributes = new HashMap<String, Object>();
		attributes.put("name", "Li");
		request.setAttributes(attributes);

		Map<String, Object> params = UserHelper.generateRegisterRequestParameters(request);
		// "name" comes from the attributes map and overrides the constructor value. The
		// constructor's name is expected to turn up under location instead.
		assertEquals("Li", params.get("name"));
		assertEquals("li@example.cn", params.get("email"));
		assertEquals("secret", params.get("password"));
		// The two DeviceRequest arguments are expected joined by a comma.
		assertEquals("dev1,android", params.get("device"));
		assertEquals(Collections.singletonMap("name", "li@example.cn"), params.get("location"));
		// No image was set, so no image key is expected at all.
		assertFalse(params.containsKey("image"));
	}

	@Test
	public void profileUpdateUsesUidAndMailAndSendsEachAddress() {
		UpdateUserRequest request = new UpdateUserRequest(null);
		request.setMail("li@example.cn");
		LocationRequest home = new LocationRequest("1 Main St", "Beijing", null, "CN", "100000");
		home.setName("Current");
		request.setLocations(Arrays.asList(home));

		Map<String, Object> params = UserHelper.generateUpdateUserRequestParameters(request);
		// A null uid is expected to leave the key out rather than send a null value.
		assertFalse(params.containsKey("uid"));
		assertEquals("li@example.cn", params.get("mail"));
		Map<?, ?> location = (Map<?, ?>) ((List<?>) params.get("locations")).get(0);
		assertEquals("Current", location.get("name"));
		assertEquals("1 Main St", location.get("address"));
		assertEquals("100000", location.get("postal_code"));
		// A location field that was never given, here state, is expected to be absent rather than
		// null.
		assertFalse(location.containsKey("state"));
	}

	@Test
	public void tripOrderSendsDateAndCountAsTextAndTheMeetingPlaceAsLocation() {
		TripOrderRequest request = new TripOrderRequest("42", 1700000000L, 3, "Great Wall 2023-11-14", null);
		request.setAddress("Hotel lobby");
		Map<?, ?> params = (Map<?, ?>) TripOrderHelper.generateTripOrderRequestParameter(request);
		assertEquals("42", params.get("trip"));
		// Both the date and the tourist count are expected as strings, not numbers.
		assertEquals("1700000000", params.get("trip_date"));
		assertEquals("3", params.get("tourist_number"));
		assertEquals(Collections.singletonMap("address", "Hotel lobby"), params.get("location"));
		assertFalse(params.containsKey("description"));

		// A zero date and a zero count count as unset: neither key appears, and without setAddress
		// there is no location either.
		Map<?, ?> unset = (Map<?, ?>) TripOrderHelper.generateTripOrderRequestParameter(
				new TripOrderRequest("42", 0, 0, "t", null));
		assertFalse(unset.containsKey("trip_date") || unset.containsKey("tourist_number") || unset.containsKey("location"));
	}

	@Test
	public void everyCallStartsWithTheSessionIdAndLeavesNullArgumentsOut() throws Exception {
		final List<Vector<Object>> sent = new ArrayList<Vector<Object>>();
		// The anonymous subclass records each parameter vector in sent and returns null, so no
		// request reaches the URL.
		GalleRioRpcService service = new GalleRioRpcService("http://127.0.0.1:9") {
			@Override
			public Object execute(String method, Vector<Object> params) {
				sent.add(params);
				return null;
			}
		};
		Vector<Object> first = service.generateDefaultParams("m-user.connect");
		// Before setSession, the default parameters hold only the empty string in the session id's
		// place.
		assertEquals(Arrays.asList(""), first);
		// Each call returns a new Vector, so one call can append its arguments without touching
		// another call's parameters.
		assertNotSame(first, service.generateDefaultParams("m-user.connect"));

		service.setSession("SESS", "abc");
		service.getTripOrderManager().cancel("9", null);
		service.getCommentManager().retrieveAll("9", "0,10", null);
		// The second setSession argument leads every later call, and cancel's null second argument
		// is left out rather than sent.
		assertEquals(Arrays.asList("abc", "9"), sent.get(0));
		// retrieveAll's null third argument is dropped in the same way, which leaves three
		// elements.
		assertEquals(Arrays.asList("abc", "9", "0,10"), sent.get(1));
	}
}
