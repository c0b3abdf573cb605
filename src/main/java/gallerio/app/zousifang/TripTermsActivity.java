/*
 * Lists trip terms for a chosen region in a grid, with a popup for switching regions. Regions come
 * from userSettings, read directly in onCreate and later pushed through setRegionList. Choosing a
 * region stores its getTripadvisorDid value and starts tripService with RETRIEVE_TRIP_TERMS.
 * Replies arrive as local broadcasts, received only between onResume and onPause. A term reply
 * fills the grid and starts a promotion search, whose reply is saved to userSettings. curr_region
 * and destId are shared by the service calls, the popup and onClickTrip. The progress dialog
 * starts with each term request and stops on any reply or on onPause.
 */
package gallerio.app.zousifang;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SearchView;

import java.util.ArrayList;
import java.util.List;

import gallerio.Location;
import gallerio.Promotion;
import gallerio.Region;
import gallerio.Term;
import gallerio.app.util.DeviceUtil;
import gallerio.app.util.Logger;
import gallerio.app.util.MiscUtils;
import gallerio.app.zousifang.data.RegionListener;
import gallerio.app.zousifang.data.userSettings;
import gallerio.app.zousifang.service.tripService;

public class TripTermsActivity extends Activity implements RegionListener{

	private final static String CLASS_NAME = TripTermsActivity.class.getName();
	
	private GridView gvTerms = null;
	/**
	 * Latest term list received. It is also the list the adapter was built with.
	 */
	private List<Term> tripterms = null;
	/**
	 * Private copy of the region list. It stays null until a non-empty list arrives.
	 */
	private List<Region> regions = null;
	
	private PopupWindow locPopup;
	private ListView lvPopup;
	private RegionArrayAdapter locAdapter;

	private Location location = null;
	/**
	 * Title of the selected region. It is always copied from an entry of regions.
	 */
	private String curr_region;
	/**
	 * getTripadvisorDid of the selected region, sent to tripService and to
	 * CategoryActivityActivity. It is null until a region list arrives.
	 */
	private String destId;
	
	private boolean loaded = false;
	private ProgressDialog progress;
	
    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        	// Stops the progress dialog before looking at the action, so any reply ends the wait.
        	userSettings.stop(progress);
        	
            String action = intent.getAction();
            if (action.equals(tripService.ACTION_PROMOTION_SEARCH)) {
        		@SuppressWarnings("unchecked")
				List<Promotion> promotions = (List<Promotion>)intent.getSerializableExtra("ret");
        		userSettings.setPromotions(promotions);
            } else if (action.equals(tripService.RETRIEVE_TRIP_TERMS)) {
        		@SuppressWarnings("unchecked")
				List<Term> terms = (List<Term>)intent.getSerializableExtra("ret");
            	
        		populateTerms(terms);
        	}
        }
    };

	public void onSelectLocation(MenuItem item) {
		if ( locAdapter != null ) {
			// Preselect the current region
			int pos;
			// Linear search for the current region's row. If nothing matches, row 0 is
			// highlighted.
			for(pos = 0; pos < regions.size() && regions.get(pos).getTitle() != curr_region; pos++);
			if ( pos >= regions.size() ) pos = 0;
			
			locAdapter.selectedItem = pos;
			// Present popup at the top-left corner of the grid
			View v = findViewById(R.id.gvTerms);
			Rect r = MiscUtils.getLocationOnScreen(v);
			
			// Anchors the popup at the grid's top-left screen position.
			locPopup.showAtLocation(v, Gravity.LEFT|Gravity.TOP, r.left, r.top);
		}
	}

	@Override
	public void setRegionList(final List<Region> regs) {
		// A null or empty list is ignored, so the previous regions and selection stay.
		if ( regs == null || regs.size() == 0 )
			return;
		
		regions = new ArrayList<Region>();
		regions.addAll(regs);
		// The first region becomes current, and its id is saved in userSettings for other screens.
		curr_region = regions.get(0).getTitle();
		destId = regions.get(0).getTripadvisorDid();
		userSettings.setS_destId(destId);
		
		// title
		setTitle(curr_region);
		
		// Each region list builds the popup again, with its titles.
		setupLocationPopup();
		startTripService();
	}

	private void setupLocationPopup() {
		if ( regions == null || regions.size() == 0 )
			return;
		locPopup = new PopupWindow(this);
    	// Full width. The height is then two thirds of the screen, so a 1920 px screen gives 1280.
    	locPopup.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, 0);
    	locPopup.setHeight(DeviceUtil.getHeightPX()*2/3);

        // set the custom layout
        View layout = getLayoutInflater().inflate(R.layout.regions_layout, null);
        View close = layout.findViewById(R.id.popup_title);
        if (close != null)
        close.setOnClickListener(new View.OnClickListener() { 
			public void onClick(View v) 
			{
				locPopup.dismiss();
				return; 
			} 
        });
        
        locPopup.setContentView(layout);

        // Closes the popup window when touch outside of it - when looses focus
        locPopup.setOutsideTouchable(true);
        // Outside-touchable plus focusable makes a tap outside the popup dismiss it.
        locPopup.setFocusable(true);
        
        lvPopup = (ListView) layout.findViewById(R.id.lv_cities);
        
        String[] region_array = new String[ regions.size() ];
        for (int i = 0; i < regions.size(); i++) {
        	region_array[i] = regions.get(i).getTitle();
        }
        locAdapter = new RegionArrayAdapter(TripTermsActivity.this, R.layout.region_layout, region_array);
        lvPopup.setAdapter(locAdapter);
        
        lvPopup.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
            	// Tapping the row that is already selected just closes the popup, with no reload.
            	if ( locAdapter.selectedItem == position) {
            		locPopup.dismiss();
            	} else {
                	// getChildAt takes an index among the visible children, hence the subtraction.
                	// It returns null when the old row has scrolled off screen.
                	View oldSel = lvPopup.getChildAt(locAdapter.selectedItem - lvPopup.getFirstVisiblePosition());
                	if ( oldSel != null ) {
                		oldSel.setBackgroundResource(R.color.item_unselect );
                	}
                	view.setBackgroundResource(R.color.item_select);
                	
                	// search
                	String orig_region = curr_region;
                	curr_region = regions.get(position).getTitle();
            		destId = regions.get(position).getTripadvisorDid();
            		userSettings.setS_destId(destId);
            		setTitle(curr_region);
            		// A new term request is sent only when the selected title has changed.
            		if ( orig_region != curr_region) {
            			startTripService();
            		}
            		// The 300 ms delay keeps the new highlight visible briefly before the popup
            		// closes.
            		view.postDelayed(new Runnable() {
						@Override
						public void run() {
							locPopup.dismiss();
						}
            		}, 300);
            	}
            }
        }); 	
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trip_terms);
        
        progress = new ProgressDialog(this);

        gvTerms = (GridView) findViewById(R.id.gvTerms);
        gvTerms.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
            	Term term = (Term)arg0.getItemAtPosition(position);
                Logger.d(CLASS_NAME, "onItemClick", "onItemClick = " + id + ", position = " + position + ", category = " + term.getId());
            }
        });
        // Registers for later region lists, then uses the current ones at once. If there are none,
        // terms are requested with a null destId.
        userSettings.registerRegionListener(this);
        setRegionList(userSettings.getRegions());
        if (regions == null) startTripService();
        
        MenuBarUtility.selectMenu(this, R.id.button_package);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Register for trip term and promotion broadcasts
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, new IntentFilter(tripService.RETRIEVE_TRIP_TERMS));
        // The same receiver handles both actions, and the single unregister in onPause removes
        // both.
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, new IntentFilter(tripService.ACTION_PROMOTION_SEARCH));
        // A term list whose reply came while paused was dropped, so it is asked for again.
        if (gvTerms.getAdapter() == null && !progress.isShowing())
        	startTripService();
    }
     @Override
    protected void onPause() {
         LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
         // Stops the progress dialog so it does not stay up while the receiver is unregistered.
         userSettings.stop(progress);
         super.onPause();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	getMenuInflater().inflate(R.menu.search_menu, menu);
    	SearchManager searchManager= (SearchManager) getSystemService(Context.SEARCH_SERVICE);
    	SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
    	searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
	    return super.onCreateOptionsMenu(menu);
    } 

    public void onClickMenubar (View v) {
    	if ( v != null )
        MenuBarUtility.onClickMenubar(this, R.id.button_package, v.getId());
    }

    ///////////////////////////   Service call /////////////////////////
    private void startTripService( ) {
    		// The dialog is started before the request. The receiver or onPause stops it.
    		userSettings.start(progress);
        	Intent intent = new Intent(getBaseContext(), tripService.class);
        	intent.setAction(tripService.RETRIEVE_TRIP_TERMS);
        	ArrayList<String> parameters = new ArrayList<String>();
        	// The first parameter is the fixed "13" and the second is the current destId, which
        	// may be null.
        	parameters.add("13");
        	parameters.add(this.destId);
         	intent.putExtra("parameters", parameters);
        	startService(intent);
    }
    
    private void startPromotionService() {
    	Intent promotion = new Intent(getBaseContext(), tripService.class);
    	promotion.setAction(tripService.ACTION_PROMOTION_SEARCH);
    	ArrayList<String> params = new ArrayList<String>();
    	// Default filter, used when regions is null or no region title matches curr_region.
    	String filter = "latitude=37.6984618,longitude=-121.8898914,500,km";
    	if ( regions != null && !curr_region.isEmpty()) {
    		for(int i = 0; i < regions.size(); i++) {
    			if (curr_region == regions.get(i).getTitle()) {
    				filter = "latitude=" + regions.get(i).getLocation().getLatitude() + 
    						",longitude=" + regions.get(i).getLocation().getLongitude()
    						+ ",500,km";
    				break;
    			}
    		}
    	}
    	params.add(filter);
    	params.add("0,20");
    	promotion.putExtra("parameters", params);
    	startService(promotion);
    }
    
    private void populateTerms(List<Term> terms) {

    	// Runs on every term reply, even when terms is null, so the promotion search always
    	// follows a term search.
    	startPromotionService();
        if (terms != null) {
        	tripterms = terms;
	        
    		// The first reply creates the adapter. Later replies replace its contents in place, so
    		// the grid keeps the same adapter.
    		TripTermAdapter adapter = (TripTermAdapter) gvTerms.getAdapter();
            if (adapter == null) {
            	// A text view id of 0 is fine because TripTermAdapter fills its cells itself.
            	adapter = new TripTermAdapter(this, R.layout.trip_term_item, 0, tripterms);
            	gvTerms.setAdapter(adapter);
            } else {
	            adapter.clear();
	            adapter.addAll(tripterms);
	            adapter.notifyDataSetChanged();
            }
        }
    }

    public void onClickTrip(View v) {
		// Acts only for a view tagged with a Term, such as a cell filled by TripTermAdapter.
		if ( v != null && v.getTag() != null && v.getTag() instanceof Term ) {
			Term term = (Term)v.getTag();

	        Intent intent = new Intent(getBaseContext(), CategoryActivityActivity.class);
        	intent.putExtra("param_term", term);
        	intent.putExtra("param_region", this.destId);
        	// param_search is added only when the current region is found. For term id 7 it reads
        	// "from:<lat>,<lon>,500,km category:7".
        	if ( regions != null && !curr_region.isEmpty()) {
        		for(int i = 0; i < regions.size(); i++) {
        			if (curr_region == regions.get(i).getTitle()) {
        				String filter = "from:" + regions.get(i).getLocation().getLatitude() + "," + regions.get(i).getLocation().getLongitude()
        						+ ",500,km category:" + term.getId();
        				intent.putExtra("param_search", filter);
        				break;
        			}
        		}
        	}
        	startActivity(intent);
		}
    }
}
