/*
 * Builds a TripInstanceImpl from a response map, reading only the id, uid, title and location keys
 * and ignoring every other key. TripOrderHelper calls it for an order's trip_instance value, and
 * the location value is passed on to LocationHelper.
 */
package gallerio.service.util;

import java.util.Map;

import gallerio.TripInstance;
import gallerio.service.TripInstanceImpl;

public final class TripInstanceHelper {

    public static TripInstance generateTripInstance(Object response,
            ResponseHelper responseHelper) {
        Map<?, ?> result = (Map<?, ?>) response;
        TripInstanceImpl trip = new TripInstanceImpl();
        // Any location value goes to LocationHelper whatever its shape. TripHelper, by contrast,
        // first checks that the value is a Map.
        for (Object key : responseHelper.getKeys(result)) {
            Object value = responseHelper.getValue(result, key.toString());
            if (key.equals(TripInstanceField.ID.value)) {
                trip.setId(value.toString());
            } else 
            if (key.equals(TripInstanceField.UID.value)) {
                trip.setUid(value.toString());
            } else 
            if (key.equals(TripInstanceField.TITLE.value)) {
                trip.setTitle(value.toString());
            } else 
            if (key.equals(TripInstanceField.LOCATION.value)) {
                trip.setLocation(LocationHelper.generateLocation(value, responseHelper));
            }
        }
        return trip;
    }

    /**
     * Key strings matched against the response. They are the same strings TripHelper's TripField
     * uses for the same names.
     */
    enum TripInstanceField {
        ID("id"),
        TITLE("title"),
        DESCRIPTION("description"),
        SUMMARY("summary"),
        TID("tid"),
        PID("pid"),
        POI("poi"),
        ORDER("order"),
        DAYS("days"),
        DAY("day"),
        UID("uid"),
        TIMESTAMP("timestamp"),
        REMIND("remind"),
        NOTE("note"),
        DEFAULT_IMAGE("default_image"),
        START("start"),
        END("end"),
        ENTRIES("entries"),
        TOURIST("tourist"),
        TOURIST_GUIDE("tourist_guide"),
        PRICE("price"),
        SALE_PRICE("sale_price"),
        MAXIMUM_TOURIST("maximum_tourist"),
        LOCATION("location"),
        ;
        
        final String value;
        
        TripInstanceField(String value) {
            this.value = value;
        }
    }


}
