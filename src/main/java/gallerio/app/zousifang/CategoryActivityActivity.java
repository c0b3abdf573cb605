/*
 * Shows a list of trips for either a search query or a category term: it starts tripService
 * requests and fills the list from the results the service broadcasts back. A search intent sends
 * the query and the saved destination id as a free-text request. Otherwise the term, region and
 * search filter come from the intent extras, and a non-empty filter starts a galleRio search whose
 * reply then starts the term-based request. Replies arrive through messageReceiver, which is
 * registered only between onResume and onPause, and populateTrips merges them into one adapter.
 */
package gallerio.app.zousifang;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

import gallerio.Term;
import gallerio.Trip;
import gallerio.app.zousifang.data.userSettings;
import gallerio.app.zousifang.service.tripService;

public class CategoryActivityActivity extends Activity {
	
	/**
	 * Stays null on the search path; when set, it is sent with destId in the term-based request.
	 */
	private Term term = null;
	private String query;
	static final String PARAM_TERM = "param_term";
	static final String PARAM_REGION = "param_region";
	static final String PARAM_SEARCH = "param_search";
	private String destId;
	private String searchFilter;
	private ProgressBar spinner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category_activity);
		
		spinner = (ProgressBar)findViewById(R.id.activity_progress);
		spinner.setVisibility(View.GONE);
		
	    Intent searchIntent = getIntent();
	    // The search branch never reads term, so it stays null there; the other branch needs
	    // PARAM_TERM present, since term.getName() is called without a check.
	    if (Intent.ACTION_SEARCH.equals(searchIntent.getAction())) {
	    	query = searchIntent.getStringExtra(SearchManager.QUERY);
	    	destId = userSettings.getS_destId();
	    	startFreeTextService();
	    } else {
	    	term = (Term) getIntent().getSerializableExtra(PARAM_TERM);
			
			// term names may carry a "prefix:title" form
			String[] pieces = term.getName().split(":");			
			// For "museum:Louvre" the pieces are "museum" and "Louvre", so the title is "Louvre".
			// A name without a colon gives one piece and is shown whole, and "a:b:c" shows only
			// "b".
			if (pieces !=null && pieces.length>1) {				
				setTitle(pieces[1]);
			} else {
				setTitle(term.getName());
			}
			// Both extras are read as Serializable and cast to String, so either is null when
			// absent.
			destId = (String)getIntent().getSerializableExtra(PARAM_REGION);
			searchFilter = (String)getIntent().getSerializableExtra(PARAM_SEARCH);
			
			// Only the filter-based search starts here; the term-based request follows from its
			// reply in messageReceiver.
			startmTravelerTripService();
	    }
		
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// One receiver serves all three reply actions; replies broadcast while paused are not
		// delivered, because onPause unregisters it.
		LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver,
				new IntentFilter(tripService.RETRIEVE_TRIPADVISOR_TRIPS));	
		LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver,
				new IntentFilter(tripService.ACTION_SEARCH));
		LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver,
				new IntentFilter(tripService.TRIPADVISOR_FREETEXT));
	}
	
	@Override
	protected void onPause() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				messageReceiver);
		spinner.setVisibility(View.GONE);
		super.onPause();
	}
	
	private void startTripService() {
		spinner.setVisibility(View.VISIBLE);
		ListView list = (ListView) findViewById(R.id.activity_list);
		// Clears the list's current child views, but any adapter stays set, so later results are
		// still appended to it.
		list.removeAllViewsInLayout();
		
		Intent i = new Intent(getBaseContext(), tripService.class);
		i.setAction(tripService.RETRIEVE_TRIPADVISOR_TRIPS);
		// The term goes first and destId second, packed in one list under the "parameters" extra.
		ArrayList<Object> parameters = new ArrayList<Object>();
		parameters.add(term);
		parameters.add(destId);		
		i.putExtra("parameters", parameters);
		startService(i);
	}
	
	private void startFreeTextService() {
		spinner.setVisibility(View.VISIBLE);
		
		ListView list = (ListView) findViewById(R.id.activity_list);
		list.removeAllViewsInLayout();
		
		Intent i = new Intent(getBaseContext(), tripService.class);
		i.setAction(tripService.TRIPADVISOR_FREETEXT);
		// Same packing as the term request, with the query text in place of the term.
		ArrayList<Object> parameters = new ArrayList<Object>();
		parameters.add(query);
		parameters.add(destId);
		i.putExtra("parameters", parameters);
		startService(i);
	}
	
	private void startmTravelerTripService() {

		// With a null or empty filter nothing is started and the spinner stays hidden.
		if (searchFilter !=null && !searchFilter.isEmpty()) {
			spinner.setVisibility(View.VISIBLE);
			Intent i = new Intent(getBaseContext(), tripService.class);
			i.setAction(tripService.ACTION_SEARCH);
			// Only the filter string is sent; term and destId are not part of this request.
			ArrayList<String> parameters = new ArrayList<String>();
					
			parameters.add(searchFilter);
		
			i.putExtra("parameters", parameters);
			startService(i);
		} 
	}	
	
	/**
	 * The first non-empty result creates the adapter and later ones are appended to it. So
	 * galleRio and TripAdvisor results end up in one list. An empty or null result shows the
	 * non-cancelable dialog only for TripAdvisor or free-text results, and only if nothing has
	 * been shown yet. Its button closes the activity.
	 */
	private void populateTrips(List<Trip> trips, boolean tripadvisor) {
		spinner.setVisibility(View.GONE);
		ListView list = (ListView) findViewById(R.id.activity_list);
		if (trips != null && trips.size() != 0) {
			list.setVisibility(View.VISIBLE);
			// The adapter is only ever set by this method, so a non-null adapter means earlier
			// results are on screen.
			CategoryActivityAdapter la = (CategoryActivityAdapter) list.getAdapter();
			if (la == null) {
				la = new CategoryActivityAdapter(
						this, R.layout.category_trip_layout, 0, trips);
				list.setAdapter(la);
			} else {
				la.addAll(trips);
				la.notifyDataSetChanged();
			}
		
		} else {
			if (tripadvisor && list.getAdapter()==null) {
				new AlertDialog.Builder(this)
	             .setTitle(R.string.refund)
	             .setMessage("没有发现任何游程")
	             .setCancelable(false)
	             .setPositiveButton("好的", new DialogInterface.OnClickListener() {         
	                 public void onClick(DialogInterface dialog,int whichButton){
	                     dialog.dismiss();
	                     finish();
	                 }     
	             }).show();
			}
			
		}
		
	}

	// Receives the results broadcast by tripService
	private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
		@SuppressWarnings("unchecked")
		@Override
		public void onReceive(Context context, Intent intent) {
			spinner.setVisibility(View.GONE);
			String action = intent.getAction();
			
			if (action.equals(tripService.RETRIEVE_TRIPADVISOR_TRIPS)) {				
				List<Trip> trips = (List<Trip>) intent
						.getSerializableExtra("ret");
				populateTrips(trips, true);
			} else if (action.equals(tripService.ACTION_SEARCH)) {
				// An galleRio search result shows its own trips, then chains the term-based
				// request, whose spinner stays on until that reply.
				List<Trip> trips = (List<Trip>) intent
						.getSerializableExtra("ret");				
				populateTrips(trips, false);
				startTripService();
			} else if (action.equals(tripService.TRIPADVISOR_FREETEXT)) {
				List<Trip> trips = (List<Trip>) intent
						.getSerializableExtra("ret");
				populateTrips(trips, true);
			}
		}
	};
	
	
	/**
	 * The tag is the Trip that CategoryActivityAdapter.getView set on the row, and views without a
	 * Trip tag are ignored. Both branches pass the trip under "param_trip" and differ only in the
	 * target activity.
	 */
	public void onClickTrip(View v){
		if (v != null && v.getTag() != null
				&& v.getTag() instanceof Trip) {
			
			Trip trip = (Trip) v.getTag();
			
			if (trip.isTripadvisorTrip()) {
				Intent i = new Intent(getBaseContext(), TripAdvisorTripActivity.class);
				i.putExtra("param_trip", trip);
				startActivity(i);
			} else {			
			
				Intent i = new Intent(getBaseContext(), TripActivity.class);			
				i.putExtra("param_trip", trip);
				startActivity(i);			
			}
		}
		
	}

}
