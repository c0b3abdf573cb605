/*
 * Reads a like response map into a LikeImpl, matching the cid, mine and total keys and ignoring
 * any others.
 */
package gallerio.service.util;

import java.util.Map;

import gallerio.Like;
import gallerio.service.LikeImpl;

public class LikeHelper 
{
    private static final String CID_RESPONSE = "cid";
    private static final String MINE_RESPONSE = "mine";
    private static final String TOTAL_RESPONSE = "total";

	public static Like generateLike(Object response,  ResponseHelper responseHelper) {
        Map result = (Map) response;
        LikeImpl like = new LikeImpl();
        for (Object key : responseHelper.getKeys(result) ) {
            Object value = responseHelper.getValue(result, key.toString());
            if (key.equals(CID_RESPONSE)) {
            	like.setContentId(value.toString());
            } else if (key.equals(MINE_RESPONSE)) {
            	// mine may arrive as a Boolean or as number text: true maps to 1, false to 0, and
            	// "1" parses to 1.
            	if (value instanceof Boolean) {                		
            		like.setMine( value.equals(true)? 1 : 0);
            	} else {
            		like.setMine(Integer.parseInt( value.toString()));
            	}
            } else if (key.equals(TOTAL_RESPONSE)) {
            	// Non-numeric total text throws NumberFormatException.
            	like.setTotal(Integer.parseInt( value.toString()));
            }
        }
        return like;
	}

}
