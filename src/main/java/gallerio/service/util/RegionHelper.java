/*
 * Converts a decoded response map into a Region or a TripAdvisorDestination. Each generator walks
 * the keys that the given ResponseHelper reports, fetches each value through it, and matches the
 * key against the wire names held in the nested field enums. Keys that match no branch are
 * skipped, and properties with no key stay unset. Nested image and location values go to
 * ImageHelper and LocationHelper with the same ResponseHelper.
 */
package gallerio.service.util;

import java.util.Map;

import gallerio.Region;
import gallerio.TripAdvisorDestination;
import gallerio.service.RegionImpl;
import gallerio.service.TripAdvisorDestinationImpl;

public final class RegionHelper {
	/**
	 * The response must be a Map, or the cast throws ClassCastException. Keys are compared with
	 * equals against Strings, so only String keys can match. A matched key with a null value
	 * throws NullPointerException at toString.
	 */
	public static Region generateRegion(Object response, ResponseHelper responseHelper)
	{
		@SuppressWarnings("unchecked")
		Map<Object, Object> result = (Map<Object, Object>)response;
		RegionImpl region = new RegionImpl();
		for (Object key : responseHelper.getKeys(result))
		{
			Object value = responseHelper.getValue(result, key.toString());
			if (key.equals(RegionField.ID.value))
			{
				region.setId(value.toString());
			}
			else if (key.equals(RegionField.TITLE.value))
			{
				region.setTitle(value.toString());
			}
			else if (key.equals(RegionField.DESCRIPTION.value))
			{
				region.setDescription(value.toString());
			}
			else if (key.equals(RegionField.DEFAULT_IMAGE.value))
			{
				region.setDefaultImage(ImageHelper.generateImage(value, responseHelper));
			}
			else if (key.equals(RegionField.TRIPADVISOR_DID.value))
			{
				region.setTripadvisorDid(value.toString());
			}
			else if (key.equals(RegionField.LOCATION.value))
			{
				region.setLocation(LocationHelper.generateLocation(value, responseHelper));
			}
		}
		return region;
	} 
	
	/**
	 * Latitude and longitude arrive as text and are parsed with Double.valueOf, so a value such as
	 * "48.85" becomes 48.85, and non-numeric text throws NumberFormatException. Every other
	 * matched field is stored as its string form.
	 */
	public static TripAdvisorDestination generateTripAdvisorDestination(Object response, ResponseHelper responseHelper)
	{
		@SuppressWarnings("unchecked")
		Map<Object, Object> result = (Map<Object, Object>)response;
		TripAdvisorDestinationImpl destination = new TripAdvisorDestinationImpl();
		for (Object key : responseHelper.getKeys(result)) {
			Object value = responseHelper.getValue(result, key.toString());
			if (key.equals(TripAdvisorDestinationField.ID.value)) {
				destination.setId(value.toString());
			} else if (key.equals(TripAdvisorDestinationField.DESTINATION_ID.value)) {
				destination.setDestinationId(value.toString());
			} else if (key.equals(TripAdvisorDestinationField.DESTINATION_NAME.value)) {
				destination.setDestinationName(value.toString());
			} else if (key.equals(TripAdvisorDestinationField.DESTINATION_TYPE.value)) {
				destination.setDestinationType(value.toString());
			} else if (key.equals(TripAdvisorDestinationField.IATA_CODE.value)) {
				destination.setIataCode(value.toString());
			} else if (key.equals(TripAdvisorDestinationField.LATITUDE.value)) {
				destination.setLatitude(Double.valueOf(value.toString()));
			} else if (key.equals(TripAdvisorDestinationField.LONGITUDE.value)) {
				destination.setLongitude(Double.valueOf(value.toString()));
			} else if (key.equals(TripAdvisorDestinationField.IMAGE_URL.value)) {
				destination.setImageUrl(value.toString());
			} else if (key.equals(TripAdvisorDestinationField.PARENT_ID.value)) {
				destination.setParentId(value.toString());
			} else if (key.equals(TripAdvisorDestinationField.TIME_ZONE.value)) {
				destination.setTimeZone(value.toString());
			}
		}
		
		return destination;
	}
	
	/**
	 * Each constant holds the exact response key for one Region property, and matching is
	 * case-sensitive.
	 */
	enum RegionField {
		ID("id"),
		TITLE("title"),
		DESCRIPTION("description"),
		DEFAULT_IMAGE("default_image"),
		TRIPADVISOR_DID("tripadvisor_did"),
		LOCATION("location"); 
		final String value;
	    private RegionField(String value) {
	        this.value = value;
	    }
	}
	
	/**
	 * The value strings must equal the response keys exactly, as stated here, for a field to be
	 * filled.
	 */
	enum TripAdvisorDestinationField {
		ID("id"),
		DESTINATION_ID("destionId"),
		DESTINATION_NAME("destinationName"),
		DESTINATION_TYPE("destinationType"),
		PARENT_ID("parentId"),
		IATA_CODE("iataCode"),
		DEFAULT_CURRENCY_CODE("defaultCurrencyCode"),
		LONGITUDE("longitude"),
		LATITUDE("latitude"),
		TIME_ZONE("timeZone"),
		IMAGE_URL("image_url");
		final String value;
	    private TripAdvisorDestinationField(String value) {
	        this.value = value;
	    }
	}
}
