/*
 * Builds parameter maps for posting and fetching ratings and reads a rating summary response into
 * a RatingSummaryImpl. RatingField holds the request keys and RatingSummaryField the response
 * keys. Both builders need a non-null request since they call its getters directly.
 */
package gallerio.service.util;

import java.util.HashMap;
import java.util.Map;

import gallerio.RatingSummary;
import gallerio.request.rating.PostRatingRequest;
import gallerio.request.rating.RetrieveRatingRequest;
import gallerio.service.RatingSummaryImpl;

public final class RatingHelper 
{
    enum RatingField 
    {
    	ID ("id"),
    	OID ("oid"),
    	OBJECT_TYPE ("object_type"),
    	VALUE ("value");
    	
		final String value;

		private RatingField(String value) {
			this.value = value;
		}
    }
    
    enum RatingSummaryField 
    {
    	ID ("id"),
    	OID ("oid"),
    	AVERAGE ("average"),
    	TOTAL ("total"),	
    	MINE ("mine"),
	    OBJECT_TYPE ("object_type");
	    
		final String value;
		
		private RatingSummaryField(String value) {
			this.value = value;
		}
	}    
	
	public static Object generatePostRatingRequestParameters( PostRatingRequest request )
	{
    	HashMap parameters = new HashMap();
    	
    	if (request.getOid() != null) {
    		parameters.put( RatingField.OID.value, request.getOid());
    	}
    	
    	if (request.getType() != null) {
    		// The type is sent as its toString text lowercased, so a type printing as "IMAGE" is
    		// sent as "image".
    		parameters.put( RatingField.OBJECT_TYPE.value, request.getType().toString().toLowerCase());
    	}
    	
    	// Zero is a real rating here: value 0 is sent and only negative values such as -1 are left
    	// out.
    	if (request.getValue() >= 0) {
    		parameters.put(RatingField.VALUE.value, request.getValue());
    	}

    	return parameters;
	}
	
	public static Object generateRetrieveRatingRequestParameters( RetrieveRatingRequest request )
	{
    	HashMap parameters = new HashMap();
    	
    	if (request.getOid() != null) {
    		parameters.put( RatingField.OID.value, request.getOid());
    	}
    	
    	if (request.getType() != null) {
    		parameters.put( RatingField.OBJECT_TYPE.value, request.getType().toString().toLowerCase());
    	}

    	return parameters;
	}
	
	public static RatingSummary generateRatingSummary(Object response, ResponseHelper responseHelper) {
		
        Map result = (Map) response;
        RatingSummaryImpl rs = new RatingSummaryImpl();
        // Only oid, average, total and mine are read; other keys, including id and object_type,
        // are skipped.
        for (Object key : responseHelper.getKeys(result) ) { 
            Object value = responseHelper.getValue(result, key.toString());
            
            if (key.equals(RatingSummaryField.OID.value)) {
            	rs.setOid(value.toString());
            } else if (key.equals(RatingSummaryField.AVERAGE.value)) {
            	// Average is parsed as a float, so "4.5" gives 4.5f; total and mine must be
            	// integer text such as "12", or Integer.valueOf throws.
            	rs.setAverage(Float.valueOf(value.toString()));
            } else if (key.equals(RatingSummaryField.TOTAL.value)) {
            	rs.setTotal(Integer.valueOf(value.toString()));            
            } else if (key.equals(RatingSummaryField.MINE.value)) {
            	rs.setMine(Integer.valueOf(value.toString()));            
            } 
        }
		
		return rs;
	}
}
