/*
 * Runs as an IntentService worker: each incoming Intent names an action and carries its arguments
 * as an ArrayList of Serializable under PARAMETERS. onHandleIntent dispatches on that action to
 * one private helper, puts the helper's result back on the same Intent under RETURN_DATA and
 * broadcasts that Intent locally, so a listener matches replies by the action string it sent.
 * Trip, promotion and vocabulary actions go through the managers reached via ServiceProxy. The
 * other actions build query URLs or JSON bodies for the remote API under
 * userSettings.tripAdvisorUrl(), fetch the reply with jsonFetcher and map its data field into app
 * data objects. Helpers catch and print the exception types they handle, so on those failures a
 * broadcast still goes out carrying an empty list, a partly filled object, null or false.
 */
package gallerio.app.zousifang.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

import gallerio.Attraction;
import gallerio.Comment;
import gallerio.Image;
import gallerio.Promotion;
import gallerio.Term;
import gallerio.Trip;
import gallerio.TripException;
import gallerio.Vocabulary;
import gallerio.app.ServiceProxy;
import gallerio.app.util.Logger;
import gallerio.app.zousifang.data.BookingQuestions;
import gallerio.app.zousifang.data.BookingResponse;
import gallerio.app.zousifang.data.HotelEntry;
import gallerio.app.zousifang.data.TourGrade;
import gallerio.app.zousifang.data.Traveler;
import gallerio.app.zousifang.data.TripAdvisorBooking;
import gallerio.app.zousifang.data.TripAdvisorOrderItem;
import gallerio.app.zousifang.data.TripAdvisorTrip;
import gallerio.app.zousifang.data.ageBands;
import gallerio.app.zousifang.data.userSettings;
import gallerio.request.trip.TripRequest;
import gallerio.service.CommentImpl;
import gallerio.service.ImageImpl;
import gallerio.service.TripImpl;
import gallerio.service.UserImpl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;

/**
 * The service holds no instance state: every request is served from the Intent's own extras, and
 * the remote helpers build a fresh URL and JSON body on each call.
 */
public class tripService extends IntentService {
	final public static String tripadvisor_prelive_key = "YOUR_TRIPADVISOR_PRELIVE_API_KEY";
	/**
	 * Appended as the apiKey query parameter to every remote URL built in this class.
	 */
	final public static String tripadvisor_key = "YOUR_TRIPADVISOR_API_KEY";
	/**
	 * Intent extra key for the argument list; the meaning of each position is fixed per action by
	 * the parameters.get(i) reads in onHandleIntent, and callers must fill the list in that order.
	 */
	final public static String PARAMETERS = "parameters";
	/**
	 * Extra key under which each handled action stores its result on the request Intent itself
	 * before that Intent is broadcast back.
	 */
	final public static String RETURN_DATA = "ret";
	/**
	 * Fully qualified class name, used as the log tag and as the prefix of every action constant
	 * below, which ties each action string to this class name.
	 */
	private static final String CLASS_NAME = tripService.class.getName();
	
    /**
     * Action strings compared with equals in onHandleIntent; a caller must send one of these exact
     * values or no result is attached.
     */
    final public static String ACTION_SEARCH = CLASS_NAME + ".search";
    final public static String ACTION_PROMOTION_SEARCH = CLASS_NAME + ".promotionSearch";
	
    final public static String RETRIEVE_TRIPS = CLASS_NAME + ".RetrieveTrips";
    final public static String RETRIEVE_TRIP = CLASS_NAME + ".RetrieveTrip";
    final public static String CREATE_TRIP = CLASS_NAME + ".CreateTrip";
    final public static String UPDATE_TRIP = CLASS_NAME + ".UpdateTrip";
    final public static String DELETE_TRIP = CLASS_NAME + ".DeleteTrip";
    final public static String RETRIEVE_TRIP_TERMS = CLASS_NAME + ".RetrieveTripTerms";
    final public static String RETRIEVE_TRIPADVISOR_TRIPS = CLASS_NAME + ".RetrieveTripadvisorTrips";
    final public static String RETRIEVE_TRIPADVISOR_TRIP = CLASS_NAME + ".RetrieveTripadvisorTrip";
    final public static String RETRIEVE_TRIPADVISOR_CATEGORY = CLASS_NAME + ".RetrieveTripadvisorCategory";
    final public static String TRIPADVISOR_BOOKDATES = CLASS_NAME + ".TripadvisorBookDates";
    final public static String TRIPADVISOR_TOURGRADES = CLASS_NAME + ".TripadvisorTourGrades";
    final public static String TRIPADVISOR_BOOKING = CLASS_NAME + ".TripadvisorBooking";
    final public static String TRIPADVISOR_HOTELS = CLASS_NAME + ".TripadvisorHotels";
    final public static String TRIPADVISOR_FREETEXT = CLASS_NAME + ".TripadvisorFreeText";

    /**
     * Android creates services through a public no-argument constructor; the string passed to
     * IntentService becomes the name of its worker thread.
     */
    public tripService() { 
		super("Trip Service");
	   
	} 
  
	/**
	 * Lets a caller or subclass pick a different worker thread name; request handling is
	 * unchanged.
	 */
	public tripService(String name) {
		super(name);
	}
  
	
	/**
	 * Called on the IntentService worker thread, one Intent at a time, so the blocking network and
	 * manager calls in the helpers do not run on the main thread.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void onHandleIntent(Intent intent) {
	   	final String METHOD_NAME = "onHandleIntent";
	   	Logger.enter(CLASS_NAME, METHOD_NAME);
	    // The action must be non-null, since equals is called on it; an action that matches no
	    // branch still falls through to the broadcast at the end.
	    String action = intent.getAction();
	   	// Unchecked cast of the argument list; RETRIEVE_TRIPS is the one action that reads nothing
	   	// from it, so every other action needs the extra present and long enough for its
	   	// positional reads.
	   	ArrayList<Serializable> parameters = 
	   			 (ArrayList<Serializable>)intent.getSerializableExtra(PARAMETERS);
    	if (action.equals(ACTION_SEARCH)) {
    		String keyword = (String)parameters.get(0);
    		// Default page string passed unchanged to the trip manager; a second argument replaces
    		// it.
    		String page = "0,20";
    		if (parameters.size() > 1) {
    			page = (String)parameters.get(1);
    		}
    		List<Trip> trips = search(keyword, page);
        	// putExtra needs a Serializable type, so the List is cast to ArrayList; search returns
        	// its own new ArrayList only when the manager gave null or threw.
        	intent.putExtra(RETURN_DATA, (ArrayList<Trip>)trips);
    	}
    	else if (action.equals(ACTION_PROMOTION_SEARCH)) {
    		String keyword = (String)parameters.get(0);
    		// Unlike ACTION_SEARCH, the default page here is an empty string.
    		String page = "";
    		if (parameters.size() > 1) {
    			page = (String)parameters.get(1);
    		}
    		List<Promotion> promotions = promotionSearch(keyword, page);
        	intent.putExtra(RETURN_DATA, (ArrayList<Promotion>)promotions);
    	}
    	else if (action.equals(RETRIEVE_TRIPS)) {	    	
	    	// retrieveTrips returns null when the manager throws TripException, so the reply may
	    	// carry a null extra rather than an empty list.
	    	List<Trip> trips = retrieveTrips();
	    	intent.putExtra(RETURN_DATA, (ArrayList<Trip>) trips);
	    }
    	else if (action.equals(RETRIEVE_TRIP)) {
    		String id = (String)parameters.get(0);
    		
	    	// Null when the trip manager throws TripException; the broadcast then carries a null
	    	// trip.
	    	Trip trip = retrieveTrip(id);
	    	intent.putExtra(RETURN_DATA, trip);
    	}
    	else if (action.equals(CREATE_TRIP)) {
    		TripRequest req = (TripRequest)parameters.get(0);
    		
    		// The created Trip as the manager returned it, or null on TripException.
    		Trip ret = createTrip(req);
	    	intent.putExtra(RETURN_DATA, ret);
    	}
	   	else if (action.equals(UPDATE_TRIP)) {
	   		TripRequest req = (TripRequest)parameters.get(0);
    		
    		// The updated Trip from the manager, or null on TripException.
    		Trip ret = updateTrip(req);
	    	intent.putExtra(RETURN_DATA, ret);
    	}
	   	else if (action.equals(DELETE_TRIP)) {
	   		String id = (String)parameters.get(0);
    		
    		// False only when delete threw TripException.
    		boolean ret = deleteTrip(id);
	    	intent.putExtra(RETURN_DATA, ret);
    	}
	   	else if (action.equals(RETRIEVE_TRIP_TERMS)) {
	   		// Arguments: vocabulary id, then a destination id that may be null or empty.
	   		String vid = (String)parameters.get(0);
	   		List<Term> terms=null;
	   		// When the vocabulary cannot be loaded, terms stays null and null is broadcast.
	   		Vocabulary voca = retrieveVocabulary(vid);
	   		if (voca != null) {
	   			List<Term> vt = voca.getTerms();
	   			String destId = (String)parameters.get(1);
	   			// With no destination the vocabulary's own term list is returned unfiltered.
	   			if (destId == null || destId.isEmpty()) {
	   				terms = vt;
	   			}
	   			else {
	   				terms = new ArrayList<Term>();
	   				// One remote request yields the category ids valid for this destination; a
	   				// failed request yields an empty set, so every term is filtered out.
	   				HashSet<String> categoryIds = retrieveTripadvisorCategory(destId);
	   				for (int i=0; i<vt.size(); i++) {
		   				Term term = vt.get(i);
		   				if (term.getName() != null) {
		   					// the third ':'-separated part of a term name is the category id
			   				String parts[] = term.getName().split(":");
			   				// Names with fewer than three ':'-separated parts are dropped; for a
			   				// name such as "a:b:12", parts[2] is "12" and the term is kept only if
			   				// the set holds "12".
			   				if (parts!=null && parts.length>2) {
			   					String id = parts[2];
			   					if (categoryIds.contains(id)) {
			   						terms.add(term);
			   					}
			   				}
		   				}
		   			}
	   			}
	   		}
	    	// terms is either null, the vocabulary's own list or the filtered ArrayList; it is
	    	// cast to Serializable for putExtra.
	    	intent.putExtra(RETURN_DATA, (Serializable) terms);
    	}
	   	else if (action.equals(RETRIEVE_TRIPADVISOR_TRIPS)) {	    	
	    	// Arguments: a Term whose name carries category ids in its third and fourth ':' parts,
	    	// then the destination id.
	    	Term term = (Term)parameters.get(0);
	    	String destId = (String)parameters.get(1);
	    	List<Trip> trips = retrieveTripadvisorTrips(term, destId);
	    	intent.putExtra(RETURN_DATA, (ArrayList<Trip>) trips);
	    }
	   	else if (action.equals(TRIPADVISOR_FREETEXT)) {	    	
	    	// Arguments: the search text, then the destination id that limits the results.
	    	String text = (String)parameters.get(0);
	    	String destId = (String)parameters.get(1);
	    	List<Trip> trips = freeTextSearch(text, destId);
	    	intent.putExtra(RETURN_DATA, (ArrayList<Trip>) trips);
	    }
	   	else if (action.equals(RETRIEVE_TRIPADVISOR_TRIP)) {	    	
	    	// Arguments: product code, then the currency code in which prices are requested.
	    	String prodCode = (String)parameters.get(0);
	    	String currency = (String)parameters.get(1);
	    	TripAdvisorTrip trip = retrieveTripadvisorTrip(prodCode, currency);
	    	intent.putExtra(RETURN_DATA, trip);
	    }
	   	else if (action.equals(TRIPADVISOR_BOOKDATES)) {	    	
	    	String code = (String)parameters.get(0);
	    	// TreeMap is Serializable, so the map goes into the extra without a cast.
	    	TreeMap<String, List<String>> bookdates = retrieveTripadvisorBookDates(code);
	    	intent.putExtra(RETURN_DATA, bookdates);
	    }
	   	else if (action.equals(TRIPADVISOR_TOURGRADES)) {	    	
	    	// Arguments: product code, booking date, currency, then the age-band list whose counts
	    	// give how many travellers fall in each band.
	    	String code = (String)parameters.get(0);
	    	String date = (String)parameters.get(1);
	    	String currency = (String)parameters.get(2);
	    	List<ageBands> agebands = (List<ageBands>)parameters.get(3);
	    	List<TourGrade> tourgrades = retrieveTripadvisorTourgrades(code, date, currency, agebands);
	    	intent.putExtra(RETURN_DATA, (ArrayList<TourGrade>) tourgrades);
	    }
	   	else if (action.equals(TRIPADVISOR_BOOKING)) {	    	
	    	// Argument: the filled booking order; the reply is a BookingResponse whose success
	    	// flag is false on a JSON failure.
	    	TripAdvisorBooking order = (TripAdvisorBooking)parameters.get(0);
	    	BookingResponse status = TripadvisorBookOrder(order);
	    	intent.putExtra(RETURN_DATA, status);
	    }
	   	else if (action.equals(TRIPADVISOR_HOTELS)) {	    	
	    	String code = (String)parameters.get(0);
	    	// Argument: product code; the reply is a possibly empty list of hotels.
	    	ArrayList<HotelEntry> hotels = retrieveTripadvisorHotelList(code);
	    	intent.putExtra(RETURN_DATA, hotels);
	    }

	    // Runs after any branch that completes, so the caller gets its own Intent back, with or
	    // without a RETURN_DATA extra.
	    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	    Logger.exit(CLASS_NAME, METHOD_NAME);
	}
	
	/**
	 * Asks the trip manager for one page of trips matching filter; any exception is printed and
	 * turned into an empty list, so this never returns null.
	 */
	private List<Trip> search(String filter, String page) {
      	List<Trip> trips = null;
      	final String METHOD_NAME = "search";
      	try { 
      		trips = ServiceProxy.getService().getTripManager().search(filter, page);
      		Logger.d(CLASS_NAME, METHOD_NAME, "search returned " + (trips==null?null:trips.size()) +
      			". page:" + page + ", filter:" + filter);
      	}
      	catch (Exception ex) {
      		ex.printStackTrace();
      	}
      	if (trips == null) {
      		trips = new ArrayList<Trip>();
      	}
      	
      	return trips;
	  }
	/**
	 * Same pattern as search but through the promotion manager: any exception or a null result
	 * gives an empty list.
	 */
	private List<Promotion> promotionSearch(String filter, String page) {
      	List<Promotion> promotions = null;
      	final String METHOD_NAME = "search";
      	try { 
      		promotions = ServiceProxy.getService().getPromotionManager().search(filter, page);
      		Logger.d(CLASS_NAME, METHOD_NAME, "search returned " + (promotions==null?null:promotions.size()) +
      			". page:" + page + ", filter:" + filter);
      	}
      	catch (Exception ex) {
      		ex.printStackTrace();
      	}
      	if (promotions == null) {
      		promotions = new ArrayList<Promotion>();
      	}
      	
      	return promotions;
	  }
   
	/**
	 * Loads trips through retrieveMine with an empty argument; unlike search, a TripException
	 * leaves the result null instead of an empty list.
	 */
	private List<Trip> retrieveTrips() {
		List<Trip> trips = null;
		final String METHOD_NAME ="retrieveTrips";
		Logger.enter(CLASS_NAME, METHOD_NAME);
		try {
			Logger.d(CLASS_NAME, METHOD_NAME, "Retrieving trips...");
			trips = ServiceProxy.getService().getTripManager().retrieveMine("");
			Logger.d(CLASS_NAME, METHOD_NAME, "Got " + (trips == null? 0 : trips.size()) + " trips");
		} catch (TripException e) {
			e.printStackTrace();
		}
		
		Logger.exit(CLASS_NAME, METHOD_NAME, trips);
		return trips;
	}
	
	/**
	 * Passes the request to the manager's create and returns its Trip; only TripException is
	 * caught, so other exceptions reach onHandleIntent.
	 */
	private Trip createTrip(TripRequest req) {
		Trip trip = null;
		final String METHOD_NAME ="createTrip";
		Logger.enter(CLASS_NAME, METHOD_NAME);
		try {
			Logger.d(CLASS_NAME, METHOD_NAME, "Creating trip...");
			trip = ServiceProxy.getService().getTripManager().create(req);
			Logger.d(CLASS_NAME, METHOD_NAME, "Created ");
		} catch (TripException e) {
			e.printStackTrace();
		}
		
		Logger.exit(CLASS_NAME, METHOD_NAME, trip);
		return trip;
	}
	
	/**
	 * Passes the request to the manager's update; null on TripException, other exceptions
	 * propagate.
	 */
	private Trip updateTrip(TripRequest req) {
		Trip trip = null;
		final String METHOD_NAME ="updateTrip";
		Logger.enter(CLASS_NAME, METHOD_NAME);
		try {
			Logger.d(CLASS_NAME, METHOD_NAME, "Updating trip...");
			trip = ServiceProxy.getService().getTripManager().update(req);
			Logger.d(CLASS_NAME, METHOD_NAME, "Updated ");
		} catch (TripException e) {
			e.printStackTrace();
		}
		
		Logger.exit(CLASS_NAME, METHOD_NAME, trip);
		return trip;
	}
	
	/**
	 * Fetches one trip by id; null on TripException.
	 */
	private Trip retrieveTrip(String id) {
		Trip trip = null;
		final String METHOD_NAME ="retrieveTrip";
		Logger.enter(CLASS_NAME, METHOD_NAME);
		try {
			Logger.d(CLASS_NAME, METHOD_NAME, "Retrieving trip...");
			trip = ServiceProxy.getService().getTripManager().retrieve(id);
			Logger.d(CLASS_NAME, METHOD_NAME, "Retrieved ");
		} catch (TripException e) {
			e.printStackTrace();
		}
		
		Logger.exit(CLASS_NAME, METHOD_NAME, trip);
		return trip;
	}
	
	/**
	 * ret starts true and becomes false only when delete throws TripException, so true means the
	 * call returned without that exception.
	 */
	private boolean deleteTrip(String id) {
		boolean ret = true;
		final String METHOD_NAME ="deleteTrip";
		Logger.enter(CLASS_NAME, METHOD_NAME);
		try {
			Logger.d(CLASS_NAME, METHOD_NAME, "Deleting trip...");
			ServiceProxy.getService().getTripManager().delete(id);
			Logger.d(CLASS_NAME, METHOD_NAME, "Deleted ");
		} catch (TripException e) {
			e.printStackTrace();
			ret = false;
		}
		
		Logger.exit(CLASS_NAME, METHOD_NAME, ret);
		return ret;
	}
	


	/**
	 * Catches any Exception, including one thrown while printing the result, and returns whatever
	 * voca held at that point.
	 */
	private Vocabulary retrieveVocabulary(String id) {
		Vocabulary voca = null;
		final String METHOD_NAME ="deleteTrip";
		Logger.enter(CLASS_NAME, METHOD_NAME);
		try {
			voca = ServiceProxy.getService().getTaxonomyManager().retrieveVocabulary(id);
			System.out.println(voca.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		Logger.exit(CLASS_NAME, METHOD_NAME, voca);
		return voca;
	}
	
	/**
	 * Parses the text as an HTML fragment and returns only its visible text, tags removed and
	 * whitespace collapsed: "<b>Day</b>  tour" gives "Day tour".
	 */
	private String html2text(String html) {
		
	    return Jsoup.parse(html).text(); 
	}
	
	/**
	 * Fetches one product by code with prices in the given currency and maps its data object into
	 * a TripAdvisorTrip. title, code, thumbnailURL and thumbnailHiResURL are read without a has()
	 * check, so a missing one throws, and the trip is returned as filled up to that point.
	 */
	private TripAdvisorTrip retrieveTripadvisorTrip(String prodCode, String currency) {
	
		// Query-string request: the product code and currency are concatenated straight into the
		// URL.
		String url = 
			userSettings.tripAdvisorUrl() + 
			"product?apiKey=" 
			+ tripadvisor_key
			+ "&code=" 
			+ prodCode
			+ "&currencyCode="
			+ currency;

		String jsonstr;
		TripAdvisorTrip trip = null;
		try {
			// A null body with false is the form used for every query-string request in this
			// class; requests with a JSON body pass the body and true.
			jsonstr = jsonFetcher.getJSONFromUrl(url, null, false);
			JSONObject jsonobj = new JSONObject(jsonstr);
			// getJSONObject throws when data is missing or not an object, which ends parsing with
			// trip still null.
			JSONObject elem = jsonobj.getJSONObject("data");
			if (elem != null) {
				trip = new TripAdvisorTrip();
				trip.setTitle(html2text(elem.getString("title"))); 
				trip.setId(elem.getString("code"));
				trip.setCurrency(currency);

				ImageImpl image = new ImageImpl();
				// The cover image is passed index -2; user photos pass their position from 0 and
				// reviewer avatars pass -1.
				image.setThumbnail(userSettings.tripAdvisorImgUrl(elem.getString("thumbnailURL"), trip.getId(),-2));
				image.setPreview(userSettings.tripAdvisorImgUrl(elem.getString("thumbnailHiResURL"), trip.getId(),-2));
				trip.setDefaultImage(image);
				// Optional fields are copied only when present; descriptive text goes through
				// html2text, while price and times are kept as raw strings.
				if (elem.has("description")) {
					trip.setDescription(html2text(elem.getString("description")));
				}
				if (elem.has("shortDescription")) {
					trip.setSummary(html2text(elem.getString("shortDescription")));
				}
				if (elem.has("price")) {
					trip.setPrice(elem.getString("price"));
				}
				if (elem.has("departureTime")) {
					trip.setDepartureTime(elem.getString("departureTime"));
				}
				if (elem.has("departureTimeComments")) {
					trip.setDepartureTimeComments(elem.getString("departureTimeComments"));
				}
				if (elem.has("departurePoint")) {
					trip.setDeparturePoint(html2text(elem.getString("departurePoint")));
				}
				if (elem.has("voucherRequirements")) {
					trip.setVoucherOption(elem.getString("voucherRequirements"));
				}
				if (elem.has("destinationId")) {
					trip.setDestinationId(elem.getString("destinationId"));
				}
				if (elem.has("duration")) {
					trip.setDuration(elem.getString("duration"));
				}
				if (elem.has("returnDetails")) {
					trip.setReturnDetails(elem.getString("returnDetails"));
				}
				if (elem.has("photoCount")) {
					trip.setPhotoCount(elem.getInt("photoCount"));
				}
				if (elem.has("reviewCount")) {
					trip.setReviewCount(elem.getInt("reviewCount"));
				}
				if (elem.has("supplierCode")) {
					trip.setSupplierCode(elem.getString("supplierCode"));
				}
				if (elem.has("shortTitle")) {
					trip.setShortTitle(elem.getString("shortTitle"));
				}
				if (elem.has("rating")) {
					trip.setRating(elem.getDouble("rating"));
				}
				if (elem.has("hotelPickup")) {
					trip.setHotelPickup(elem.getBoolean("hotelPickup"));
				}
				if (elem.has("merchantCancellable")) {
					trip.setMerchantCancellable(elem.getBoolean("merchantCancellable"));
				}
				// Keys "1" to "5" fill counts[0] to counts[4] and a missing key leaves 0:
				// {"5":3,"4":1} gives [0,0,0,1,3].
				if (elem.has("ratingCounts") && !elem.isNull("ratingCounts")) {
					JSONObject ratingCounts = elem.getJSONObject("ratingCounts");
					if (ratingCounts != null) {
						int counts[] = new int[5];
						if (ratingCounts.has("1")) {
							counts[0] = ratingCounts.getInt("1");
						}
						if (ratingCounts.has("2")) {
							counts[1] = ratingCounts.getInt("2");
						}
						if (ratingCounts.has("3")) {
							counts[2] = ratingCounts.getInt("3");
						}
						if (ratingCounts.has("4")) {
							counts[3] = ratingCounts.getInt("4");
						}
						if (ratingCounts.has("5")) {
							counts[4] = ratingCounts.getInt("5");
						}
						trip.setRatingCounts(counts);
					}
				}
				if (elem.has("userPhotos") && !elem.isNull("userPhotos")) {
					JSONArray userPhotos = elem.getJSONArray("userPhotos");
					if (userPhotos != null && userPhotos.length() > 0) {
						// At most 5 photos when userSettings.inChina() is true and 8 otherwise,
						// capped by how many exist: with 3 photos available, 3 are kept either
						// way.
						int nPhotos = userSettings.inChina() ? 5 : 8;
						if (nPhotos > userPhotos.length()) {
							nPhotos = userPhotos.length();
						}
						ArrayList<Image> images = new ArrayList<Image>(); 
						for (int i=0; i<nPhotos; i++) {
							JSONObject userPhoto = userPhotos.getJSONObject(i);
							ImageImpl photo = new ImageImpl();
							// Each URL of photo i is passed with index i, so the first photo's
							// three sizes all use index 0.
							photo.setOriginal(userSettings.tripAdvisorImgUrl(userPhoto.getString("photoHiResURL"), trip.getId(),i));
							photo.setPreview(userSettings.tripAdvisorImgUrl(userPhoto.getString("photoMediumResURL"), trip.getId(),i));
							photo.setThumbnail(userSettings.tripAdvisorImgUrl(userPhoto.getString("thumbnailURL"), trip.getId(),i));
							photo.setTitle(html2text(userPhoto.getString("caption")));
							images.add(photo);
						}
						trip.setImages(images);
					}
				}
				if (elem.has("reviews") && !elem.isNull("reviews")) {
					JSONArray reviews = elem.getJSONArray("reviews");
					if (reviews != null && reviews.length() > 0) {
						// Only the first five reviews are kept; the author's full name and short
						// name both come from ownerName.
						int n = 5;
						if (n > reviews.length()) {
							n = reviews.length();
						}
						ArrayList<Comment> comments = new ArrayList<Comment>(); 
						for (int i=0; i<n; i++) {
							JSONObject review = reviews.getJSONObject(i);
							CommentImpl comment = new CommentImpl();
							comment.setComment(html2text(review.getString("review")));
							UserImpl author = new UserImpl();
							author.setFullName(review.getString("ownerName"));
							author.setName(review.getString("ownerName"));
							author.setImageUri(userSettings.tripAdvisorImgUrl(review.getString("ownerAvatarURL"),trip.getId(),-1));
							comment.setAuthor(author);
							comments.add(comment);
						}
						trip.setComments(comments);
					}
				}
				// Every tour grade is kept, each field copied only when present; the language key
				// is read as "DefaultLanguageCode" with a capital D.
				if (elem.has("tourGrades") && !elem.isNull("tourGrades")) {
					JSONArray tourGrades = elem.getJSONArray("tourGrades");
					if (tourGrades != null && tourGrades.length() > 0) {
						ArrayList<TourGrade> grades = new ArrayList<TourGrade>(); 
						for (int i=0; i<tourGrades.length(); i++) {
							JSONObject tourGrade = tourGrades.getJSONObject(i);
							TourGrade grade = new TourGrade();
							if (tourGrade.has("DefaultLanguageCode")) {
								grade.setDefaultLanguageCode(tourGrade.getString("DefaultLanguageCode"));
							}
							if (tourGrade.has("gradeCode")) {
								grade.setGradeCode(tourGrade.getString("gradeCode"));
							}
							if (tourGrade.has("priceFromFormatted")) {
								grade.setPriceFromFormatted(tourGrade.getString("priceFromFormatted"));
							}
							if (tourGrade.has("priceFrom")) {
								grade.setPriceFrom(tourGrade.getString("priceFrom"));
							}
							if (tourGrade.has("merchantNetPriceFrom")) {
								grade.setMerchantNetPriceFrom(tourGrade.getString("merchantNetPriceFrom"));
							}
							if (tourGrade.has("merchantNetPriceFromFormatted")) {
								grade.setMerchantNetPriceFromFormatted(tourGrade.getString("merchantNetPriceFromFormatted"));
							}
							if (tourGrade.has("gradeTitle")) {
								grade.setGradeTitle(tourGrade.getString("gradeTitle"));
							}
							if (tourGrade.has("gradeDepartureTime")) {
								grade.setGradeDepartureTime(tourGrade.getString("gradeDepartureTime"));
							}
							if (tourGrade.has("gradeDescription")) {
								grade.setGradeDescription(tourGrade.getString("gradeDescription"));
							}
							grades.add(grade);
						}
						trip.setTourGrades(grades);
					}
				}
				// bandId is stored as a string; retrieveTripadvisorTourgrades later parses it with
				// Integer.parseInt, so a band passed there needs a numeric id.
				if (elem.has("ageBands") && !elem.isNull("ageBands")) {
					JSONArray abs = elem.getJSONArray("ageBands");
					if (abs != null && abs.length() > 0) {
						ArrayList<ageBands> bands = new ArrayList<ageBands>(); 
						for (int i=0; i<abs.length(); i++) {
							JSONObject ageBand = abs.getJSONObject(i);
							ageBands ab = new ageBands();
							if (ageBand.has("ageFrom")) {
								ab.setAgeFrom(ageBand.getString("ageFrom"));
							}
							if (ageBand.has("ageTo")) {
								ab.setAgeTo(ageBand.getString("ageTo"));
							}
							if (ageBand.has("bandId")) {
								ab.setBandId(ageBand.getString("bandId"));
							}
							if (ageBand.has("pluralDescription")) {
								ab.setPluralDescription(ageBand.getString("pluralDescription"));
							}
							if (ageBand.has("adult")) {
								ab.setAdult(ageBand.getBoolean("adult"));
							}
							if (ageBand.has("treatAsAdult")) {
								ab.setTreatAsAdult(ageBand.getBoolean("treatAsAdult"));
							}
							if (ageBand.has("description")) {
								ab.setDescription(ageBand.getString("description"));
							}
							if (ageBand.has("count")) {
								ab.setCount(ageBand.getInt("count"));
							}
							bands.add(ab);
						}
						trip.setAgeBands(bands);
					}
				}
				// Sales points are copied as raw strings, without HTML stripping.
				if (elem.has("salesPoints") && !elem.isNull("salesPoints")) {
					JSONArray salesPoints = elem.getJSONArray("salesPoints");
					if (salesPoints != null && salesPoints.length() > 0) {
						ArrayList<String> salesPointList = new ArrayList<String>(); 
						for (int i=0; i<salesPoints.length(); i++) {
							salesPointList.add(salesPoints.getString(i));
						}
						trip.setSalesPoints(salesPointList);
					}
				}
				// questionId is read as an int; TripadvisorBookOrder sends it back with the answer
				// in bookingQuestionAnswers.
				if (elem.has("bookingQuestions") && !elem.isNull("bookingQuestions")) {
					JSONArray bookingQuestions = elem.getJSONArray("bookingQuestions");
					if (bookingQuestions != null && bookingQuestions.length() > 0) {
						ArrayList<BookingQuestions> bqs = new ArrayList<BookingQuestions>(); 
						for (int i=0; i<bookingQuestions.length(); i++) {
							JSONObject question = bookingQuestions.getJSONObject(i);
							BookingQuestions q = new BookingQuestions();
							if (question.has("message")) {
								q.setMessage(question.getString("message"));
							}
							if (question.has("title")) {
								q.setTitle(question.getString("title"));
							}
							if (question.has("subTitle")) {
								q.setSubTitle(question.getString("subTitle"));
							}
							if (question.has("questionId")) {
								q.setQuestionId(question.getInt("questionId"));
							}
							if (question.has("required")) {
								q.setRequired(question.getBoolean("required"));
							}
							
							bqs.add(q);
						}
						trip.setBookingQuestions(bqs);
					}
				}
				// The list is read from the key "highlites" and stored through setHighlights.
				if (elem.has("highlites") && !elem.isNull("highlites")) {
					JSONArray hls = elem.getJSONArray("highlites");
					if (hls != null && hls.length() > 0) {
						ArrayList<String> highlites = new ArrayList<String>(); 
						for (int i=0; i<hls.length(); i++) {
							highlites.add(hls.getString(i));
						}
						trip.setHighlights(highlites);
					}
				}
				if (elem.has("inclusions") && !elem.isNull("inclusions")) {
					JSONArray inclusions = elem.getJSONArray("inclusions");
					if (inclusions != null && inclusions.length() > 0) {
						ArrayList<String> inclusionList = new ArrayList<String>(); 
						for (int i=0; i<inclusions.length(); i++) {
							inclusionList.add(inclusions.getString(i));
						}
						trip.setInclusions(inclusionList);
					}
				}
				if (elem.has("exclusions") && !elem.isNull("exclusions")) {
					JSONArray exclusions = elem.getJSONArray("exclusions");
					if (exclusions != null && exclusions.length() > 0) {
						ArrayList<String> exclusionList = new ArrayList<String>(); 
						for (int i=0; i<exclusions.length(); i++) {
							exclusionList.add(exclusions.getString(i));
						}
						trip.setExclusions(exclusionList);
					}
				}
				// Unlike inclusions and exclusions, each additional-info entry is stripped of
				// HTML.
				if (elem.has("additionalInfo") && !elem.isNull("additionalInfo")) {
					JSONArray additionalInfo = elem.getJSONArray("additionalInfo");
					if (additionalInfo != null && additionalInfo.length() > 0) {
						ArrayList<String> infoList = new ArrayList<String>(); 
						for (int i=0; i<additionalInfo.length(); i++) {
							infoList.add(html2text(additionalInfo.getString(i)));
						}
						trip.setAdditionalInfo(infoList);
					}
				}
			}
			
			
		} catch (JSONException e) {
			// A JSONException stops parsing; the trip is returned as far as it got, or null if the
			// reply or its data object could not be read.
			e.printStackTrace();
		}
		
		return trip;
	}
	
	/**
	 * Returns the category ids of one destination as strings taken from data[i].id; on a
	 * JSONException the ids collected so far are returned, possibly none.
	 */
	private HashSet<String> retrieveTripadvisorCategory(String destId) {
		
		String url = 
			userSettings.tripAdvisorUrl() + 
			"taxonomy/categories?apiKey=" 
			+ tripadvisor_key
			+ "&destId=" 
			+ destId;

		String jsonstr;
		HashSet<String> categoryIds = new HashSet<String>();
		try {
			jsonstr = jsonFetcher.getJSONFromUrl(url, null, false);
			JSONObject jsonobj = new JSONObject(jsonstr);
			JSONArray data = jsonobj.getJSONArray("data");
			if (data != null) {
				for (int i=0; i<data.length(); i++) {
					JSONObject elem = data.getJSONObject(i);
					String id = elem.getString("id");
					categoryIds.add(id);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return categoryIds;
	}


	/**
	 * Searches products of one destination and category over a window from today to 180 days ahead
	 * and maps each hit into a TripImpl flagged as a remote trip.
	 */
	private List<Trip> retrieveTripadvisorTrips(Term term, String destId) {
		
		String url = 
			userSettings.tripAdvisorUrl() + 
			"search/products?apiKey=" 
			+ tripadvisor_key;
			
		// The API reads ASCII digits, so the dates are formatted in Locale.US whatever the device's
		// locale.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

		String jsonstr;
		ArrayList<Trip> trips = new ArrayList<Trip>();
		
		// search window: today until 180 days ahead
		Calendar c = Calendar.getInstance();
		// The same instant is used for the start date and as the base of the end date, so the
		// window is 180 calendar days wide.
		Date date = new Date();
		String startDate = sdf.format(date); 
		c.setTime(date); 
		c.add(Calendar.DATE, 180); 
		String endDate = sdf.format(c.getTime());
		JSONObject jsonobj = new JSONObject();
		// catId and subCatId stay 0 unless the term name has at least four ':' parts; "x:y:3:17"
		// gives catId 3 and subCatId 17. A non-numeric part throws NumberFormatException, which is
		// not caught here.
		int catId = 0;
		int subCatId = 0;
		if (term.getName() != null) {
			String parts[] = term.getName().split(":");
			if (parts!=null && parts.length>3) {
				catId = Integer.parseInt(parts[2]);
				subCatId = Integer.parseInt(parts[3]);
			}
		}
		try {
			jsonobj.put("startDate", startDate);
			jsonobj.put("endDate", endDate);
			// The result range and currency are fixed, with the same "1-20" and "USD" that
			// freeTextSearch sends.
			jsonobj.put("topX", "1-20");
			jsonobj.put("currencyCode", "USD");
			jsonobj.put("destId", destId);
			jsonobj.put("catId", catId);
			jsonobj.put("subCatId", subCatId);

			// A JSON body with true is the form used for every request here that sends a body.
			jsonstr = jsonFetcher.getJSONFromUrl(url, jsonobj, true);
			JSONObject reply = new JSONObject(jsonstr);
			JSONArray data = reply.getJSONArray("data");
			if (data != null) {
				for (int i=0; i<data.length(); i++) {
					// title, code, currencyCode, both thumbnail URLs, shortDescription and price
					// are all required; one missing field throws, which drops that hit and every
					// later one while earlier trips stay in the list.
					JSONObject elem = data.getJSONObject(i);
					TripImpl trip = new TripImpl();
					trip.setTripadvisorTrip(true);
					trip.setTitle(html2text(elem.getString("title"))); 
					trip.setId(elem.getString("code"));
					trip.setCurrency(elem.getString("currencyCode"));
	
					ImageImpl image = new ImageImpl();
					image.setThumbnail(userSettings.tripAdvisorImgUrl(elem.getString("thumbnailURL"), trip.getId(),-2));
					image.setPreview(userSettings.tripAdvisorImgUrl(elem.getString("thumbnailHiResURL"), trip.getId(),-2));
					trip.setDefaultImage(image);
					trip.setDescription(html2text(elem.getString("shortDescription")));
					trip.setPrice(elem.getString("price"));
					trips.add(trip);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return trips;
	}
	
	/**
	 * Works like retrieveTripadvisorTrips but matches free text, limits hits to the PRODUCT type,
	 * and sends no date window or category.
	 */
	private List<Trip> freeTextSearch(String text, String destId) {
		
		String url = 
			userSettings.tripAdvisorUrl() + 
			"search/freetext?apiKey=" 
			+ tripadvisor_key;

		String jsonstr;
		ArrayList<Trip> trips = new ArrayList<Trip>();
		
		JSONObject jsonobj = new JSONObject();

		try {
			jsonobj.put("topX", "1-20");
			jsonobj.put("currencyCode", "USD");
			jsonobj.put("destId", destId);
			jsonobj.put("text", text);
			JSONArray searchTypes = new JSONArray();
			searchTypes.put("PRODUCT");
			jsonobj.put("searchTypes", searchTypes);
			jsonstr = jsonFetcher.getJSONFromUrl(url, jsonobj, true);
			JSONObject reply = new JSONObject(jsonstr);
			JSONArray data = reply.getJSONArray("data");
			if (data != null) {
				for (int i=0; i<data.length(); i++) {
					JSONObject hit = data.getJSONObject(i);
					// Each free-text hit nests its product under its own data object, which is
					// then mapped with the same required fields as the category search.
					JSONObject elem = hit.getJSONObject("data");
					TripImpl trip = new TripImpl();
					trip.setTripadvisorTrip(true);
					trip.setTitle(html2text(elem.getString("title"))); 
					trip.setId(elem.getString("code"));
					trip.setCurrency(elem.getString("currencyCode"));
	
					ImageImpl image = new ImageImpl();
					image.setThumbnail(userSettings.tripAdvisorImgUrl(elem.getString("thumbnailURL"), trip.getId(),-2));
					image.setPreview(userSettings.tripAdvisorImgUrl(elem.getString("thumbnailHiResURL"), trip.getId(),-2));
					trip.setDefaultImage(image);
					trip.setDescription(html2text(elem.getString("shortDescription")));
					trip.setPrice(elem.getString("price"));
					trips.add(trip);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return trips;
	}
	
	
	/**
	 * Asks which tour grades of a product can be booked on one date for a given traveller mix and
	 * returns only the grades marked available.
	 */
	private List<TourGrade> retrieveTripadvisorTourgrades(String productCode,
													String bookingDate, 
													String currencyCode, 
													List<ageBands> agebands) {
		
		String url = 
				userSettings.tripAdvisorUrl() + 
				"booking/availability/tourgrades?apiKey=" 
				+ tripadvisor_key;

		String jsonstr;
		List<TourGrade> tourgrades = new ArrayList<TourGrade>();
		
		JSONObject jsonobj = new JSONObject();
		try {
			jsonobj.put("productCode", productCode);
			jsonobj.put("bookingDate", bookingDate);
			jsonobj.put("currencyCode", currencyCode);
			JSONArray abs = new JSONArray();
			Iterator<ageBands> itr = agebands.iterator();
			// Bands with a count of 0 or less are left out of the request: 2 adults and 0 children
			// sends only the adult band. bandId must parse as an int or NumberFormatException
			// escapes.
			for (ageBands ab; itr.hasNext(); ) {
				ab = itr.next();
				if (ab.getCount() > 0) {
					JSONObject elem = new JSONObject();
					elem.put("bandId", Integer.parseInt(ab.getBandId()));
					elem.put("count", ab.getCount());
					abs.put(elem);
				}
			}
			jsonobj.put("ageBands", abs);
			jsonstr = jsonFetcher.getJSONFromUrl(url, jsonobj, true);
			JSONObject reply = new JSONObject(jsonstr);
			JSONArray data = reply.getJSONArray("data");
			if (data != null) {
				for (int i=0; i<data.length(); i++) {
					JSONObject elem = data.getJSONObject(i);
					// available is required on each entry; unavailable grades are skipped, so an
					// empty list means either none can be booked or the request failed.
					if (elem.getBoolean("available")){
						TourGrade tg = new TourGrade();
						if (elem.has("langServices") && !elem.isNull("langServices")) {
							JSONObject lsvc = elem.getJSONObject("langServices");
							if (lsvc != null && lsvc.length() > 0) {
								// only the first language service is kept
								for (@SuppressWarnings("unchecked")
								Iterator<String>iter=lsvc.keys(); iter.hasNext();) {
									String key = iter.next();
									tg.setLangServicesKey(key);
									tg.setLangServicesVal(lsvc.getString(key));
									break;
								}
							}
						}
						tg.setGradeCode(elem.getString("gradeCode"));
						tg.setGradeTitle(elem.getString("gradeTitle"));
						tg.setGradeDescription(elem.getString("gradeDescription"));
						// The retail and merchant net prices of the availability reply fill the
						// same priceFrom fields that the product listing fills with its starting
						// prices.
						tg.setPriceFrom(elem.getString("retailPrice"));
						tg.setPriceFromFormatted(elem.getString("retailPriceFormatted"));
						tg.setMerchantNetPriceFromFormatted(elem.getString("merchantNetPriceFormatted"));
						tg.setMerchantNetPriceFrom(elem.getString("merchantNetPrice"));
						tg.setBookingDate(elem.getString("bookingDate"));
						tourgrades.add(tg);
					}
				}
			}	
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return tourgrades;
	}

	/**
	 * Maps each key of data whose value is an array to that array's strings; other values are
	 * skipped. TreeMap orders keys as strings, so "10" sorts before "9".
	 */
	private TreeMap<String, List<String>> retrieveTripadvisorBookDates(String code) {
		
		String url = 
			userSettings.tripAdvisorUrl() + 
			"booking/availability/dates?apiKey=" 
			+ tripadvisor_key
			+ "&productCode="
			+ code;

		String jsonstr;
		TreeMap<String, List<String>> bookDates = new TreeMap<String, List<String>>();
		try {
			jsonstr = jsonFetcher.getJSONFromUrl(url, null, false);
			JSONObject jsonobj = new JSONObject(jsonstr);
			JSONObject data = jsonobj.getJSONObject("data");
			if (data != null) {
				for (@SuppressWarnings("unchecked")
				Iterator<String>iter=data.keys(); iter.hasNext();) {
					String key = iter.next();
					if (data.get(key) instanceof JSONArray) {
						ArrayList<String> dates = new ArrayList<String>();
						JSONArray dateobjs = (JSONArray)data.get(key);
						for (int i=0; i<dateobjs.length(); i++) {
							dates.add(dateobjs.getString(i));
						}
						bookDates.put(key,dates);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return bookDates;
	}
	

	/**
	 * Lists hotels for a product; each listed string field is required per hotel, while latitude
	 * and longitude are set only when present and not null. A missing data array throws and an
	 * empty list is returned.
	 */
	private ArrayList<HotelEntry> retrieveTripadvisorHotelList(String code) {
		
		String url = 
			userSettings.tripAdvisorUrl() + 
			"booking/hotels?apiKey=" 
			+ tripadvisor_key
			+ "&productCode="
			+ code;

		String jsonstr;
		ArrayList<HotelEntry> hotels = new ArrayList<HotelEntry>();
		try {
			jsonstr = jsonFetcher.getJSONFromUrl(url, null, false);
			JSONObject jsonobj = new JSONObject(jsonstr);
			JSONArray data = jsonobj.getJSONArray("data");
			for (int i=0; i<data.length(); i++) {
				JSONObject elem = data.getJSONObject(i);
				HotelEntry hotel = new HotelEntry();
				hotel.setAddress(elem.getString("address"));
				hotel.setName(elem.getString("name"));
				hotel.setId(elem.getString("id"));
				hotel.setPhone(elem.getString("phone"));
				hotel.setProductCodes(elem.getString("productCodes"));
				hotel.setDestinationId(elem.getString("destinationId"));
				hotel.setCity(elem.getString("city"));
				hotel.setNotes(elem.getString("notes"));
				hotel.setPostcode(elem.getString("postcode"));
				hotel.setBrand(elem.getString("brand"));
				hotel.setHotelString(elem.getString("hotelString"));
				if (elem.has("latitude") && !elem.isNull("latitude")) {
					hotel.setLatitude(elem.getDouble("latitude"));
				}
				if (elem.has("longitude") && !elem.isNull("longitude")) {
					hotel.setLongitude(elem.getDouble("longitude"));
				}
				
				hotels.add(hotel);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return hotels;
	}
	

	/**
	 * Builds the booking request from the order and maps the reply into a BookingResponse. On a
	 * JSON failure, such as a reply that lacks a required field, the partly filled response is
	 * returned marked unsuccessful.
	 */
	private BookingResponse TripadvisorBookOrder(TripAdvisorBooking order) {
		
		String url = 
			userSettings.tripAdvisorUrl() + "booking/book?apiKey=" + 
			tripadvisor_key;
			
		// Created before the try so the catch can still return it, marked as failed.
		BookingResponse status = new BookingResponse();

		String jsonstr;
		
		JSONObject jsonobj = new JSONObject();

		try {
			// demo is sent as given; in demo mode every booker and traveller name gets " test"
			// appended, so a firstname "A" is sent as "A test".
			jsonobj.put("demo", order.isDemo());
			jsonobj.put("currencyCode", order.getCurrencyCode());
			JSONObject partnerDetail = new JSONObject();
			partnerDetail.put("distributorRef", order.getDistributorRef());
			jsonobj.put("partnerDetail", partnerDetail);
			JSONObject booker = new JSONObject();
			booker.put("email", order.getBooker().getEmail());
			if (order.isDemo()) {
				booker.put("firstname", order.getBooker().getFirstname() + " test");
				booker.put("surname", order.getBooker().getSurname() + " test");
			}
			else {
				booker.put("firstname", order.getBooker().getFirstname());
				booker.put("surname", order.getBooker().getSurname());
			}
			booker.put("title", order.getBooker().getTitle());
			booker.put("cellPhone", order.getBooker().getCellPhone());
			jsonobj.put("booker", booker);
			JSONArray items = new JSONArray();
			// One JSON item per order item: partner reference, hotel and pickup point, travel
			// date, product, grade and language, then answers, special requirements and
			// travellers.
			for (Iterator<TripAdvisorOrderItem> itr= order.getItems().iterator(); itr.hasNext();){
				JSONObject elem = new JSONObject();
				TripAdvisorOrderItem item = itr.next();
				JSONObject partnerItemDetail = new JSONObject();
				partnerItemDetail.put("distributorItemRef", item.getDistributorItemRef());
				elem.put("partnerItemDetail", partnerItemDetail);
				elem.put("hotelId", item.getHotelId());
				elem.put("pickupPoint", item.getPickupPoint());
				elem.put("travelDate", item.getTravelDate());
				elem.put("productCode", item.getProductCode());
				elem.put("tourGradeCode", item.getTourGradeCode());
				elem.put("languageOptionCode", item.getLanguageOptionCode());
				// Answers are sent only when the item has an answer list; an empty list still
				// sends an empty array.
				if (item.getBookingQuestionAnswers() != null) {
					Iterator<BookingQuestions> qitr = item.getBookingQuestionAnswers().iterator();
					JSONArray questions = new JSONArray();
					for (BookingQuestions q; qitr.hasNext(); ) {
						q = qitr.next();
						JSONObject qa = new JSONObject();
						qa.put("questionId", q.getQuestionId());
						qa.put("answer", q.getAnswer());
						questions.put(qa);
					}
					elem.put("bookingQuestionAnswers",questions);
				}
				elem.put("specialRequirements", item.getSpecialRequirements());
				// getTravellers() must return a list; each traveller is sent with its band id,
				// names, title and lead flag.
				Iterator<Traveler> titr = item.getTravellers().iterator(); 
				JSONArray travellers = new JSONArray();
				for (Traveler t; titr.hasNext(); ) {
					t = titr.next();
					JSONObject person = new JSONObject();
					person.put("bandId", t.getBandId());
					if (order.isDemo()) {
						person.put("firstname", t.getFirstname() + " test");
						person.put("surname", t.getSurname() + " test");
					}
					else {
						person.put("firstname", t.getFirstname());
						person.put("surname", t.getSurname());
					}
					person.put("title", t.getTitle());	
					person.put("leadTraveller", t.isLeadTraveler());	
					travellers.put(person);
				}
				elem.put("travellers", travellers);
				items.put(elem);
			}
			jsonobj.put("items", items);
			
			// The reply's success flag is read before data, so the caller still sees a server
			// refusal when data is absent.
			jsonstr = jsonFetcher.getJSONFromUrl(url, jsonobj, true);
			JSONObject reply = new JSONObject(jsonstr);
			
			// The success flag and optional error fields are read before "data". A missing "data"
			// object throws: the error fields set so far are kept and the booking counts as failed.
			status.setSuccess(reply.getBoolean("success"));
			if (reply.has("errorType") && !reply.isNull("errorType")) {
				status.setErrorType(reply.getString("errorType"));
			}
			if (reply.has("errorMessage") && !reply.isNull("errorMessage")) {
				status.setErrorMessage(reply.getString("errorMessage"));
			}
			if (reply.has("errorName") && !reply.isNull("errorName")) {
				status.setErrorName(reply.getString("errorName"));
			}
			if (reply.has("errorMessageText") && !reply.isNull("errorMessageText")) {
				status.setErrorMessageText(reply.getString("errorMessageText"));
			}
			
			JSONObject data = reply.getJSONObject("data");
			if (data != null) {
				// itemSummaries is optional, but within each summary every field read with get* is
				// required; one missing field throws and the whole item list is lost, because
				// setItemsummaries runs only after the loop.
				if (data.has("itemSummaries") && !data.isNull("itemSummaries")) {
					JSONArray itemSummaries = data.getJSONArray("itemSummaries");
					if (itemSummaries != null && itemSummaries.length() > 0) {
						List<BookingResponse.itemSummaries> bookingitems = new ArrayList<BookingResponse.itemSummaries>(); 
						for (int i=0;i<itemSummaries.length(); i++) {
							BookingResponse.itemSummaries bookingitem = new BookingResponse.itemSummaries(); 
							JSONObject itemSummary = itemSummaries.getJSONObject(i);
							if (itemSummary.has("bookingStatus") && !itemSummary.isNull("bookingStatus")) {
								JSONObject bookingStatus = itemSummary.getJSONObject("bookingStatus");
								BookingResponse.bookingStatus bstatus = new BookingResponse.bookingStatus();
								// All nine booking status fields are required once bookingStatus
								// is present.
								bstatus.status = bookingStatus.getInt("status");
								bstatus.text = bookingStatus.getString("text");
								bstatus.type = bookingStatus.getString("type");
								bstatus.level = bookingStatus.getString("level");
								bstatus.confirmed = bookingStatus.getBoolean("confirmed");
								bstatus.pending = bookingStatus.getBoolean("pending");
								bstatus.amended = bookingStatus.getBoolean("amended");
								bstatus.cancelled = bookingStatus.getBoolean("cancelled");
								bstatus.failed = bookingStatus.getBoolean("failed");
								bookingitem.setStatus(bstatus);
							}
							JSONArray travellerAgeBands = itemSummary.getJSONArray("travellerAgeBands");
							if (travellerAgeBands != null && travellerAgeBands.length() > 0) {
								List<ageBands> abs = new ArrayList<ageBands>(); 
								for (int j=0; j<travellerAgeBands.length(); j++) {
									JSONObject ageband = travellerAgeBands.getJSONObject(j);
									ageBands ab = new ageBands(); 
									ab.setCount(ageband.getInt("count"));
									// ageBandId arrives as an int and is stored as its decimal
									// string, the same form as bandId on product age bands.
									ab.setBandId(Integer.toString(ageband.getInt("ageBandId")));
									ab.setDescription(ageband.getString("description"));
									abs.add(ab);
								}
								bookingitem.setTravellerAgeBands(abs);
							}
							bookingitem.setRulesApplied(itemSummary.getString("rulesApplied"));
							bookingitem.setVoucherKey(itemSummary.getString("voucherKey"));
							bookingitem.setVoucherURL(itemSummary.getString("voucherURL"));
							bookingitem.setTermsAndConditions(itemSummary.getString("termsAndConditions"));
							bookingitem.setVoucherRequirements(itemSummary.getString("voucherRequirements"));
							bookingitem.setProductPulledDown(itemSummary.getBoolean("productPulledDown"));
							bookingitem.setMerchantCancellable(itemSummary.getBoolean("merchantCancellable"));
							bookingitem.setSavingAmount(itemSummary.getDouble("savingAmount"));
							bookingitem.setSavingAmountFormated(itemSummary.getString("savingAmountFormated"));
							bookingitem.setItineraryId(itemSummary.getInt("itineraryId"));
							bookingitem.setTourGradeCode(itemSummary.getString("tourGradeCode"));
							bookingitem.setProductCode(itemSummary.getString("productCode"));
							bookingitem.setDistributorItemRef(itemSummary.getString("distributorItemRef"));
							bookingitem.setLanguageServicesLanguageCode(itemSummary.getString("languageServicesLanguageCode"));
							bookingitem.setTravelDate(itemSummary.getString("travelDate"));
							bookingitem.setPrice(itemSummary.getDouble("price"));
							bookingitem.setLeadTravellerSurname(itemSummary.getString("leadTravellerSurname"));
							bookingitem.setBarcodeOption(itemSummary.getString("barcodeOption"));
							bookingitem.setBarcodeType(itemSummary.getString("barcodeType"));
							bookingitem.setDestId(itemSummary.getString("destId"));
							bookingitem.setVoucherOption(itemSummary.getString("voucherOption"));
							bookingitem.setProductTitle(itemSummary.getString("productTitle"));
							bookingitem.setItemId(itemSummary.getInt("itemId"));
							bookingitem.setObfsId(itemSummary.getInt("obfsId"));
							bookingitem.setPriceFormatted(itemSummary.getString("priceFormatted"));
							// The departure point is stripped of HTML, while its address and
							// directions are kept as raw strings.
							bookingitem.setDeparturePoint(html2text(itemSummary.getString("departurePoint")));
							bookingitem.setDeparturePointAddress(itemSummary.getString("departurePointAddress"));
							bookingitem.setDeparturePointDirections(itemSummary.getString("departurePointDirections"));
							bookingitem.setLeadTravellerTitle(itemSummary.getString("leadTravellerTitle"));
							bookingitem.setLeadTravellerFirstname(itemSummary.getString("leadTravellerFirstname"));
							bookingitem.setLastRetailPrice(itemSummary.getDouble("lastRetailPrice"));
							bookingitem.setBookingEngineId(itemSummary.getString("bookingEngineId"));
							bookingitem.setMerchantNetPrice(itemSummary.getDouble("merchantNetPrice"));
							bookingitem.setMerchantNetPriceFormatted(itemSummary.getString("merchantNetPriceFormatted"));
							bookingitem.setCurrencyCode(itemSummary.getString("currencyCode"));
							bookingitem.setDepartsFrom(itemSummary.getString("departsFrom"));
							bookingitem.setTourGradeDescription(itemSummary.getString("tourGradeDescription"));
							bookingitem.setHoursConfirmed(itemSummary.getInt("hoursConfirmed"));
							bookingitem.setPriceUSD(itemSummary.getDouble("priceUSD"));
							bookingitem.setLastRetailPriceFormatted(itemSummary.getString("lastRetailPriceFormatted"));
							
							bookingitems.add(bookingitem);
						}
						status.setItemsummaries(bookingitems);
					}
				}
				// These top-level fields are required and read after the item summaries, so a
				// missing one keeps the summaries already stored but still marks the booking
				// failed.
				status.setVoucherURL(data.getString("voucherURL"));
				status.setVoucherKey(data.getString("voucherKey"));
				status.setBookerEmail(data.getString("bookerEmail"));
				status.setItineraryId(data.getInt("itineraryId"));
				status.setExchangeRate(data.getDouble("exchangeRate"));
				status.setDistributorRef(data.getString("distributorRef"));
				// Totals are narrowed from double to float.
				status.setTotalPrice((float)data.getDouble("totalPrice"));
				status.setTotalPriceFormatted(data.getString("totalPriceFormatted"));
				status.setTotalPriceUSD((float)data.getDouble("totalPriceUSD"));
				status.setCurrencyCode(data.getString("currencyCode"));
				status.setHasVoucher(data.getBoolean("hasVoucher"));
			}	
		} catch (JSONException e) {
			e.printStackTrace();
			// Overrides the success value read from the reply: success true with a missing
			// voucherURL still ends as false.
			status.setSuccess(false);
		}
		
		return status;
	}



	/**
	 * Prefers the default image's thumbnail and falls back to its preview; null when poi, its
	 * default image or both URIs are null.
	 */
	public static String getPOIThumbnailUri(Attraction poi) {
		if (poi == null) return null;
		String path = null;
		Image img = poi.getDefaultImage();
		if (img != null) {
			path = img.getThumbnail();
			if (path == null) {
				path = img.getPreview();
			}
		}
		return path;
	}

	/**
	 * Returns only the preview URI, with no thumbnail fallback; null when poi or its default image
	 * is null.
	 */
	public static String getPOIPreviewUri(Attraction poi) {
		if (poi == null) return null;
		String path = null;
		Image img = poi.getDefaultImage();
		if (img != null) {
			path = img.getPreview();
		}
		return path;
	}
	
	/**
	 * Prefers the preview and falls back to the thumbnail, the reverse of getPOIThumbnailUri; null
	 * when trip, its default image or both URIs are null.
	 */
	public static String getTripImage(Trip trip) {
		if (trip == null) return null;
		String path = null;
		Image img = trip.getDefaultImage();
		if (img != null) {
			path = img.getPreview();
			if (path == null) {
				path = img.getThumbnail();
			}
		}
		return path;
	}
	
}
