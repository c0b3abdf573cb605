/*
 * Picks the mapper for a content entry from its "type" value and hands it the whole entry map.
 * "poi" goes to AttractionHelper, "message" to ChatHelper, "image" to ImageHelper and "audio" to
 * AudioHelper.
 */
package gallerio.service.util;

import java.util.HashMap;

import gallerio.Content;

public class ContentHelper {
    
    public static final String TYPE_RESPONSE = "type"; 
    
    public static final String MESSAGE_TYPE = "message";
    public static final String IMAGE_TYPE = "image";
    public static final String POI_TYPE = "poi";
    public static final String AUDIO_TYPE = "audio";
    public static final String VIDEO_TYPE = "video";

    /**
     * Returns null for non-HashMap input, for "video" and for any unrecognised type. The "type"
     * key must be present, because its value is read with toString before any check.
     */
    public static Content generateContent(Object response, ResponseHelper responseHelper) {
        Content content = null;
        if (response instanceof HashMap) {
            String type = ((HashMap) response).get(TYPE_RESPONSE).toString();
            if (type.equals(POI_TYPE)) content = AttractionHelper.generateAttraction(response, responseHelper);
            else if (type.equals(MESSAGE_TYPE)) content = ChatHelper.generateMessage(response, responseHelper);
            else if (type.equals(IMAGE_TYPE)) content = ImageHelper.generateImage(response, responseHelper);
            else if (type.equals(AUDIO_TYPE)) content = AudioHelper.generateAudio(response, responseHelper);
            else if (type.equals(VIDEO_TYPE)) { 
                // video content is not converted; null is returned
            }
        }
        return content;
    }

}
