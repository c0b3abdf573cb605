/*
 * Turns a decoded response map into Activity objects. generateActivities pulls the array stored
 * under "activity" and hands each element to generateActivity. generateActivity walks the
 * element's keys through ResponseHelper and fills an ActivityImpl. Nested actors, content objects
 * and the image go to UserHelper, ContentHelper and ImageHelper, and the location is built last
 * from the whole element.
 */
package gallerio.service.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import gallerio.Activity;
import gallerio.Content;
import gallerio.Image;
import gallerio.User;
import gallerio.service.ActivityImpl;

public class ActivityHelper {
    
    private static final String ACTIVITY_RESPONSE = "activity";
    private static final String ACTORS_RESPONSE = "actors";
    private static final String ID_RESPONSE = "id";
    private static final String IMAGE_RESPONSE = "image";
    private static final String MESSAGE_RESPONSE = "message";
    private static final String OBJECTS_RESPONSE = "objects";
    private static final String TIMESTAMP_RESPONSE = "timestamp";
    private static final String TYPE_RESPONSE = "type";
    private static final String UID_RESPONSE = "uid";

    /**
     * Returns null, not an empty list, when the response is not a HashMap or when the "activity"
     * array has no elements. In the empty case the list is never created and the loop body never
     * runs.
     */
    public static List<Activity> generateActivities(Object response, ResponseHelper responseHelper) {
        ArrayList<Activity> activities = null;
        if (response instanceof HashMap) {
            Object[] activityValues = (Object[]) ((HashMap) response).get(ACTIVITY_RESPONSE);
            // Sizing the list to the array length avoids regrowth; with three entries the list
            // starts with capacity three.
            if (activityValues.length > 0) activities = new ArrayList<Activity>(activityValues.length);
            for (Object obj : activityValues) {
                Activity a = generateActivity(obj, responseHelper);
                activities.add(a);
            }
            return activities;
        }
        return activities;
    }

    /**
     * Each recognised key sets one field and unknown keys are ignored, so fields absent from the
     * map keep ActivityImpl's defaults. "timestamp" must be an int string: "42" parses, while
     * "12.5" or a value beyond the int range throws NumberFormatException.
     */
    public static Activity generateActivity(Object response, ResponseHelper responseHelper) {
        Map r = (Map) response;
        ActivityImpl activity = new ActivityImpl();
        for (Object key : responseHelper.getKeys(r)) {
            Object value = responseHelper.getValue(r, key.toString());
            if (key.equals(ID_RESPONSE)) activity.setId(value.toString());
            else if (key.equals(MESSAGE_RESPONSE)) activity.setMessage(value.toString());
            else if (key.equals(UID_RESPONSE)) activity.setUid(value.toString());
            else if (key.equals(TYPE_RESPONSE)) activity.setType(value.toString());
            else if (key.equals(TIMESTAMP_RESPONSE)) activity.setActivityTime(Integer.valueOf(value.toString()));
            else if (key.equals(ACTORS_RESPONSE)) {
                // Actors are set only when the value is an array; any other shape leaves the actor
                // list unset, and the same holds for "objects" below.
                if (value instanceof Object[]) {
                    ArrayList<User> users = new ArrayList<User>();
                    Object[] objs = (Object[]) value;
                    for (Object obj : objs) {
                        User u = UserHelper.generateUser(obj, responseHelper);
                        users.add(u);
                    }
                    activity.setActors(users);
                }
            } 
            else if (key.equals(OBJECTS_RESPONSE)) {
                if (value instanceof Object[]) {
                    ArrayList<Object> objects = new ArrayList<Object>();
                    Object[] objs = (Object[]) value;
                    for (Object obj : objs) {
                        // ContentHelper returns null for video or unrecognised types, so the
                        // objects list can hold null entries.
                        Content content = ContentHelper.generateContent(obj, responseHelper);
                        objects.add(content);
                    }
                    activity.setObjects(objects);
                }
            }
            else if (key.equals(IMAGE_RESPONSE)) {
                Image image = ImageHelper.generateImage(value, responseHelper);
                activity.setDefaultImage(image);
            }
        }
        // Location is read from the same element map rather than from a nested key, after every
        // other field has been handled.
        activity.setLocation(LocationHelper.generateLocation(response, responseHelper));
        return activity;
    }

}
