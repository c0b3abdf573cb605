/*
 * Converts a response map into an Image, and builds an Image from an id alone. generateImage walks
 * the keys through the given ResponseHelper and copies known fields onto an ImageImpl. It hands
 * the nested author to UserHelper, then passes the same top-level map to LocationHelper.
 */
package gallerio.service.util;

import java.util.Map;

import gallerio.Image;
import gallerio.User;
import gallerio.service.ImageImpl;

public class ImageHelper 
{

    /**
     * Compared by equals with each response key, so a key matches only when it is a String with
     * exactly this text.
     */
    private static final String ID_RESPONSE = "id";
    private static final String UID_RESPONSE = "uid";
    private static final String TITLE_RESPONSE = "title";
    private static final String SUMMARY_RESPONSE = "summary";
    private static final String CREATED_RESPONSE = "created";
    private static final String AUTHOR_RESPONSE = "author";
    private static final String DESCRIPTION_RESPONSE = "description";
    private static final String UPDATED_RESPONSE = "updated";
    private static final String THUMBNAIL_RESPONSE = "thumbnail";
    private static final String PREVIEW_RESPONSE = "preview";
    private static final String ORIGINAL_RESPONSE = "original";
    
	public static Image generateImage(Object response,
			ResponseHelper responseHelper) {
        Map result = (Map) response;
        ImageImpl image = new ImageImpl();
        // Unknown keys are skipped; a matched key needs a non-null value because toString is
        // called on it.
        for (Object key : responseHelper.getKeys(result) ) {
            Object value = responseHelper.getValue(result, key.toString());
        	if (key.equals(ID_RESPONSE)) {
        		image.setId(value.toString());
        	} else if (key.equals(TITLE_RESPONSE)) {
        		image.setTitle(value.toString());
        	} else if (key.equals(DESCRIPTION_RESPONSE)) {
        		image.setDescription(value.toString());
        	} else if (key.equals(SUMMARY_RESPONSE)) {
        		image.setSummary(value.toString());
        	} else if (key.equals(UID_RESPONSE)) {
        		image.setUid(value.toString());
        	} else if (key.equals(AUTHOR_RESPONSE)) {
        		User author = UserHelper.generateUser(value, responseHelper);
        		image.setAuthor(author);
        	} else if (key.equals(UPDATED_RESPONSE)) {
        		// Parsed as decimal int text, so "1500" gives 1500; a fraction or a value beyond
        		// int range throws NumberFormatException.
        		image.setUpdated(Integer.valueOf(value.toString()));
        	} else if (key.equals(CREATED_RESPONSE)) {
        		image.setCreated(Integer.valueOf(value.toString()));
        	} else if (key.equals(THUMBNAIL_RESPONSE)) {
        		image.setThumbnail(value.toString());
        	} else if (key.equals(PREVIEW_RESPONSE)) {
        		image.setPreview(value.toString());
        	} else if (key.equals(ORIGINAL_RESPONSE)) {
        		image.setOriginal(value.toString());
        	}
        }
        
        // Location fields are read from beside the image fields in the same map, not from a nested
        // key.
        image.setLocation(LocationHelper.generateLocation(response, responseHelper));
        
        return image;
	}
	
	
	public static Image createImage(String id) {
		ImageImpl image = new ImageImpl();
		
		// Text fields come from the id, e.g. id "7" gives title "Image 7"; the three image URLs
		// share one fixed value.
		image.setAuthor(UserHelper.createUser("Image Author "+id));
		image.setDescription("Image Description: "+id);
		image.setId(id);
		String url = "http://www.travelsite.example/sites/default/files/images/phpgsVjtu";
		image.setOriginal(url);
		image.setThumbnail(url);
		image.setPreview(url);
		image.setTitle("Image "+id);
		
		return image;
	}
}
