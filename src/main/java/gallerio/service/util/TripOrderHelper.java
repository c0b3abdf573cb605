/*
 * Converts trip order requests into parameter maps and response maps into TripOrderImpl objects.
 * The request side keeps only the fields that are set and adds a location map built by
 * LocationHelper. The response side matches each reported key to a TripOrderField string. It hands
 * nested values to UserHelper, TripInstanceHelper, TripHelper, LocationHelper and CommentHelper,
 * so a full trip, its instance and its comments are parsed along with the order.
 */
package gallerio.service.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import gallerio.Comment;
import gallerio.TripOrder;
import gallerio.request.trip.TripOrderRequest;
import gallerio.service.TripOrderImpl;

public final class TripOrderHelper {

    /**
     * Builds the order map from the non-null id, title, description and trip id. Numbers are
     * stored as decimal strings: a trip date of 1700 becomes "1700" and a tourist count of 2
     * becomes "2", while zero for either leaves the key out.
     */
    public static Object generateTripOrderRequestParameter(TripOrderRequest request) {
        HashMap<String, Serializable> parameter = new HashMap<String, Serializable>();
        if (request.getId() != null) {
            parameter.put(TripOrderField.ID.value, request.getId());
        }
        if (request.getTitle() != null) {
            parameter.put(TripOrderField.TITLE.value, request.getTitle());
        }
        if (request.getDescription() != null) {
            parameter.put(TripOrderField.DESCRIPTION.value, request.getDescription());
        }
        if (request.getTripId() != null) {
            parameter.put(TripOrderField.TRIP.value, request.getTripId());
        }
        if (0 != request.getTripDate()) {
            parameter.put(TripOrderField.TRIP_DATE.value, Long.toString(request.getTripDate()));
        }
        
        if (request.getNumberOfTourist() != 0) {
            parameter.put(TripOrderField.TOURIST_NUMBER.value, Integer.toString(request.getNumberOfTourist()));
        }
        // set location
        HashMap<?, ?> locParam = LocationHelper.generateLocationParameters(request);
        if (!locParam.isEmpty()) {
            // The key comes from TripHelper's enum, but it is the same "location" string as
            // TripOrderField.LOCATION, which generateTripOrder reads back.
            parameter.put(TripHelper.TripField.LOCATION.value, locParam);
        }
        
        return parameter;
    }

    /**
     * Fills a TripOrderImpl key by key. Unlike generateTrip there is no per-key catch, so a value
     * that fails to parse, such as a non-numeric price, ends the whole call with the exception.
     */
    public static TripOrder generateTripOrder(Object response, ResponseHelper responseHelper) {
        Map<?, ?> result = (Map<?, ?>) response;
        TripOrderImpl tripOrder = new TripOrderImpl();
        for (Object key : responseHelper.getKeys(result)) {
            Object value = responseHelper.getValue(result, key.toString());
            if (key.equals(TripOrderField.ID.value)) {
                tripOrder.setId(value.toString());
                
            } else if (key.equals(TripOrderField.USER.value)) {
                tripOrder.setUser(UserHelper.generateUser(value, responseHelper));
                
            } else if (key.equals(TripOrderField.TOURIST_GUIDE.value)) {
                tripOrder.setTouristGuide(UserHelper.generateUser(value, responseHelper));
                
            } else if (key.equals(TripOrderField.TITLE.value)) {
                tripOrder.setTitle(value.toString());
 
            } else if (key.equals(TripOrderField.PRICE.value)) {
                // Prices are parsed as doubles, so "12" and "12.50" are both accepted.
                tripOrder.setPrice(Double.parseDouble(value.toString()));

            } else if (key.equals(TripOrderField.TOTAL_PRICE.value)) {
                tripOrder.setTotalPrice(Double.parseDouble(value.toString()));

            } else if (key.equals(TripOrderField.TRIP_INSTANCE.value)) {
                tripOrder.setTripInstance(TripInstanceHelper.generateTripInstance(value, responseHelper));
                
            } else if (key.equals(TripOrderField.TOURIST_NUMBER.value)) {
                tripOrder.setNumberOfTourist(Integer.valueOf(value.toString()));
            } else if (key.equals(TripOrderField.TRIP_DATE.value)) {
                tripOrder.setTripDate(Long.valueOf(value.toString()));
            } else if(key.equals(TripOrderField.LOCATION.value)) {
                tripOrder.setLocation(LocationHelper.generateLocation(value, responseHelper));
            } else if(key.equals(TripOrderField.TRIP.value)) {
                tripOrder.setTrip(TripHelper.generateTrip(value, responseHelper));
            } else if(key.equals(TripOrderField.STATUS.value)) {
                // The status string must exactly equal a TripOrder.Status constant name, as
                // Enum.valueOf requires.
                tripOrder.setStatus(TripOrder.Status.valueOf(value.toString()));
            } else if(key.equals(TripOrderField.COMMENTS.value)) {
                // Comments arrive in one of two shapes. A single HashMap becomes the latest
                // comment, and no list is set. An array is parsed in order into the list, and its
                // first element becomes the latest. A value of any other type leaves both unset.
                if (value instanceof HashMap) {
                    tripOrder.setLatestComment(CommentHelper.generateComment(value, responseHelper));
                } else if (value instanceof Object[]) {
                    ArrayList<Comment> comments = new ArrayList<Comment>();
                    Object[] commentValues = (Object[]) value;
                    for (Object obj : commentValues) {
                        Comment comment = CommentHelper.generateComment(obj, responseHelper);
                        comments.add(comment);
                    }
                    tripOrder.setComments(comments);
                    // An empty array still sets an empty comment list but leaves the latest
                    // comment unset.
                    if (!comments.isEmpty()) {
                        tripOrder.setLatestComment(comments.get(0));
                    }
                }
            }
        }
        
        return tripOrder;
    }
    

    /**
     * Key strings for orders in both directions. The TRIP, TRIP_INSTANCE, USER, TOURIST_GUIDE and
     * COMMENTS keys hold nested values that other helpers parse.
     */
    enum TripOrderField {
        ID("id"),
        TITLE("title"),
        DESCRIPTION("description"),
        SUMMARY("summary"),
        TRIP("trip"),
        TRIP_INSTANCE("trip_instance"),
        TRIP_DATE("trip_date"),
        PRICE("price"),
        TOTAL_PRICE("total_price"),
        TOURIST_NUMBER("tourist_number"),
        USER("user"),
        TOURIST_GUIDE("tourist_guide"),
        STATUS("status"),
        COMMENTS("comments"),
        LOCATION("location"),
        ;

        final String value;
        
        TripOrderField(String value) {
            this.value = value;
        }
    }

}
