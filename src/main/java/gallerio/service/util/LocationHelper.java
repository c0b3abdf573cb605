/*
 * Translates between location requests, the wire keys in LocationField, and Location objects. A
 * request becomes either a key-to-value map or a comma-separated "key:value" string, each holding
 * only its non-null fields in the same fixed order. Responses are read back key by key through a
 * ResponseHelper into a LocationImpl. ImageHelper passes whole image responses through
 * generateLocation, so keys that are not location keys are skipped there.
 */
package gallerio.service.util;

import java.util.HashMap;
import java.util.Map;

import gallerio.Location;
import gallerio.request.LocationRequest;
import gallerio.service.LocationImpl;

/**
 * 
 * {@link LocationHelper} is a helper class to generate parameters or entity objects for a {@link Location} request or response
 * {@link LocationHelper#generateLocationParameters(LocationRequest)} is to generate a map of parameters for corresponding request
 * {@link LocationHelper#generateLocationParametersString(LocationRequest)} is to generate a string type of parameter list for a corresponding request
 * {@link LocationHelper#generateLocation(Object, ResponseHelper)} maps a response map to an object that implements {@link Location} interface, {@link ResponseHelper} instance should also be passed in to extract fields from the response
 * 
 */
public final class LocationHelper 
{	 
	/**
	 * Text fields are stored as they are, while latitude and longitude are stored as their
	 * toString text, so a latitude of 41.9 becomes "41.9".
	 */
	public static final HashMap<String, Object> generateLocationParameters(LocationRequest request) 
	{
		HashMap<String, Object> parameters = new HashMap<String, Object>();
		
		if (request.getName() != null) {
			parameters.put( LocationField.NAME.value, request.getName()); 
		}
		if (request.getCountry() != null) {
			parameters.put( LocationField.COUNTRY.value, request.getCountry()); 
		}
		if (request.getState() != null) {
			parameters.put( LocationField.STATE.value, request.getState()); 
		}
		if (request.getPostalCode() != null) {
			parameters.put( LocationField.POSTAL_CODE.value, request.getPostalCode()); 
		}
		if (request.getCity() != null) {
			parameters.put( LocationField.CITY.value, request.getCity()); 
		}
		if (request.getCounty() != null) {
			parameters.put( LocationField.COUNTY.value, request.getCounty()); 
		}
		if (request.getAddress() != null) {
			parameters.put( LocationField.ADDRESS.value, request.getAddress()); 
		}
		if (request.getLatitude() != null) {
			parameters.put( LocationField.LATITUDE.value, request.getLatitude().toString()); 
		}
		
		if (request.getLongitude() != null) {
			parameters.put( LocationField.LONGITUDE.value, request.getLongitude().toString()); 		
		}
		
		return parameters;
	}
	
	/**
	 * Values are appended without escaping, so a value that itself contains ":" or "," reaches the
	 * output unchanged. For name "Park" and latitude 1.5 the buffer holds
	 * "name:Park,latitude:1.5," before the trailing comma goes.
	 */
	public final static String generateLocationParametersString(LocationRequest request) 
	{
		StringBuffer parameters = new StringBuffer();
		
		if (request.getName() != null) {		
			parameters.append(LocationField.NAME.value).append(":").append(request.getName()).append(","); 
		}
		if (request.getCountry() != null) {		
			parameters.append(LocationField.COUNTRY.value).append(":").append(request.getCountry()).append(","); 
		}
		if (request.getState() != null) {		
			parameters.append(LocationField.STATE.value).append(":").append(request.getState()).append(","); 
		}
		if (request.getPostalCode() != null) {		
			parameters.append(LocationField.POSTAL_CODE.value).append(":").append(request.getPostalCode()).append(","); 
		}
		if (request.getCity() != null) {		
			parameters.append(LocationField.CITY.value).append(":").append(request.getCity()).append(","); 
		}	
		if (request.getCounty() != null) {		
			parameters.append(LocationField.COUNTY.value).append(":").append(request.getCounty()).append(","); 
		}
		if (request.getAddress() != null) {		
			parameters.append(LocationField.ADDRESS.value).append(":").append(request.getAddress()).append(","); 
		}
		if (request.getLatitude() != null) {		
			parameters.append(LocationField.LATITUDE.value).append(":").append(request.getLatitude()).append(","); 
		}
		
		if (request.getLongitude() != null) {		
			parameters.append(LocationField.LONGITUDE.value).append(":").append(request.getLongitude()).append(","); 		
		}
		
		// drop the trailing separator
		if (parameters.length() > 0) {
			// An all-null request leaves the buffer empty, and the length guard makes that return
			// an empty string instead of calling deleteCharAt(-1).
			parameters.deleteCharAt(parameters.length()-1);
		}
		
		return parameters.toString();
	}
	
	public static Location generateLocation(Object response, ResponseHelper responseHelper) 
	{
        Map result = (Map) response;
        LocationImpl location = new LocationImpl();
        for (Object key : responseHelper.getKeys(result) ) {
            Object value = responseHelper.getValue(result, key.toString());
            // An empty latitude or longitude string fails its branch and matches no later key, so
            // the coordinate stays unset instead of failing in Double.valueOf; non-empty text that
            // is not a number still throws.
            if (key.equals(LocationField.LATITUDE.value) && !value.toString().isEmpty() ) {
            	location.setLatitude( Double.valueOf(value.toString()) );
            } else if (key.equals(LocationField.NAME.value)) {
            	location.setName(value.toString());
            } else if (key.equals(LocationField.LONGITUDE.value)&& !value.toString().isEmpty()) {
            	location.setLongitude( Double.valueOf(value.toString()) );
            } else if (key.equals(LocationField.COUNTRY.value)) {
            	location.setCountry(value.toString());
            } else if (key.equals(LocationField.COUNTY.value)) {
            	location.setCounty(value.toString());
            }
            else if (key.equals(LocationField.STATE.value) || key.equals(LocationField.PROVINCE.value)) {
            	location.setState(value.toString());
            } else if (key.equals(LocationField.POSTAL_CODE.value)) {
            	location.setPostalCode(value.toString());
            } else if (key.equals(LocationField.CITY.value)) {
            	location.setCity(value.toString());
            }
            else if (key.equals(LocationField.ADDRESS.value) || key.equals(LocationField.STREET.value)) {
            	location.setAddress(value.toString());
            }
        }
        
        return location;
	}

	/* Creates a location that carries only a distance. */
	public static Location generateLocation(double distance) {
    	LocationImpl loc = new LocationImpl();
    	loc.setDistance(distance);
		return loc;	
	}

    /**
     * Each constant carries the literal key used both when building requests and when parsing
     * responses, read through the public value field.
     */
    public enum LocationField
    {
    	LID ("lid"),
    	NAME ("name"),
    	LATITUDE ("latitude"),
    	LONGITUDE ("longitude"),
    	COUNTRY ("country"),
    	COUNTY ("county"),
    	STATE ("state"),
    	PROVINCE ("province"),
    	POSTAL_CODE ("postal_code"),
    	CITY ("city"),
    	ADDRESS ("address"),
    	STREET ("street"); 
    	
    	public final String value;

		private LocationField(String value) {
			this.value = value;
		}
    }
}
