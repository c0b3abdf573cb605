/*
 * Maps a decoded response map onto an AttractionImpl, with one branch per known key. Nested values
 * such as the author, images, audio, schedules, location, rating, taxonomy terms and comments go
 * to the matching helper. A distance value is held in a local during the key walk and merged into
 * the location only after the loop, so it works whichever order "distance" and "location" arrive
 * in. generateRating builds the nested rating, and createAttraction builds a filled-in attraction
 * from an id without any response.
 */
package gallerio.service.util;

import java.util.ArrayList;
import java.util.Map;

import gallerio.Attraction;
import gallerio.Audio;
import gallerio.Comment;
import gallerio.Image;
import gallerio.Rating;
import gallerio.Term;
import gallerio.User;
import gallerio.service.AttractionImpl;
import gallerio.service.LocationImpl;
import gallerio.service.RatingImpl;

public final class AttractionHelper {

    private static final String AUDIO_RESPONSE = "audio";
    private static final String AUTHOR_RESPONSE = "author";
    private static final String AVERAGE_RATING_RESPONSE = "average_rating";
    private static final String AVERAGE_RESPONSE = "average";
    private static final String CREATED_RESPONSE = "created";
    private static final String DEFAULT_IMAGE_RESPONSE = "default_image";
    private static final String DESCRIPTION_RESPONSE = "description";
    private static final String DISTANCE_RESPONSE = "distance";
    private static final String ID_RESPONSE = "id";
    private static final String IMAGE_RESPONSE = "image";
    private static final String LIKE_RESPONSE = "like";
    private static final String LOCATION_RESPONSE = "location";
    private static final String MESSAGE_RESPONSE = "message";
    private static final String MINE_RESPONSE = "mine";
    private static final String OID_RESPONSE = "oid";
    private static final String PHONE_RESPONSE = "phone";
    private static final String RATING_RESPONSE = "rating";
    private static final String SCHEDULES_RESPONSE = "schedules";
    private static final String SUMMARY_RESPONSE = "summary";
    private static final String TAXONOMY_RESPONSE = "taxonomy";
    private static final String TITLE_RESPONSE = "title";
    private static final String TOTAL_RESPONSE = "total";
    private static final String UID_RESPONSE = "uid";
    private static final String UPDATED_RESPONSE = "updated";
    private static final String VIDEO_RESPONSE = "video";
    private static final String COMMENT_COUNT_RESPONSE = "comment_count";
    private static final String COMMENT_RESPONSE = "comment";

    /**
     * Unknown keys are skipped, and "updated" and "created" must be int strings. The "image",
     * "audio", "schedules", "taxonomy" and "comment" values are cast straight to Object[], so any
     * other shape throws ClassCastException.
     */
    public static Attraction generateAttraction(Object response, ResponseHelper responseHelper) {
        Map r = (Map) response;
        AttractionImpl attraction = new AttractionImpl();
        // Zero doubles as "no distance seen", so a real distance of 0 is treated the same as an
        // absent one.
        double distance = 0;
        for (Object key : responseHelper.getKeys(r)) {
            Object value = responseHelper.getValue(r, key.toString());
            if (key.equals(ID_RESPONSE)) attraction.setId(value.toString());
            else if (key.equals(TITLE_RESPONSE)) attraction.setTitle(value.toString());
            else if (key.equals(DESCRIPTION_RESPONSE)) attraction.setDescription(value.toString());
            else if (key.equals(SUMMARY_RESPONSE)) attraction.setSummary(value.toString());
            else if (key.equals(UID_RESPONSE)) attraction.setUid(value.toString());
            else if (key.equals(AUTHOR_RESPONSE)) {
                User u = UserHelper.generateUser(value, responseHelper);
                attraction.setAuthor(u);
            } else if (key.equals(UPDATED_RESPONSE)) attraction.setUpdated(Integer.valueOf(value.toString()));
            else if (key.equals(CREATED_RESPONSE)) attraction.setCreated(Integer.valueOf(value.toString()));
            else if (key.equals(DEFAULT_IMAGE_RESPONSE)) attraction.setDefaultImage(ImageHelper.generateImage(value,responseHelper));
            else if (key.equals(IMAGE_RESPONSE)) {
                ArrayList<Image> images = new ArrayList<Image>();
                Object[] objs = (Object[]) value;
                for (Object obj : objs) {
                    Image img = ImageHelper.generateImage(obj, responseHelper);
                    images.add(img);
                }
                attraction.setImages(images);
            } else if (key.equals(AUDIO_RESPONSE)) {
                ArrayList<Audio> audios = new ArrayList<Audio>();
                Object[] objs = (Object[]) value;
                for (Object obj : objs) {
                    Audio a = AudioHelper.generateAudio(obj, responseHelper);
                    audios.add(a);
                }
                attraction.setAudios(audios);
            } else if (key.equals(SCHEDULES_RESPONSE)) {
                attraction.setSchedules(ScheduleHelper.generateSchedules((Object[])value, responseHelper));
            }
            else if (key.equals(LOCATION_RESPONSE)) attraction.setLocation(LocationHelper.generateLocation(value, responseHelper));
            else if (key.equals(DISTANCE_RESPONSE)) {
                // Blank or whitespace-only strings leave the distance at zero; "2.5" becomes 2.5,
                // and a non-numeric string throws NumberFormatException.
                if (value.toString().trim().length() > 0) distance = Double.parseDouble(value.toString());
            }
            else if (key.equals(RATING_RESPONSE)) attraction.setRating(generateRating(value, responseHelper));
            else if (key.equals(TAXONOMY_RESPONSE)) {
                ArrayList<Term> terms = new ArrayList<Term>();
                Object[] objs = (Object[]) value;
                for (Object obj : objs) {
                    Term t = TaxonomyHelper.generateTerm(obj, responseHelper);
                    terms.add(t);
                }
                attraction.setTerms(terms);
            } 
            else if (key.equals(COMMENT_RESPONSE)) {
                ArrayList<Comment> comments = new ArrayList<Comment>();
                Object[] objs = (Object[]) value;
                for (Object obj : objs) {
                    Comment comment = CommentHelper.generateComment(obj, responseHelper);
                    comments.add(comment);
                }
                attraction.setComments(comments);
            } 
            else if (key.equals(PHONE_RESPONSE)) attraction.setPhone(value.toString());
        }
        // The else belongs to the inner if. With distance 2.5 and a location already parsed, that
        // location gets distance 2.5, and it must be a LocationImpl for the cast. With no
        // location, a new one is created from the distance alone.
        if (distance != 0) 
            if (attraction.getLocation() != null) ((LocationImpl)attraction.getLocation()).setDistance(distance);
            else attraction.setLocation(LocationHelper.generateLocation(distance)); 
        return attraction;
    }

    /**
     * Reads "oid", "average", "total" and "mine" and ignores other keys. "total" must be an int string,
     * while "average" and "mine" must parse as doubles.
     */
    public static Rating generateRating(Object response, ResponseHelper responseHelper) {
        RatingImpl rating = new RatingImpl();
        Map r = (Map) response;
        for (Object key : responseHelper.getKeys(r)) {
            Object value = responseHelper.getValue(r, key.toString());
            // An average of "4" parses as 4.0, while a total of "4.0" throws NumberFormatException
            // because parseInt accepts no decimal point.
            if (key.equals(AVERAGE_RESPONSE)) rating.setAverage(Double.parseDouble(value.toString()));
            else if (key.equals(TOTAL_RESPONSE)) rating.setTotal(Integer.parseInt(value.toString()));
            else if (key.equals(MINE_RESPONSE)) rating.setMine(Double.parseDouble(value.toString()));
            else if (key.equals(OID_RESPONSE)) rating.setOid(value.toString());
        }
        return rating;
    }
    
    /**
     * Builds an attraction from the id alone, with no response. Title, description, author and
     * images come from labelled strings; for example, id "7" gives title "POI Title 7" and
     * description "POI description 7".
     */
    public static Attraction createAttraction(String id) {
        AttractionImpl a = new AttractionImpl();
        a.setAuthor(UserHelper.createUser("POI User "+id));
        a.setDefaultImage(ImageHelper.createImage("POI Default Image "+id));
        a.setId(id);
        a.setTitle("POI Title "+id);
        a.setDescription("POI description "+id);
        ArrayList<Image> images = new ArrayList<Image>();
        // Exactly five images are built, from labels ending "0" through "4"; these labels do not
        // include the attraction id.
        for (int i=0; i<5; i++) {
            Image img = ImageHelper.createImage("POI Image "+Integer.toString(i));
            images.add(img);
        }
        a.setImages(images);
        // This call runs after the earlier setDefaultImage, so the returned attraction carries the
        // image built from "POI Default Image defaultId", not the id-specific one.
        a.setDefaultImage(ImageHelper.createImage("POI Default Image defaultId"));
        return a;
    }
    
}
