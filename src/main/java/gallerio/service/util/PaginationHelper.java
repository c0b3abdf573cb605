/*
 * Turns an optional pagination request into either a map of index and size or a compact
 * "index,size" string; a null request yields null from both.
 */
package gallerio.service.util;

import java.util.HashMap;

import gallerio.request.PaginationRequest;

public class PaginationHelper 
{
    public final static String INDEX = "index";
    public final static String SIZE = "size";
    public final static String PAGE = "page";
    
    public final static HashMap generatePaginationParameter(PaginationRequest request) {
    	HashMap parameter = null;
    	if (request != null) {
    		parameter = new HashMap();
    		parameter.put(INDEX, request.getIndex());
    		parameter.put(SIZE, request.getSize());
    	}
    	return parameter;
    }
    
    public final static String generatePaginationParameterString(PaginationRequest request) {
    	StringBuffer parameter = null;
    	if (request != null) {
    		parameter = new StringBuffer();
    		parameter.append(request.getIndex());
    		// Size is appended only when positive, so index 2 with size 20 gives "2,20" and with
    		// size 0 gives "2"; the map form always carries both.
    		if (request.getSize() > 0) {
    			parameter.append(",")
    			.append(request.getSize());
    		}
    	}
    	return parameter!=null ? parameter.toString() : null;
    }
}
