/*
 * Maps a decoded response map onto an AudioImpl by walking its keys through ResponseHelper. Text
 * fields are copied with toString, while "updated", "created" and "size" are parsed as ints. The
 * author is built by UserHelper, and the location is derived last from the same map. Unrecognised
 * keys are ignored.
 */
package gallerio.service.util;

import java.util.Map;

import gallerio.Audio;
import gallerio.User;
import gallerio.service.AudioImpl;

public class AudioHelper {

    private static final String AUTHOR_RESPONSE = "author";
    private static final String CREATED_RESPONSE = "created";
    private static final String DESCRIPTION_RESPONSE = "description";
    private static final String ID_RESPONSE = "id";
    private static final String MIME_RESPONSE = "mime";
    private static final String PATH_RESPONSE = "path";
    private static final String SIZE_RESPONSE = "size";
    private static final String SUMMARY_RESPONSE = "summary";
    private static final String TITLE_RESPONSE = "title";
    private static final String UID_RESPONSE = "uid";
    private static final String UPDATED_RESPONSE = "updated";
    private static final String URL_DOWNLOAD_RESPONSE = "url_download";
    private static final String URL_PLAY_RESPONSE = "url_play";
    
    /**
     * A "size" such as "2048" becomes 2048. A decimal string, or one past the int range, throws
     * NumberFormatException, and the same applies to non-integer timestamps.
     */
    public static Audio generateAudio(Object response, ResponseHelper responseHelper) {
        Map r = (Map) response;
        AudioImpl audio = new AudioImpl();
        for (Object key : responseHelper.getKeys(r)) {
            Object value = responseHelper.getValue(r, key.toString());
            if (key.equals(ID_RESPONSE)) audio.setId(value.toString());
            else if (key.equals(TITLE_RESPONSE)) audio.setTitle(value.toString());
            else if (key.equals(DESCRIPTION_RESPONSE)) audio.setDescription(value.toString());
            else if (key.equals(SUMMARY_RESPONSE)) audio.setSummary(value.toString());
            else if (key.equals(UID_RESPONSE)) audio.setUid(value.toString());
            else if (key.equals(AUTHOR_RESPONSE)) {
                User u = UserHelper.generateUser(value, responseHelper);
                audio.setAuthor(u);
            } else if (key.equals(UPDATED_RESPONSE)) audio.setUpdated(Integer.valueOf(value.toString()));
            else if (key.equals(CREATED_RESPONSE)) audio.setCreated(Integer.valueOf(value.toString()));
            else if (key.equals(PATH_RESPONSE)) audio.setPath(value.toString());
            else if (key.equals(SIZE_RESPONSE)) audio.setSize(Integer.valueOf(value.toString()));
            else if (key.equals(MIME_RESPONSE)) audio.setMime(value.toString());
            else if (key.equals(URL_PLAY_RESPONSE)) audio.setUrlPlay(value.toString());
            else if (key.equals(URL_DOWNLOAD_RESPONSE)) audio.setUrlDownload(value.toString());
        }
        // The whole audio map is passed, not a nested value, so whatever LocationHelper reads
        // comes from the same level as the fields above.
        audio.setLocation(LocationHelper.generateLocation(response, responseHelper));
        return audio;
    }

}
