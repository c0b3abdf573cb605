/*
 * Dispatches order actions from intents to the trip order manager or the trip advisor order
 * manager, both reached through ServiceProxy, one intent at a time on the IntentService worker
 * thread. Each branch casts positional entries of the PARAMETERS list to the types its action
 * needs, calls a wrapper method and stores the result in RETURN_DATA. The same intent is then
 * broadcast locally whether or not any branch matched. The wrappers print and swallow manager
 * exceptions and return null, so a receiver sees a null reply rather than an error.
 */
package gallerio.app.zousifang.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import gallerio.TripAdvisorOrder;
import gallerio.TripAdvisorOrderException;
import gallerio.TripOrder;
import gallerio.app.ServiceProxy;
import gallerio.app.util.Logger;
import gallerio.request.payment.PaymentRequest;
import gallerio.request.trip.TripOrderRequest;
import gallerio.request.tripadvisor.OrderRequest;

public class orderService extends IntentService {
    public static final String RETURN_DATA = "ret";
    public static final String PARAMETERS = "parameters";
    
    private static final String CLASS_NAME = orderService.class.getName();
    
	/**
	 * Each action string is the class name followed by a suffix, for example the fully qualified
	 * name plus ".Submit". Senders must set exactly these strings as the intent action.
	 */
	public static final String ACTION_RETRIEVE_MINE = CLASS_NAME+".RetrieveMine";
	public static final String ACTION_SUBMIT = CLASS_NAME+".Submit";
	public static final String ACTION_CREATE = CLASS_NAME+".Create";
	public static final String ACTION_CANCEL = CLASS_NAME+".Cancel";
	public static final String ACTION_ACCEPT = CLASS_NAME+".Accept";
	public static final String ACTION_SUGGEST = CLASS_NAME+".Suggest";
	public static final String ACTION_UPDATE = CLASS_NAME+".Update";
	public static final String ACTION_END = CLASS_NAME+".End";
	public static final String ACTION_DENY = CLASS_NAME+".Deny";

	public static final String ACTION_CREATE_TRIPADVISOR_ORDER = CLASS_NAME+".Create_tripadvisor_order";
	public static final String ACTION_SUBMIT_TRIPADVISOR_ORDER = CLASS_NAME+".Submit_tripadvisor_order";
	public static final String ACTION_UPDATE_TRIPADVISOR_ORDER = CLASS_NAME+".Update_tripadvisor_order";
	public static final String ACTION_RETRIEVE_TRIPADVISOR_ORDER = CLASS_NAME+".retrieve_tripadvisor_order";

	
	public orderService(String name) {
		super(name);
	}
	
	public orderService() {
		super("Order Service");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Logger.enter(CLASS_NAME, "onHandleIntent");
		String action = intent.getAction();
		// Entries are cast by position, so a sender must supply objects of the expected types in
		// the expected order. A wrong type throws ClassCastException and a short list throws
		// IndexOutOfBoundsException, both before the broadcast.
		ArrayList<Object> parameters = (ArrayList<Object>) intent.getSerializableExtra(PARAMETERS);
		if(action.equals(ACTION_RETRIEVE_MINE)) {
			// RETRIEVE_MINE takes [filter, optional page]. When the page is missing it is sent as
			// an empty string.
			String filter = (String) parameters.get(0);
			String page = "";
			if(parameters.size() >1){
				page = (String) parameters.get(1);
			}
			List<TripOrder> triporder = retrieveMine(filter, page);
			// The list is cast to Serializable for putExtra. A null result from retrieveMine is
			// stored as null.
			intent.putExtra(RETURN_DATA, (Serializable) triporder);
		}else if(action.equals(ACTION_SUBMIT)){
			String id = (String) parameters.get(0);
			// SUBMIT and the trip advisor submit both take [order id, PaymentRequest] but call
			// different managers.
			PaymentRequest request = (PaymentRequest) parameters.get(1);
			TripOrder triporder = submit(id, request);
			intent.putExtra(RETURN_DATA, triporder);
		}else if (action.equals(ACTION_SUBMIT_TRIPADVISOR_ORDER))
			{
			String id = (String) parameters.get(0);
			PaymentRequest request = (PaymentRequest) parameters.get(1);
			TripAdvisorOrder triporder = submitTripadvisor(id, request);
			intent.putExtra(RETURN_DATA, triporder);
		}
		 else if (action.equals(ACTION_RETRIEVE_TRIPADVISOR_ORDER))
		 {
			 // Trip advisor retrieval takes only [page]. Unlike RETRIEVE_MINE the page is
			 // required, and RetrieveTripAdvisorOrder passes fields as null.
			 String page = (String) parameters.get(0);
			 List<TripAdvisorOrder> triporder = RetrieveTripAdvisorOrder(page);
			 intent.putExtra(RETURN_DATA, (Serializable) triporder);
		}
		 else if(action.equals(ACTION_CREATE)){
			 TripOrderRequest request = (TripOrderRequest) parameters.get(0);
			 TripOrder triporder = create(request);
			 intent.putExtra(RETURN_DATA, triporder);
		}else if(action.equals(ACTION_UPDATE)){
			 TripOrderRequest request = (TripOrderRequest) parameters.get(0);
			 TripOrder triporder = update(request);
			 intent.putExtra(RETURN_DATA, triporder);
		}else if (action.equals(ACTION_CREATE_TRIPADVISOR_ORDER)) 
			{
				OrderRequest request = (OrderRequest) parameters.get(0);
				TripAdvisorOrder triporder = CreateTripAdvisorOrder(request);
				intent.putExtra(RETURN_DATA, triporder);
			}
		 else if (action.equals(ACTION_UPDATE_TRIPADVISOR_ORDER))
			{
			 OrderRequest request = (OrderRequest) parameters.get(0);
				TripAdvisorOrder triporder = UpdateTripAdvisorOrder(request);
				intent.putExtra(RETURN_DATA, triporder);
			}
		 else if(action.equals(ACTION_CANCEL)){
			 String id =(String) parameters.get(0);
			 // CANCEL takes only [id]. The payment request is always passed to the manager as
			 // null.
			 PaymentRequest request =null;
			 TripOrder triporder = cancel(id, request);
			 intent.putExtra(RETURN_DATA, triporder);
		}else if(action.equals(ACTION_SUGGEST)){
			String id = (String) parameters.get(0);
			String comment =(String) parameters.get(1);
			// The date entry must be a boxed Long, since it is unboxed into suggest's long
			// parameter; a null entry throws NullPointerException. The tourist count is always 0.
			Long date = (Long) parameters.get(2);
			TripOrder triporder = suggest(id,comment,date, 0);
			intent.putExtra(RETURN_DATA, triporder);
		}else if(action.equals(ACTION_ACCEPT)){
			String id = (String) parameters.get(0);
			// ACCEPT, DENY and END each take [id, comment] as strings.
			String comment = (String)parameters.get(1);
			TripOrder triporder = accept(id,comment);
			intent.putExtra(RETURN_DATA, triporder);
			
		}else if(action.equals(ACTION_DENY)){
			String id = (String) parameters.get(0);
			String comment = (String)parameters.get(1);
			TripOrder triporder = deny(id,comment);
			intent.putExtra(RETURN_DATA, triporder);
			
		}else if(action.equals(ACTION_END)){
			String id = (String) parameters.get(0);
			String comment = (String)parameters.get(1);
			TripOrder triporder = end(id,comment);
			intent.putExtra(RETURN_DATA, triporder);
			
		}
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		
		Logger.exit(CLASS_NAME, "onHandleIntent");
	}
	
	/**
	 * Returns the manager's list, or null when it throws. Unlike the comment and region services,
	 * there is no empty-list fallback.
	 */
	public List<TripOrder> retrieveMine(String filter, String page){
		List<TripOrder> results = null;
		
		try {
			results = ServiceProxy.getService().getTripOrderManager().retrieveMine(filter, page);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return results;
	}
	
	/**
	 * Like the other trip order wrappers, this returns the manager's order, or null after printing
	 * the stack trace of any Exception.
	 */
	public TripOrder submit(String id, PaymentRequest request){
		TripOrder result = null;
		
		try {
			result = ServiceProxy.getService().getTripOrderManager().submit(id, request);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	public TripAdvisorOrder submitTripadvisor(String id, PaymentRequest request){
		TripAdvisorOrder result = null;
		
		try {
			result = ServiceProxy.getService().getTripAdvisorOrderManager().submit(id, request);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	public TripOrder create(TripOrderRequest request){
		TripOrder result = null;
		
		try {
			result = ServiceProxy.getService().getTripOrderManager().create(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	public TripOrder cancel(String id, PaymentRequest request){
		TripOrder result = null;
		
		try {
			result = ServiceProxy.getService().getTripOrderManager().cancel(id, request);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	public TripOrder suggest(String id,String comment, long tripDate, int numberOfTourist){
		TripOrder result = null;
		
		try {
			// The final argument to the manager's suggest is always null.
			result = ServiceProxy.getService().getTripOrderManager().suggest(id, comment, tripDate,numberOfTourist,null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	public TripOrder update(TripOrderRequest request){
		TripOrder result = null;
		
		try {
			result = ServiceProxy.getService().getTripOrderManager().update(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	public TripOrder deny(String id, String comment){
		TripOrder result = null;
		
		try {
			result = ServiceProxy.getService().getTripOrderManager().deny(id, comment);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	public TripOrder end(String id, String comment){
		TripOrder result = null;
		
		try {
			result = ServiceProxy.getService().getTripOrderManager().end(id, comment);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	public TripOrder accept(String id, String comment){
		TripOrder order = null;
		try{
			order =ServiceProxy.getService().getTripOrderManager().accept(id, comment);
		}catch(Exception e){
			e.printStackTrace();
		}
		return order;
	}
	
	/**
	 * Catches only TripAdvisorOrderException, as do the update and retrieve wrappers below. Other
	 * runtime exceptions escape onHandleIntent and skip the broadcast, whereas submitTripadvisor
	 * catches every Exception.
	 */
	public TripAdvisorOrder CreateTripAdvisorOrder(OrderRequest orderRequest)
	{
		TripAdvisorOrder order = null;
		
		try
		{
			
			order = ServiceProxy.getService().getTripAdvisorOrderManager().create(orderRequest);
		}
		catch(TripAdvisorOrderException e)
		{
			e.printStackTrace();
		}
		return order;
	}
	
	 public TripAdvisorOrder UpdateTripAdvisorOrder(OrderRequest orderRequest)
	 {
		 TripAdvisorOrder order = null;
			
			try
			{
				
				order = ServiceProxy.getService().getTripAdvisorOrderManager().update(orderRequest);
			}
			catch(TripAdvisorOrderException e)
			{
				e.printStackTrace();
			}
			return order;
		}
	 
	public List<TripAdvisorOrder> RetrieveTripAdvisorOrder(String page){
		List<TripAdvisorOrder> results = null;
		
		try {
			results = ServiceProxy.getService().getTripAdvisorOrderManager().retrieveAll(page, null);
		} catch (TripAdvisorOrderException e) {
			e.printStackTrace();
		}
		
		return results;
		
	}
	
}
