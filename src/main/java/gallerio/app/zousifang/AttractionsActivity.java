/*
 * Shows attractions near a chosen place as a paged list, with an optional map of the rows on
 * screen. The place comes from the region list given to setRegionList, or from the device's
 * position once location services connect. In either case startAttractionService sends the place,
 * a page token and the current region title to AttractionService, which answers with a local
 * broadcast. The receiver is registered only between onResume and onPause, drops answers for other
 * regions and passes results to populateSpot, which appends them to the PagerListView; scrolling
 * asks for more pages through onPage. The loaded and update_map_markers flags decide when the
 * connect callbacks search and when switchToMap redraws markers.
 */
package gallerio.app.zousifang;

import android.app.ActionBar;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.OnCameraChangeListener;
import com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.LatLngBounds.Builder;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import gallerio.Attraction;
import gallerio.Location;
import gallerio.Region;
import gallerio.app.service.AttractionService;
import gallerio.app.util.DeviceUtil;
import gallerio.app.util.Logger;
import gallerio.app.util.MiscUtils;
import gallerio.app.zousifang.data.RegionListener;
import gallerio.app.zousifang.data.userSettings;
import gallerio.request.search.Criteria;
import gallerio.service.RegionImpl;
import gallerio.widget.PagerListView;
import gallerio.widget.PagerListViewListener;

public class AttractionsActivity extends LocationActivity 
implements RegionListener, PagerListViewListener, OnCameraChangeListener {
	private final String CLASS_NAME = AttractionsActivity.class.getName();
	    
	/**
	 * Intent extra key whose trimmed, non-blank value replaces the action-bar title in onCreate.
	 */
	public static final String TITLE_TITLE = "title";
	public static final String TITLE_LOCATION = "location";

	/**
	 * Which child the ViewSwitcher shows; onPrepareOptionsMenu and onClickSwitchDisplay read it.
	 */
	enum DISPLAY_MODE {
		LIST, 
		MAP
	}
    private ViewSwitcher viewSwitcher = null;
    private PagerListView<Attraction> listViewSpot = null;
    private GoogleMap map = null;
    /**
     * Set once switchToMap has drawn markers, and cleared by resetListandMap so the next map
     * switch draws again.
     */
    private boolean initMap = false;
    /**
     * Bounds of the markers drawn by the last switchToMap, or null when none were drawn;
     * onCameraChange animates to it.
     */
    private Builder llbb = new LatLngBounds.Builder();
    private TextView tvTitle = null;
    private TextView tvLocation = null;
    private Location location = null;	
    /**
     * Set by populateSpot on the first accepted reply, even an empty one; after that, connection
     * callbacks start no search.
     */
    private boolean loaded = false;
    /**
     * Raised whenever a page arrives and lowered after markers are drawn, so switchToMap redraws
     * only for new data.
     */
    private boolean update_map_markers = true;
    private DISPLAY_MODE displayMode = DISPLAY_MODE.LIST;
    private List<Region> regions = null;
    private RegionArrayAdapter locAdapter;
    private ListView lvPopup = null;
    private PopupWindow locPopup = null;
    /**
     * Title of the selected region, or the device's address; it is sent with each request and
     * compared with the reply's region so late replies for an old place are dropped.
     */
    private String curr_region = null;
    private ProgressBar spinner;

	@Override
	public void setRegionList(List<Region> regs) {
		if (regs == null || regs.size() == 0)
			return;
		regions = new ArrayList<Region>();
		regions.addAll(regs);

		setupLocationPopup();

		// The first region becomes the current place and its first page is requested at once.
		Region regn = regions.get(0);
		curr_region = regn.getTitle();
		location = regn.getLocation();
		tvLocation.setText(regn.getTitle());
		startAttractionService();
	}
	
	private void setupLocationPopup() {
		// The popup's titles are copied from regions at build time, so setRegionList builds it for
		// each new list and onConnected builds it again after it puts the device's place first.
		if (regions == null || regions.size() == 0)
			return;
		
		locPopup = new PopupWindow(this);
		// The window fills the parent's width and is two-thirds of the screen height, so a
		// 1920-pixel-tall screen gets a 1280-pixel popup.
		locPopup.setWindowLayoutMode(WindowManager.LayoutParams.MATCH_PARENT, 0);
		locPopup.setHeight(DeviceUtil.getHeightPX()*2/3);

		
		LayoutInflater inflater = getLayoutInflater();
	    View layout = inflater.inflate(R.layout.regions_layout, null);
	    View close = layout.findViewById(R.id.popup_title);
	    if (close != null)
	    	close.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					locPopup.dismiss();
				}
	    		
	    	});
	    locPopup.setContentView(layout);

        // Being outside-touchable and focusable lets a touch outside close the popup while the
        // list still takes input.
        locPopup.setOutsideTouchable(true);
        locPopup.setFocusable(true);
        
	    lvPopup = (ListView) layout.findViewById(R.id.lv_cities);
	    
	    String[] region_array = new String[regions.size()];
	    for (int i=0; i<regions.size(); i++)
	    	region_array[i] = regions.get(i).getTitle();
	      
        locAdapter = new RegionArrayAdapter(this,
                R.layout.region_layout, region_array);

	    lvPopup.setAdapter(locAdapter);
	    lvPopup.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				// Tapping the row that is already selected only closes the popup.
				if (locAdapter.selectedItem == position) {
					locPopup.dismiss();
				}
				else {
			        // getChildAt indexes visible children only, so the first visible position is
			        // subtracted: selected row 7 with row 5 at the top is child 2. The result is
			        // null when that row is off screen.
			        View oldSel = lvPopup.getChildAt(locAdapter.selectedItem - lvPopup.getFirstVisiblePosition());
			        if (oldSel != null) {
						oldSel.setBackgroundResource(R.color.item_unselect);
			        }
					view.setBackgroundResource(R.color.item_select);

					String orig_region = curr_region;
					curr_region = regions.get(position).getTitle();

					setTitle(getResources().getString(R.string.trip_title) + " " + curr_region);

					// Only a different region clears the shown rows and markers, moves the
					// location and requests that region's first page.
					if (orig_region != curr_region) {
					
					// Query
						resetListandMap();
						location = regions.get(position).getLocation();
						tvLocation.setText(regions.get(position).getTitle());
						startAttractionService();
					}
			        
			        // The popup closes 300 ms later, so the new highlight stays visible until
			        // then.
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
		Logger.enter(CLASS_NAME, "onCreate");
		super.onCreate(savedInstanceState);
		
		// Registers this screen as the region listener held by userSettings.
		userSettings.registerRegionListener(this);

		setContentView(R.layout.spot_list);			

		// Progress Spinner
        spinner = (ProgressBar) findViewById(R.id.trip_progress);
        spinner.setVisibility(View.GONE);
        
		ActionBar actionBar = getActionBar();
		actionBar.setCustomView(R.layout.spot_title);
        actionBar.setDisplayOptions( ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_CUSTOM);
        
        View titleView = actionBar.getCustomView();
		tvTitle = (TextView) titleView.findViewById(R.id.tvTitle);
		tvLocation = (TextView) titleView.findViewById(R.id.tvLocation);

		// Must follow the lookups of spinner and tvLocation, because setRegionList writes the
		// location label and may start a search that shows the spinner.
		setRegionList(userSettings.getRegions());

		String title = getIntent().getStringExtra(TITLE_TITLE);
		if (title != null && title.trim().length() > 0)
			tvTitle.setText(title.trim()); 

		MenuBarUtility.selectMenu(this, R.id.button_attraction);
		
        viewSwitcher = (ViewSwitcher) findViewById(R.id.viewswitcherSpot);

        listViewSpot = (PagerListView<Attraction>) findViewById(R.id.spot);
        listViewSpot.setOnItemClickListener(new OnItemClickListener() {
		    @Override
		    public void onItemClick(final AdapterView<?> parent, final View v,
		        final int position, final long id) {
		      Attraction attraction = (Attraction) parent.getItemAtPosition(position);
		      Logger.d(CLASS_NAME, "onItemClick",
		          "onItemClick = " + id + "position = " + position + ", attraction = " + attraction.getId());
		      Intent i = new Intent(AttractionsActivity.this, SpotDetailActivity.class);
		      // The details screen receives the tapped attraction and the place the search was
		      // made for.
		      i.putExtra("attraction", attraction);
		      i.putExtra("location", location);
              startActivity(i);
		    }
		});
		
        Logger.exit(CLASS_NAME, "onCreate");

	}

	@Override
	public void onConnected(Bundle savedInstanceState) {
		super.onConnected(savedInstanceState);
		
		// Only runs before any results have been shown. It then prefers the device's position over
		// the region chosen in setRegionList.
		if (!loaded) {
			location = getCurrentLocation();
			if (location != null) {
				// Making the address the current region causes replies to the earlier region
				// search to be ignored by the receiver.
				curr_region = location.getAddress();

				if (regions != null) {
					tvLocation.setText(location.getAddress());
					RegionImpl region = new RegionImpl();
					region.setLocation(location);
					region.setTitle(location.getAddress());

					// The device's place is added as a synthetic first region, and the popup is
					// rebuilt so its titles include it.
					regions.add(0, region);
					setupLocationPopup();
				}
			}
			// If no fix came back, location is now null, and startAttractionService sends a
			// request only for a non-null location.
			startAttractionService();
		}
	}
 
	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		Logger.enter(CLASS_NAME, "onConnectionFailed", connectionResult);

		// Falls back to the first region; a non-null regions list always has one, since
		// setRegionList stores only non-empty lists.
		if (!loaded) {
      // Could not connect to Location Services
			if (regions != null) {
				Region regn = regions.get(0);
        curr_region = regn.getTitle();
        location = regn.getLocation();
        tvLocation.setText(regn.getTitle());
	    }
	
			startAttractionService();
      Logger.exit(CLASS_NAME, "onConnectionFailed");
		}
	}

    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.enter(CLASS_NAME, "BroadcastReceiver.onReceive");
    		// Any reply hides the spinner, including one that is then dropped for another region.
    		spinner.setVisibility(View.GONE);
            final Serializable ret = intent.getSerializableExtra("ret");
            final String action = intent.getAction();
            if(action.equals(AttractionService.ACTION_SEARCH)) {
            	String region = (String) intent.getSerializableExtra("ret_region");
            	// A reply with no region is accepted as matching the current one.
            	if (region == null || region.equals(curr_region)) {
            		// A first page replaces the list: the region search and the one after a failed
            		// location fix both ask for it, and its rows must not show twice.
            		if (PagerListView.getPage().equals(((List<?>) intent.getSerializableExtra(AttractionService.PARAMETERS)).get(1)))
            			resetListandMap();
            		// The reply body is cast to a list of attractions; a null or empty list still
            		// marks the screen loaded.
            		populateSpot((List<Attraction>) ret);
            	}
            }
            Logger.d(CLASS_NAME,  "BroadcastReceiver.onReceive", "Got " + ret);
        }
    };

    @Override
    protected void onResume() {
        // Receiving only while resumed means replies that arrive while paused are lost, which is
        // why onPause also hides the spinner.
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver,
                new IntentFilter(AttractionService.ACTION_SEARCH));

        super.onResume();
    }
	

    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.spot, menu);
		return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
    	// The region picker is offered only in list mode.
    	MenuItem location_item = menu.findItem(R.id.select_location);
    	if (location_item != null)
    		location_item.setVisible(displayMode.equals(DISPLAY_MODE.LIST));

    	MenuItem map_item = menu.findItem(R.id.mSwithDisplay);
    	// The map item is hidden when userSettings.inChina() reports true, matching the early
    	// return in switchToMap.
    	if (map_item != null && userSettings.inChina()) // Disable MAP 
    		map_item.setVisible(false);
    	        
    	return super.onPrepareOptionsMenu(menu);
    }

  
    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
        spinner.setVisibility(View.GONE);
    }

    @Override
  public void onPage(final String page) {
		startAttractionService(page);
    }

	/**
	 * Empties the list adapter and map markers and clears initMap; the title-to-attraction map is
	 * left as it is.
	 */
	private void resetListandMap() {
		SpotItemAdapter2 adapter = (SpotItemAdapter2)listViewSpot.getAdapter();
	    if (adapter != null) {
	    	adapter.clear();
	    	adapter.notifyDataSetChanged();
	    }
	    if (map != null) {
	    	map.clear();
	    }
	    initMap = false;
	}
    private void populateSpot(List<Attraction> attractions) {
		loaded = true;
		if (attractions != null && attractions.size() > 0) {
			SpotItemAdapter2 adapter = (SpotItemAdapter2)listViewSpot.getAdapter();
		    // The first page creates the adapter and hooks up paging; every page is appended
		    // through populatePage, which lets the next page load on scroll.
		    if (adapter == null) {
		    	SpotItemAdapter2 newAdapter = new SpotItemAdapter2(this, R.layout.spot_item2, 0, new ArrayList<Attraction>());

		    	listViewSpot.setAdapter(newAdapter);
		    	listViewSpot.setPagerListViewListener(this);
		    }
		    listViewSpot.populatePage(attractions);
		}
		update_map_markers = true;
	}
	
    private void startAttractionService() {
    	startAttractionService(PagerListView.getPage());
    }

    /**
     * The parameter list order is fixed: criteria, page token, region title. The receiver reads
     * the page token back at index 1.
     */
    private void startAttractionService(String page) {
       if (location != null) {
    		spinner.setVisibility(View.VISIBLE);

    		Intent intent = new Intent(getBaseContext(), AttractionService.class);
    		intent.setAction(AttractionService.ACTION_SEARCH);

			Criteria criteria = new Criteria();
			criteria.setLocationFilter(getLocationCriteria(location));
			ArrayList<Serializable> parameters = new ArrayList<Serializable>();
			parameters.add(criteria);	
			parameters.add(page);
			parameters.add(curr_region);
			intent.putExtra("parameters", parameters);

			intent.setClass(this, AttractionService.class);
			startService(intent);
       }
    }

    
    private void switchToList() {
    	viewSwitcher.showNext();
    }
    
    private void switchToMap() {
    	// When inChina is true the view is not switched and no markers are drawn.
    	if (userSettings.inChina())
    		return;
    	viewSwitcher.showNext();
    	if (map == null) {
    		// The map is fetched once, on the first switch; if the fragment returns no map yet,
    		// the next switch tries again.
    		map = ((MapFragment) getFragmentManager().
                    findFragmentById(R.id.map)).getMap();
			if (map == null)
				return;
			else {
        		map.setOnInfoWindowClickListener(new OnInfoWindowClickListener() {

					@Override
					public void onInfoWindowClick(Marker marker) {
						// Markers are matched to attractions by title, so two attractions with the
						// same title both open the one stored last.
						Attraction attraction = getAttraction(marker.getTitle());
						if (attraction != null) {
						      Intent i = new Intent(AttractionsActivity.this, SpotDetailActivity.class);
						      i.putExtra("attraction", attraction);
						      i.putExtra("location", location);
				              startActivity(i);
				        }						
					}
                	
                });
    		}
    	}
    	// Nothing is redrawn when markers exist and no page has arrived since.
    	if (map == null || (initMap && !update_map_markers))
		      return;

	    // Only rows visible in the list get markers. If rows 3 to 9 are on screen, seven markers
	    // are added and the camera centres on row 3 at zoom 12.
	    int firstIdx = listViewSpot.getFirstVisiblePosition();
	    int lastIdx = listViewSpot.getLastVisiblePosition();
	    LatLng center = null;
	    Builder bc= new LatLngBounds.Builder();
	    Logger.d(CLASS_NAME, "switchToMap",  "first=" + firstIdx + ",last=" + lastIdx);

	    for (int i=firstIdx; i<=lastIdx; i++) {
	    	    LatLng latlng = null;
		    	    Attraction attraction = (Attraction) listViewSpot.getItemAtPosition(i);
		    	    
		    	    double lat = attraction.getLocation().getLatitude();
		    	    double lon = attraction.getLocation().getLongitude();
		    	    latlng = new LatLng(lat, lon);
				
                    map.addMarker(new MarkerOptions()
                     .position(latlng)
                     .title(attraction.getTitle()));
                    putAttraction(attraction.getTitle(), attraction);

				Logger.d(CLASS_NAME, "switchToMap",  latlng.toString());							

				bc.include(latlng);
				
				if (i == firstIdx)
					center = latlng;
	    }
	    
	    // With no visible rows, llbb becomes null and onCameraChange skips the bounds animation.
	    llbb = center != null ? bc : null;
	    // The first camera change after the move animates to the markers' bounds, and
	    // onCameraChange then removes itself so later panning is left alone.
	    map.setOnCameraChangeListener(this);
	    if (center != null)
	    	map.moveCamera(CameraUpdateFactory.newLatLngZoom(center, 12));

	    initMap = true;
	    update_map_markers = false;
    }

    public void onSelectLocation(MenuItem item) {
    	if (locAdapter == null || regions == null)
    		return;

    	// Finds the current region's row, or row 0 if its title is not found, so the adapter
    	// highlights it and the popup's click handler can compare against it.
    	int pos = 0;
    	for (pos=0; pos<regions.size(); pos++) {
    		if (regions.get(pos).getTitle() == curr_region)
    			break;
    	}
    	if (pos >= regions.size())
    		pos = 0;

    	locAdapter.selectedItem = pos;

		View v = findViewById(R.id.viewswitcherSpot);
        Rect rect = MiscUtils.getLocationOnScreen(v);
        // locPopup exists whenever locAdapter does, since setupLocationPopup creates both. The
        // popup opens at the view switcher's top-left corner on screen.
        locPopup.showAtLocation(v, Gravity.LEFT|Gravity.TOP, rect.left, rect.top); 
    }
    
    public void onClickSwitchDisplay(MenuItem item) {
		Logger.enter(CLASS_NAME, "onCickSwitchDisplay", item);
    	// The menu item always shows the mode you would switch to. invalidateOptionsMenu reruns
    	// onPrepareOptionsMenu so the region picker follows the new mode.
    	if (displayMode.equals(DISPLAY_MODE.MAP)) { 
    		switchToList();
    		item.setTitle(getResources().getString(R.string.menu_map));
    		item.setIcon(getResources().getDrawable(R.drawable.map_72));
    		displayMode = DISPLAY_MODE.LIST;
    	}
    	else {
    		switchToMap();
    		item.setTitle(getResources().getString(R.string.menu_list));
    		item.setIcon(getResources().getDrawable(R.drawable.list_70));
    		displayMode = DISPLAY_MODE.MAP;
    	}
    	invalidateOptionsMenu();
		Logger.exit(CLASS_NAME, "onCickSwitchDisplay");
    }

    @Override
	public void onCameraChange(CameraPosition position) {
		if (llbb != null && map != null)
			map.animateCamera(CameraUpdateFactory.newLatLngBounds(llbb.build(), 30));
		if (map != null)
			map.setOnCameraChangeListener(null);
	}

	public void onClickShare(View v) {
		Logger.enter(CLASS_NAME, "onClickShare", v);
		
		// The attraction is read from the clicked view's tag. The share text is a link built from
		// its id, and the subject carries its title.
		Attraction attraction = (Attraction) v.getTag();
		
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
    String url = "http://www.app-host.example:8888/web/show.php?p=" + attraction.getId();
	String comment = "推荐景点: " + attraction.getTitle();
    
	intent.setType("text/plain");
	intent.putExtra(android.content.Intent.EXTRA_TEXT, url);
	intent.putExtra(android.content.Intent.EXTRA_SUBJECT, comment);
	startActivity(Intent.createChooser(intent, "send"));
		
		Logger.exit(CLASS_NAME, "onClickShare");
	}

	public void onClickCheckin(View v) {
		Logger.enter(CLASS_NAME, "onClickCheckin", v);
		
		Logger.exit(CLASS_NAME, "onClickCheckin");
	}


	/**
	 * Static, so all instances share it; a later attraction with the same title replaces the
	 * earlier one. Access goes through the synchronized methods below.
	 */
	private static final HashMap<String, Attraction> attractionsByTitle = new HashMap<String, Attraction>();
	
	
	public static synchronized Attraction getAttraction(String title) {
		return attractionsByTitle.get(title);
	}
	
	public static synchronized void putAttraction(String title, Attraction attraction) {
		attractionsByTitle.put(title, attraction);
	}

  public void onClickMenubar(View v) {
    // Passes this screen's own button id together with the clicked view's id; a null view is
    // ignored.
    if (v != null) { MenuBarUtility.onClickMenubar(this, R.id.button_attraction, v.getId()); }
  }
}
