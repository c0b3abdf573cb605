/*
 * Translates trip and trip-entry requests into parameter maps and turns response maps into
 * TripImpl and TripEntryImpl objects. On the way out, generateTripRequestParameter fills a HashMap
 * from the fields that are set and nests one map per entry via generateEntryRequestParameter. It
 * also adds a location map from LocationHelper when that map is not empty. On the way in,
 * generateTrip loops over the keys ResponseHelper reports and matches each against a TripField
 * string. It delegates nested values to LocationHelper, ImageHelper, UserHelper, LikeHelper and
 * the private generateTripEntry. A single enum, TripField, names the keys for both directions and
 * is also read by TripOrderHelper.
 */
package gallerio.service.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import gallerio.Trip;
import gallerio.TripEntry;
import gallerio.User;
import gallerio.request.trip.TripEntryRequest;
import gallerio.request.trip.TripRequest;
import gallerio.service.TripEntryImpl;
import gallerio.service.TripImpl;

public final class TripHelper {

    /**
     * Builds one entry map. Null strings and non-positive order, day and timestamp values are left
     * out, while remind is always sent as "1" or "0". Unlike the trip's numeric fields, these
     * numbers are put as returned and not converted to strings.
     */
    public static Object generateEntryRequestParameter(
            TripEntryRequest request) {
        Map<String, Object> parameter = new HashMap<String, Object>();
        if (request.getTid() != null) {
            parameter.put(TripField.TID.value, request.getTid());
        }
        if (request.getPid() != null) {
            parameter.put(TripField.PID.value, request.getPid());
        }
        if (request.getOrder() > 0) {
            parameter.put(TripField.ORDER.value, request.getOrder());
        }
        if (request.getDay() > 0) {
            parameter.put(TripField.DAY.value, request.getDay());
        }
        if (request.getTimestamp() > 0) {
            parameter.put(TripField.TIMESTAMP.value, request.getTimestamp());
        }
        if (request.getRemind()) {
            parameter.put(TripField.REMIND.value, "1");
        } else {
            parameter.put(TripField.REMIND.value, "0");
        }
        if (request.getNote() != null) {
            parameter.put(TripField.NOTE.value, request.getNote());
        }
        return parameter;
    }

    /**
     * Collects the trip fields that are set into one map. Start, end, days and the tourist limits
     * are sent as decimal strings and skipped only when zero, so negative values are still sent.
     * Price, sale price, guide id and tourist ids are put as returned whenever they are not null.
     */
    public static Object generateTripRequestParameter(TripRequest request) {
        Map<String, Object> parameter = new HashMap<String, Object>();
        if (request.getId() != null) {
            parameter.put(TripField.ID.value, request.getId());
        }
        if (request.getTitle() != null) {
            parameter.put(TripField.TITLE.value, request.getTitle());
        }
        if (request.getDescription() != null) {
            parameter.put(TripField.DESCRIPTION.value, request.getDescription());
        }
        // For example, a start of 20 is stored as the string "20", and a start of 0 adds no start
        // key.
        if (request.getStart() != 0) {
            parameter.put(TripField.START.value, Integer.toString(request.getStart()));
        }
        if (request.getEnd() != 0) {
            parameter.put(TripField.END.value, Integer.toString(request.getEnd()));
        }
        if (request.getDays() != 0) {
            parameter.put(TripField.DAYS.value, Integer.toString(request.getDays()));
        }
        if (request.getEntriesRequest() != null) {
            List<Object> entries = new ArrayList<Object>();
            for (TripEntryRequest entry : request.getEntriesRequest()) {
                entries.add(generateEntryRequestParameter(entry));
            }
            // An empty entries list adds no key, which matches the case where no entries were
            // given.
            if (entries.size() > 0) {
                parameter.put(TripField.ENTRIES.value, entries);
            }
        }
        if (request.getTourGuideId() != null) {
            parameter.put(TripField.TOURIST_GUIDE.value, request.getTourGuideId());
        }
        if (request.getTouristIds() != null) {
            parameter.put(TripField.TOURIST.value, request.getTouristIds());
        }
        if (request.getPrice() != null) {
            parameter.put(TripField.PRICE.value, request.getPrice());
        }
        if (request.getSalePrice() != null) {
            parameter.put(TripField.SALE_PRICE.value, request.getSalePrice());
        }
        if (request.getMaximumTourist() != 0) {
            parameter.put(TripField.MAXIMUM_TOURIST.value, Integer.toString(request.getMaximumTourist()));
        }
        if (request.getMinimumTourist() != 0) {
            parameter.put(TripField.MINIMUM_TOURIST.value, Integer.toString(request.getMinimumTourist()));
        }
        
        // set trip location
        HashMap<?, ?> locParam = LocationHelper.generateLocationParameters(request);
        // The location parameters are built from the request itself and are nested under
        // "location" only when LocationHelper produced at least one entry.
        if (!locParam.isEmpty()) {
            parameter.put(TripField.LOCATION.value, locParam);
        }

        return parameter;
    }

    /**
     * Maps a response into a TripImpl by matching each key reported by ResponseHelper to one
     * TripField string and ignoring keys that match none. Nested values go to the matching helper,
     * so the guide, tourists, default image, like, location and meeting place each come from their
     * own helper.
     */
    public static Trip generateTrip(Object response,
            ResponseHelper responseHelper) {
        Map<?, ?> result = (Map<?, ?>) response;
        TripImpl trip = new TripImpl();
        for (Object key : responseHelper.getKeys(result)) {
            Object value = responseHelper.getValue(result, key.toString());
            // The try sits inside the loop, so a value that fails to convert only loses that one
            // key. Examples are a non-numeric start, or an entries value that is not an Object[].
            // The message is printed and the remaining keys are still read.
            try {
                if (key.equals(TripField.ID.value)) {
                    trip.setId(value.toString());
                } else if (key.equals(TripField.UID.value)) {
                    trip.setUid(value.toString());
                } else if (key.equals(TripField.TITLE.value)) {
                    trip.setTitle(value.toString());
                } else if (key.equals(TripField.DESCRIPTION.value)) {
                    trip.setDescription(value.toString());
                } else if (key.equals(TripField.SUMMARY.value)) {
                    trip.setSummary(value.toString());
                } else if (key.equals(TripField.START.value)) {
                    trip.setStart(Integer.parseInt(value.toString()));
                } else if (key.equals(TripField.END.value)) {
                    trip.setEnd(Integer.parseInt(value.toString()));
                } else if (key.equals(TripField.DAYS.value)) {
                    // Days is parsed as a double and then truncated, so "3" and "3.0" both give 3,
                    // and "2.7" gives 2.
                    trip.setDays((int) Double.parseDouble(value.toString()));
                } else if (key.equals(TripField.ENTRIES.value)) {
                    // Entries are added one at a time. If a later entry fails to parse, the
                    // entries already added stay on the trip, and the catch below skips the rest
                    // of the array.
                    Object[] entryValues = (Object[]) value;
                    for (Object obj : entryValues) {
                        trip.addEntry(generateTripEntry(obj, responseHelper));
                    }
                // set trip location
                } else if (key.equals(TripField.LOCATION.value) 
                                && value instanceof Map) {
                    // Location is read only when the value is a Map; any other shape leaves the
                    // trip's location unset without an error.
                    trip.setLocation(LocationHelper.generateLocation(value, responseHelper));
                } else if (key.equals(TripField.DEFAULT_IMAGE.value)) {
                    trip.setDefaultImage(ImageHelper.generateImage(value, responseHelper));
                } else if (key.equals(TripField.TOURIST_GUIDE.value)) {
                    User tourGuide = UserHelper.generateUser(value, responseHelper);
                    trip.setTourGuide(tourGuide);
                    
                } else if (key.equals(TripField.TOURIST.value)) {
                    List<User> tourUsers = new ArrayList<User>();
                    // Each tourist element is converted by UserHelper in array order. setTourist
                    // runs only after the loop, so any failure here, including a non-array value,
                    // leaves the tourist list unset.
                    Object[] userValues = (Object[]) value;
                    for (Object obj : userValues) {
                        tourUsers.add(UserHelper.generateUser(obj, responseHelper));
                    }
                    trip.setTourist(tourUsers);
                    
                } else if (key.equals(TripField.CURRENCY.value)) {
                    trip.setCurrency(value.toString());
                } else if (key.equals(TripField.PRICE.value)) {
                    trip.setPrice(value.toString());
                } else if (key.equals(TripField.SALE_PRICE.value)) {
                    trip.setSalePrice(value.toString());
                } else if (key.equals(TripField.MAXIMUM_TOURIST.value)) {
                    trip.setMaximumTourist(Integer.valueOf(value.toString()));
                } else if (key.equals(TripField.MINIMUM_TOURIST.value)) {
                    trip.setMinimumTourist(Integer.valueOf(value.toString()));
                } else if (key.equals(TripField.LIKE.value)) {
                    trip.setLike(LikeHelper.generateLike(value, responseHelper));
                    
                } else if (key.equals(TripField.FIXED_CALENDAR.value)) {
                    // Calendar values are parsed one by one, and an element that is not a whole
                    // number is dropped, so ["10", "x", "30"] yields [10, 30].
                    List<Long> calendars = new ArrayList<Long>();
                    Object[] values = (Object[]) value;
                    for (Object val : values) {
                        try {
                            calendars.add(Long.valueOf(val.toString()));
                        } catch (NumberFormatException ex) {
                            // Ignore if failed to parse string to long
                        }
                    }
                    // If the array was empty or every element was dropped, the trip's fixed
                    // calendar is left untouched rather than set to an empty list.
                    if (!calendars.isEmpty()) {
                        trip.setFixedCalendar(calendars);
                    }
                    
                } else if (key.equals(TripField.TZ_OFFSET.value)) {
                    trip.setTimezoneOffset(Integer.parseInt(value.toString()));
                } else if (key.equals(TripField.MEETING_TIME.value)) {
                    trip.setMeetingTime(value.toString());
                } else if (key.equals(TripField.MEETING_PLACE.value)) {
                    trip.setMeetingPlace(LocationHelper.generateLocation(value,
                            responseHelper));
                }
            } catch (Exception e) {
                // Prints the key and its raw value, then continues with the next key. A conversion
                // that fails inside this try never ends the method.
                System.out.println("invalid " + key + ", value " + value);
            }
        }
        return trip;
    }

    /**
     * Builds one TripEntryImpl from an entry map using the same TripField keys. There is no try
     * here, so a conversion failure goes up to generateTrip's catch for the entries key.
     */
    private static TripEntry generateTripEntry(Object response,
            ResponseHelper responseHelper) {
        Map<?, ?> result = (Map<?, ?>) response;
        TripEntryImpl tripEntry = new TripEntryImpl();
        for (Object key : responseHelper.getKeys(result)) {
            Object value = responseHelper.getValue(result, key.toString());
            // The checks are separate ifs rather than an else chain. Each TripField string checked
            // here is distinct, so at most one branch runs for any key.
            if (key.equals(TripField.TID.value)) {
                tripEntry.setTid(value.toString());
            }
            if (key.equals(TripField.PID.value)) {
                tripEntry.setPid(value.toString());
            }
            if (key.equals(TripField.ORDER.value)) {
                tripEntry.setOrder(Integer.parseInt(value.toString()));
            }
            if (key.equals(TripField.DAY.value)) {
                tripEntry.setDay(Integer.parseInt(value.toString()));
            }
            if (key.equals(TripField.TIMESTAMP.value)) {
                tripEntry.setTimestamp(Integer.parseInt(value.toString()));
            }
            if (key.equals(TripField.REMIND.value)) {
                // Only a parsed value of 1 turns remind on: "1" gives true, "0" or "2" give false,
                // and a non-numeric value throws.
                tripEntry.setRemind(Integer.parseInt(value.toString()) == 1 ? true : false);
            }
            if (key.equals(TripField.NOTE.value)) {
                tripEntry.setNote(value.toString());
            }
            if (key.equals(TripField.POI.value)) {
                tripEntry.setAttraction(AttractionHelper.generateAttraction(
                        value, responseHelper));
            }
        }
        return tripEntry;
    }

    /**
     * Key names shared by trip requests, trip responses and entry maps. TripOrderHelper also reads
     * LOCATION from here, so changing that string affects both helpers.
     */
    enum TripField {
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
        CURRENCY("currency"),
        PRICE("price"),
        SALE_PRICE("sale_price"),
        MAXIMUM_TOURIST("maximum_tourist"),
        MINIMUM_TOURIST("minimum_tourist"),
        LIKE("like"),
        MEETING_TIME("meeting_time"),
        MEETING_PLACE("meeting_place"),
        FIXED_CALENDAR("fixed_calendar"),
        TZ_OFFSET("tz_offset"), 
        LOCATION("location"),

        ;

        final String value;

        TripField(String value) {
            this.value = value;
        }
    }

}
