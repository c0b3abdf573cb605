/*
 * Creates a checkin through one remote call. checkin asks the service for the default parameter
 * list of the create method and appends one map built from the request's title, description,
 * location, images and attraction. It then executes the call and returns the reply as a string id.
 * An RpcException from the service or an ImageException from image conversion is rethrown wrapped
 * in CheckinException.
 */
package gallerio.service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import gallerio.CheckinException;
import gallerio.CheckinManager;
import gallerio.ImageException;
import gallerio.request.attraction.CreateAttractionRequest;
import gallerio.request.image.CreateImageRequest;
import gallerio.request.social.CheckinRequest;
import gallerio.service.util.LocationHelper;

public class CheckinManagerImpl extends AbstractManager implements CheckinManager {
    /**
     * The same method name goes to both generateDefaultParams and execute, so both calls must use
     * this constant.
     */
    private static final String MethodCheckinCreate = "m-checkin.create";

    private static final  String TITLE_REQUEST = "title";
    private static final String DETAIL_REQUEST = "detail";
    private static final String LOCATION_REQUEST = "location";
    private static final String DAY_REQUEST = "day";
    private static final String ORDER_REQUEST =  "order";
    private static final String TIMESTAMP_REQUEST = "timestamp";
    private static final String TID_REQUEST = "tid";
    private static final String PID_REQUEST = "pid";
    private static final String POI_REQUEST = "poi";
    private static final String IMAGE_REQUEST = "image";


    public CheckinManagerImpl (GalleRioRpcService service) {
        super(service);
    }

    /**
     * Keys are added only for values that are present. A missing title, description, location,
     * image or attraction is left out of the map rather than sent as null. An image that cannot be
     * converted throws.
     */
    private HashMap generateCreateCheckinRequestParameter (CheckinRequest request) throws CheckinException {
        HashMap map = new HashMap();

        // Title
        if (request.getTitle() != null) {
            map.put(TITLE_REQUEST, request.getTitle());
        }

        // Description
        if (request.getDescription() != null) {
            map.put(DETAIL_REQUEST, request.getDescription());
        }

        // Location
        HashMap locationRequest = LocationHelper.generateLocationParameters(request);
        // The helper's result is used with no null check, so emptiness rather than null decides
        // whether the location key is sent.
        if (!locationRequest.isEmpty()) {
            map.put(LOCATION_REQUEST, locationRequest);
        }

        // Image
        List<CreateImageRequest> imageRequests = request.getCreateImageRequestList();
        if ((imageRequests != null) &&(imageRequests.size() > 0)) {
            // The image value's shape depends on the count. One image is sent as a single map, and
            // two or more as a list of maps, so three images give a list of three. Whatever reads
            // this request must accept both forms.
            if (imageRequests.size() != 1) {
                ArrayList imagesRequestParameter = new ArrayList();
                for (CreateImageRequest imageRequest : imageRequests) {
                    // A failing image fails the whole checkin, which is then not sent.
                    try {
                        HashMap imageMap = ImageManagerImpl.generateCreateImageRequestParameter(imageRequest);
                        imagesRequestParameter.add(imageMap);
                    } catch (ImageException e) {
                        throw new CheckinException(e);
                    }

                }
                map.put(IMAGE_REQUEST, imagesRequestParameter);
            } else {
                try {
                    // This branch has exactly one entry, so index 0 is the only image.
                    HashMap imageMap = ImageManagerImpl.generateCreateImageRequestParameter(imageRequests.get(0));
                    map.put(IMAGE_REQUEST, imageMap);
                } catch (ImageException e) {
                    throw new CheckinException(e);
                }
            }

        }

        // Attraction
        CreateAttractionRequest attractionRequest = request.getCreateAttractionRequest();
        if (attractionRequest != null) {
            HashMap attractionMap = AttractionManagerImpl.generateCreateAttractionRequestParameter(attractionRequest);
            map.put(POI_REQUEST, attractionMap);
        }

        return map;
    }

    /**
     * Create a checkin which could be associated with images or places.
     *
     * @param checkinRequest a Checkin Request object
     * @return checkin id
     */
    @Override
    public String checkin(CheckinRequest checkinRequest) throws CheckinException {
        // Generates parameters needed for creating checkin request
        Vector params;
        try {
            // Fetched before the request map is built, so a failure to get the defaults is
            // reported before any image is converted.
            params = getService().generateDefaultParams(MethodCheckinCreate);
        } catch (RpcException e) {
            throw new CheckinException(e);
        }
        HashMap requestMap = generateCreateCheckinRequestParameter(checkinRequest);
        // The request map is appended after the default entries, so it is always the last
        // parameter of the call.
        params.add(requestMap);

        // Calls execute
        String createdCheckinId;
        try {
            Object result = getService().execute(MethodCheckinCreate, params);
            // The id is whatever the reply's toString gives. For example, a numeric reply of 42
            // becomes "42".
            createdCheckinId = result.toString();
        } catch (RpcException e) {
            throw new CheckinException(e);
        }

        return createdCheckinId;
    }
}
