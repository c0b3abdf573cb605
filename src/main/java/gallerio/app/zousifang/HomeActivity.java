/*
 * Shows a list of trips for a chosen region and lets the user switch regions, open trips or
 * images, and like trips. Each fetch runs as a started service, and its reply comes back as a
 * local broadcast. One receiver handles these replies, and it is registered only between onResume
 * and onPause. While no regions are held, each trip reply also requests regions. The region reply
 * is filtered and used to build the location popup, and picking a popup row changes curr_region
 * and starts a new trip search centred on that region. The spinner is shown when a request goes
 * out and hidden on any reply or on pause, and onResume uses that state to resend a lost search.
 */
package gallerio.app.zousifang;

import android.app.Activity;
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import gallerio.Like;
import gallerio.Region;
import gallerio.Trip;
import gallerio.app.util.DeviceUtil;
import gallerio.app.util.MiscUtils;
import gallerio.app.zousifang.data.RegionListener;
import gallerio.app.zousifang.data.userSettings;
import gallerio.app.zousifang.service.likeService;
import gallerio.app.zousifang.service.regionService;
import gallerio.app.zousifang.service.tripService;

public class HomeActivity extends Activity implements RegionListener {

    /**
     * Title of the chosen region; the trip search looks it up in regions to centre its filter, and
     * onSelectLocation uses it to find the popup row to mark.
     */
    private String curr_region;
    private ProgressBar spinner;
    private PopupWindow locPopup;
    private ListView lvPopup;
    private RegionArrayAdapter locAdapter;
    /**
     * Stays null until a region reply arrives; while null, populateTrips requests regions and
     * onResume may resend the search.
     */
    private List<Region> regions = null;
    /**
     * Counter view of the latest like request, written by populateLike when the reply arrives; a
     * newer like tap replaces it.
     */
    private TextView clickedView = null;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        spinner = (ProgressBar)findViewById(R.id.trip_progress);
        spinner.setVisibility(View.GONE);

        setTitle(getResources().getString(R.string.trip_title));

        // select the button and highlight it
        MenuBarUtility.selectMenu(this, R.id.button_promotion);

        // start services to fetch data
        startTripService();
    }

    @Override
    protected void onResume(){
        super.onResume();
        // One receiver serves all three actions; since it is unregistered in onPause, replies that
        // arrive while paused are not received.
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, new IntentFilter(tripService.ACTION_SEARCH));
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, new IntentFilter(regionService.ACTION_RETRIEVEALL));
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, new IntentFilter(likeService.ACTION_LIKE));
        // A search whose reply came while paused was dropped, so it is sent again.
        if (spinner.getVisibility() == View.GONE && (findViewById(R.id.trip_list).getVisibility() == View.GONE || regions == null))
            startTripService();
    }

    @Override
    protected void onPause(){
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
        // Hiding the spinner here lets onResume see that no request is still shown as pending.
        spinner.setVisibility(View.GONE);
        super.onPause();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater inflater= getMenuInflater();
        inflater.inflate(R.menu.main_menu, menu);

        return super.onCreateOptionsMenu(menu);
    }

    /* The handler of the received Intents for fetching trip, region and like data */
    private BroadcastReceiver messageReceiver = new BroadcastReceiver(){

        @Override
        public void onReceive(Context context, Intent intent) {
            // Extract data included in the Intent
            spinner.setVisibility(View.GONE);
            String action = intent.getAction();
            if (action.equals(tripService.ACTION_SEARCH)) {
            	// Each service returns its list under the extra key ret.
            	Serializable ret = intent.getSerializableExtra("ret");
                populateTrips((List<Object>) ret);
            }
            else if (action.equals(regionService.ACTION_RETRIEVEALL)) {
            	Serializable ret = intent.getSerializableExtra("ret");
                setRegionList((List<Region>) ret);
            }
            // Like replies only update the stored counter view, not the list.
            if (action.equals(likeService.ACTION_LIKE)) {
            	Serializable ret = intent.getSerializableExtra("ret");
                populateLike((List<Object>) ret);
            }
        }
    };

    private void startTripService(){
        Intent intent = null;
        spinner.setVisibility(View.VISIBLE);
        ListView list = (ListView) findViewById(R.id.trip_list);
        // Old rows are dropped and the list stays hidden until populateTrips shows it with the new
        // reply.
        list.removeAllViewsInLayout();
        list.setVisibility(View.GONE);
        intent = new Intent(getBaseContext(), tripService.class);
        intent.setAction(tripService.ACTION_SEARCH);
        ArrayList<String> parameters = new ArrayList<String>();
        // default location
        String filter = "from:37.6984618,-121.8898914,500,km";
        // Without regions or a chosen region the default filter is kept; otherwise the loop stops
        // at the first region whose title matches and builds the same
        // from:latitude,longitude,500,km shape from its location.
        if (regions != null && !curr_region.isEmpty()){
            for (int i = 0; i < regions.size(); i++){
                if (curr_region == regions.get(i).getTitle()) {
                    filter = "from:" + regions.get(i).getLocation().getLatitude() + "," +
                            regions.get(i).getLocation().getLongitude() + ",500,km";
                    break;
                }
            }
        }
        parameters.add(filter);
        // The same 0,20 value is also the only parameter of the region request.
        parameters.add("0,20");
        intent.putExtra("parameters", parameters);
        startService(intent);
    }

    private void startRegionService(){
        Intent intent_region = new Intent(getBaseContext(),regionService.class);
        intent_region.setAction(regionService.ACTION_RETRIEVEALL);
        ArrayList<String> parameters_region = new ArrayList<String>();
        parameters_region.add("0,20");
        intent_region.putExtra("parameters", parameters_region);

        spinner.setVisibility(View.VISIBLE);
        startService(intent_region);
    }

    private void startLikeService(Trip trip, View v) {
        spinner.setVisibility(View.VISIBLE);

        Intent intent_like = new Intent(getBaseContext(),likeService.class);
        intent_like.setAction(likeService.ACTION_LIKE);

        ArrayList parameters = new ArrayList();
        // Only the trip id is sent; populateLike reads the first item of the reply as a Like.
        parameters.add(trip.getId());

        // Kept so the reply can be shown in the tapped view.
        clickedView = (TextView)v;
        intent_like.putExtra("parameters", parameters);
        startService(intent_like);
    }

    protected void startLogin(){
        final Intent intent = new Intent(getBaseContext(), LogInActivity.class);

        startActivity(intent);
    }

    @SuppressWarnings("unchecked")
    protected void populateLike(List<Object> items){
        // Expects a non-empty list; the first item's total is written as text into the view that
        // was tapped.
        Like like = (Like) items.get(0);

        if (like != null && clickedView != null){
            clickedView.setText(like.getTotal()+"");
        }
    }

    @SuppressWarnings("unchecked")
    protected void populateTrips(List<Object> items){
        if (items == null) {
            items = new ArrayList<Object>();
        }

        ListView list = (ListView) findViewById(R.id.trip_list);
        list.setVisibility(View.VISIBLE);

        // Trips come first, then four fixed string items; a null reply therefore shows only those
        // four.
        ArrayList<Object> result = new ArrayList<Object>();
        result.addAll(items);

        result.add("link");

        result.add("th");
        result.add("macys");
        result.add("bloomingdales");

        TripAdapter tripAdapter = new TripAdapter(this, R.layout.trip_layout, result);
        list.setAdapter(tripAdapter);

        // start the region service if we haven't get regions
        if (regions == null)
            startRegionService();
    }

    public void onClickTrip(View v){
        // The tag decides the action: a Trip opens its detail screen, and a String other than link
        // is passed to the full-screen image screen as resource_id.
        if (v != null && v.getTag() != null) {
            if (v.getTag() instanceof Trip){
                Trip trip = (Trip)v.getTag();

                final Intent intent = new Intent(getBaseContext(), TripActivity.class);
                intent.putExtra("param_trip", trip);
                startActivity(intent);
            }
            else if (v.getTag() instanceof String){
                String item = (String)v.getTag();
                if (item != "link"){
                    Intent intent = new Intent(getBaseContext(), FullScreenImage.class);
                    intent.putExtra("resource_id", item);
                    startActivity(intent);
                }
            }
        }
    }

    private void setupLocationPopup() {
        // With no kept regions, neither the popup nor locAdapter is built, so onSelectLocation
        // does nothing.
        if (regions == null || regions.size() == 0)
            return;

        locPopup = new PopupWindow(this);
        // full width; height comes from setHeight
        locPopup.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        // Two thirds of the screen height; for example, 1920 px gives 1280 px.
        locPopup.setHeight(DeviceUtil.getHeightPX() * 2 / 3);

        View popupView = getLayoutInflater().inflate(R.layout.regions_layout, null);

        View close_bt = popupView.findViewById(R.id.popup_title);
        if (close_bt != null) {
            close_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    locPopup.dismiss();
                }
            });
        }

        locPopup.setContentView(popupView);
        locPopup.setOutsideTouchable(true);
        locPopup.setFocusable(true);

        lvPopup =
                (ListView) popupView.findViewById(R.id.lv_cities);

        // Titles are copied in region order, so a row position maps straight back to
        // regions.get(position).
        String[] region_array = new String[regions.size()];

        for (int i = 0; i < regions.size(); i++)
            region_array[i] = regions.get(i).getTitle();

        locAdapter = new RegionArrayAdapter(this, R.layout.region_layout, region_array);

        lvPopup.setAdapter(locAdapter);

        lvPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {
                // Tapping the row already marked only closes the popup.
                if (locAdapter.selectedItem == position) {
                    locPopup.dismiss();
                }
                else {
                    // unselect previous
                    View previous_view = lvPopup.getChildAt(locAdapter.selectedItem - lvPopup.getFirstVisiblePosition());
                    if (previous_view != null)
                        previous_view.setBackgroundResource(R.color.item_unselect);

                    view.setBackgroundResource(R.color.item_select);
                    String orig_region = curr_region;
                    curr_region = regions.get(position).getTitle();
                    setTitle(getResources().getString(R.string.trip_title) + " " + curr_region);

                    // The search restarts only when the chosen title changed.
                    if (orig_region != curr_region) {
                        startTripService();
                    }

                    // The 300 ms delay keeps the new highlight visible before the popup closes.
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

    public void onSelectLocation(MenuItem item){
        if (locAdapter != null){
            int pos = 0;
            while (pos < regions.size() && regions.get(pos).getTitle() != curr_region) pos++;
            if (pos >= regions.size())
                pos = 0;
            locAdapter.selectedItem = pos;

            final View anchor = findViewById(R.id.trip_list);
            // The popup's top-left corner is placed at the trip list's top-left corner on screen.
            Rect offsetViewBounds = MiscUtils.getLocationOnScreen(anchor);

            // display the popup and set location/size
            locPopup.showAtLocation( anchor, Gravity.TOP | Gravity.LEFT,offsetViewBounds.left,offsetViewBounds.top);
        }

    }

    @Override
    public void setRegionList(List<Region> regs) {
        if (regs != null) {
            regions = new ArrayList<Region>();

            // Only regions whose titles are in this fixed set of six are kept, in the order of the
            // reply.
            HashSet<String> hash = new HashSet<String>();
            hash.add("旧金山");
            hash.add("洛杉矶");
            hash.add("拉斯维加斯");
            hash.add("圣地亚哥");
            hash.add("西雅图");
            hash.add("波特兰");

            for (int i = 0; i < regs.size(); i++)  {
                Region reg = regs.get(i);
                if (hash.contains(reg.getTitle()))
                    regions.add(reg);
            }

            // Settings get the full unfiltered reply, while the popup shows only the kept regions.
            userSettings.setRegions(regs);
            // Runs after regions is assigned, because the popup is built from it.
            setupLocationPopup();
        }
    }

    public void onClickMenubar(View view) {
        if (view != null)
            MenuBarUtility.onClickMenubar(this, R.id.button_promotion, view.getId());
    }

    public void onClickLike(View view) {
        if (view != null){
            // The like button's tag must be a Trip or null; a null tag sends nothing.
            Trip trip = (Trip)view.getTag();
            if (trip != null)
                startLikeService(trip, view);
        }
    }

    /**
     * Array adapter that highlights the row at selectedItem and shows every other row as
     * unselected.
     */
    private class CityArrayAdapter extends ArrayAdapter<String> {

        private int resourceId;

        int selectedItem = 0;

        public CityArrayAdapter(Context context, int resource, String[] objects) {
            super(context, resource, objects);
            resourceId = resource;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when given one, and inflates the row layout only otherwise.
            View v = convertView;
            if (v == null) {
                LayoutInflater vi;
                vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(resourceId, parent, false);
            }

            String city = getItem(position);
            TextView titleView = (TextView) v.findViewById(R.id.region_text);
            titleView.setText(city);

            // Both branches set a background, so a recycled row never keeps an old highlight.
            if (position == selectedItem) {
                v.setBackgroundResource(R.color.item_select);
            }
            else {
                v.setBackgroundResource(R.color.item_unselect);
            }

            return v;
        }
    }


}
