/*
 * Converts tour requests into key-value parameter maps and turns response maps back into tour
 * objects. On the request side, generateTourRequestParameter fills a HashMap from the fields that
 * are set and calls generateEntryRequestParameter once per entry to nest a list of entry maps. On
 * the response side, generateTour walks the keys that ResponseHelper reports and matches each one
 * against a TourField string. It hands entry arrays to AttractionHelper and the whole response to
 * LocationHelper. TourField strings serve as both outgoing parameter names and incoming response
 * keys.
 */
package gallerio.service.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import gallerio.Tour;
import gallerio.TourSource;
import gallerio.request.tour.TourEntryRequest;
import gallerio.request.tour.TourRequest;
import gallerio.service.TourImpl;

public class TourHelper {

    /**
     * Builds the map for one tour entry, leaving out fields that are null or not positive, so the
     * map holds only what the caller set. The declared return type is Object, but the result is
     * always a HashMap, which generateTourRequestParameter nests into its entries list.
     */
    public static Object generateEntryRequestParameter(
            TourEntryRequest request) {
        Map<String, Object> parameter = new HashMap<String, Object>();
        if (request.getTid() != null) {
            parameter.put(TourEntryField.TID.value, request.getTid());
        }
        if (request.getResourceId() != null) {
            parameter.put(TourEntryField.RESOURCE_ID.value,
                    request.getResourceId());
        }
        if (request.getResourceType() != null) {
            parameter.put(TourEntryField.RESOURCE_TYPE.value,
                    request.getResourceType());
        }
        // Zero and negative values count as unset here: an order of 0 adds no order key, while an
        // order of 3 adds order=3.
        if (request.getOrder() > 0) {
            parameter.put(TourEntryField.ORDER.value, request.getOrder());
        }
        if (request.getDay() > 0) {
            parameter.put(TourEntryField.DAY.value, request.getDay());
        }
        if (request.getTimestamp() > 0) {
            parameter.put(TourEntryField.TIMESTAMP.value, request.getTimestamp());
        }
        // Remind is the only field always written, and it is sent as the string "1" or "0" rather
        // than as a boolean.
        if (request.getRemind()) {
            parameter.put(TourEntryField.REMIND.value, "1");
        } else {
            parameter.put(TourEntryField.REMIND.value, "0");
        }
        if (request.getNote() != null) {
            parameter.put(TourEntryField.NOTE.value, request.getNote());
        }
        if (request.getImageUrl() != null) {
            parameter.put(TourEntryField.IMAGE_URL.value, request.getImageUrl());
        }
        return parameter;
    }

    /**
     * Builds the tour map from the non-null scalar fields. When entries are present, it adds a
     * list holding one entry map per TourEntryRequest, kept in request order.
     */
    public static Object generateTourRequestParameter(TourRequest request) {
        Map<String, Object> parameter = new HashMap<String, Object>();
        if (request.getId() != null) {
            parameter.put(TourField.ID.value, request.getId());
        }
        if (request.getTitle() != null) {
            parameter.put(TourField.TITLE.value, request.getTitle());
        }
        if (request.getDescription() != null) {
            parameter.put(TourField.DESCRIPTION.value, request.getDescription());
        }
        if (request.getEntries() != null) {
            ArrayList<Object> entries = new ArrayList<Object>();
            for (TourEntryRequest entry : request.getEntries()) {
                entries.add(generateEntryRequestParameter(entry));
            }
            // An entries list that is present but empty adds no entries key, so the receiver sees
            // the same map as for a null list.
            if (entries.size() > 0) {
                parameter.put(TourField.ENTRIES.value, entries);
            }
        }
        return parameter;
    }

    /**
     * Reads a response map into a TourImpl by testing each reported key against the TourField
     * strings and skipping keys with no match. The updated and created values are parsed from
     * their string form with Integer.valueOf, so "1500" becomes 1500 and a non-numeric value
     * throws. Location is not read from a nested key; it is built afterwards from the whole
     * response.
     */
    public static Tour generateTour(Object response,
            ResponseHelper responseHelper) {
        Map<?, ?> result = (Map<?, ?>) response;
        TourImpl tour = new TourImpl();
        for (Object key : responseHelper.getKeys(result)) {
            Object value = responseHelper.getValue(result, key.toString());
            if (key.equals(TourField.ID.value)) {
                tour.setId(value.toString());
            } else
            if (key.equals(TourField.TITLE.value)) {
                tour.setTitle(value.toString());
            } else
            if (key.equals(TourField.DESCRIPTION.value)) {
                tour.setDescription(value.toString());
            } else 
            if (key.equals(TourField.UPDATED.value)) {
                tour.setUpdated(Integer.valueOf(value.toString()));
            } else
            if (key.equals(TourField.CREATED.value)) {
                tour.setCreated(Integer.valueOf(value.toString()));
            } else
            if (key.equals(TourField.ENTRIES.value) && value instanceof Object[]) {
                ArrayList<TourSource> attractions =
                    new ArrayList<TourSource>();
                Object[] entryValues = (Object[]) value;
                for (Object obj : entryValues) {
                    TourSource source =
                        AttractionHelper.generateAttraction(obj, responseHelper);
                    attractions.add(source);
                }
                tour.setSources(attractions);
            }
                
        }
        
        // set location
        tour.setLocation(LocationHelper.generateLocation(response, responseHelper));
        
        return tour;
    }

    /**
     * Parameter names for a single tour entry. TID is written under the key "id", whereas
     * TripHelper writes its entry id under "tid".
     */
    enum TourEntryField {
        TID("id"),
        RESOURCE_ID("resource_id"),
        RESOURCE_TYPE("resource_type"),
        ORDER("order"),
        DAY("day"),
        REMIND("remind"),
        TIMESTAMP("timestamp"),
        NOTE("note"),
        IMAGE_URL("image_url"),;
        
        final String value;
        
        TourEntryField(String value) {
            this.value = value;
        }
    }
    
    enum TourField {
        ID("id"),
        TITLE("title"),
        DESCRIPTION("description"),
        CREATED("created"),
        UPDATED("updated"),
        ENTRIES("entries"),;
        
        final String value;
        
        TourField(String value) {
            this.value = value;
        }
    }

}
