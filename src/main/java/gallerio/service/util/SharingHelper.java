/*
 * Copies the non-null fields of a SharingRequest into a parameter map keyed by the wire names in
 * SharingField.
 */
package gallerio.service.util;

import java.io.Serializable;
import java.util.HashMap;

import gallerio.request.SharingRequest;

public class SharingHelper {
	
	/**
	 * A request with no fields set gives an empty map.
	 */
	public static HashMap<String, Serializable> generateSharingRequestParameters(SharingRequest request)
	{
		HashMap<String, Serializable> parameters = new HashMap<String, Serializable>();
		if (request.getTarget() != null)
			parameters.put(SharingField.TARGET.value, request.getTarget());
		if (request.getObjectType() != null)
			parameters.put(SharingField.OBJECT_TYPE.value, request.getObjectType());
		if (request.getObjectId() != null)
			parameters.put(SharingField.OBJECT_ID.value, request.getObjectId());
		if (request.getTitle() != null)
			parameters.put(SharingField.TITLE.value, request.getTitle());
		if (request.getDetail() != null)
			parameters.put(SharingField.DETAIL.value,request.getDetail());
		
		return parameters;
	}
	
	/**
	 * Each constant holds the exact parameter name for one sharing field.
	 */
	enum SharingField {
		UID("id"),
		TARGET("target"),
		OBJECT_TYPE("object_type"),
		OBJECT_ID("object_id"),
		URL("url"),
		TITLE("title"),
		DETAIL("detail"),
		HOSTNAME("hostname"),
		TIMESTAMP("timestamp");
		final String value;
	    private SharingField(String value) {
	        this.value = value;
	    }
	}
}
