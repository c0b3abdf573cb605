/*
 * Lists promotions near the selected region and routes taps on them to the matching screen.
 * Regions come from userSettings, either at creation or later through the RegionListener callback;
 * setRegionList copies them, makes the first one current, builds the region popup and starts a
 * search. startTripService sends a location filter to tripService, and the local broadcast reply
 * goes to populateTrips, which appends fixed string entries after the promotions for
 * PromotionAdapter. onClickPromotion turns a Promotion tag into a TripImpl and opens a trip screen
 * or a browser depending on the promotion source, while other string tags open a full-screen
 * image.
 */
package gallerio.app.zousifang;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import gallerio.Like;
import gallerio.Promotion;
import gallerio.Region;
import gallerio.app.util.DeviceUtil;
import gallerio.app.util.MiscUtils;
import gallerio.app.zousifang.data.RegionListener;
import gallerio.app.zousifang.data.userSettings;
import gallerio.app.zousifang.service.likeService;
import gallerio.app.zousifang.service.tripService;
import gallerio.service.ImageImpl;
import gallerio.service.TripImpl;

public class PromotionActivity extends Activity implements RegionListener {
    /**
     * Besides showing progress, its visibility together with the trip list's tells onResume
     * whether a search was left without a reply.
     */
    private ProgressBar spinner;
    /**
     * Stays null until setRegionList receives a non-empty list; startTripService uses it to choose
     * the filter.
     */
    private List<Region>  regions = null;
    private TextView clickedView = null;
    /**
     * The popup, its list and adapter are built only by setupLocationPopup; a null locAdapter
     * means no popup exists and onSelectLocation does nothing.
     */
    private PopupWindow locPopup;
    private ListView lvPopup;
    private RegionArrayAdapter locAdapter;
    /**
     * Title of the current region, reset to the first region on each region list update.
     */
    private String curr_region ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        spinner = (ProgressBar)findViewById(R.id.trip_progress);
        spinner.setVisibility(View.GONE);
        setTitle(this.getResources().getString(R.string.trip_title));

        MenuBarUtility.selectMenu(this, R.id.button_promotion);

        // Registers for region updates that arrive after creation.
        userSettings.registerRegionListener(this);

        // When regions are already known this starts a search through setRegionList.
        this.setRegionList(userSettings.getRegions());

        // Here regions is still null, so startTripService's region check stops before reading
        // curr_region and the default filter is used.
        if (regions == null) startTripService();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while resumed; unregistered in onPause.
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, new IntentFilter(tripService.ACTION_PROMOTION_SEARCH));
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, new IntentFilter(likeService.ACTION_LIKE));
        // A search whose reply came while paused was dropped, so it is sent again.
        if (spinner.getVisibility() == View.GONE && findViewById(R.id.trip_list).getVisibility() == View.GONE)
            startTripService();
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
        // Hiding the spinner lets onResume see that both views are gone and resend the search.
        spinner.setVisibility(View.GONE);
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any reply hides the progress bar, whichever action it carries.
            spinner.setVisibility(View.GONE);

            String action = intent.getAction();
            // Extract data included in the Intent
            if(action.equals(tripService.ACTION_PROMOTION_SEARCH)) {
                List<Object> ret = (List<Object>) intent.getSerializableExtra("ret");
                populateTrips(ret);
            }
            if(action.equals(likeService.ACTION_LIKE)) {
                List<Object> ret = (List<Object>) intent.getSerializableExtra("ret");
                populateLike(ret);
            }
        }
    };

    /**
     * Shows progress and hides and empties the list until the reply fills it again.
     */
    private void startTripService() {
        spinner.setVisibility(View.VISIBLE);
        ListView list = (ListView) findViewById(R.id.trip_list);
        list.removeAllViewsInLayout();
        list.setVisibility(View.GONE);

        Intent intent = new Intent(getBaseContext(), tripService.class);
        intent.setAction(tripService.ACTION_PROMOTION_SEARCH);
        ArrayList<String> parameters = new ArrayList<String>();

        // Default filter when no region applies; a region replaces the two coordinates with its
        // own location and keeps the same suffix.
        String filter = "latitude=37.6984618,longitude=-121.8898914,500,km";
        if(regions != null && !curr_region.isEmpty()) {
            for(int i = 0; i < regions.size(); i ++) {
                if(curr_region == regions.get(i).getTitle()) {
                    filter ="latitude=" + regions.get(i).getLocation().getLatitude() +
                            ",longitude=" + regions.get(i).getLocation().getLongitude() + ",500,km";
                    break;
                }
            }
        }
        // Parameters are positional: the location filter first, then a fixed second value.
        parameters.add(filter);
        parameters.add("0,20");
        intent.putExtra("parameters", parameters);
        startService(intent);
    }

    protected void startLogin() {
        Intent intent = new Intent(getBaseContext(), LogInActivity.class);
        startActivity(intent);
    }

    /**
     * Takes the first element as the Like, so the reply must hold at least one item; the total is
     * shown only when clickedView is set.
     */
    protected void populateLike(List<Object> items) {
        Like l = (Like) items.get(0);
        if(l != null) {
            if(clickedView != null) {
                clickedView.setText("" + l.getTotal());
            }
        }
    }

    protected void populateTrips(List<Object> items) {
        // A null reply is treated as empty, so the list still shows the appended entries.
        if(items == null) {
            items = new ArrayList<Object>();
        }
        ListView tripList = (ListView) findViewById(R.id.trip_list);
        tripList.setVisibility(View.VISIBLE);

        List<Object> result = new ArrayList<Object>();
        result.addAll(items);
        // Four string entries follow the promotions; onClickPromotion handles string tags
        // separately from Promotion tags.
        result.add("link");
        result.add("th");
        result.add("macys");
        result.add("bloomingdales");
        PromotionAdapter adapter = new PromotionAdapter(this, R.layout.promotion_item_layout, result);
        tripList.setAdapter(adapter);
    }

    /**
     * Titles and descriptions prefer the Chinese variants when they are not null.
     */
    public void onClickPromotion(View v) {
        if(v != null && v.getTag() != null) {
            if(v.getTag() instanceof Promotion) {
                Promotion promotion = (Promotion) v.getTag();
                TripImpl trip = new TripImpl();
                trip.setTitle(promotion.getChineseTitle() != null ? promotion.getChineseTitle() : promotion.getTitle());
                trip.setId(promotion.getProductId());

                ImageImpl image = new ImageImpl();
                image.setThumbnail(promotion.getThumbnailUrl());
                image.setPreview(promotion.getImageUrl());

                trip.setDefaultImage(image);
                trip.setDescription(promotion.getChineseDescription() != null ? promotion.getChineseDescription() : promotion.getDescription());
                trip.setPrice(Double.toString(promotion.getRetailPrice()));
                // Sale price is retail times the sale factor, e.g. retail 100 and factor 0.8 give
                // "80.0"; the factor is also stored as the trip discount.
                trip.setSalePrice(Double.toString(promotion.getRetailPrice() * promotion.getSalePrice()));
                trip.setCurrency(promotion.getCurrency());
                trip.setDiscount(promotion.getSalePrice());
                // Sources are matched ignoring case; any other source does nothing, and for "link"
                // the description is opened as a URL.
                if (promotion.getSource().equalsIgnoreCase("gallerio")) {
                    Intent intent = new Intent(getBaseContext(), TripActivity.class);
                    intent.putExtra("param_trip", trip);
                    startActivity(intent);
                } else if (promotion.getSource().equalsIgnoreCase("tripadvisor")) {
                    Intent intent = new Intent(getBaseContext(), TripAdvisorTripActivity.class);
                    intent.putExtra("param_trip", trip);
                    startActivity(intent);
                } else if (promotion.getSource().equalsIgnoreCase("link")) {
                    Uri uri = Uri.parse(promotion.getDescription());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            } else if(v.getTag() instanceof String) {
                String item = (String) v.getTag();
                if(item != "link") {
                    // The string tag is passed as the resource_id extra.
                    Intent intent = new Intent(getBaseContext(), FullScreenImage.class);
                    intent.putExtra("resource_id", item);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * With no regions the popup is not built and locAdapter stays null.
     */
    private void setupLocationPopup() {
        if(regions == null || regions.size() == 0) {
            return;
        }

        locPopup = new PopupWindow(this);
        locPopup.setWindowLayoutMode(ViewGroup.LayoutParams.FILL_PARENT, 0);
        // Two thirds of the screen height in pixels, e.g. 1920 gives 1280.
        locPopup.setHeight(DeviceUtil.getHeightPX() * 2 / 3);
        View layout = this.getLayoutInflater().inflate(R.layout.regions_layout, null);

        View close = layout.findViewById(R.id.popup_title);
        if(close != null) {
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    locPopup.dismiss();
                }
            });
        }

        locPopup.setContentView(layout);
        locPopup.setOutsideTouchable(true);
        locPopup.setFocusable(true);

        lvPopup = (ListView)layout.findViewById(R.id.lv_cities);
        // Titles keep the order of regions, so a list position indexes regions directly.
        String[]  region_array = new String[regions.size()];
        for(int i = 0; i < regions.size(); i++) {
            region_array[i] = regions.get(i).getTitle();
        }
        locAdapter = new RegionArrayAdapter(this, R.layout.region_layout, region_array);
        lvPopup.setAdapter(locAdapter);
        lvPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the already selected row just closes the popup.
                if (locAdapter.selectedItem == position) {
                    locPopup.dismiss();
                } else {
                    // Converts the adapter position to a child index, e.g. selected 5 with first
                    // visible 3 gives child 2; null when that row is scrolled off.
                    View oldSel = lvPopup.getChildAt(locAdapter.selectedItem - lvPopup.getFirstVisiblePosition());
                    if (oldSel != null) oldSel.setBackgroundResource(R.color.item_unselect);
                    view.setBackgroundResource(R.color.item_select);
                    String orig_region = curr_region;
                    curr_region = regions.get(position).getTitle();
                    setTitle(getResources().getString(R.string.trip_title) + " " + curr_region);

                    if(orig_region != curr_region)
                        startTripService();
                    // The popup closes 300 ms after the tap instead of at once.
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

    /**
     * Highlights the current region, falling back to position 0 when none matches, and shows the
     * popup at the trip list's top-left screen position.
     */
    public void onSelectLocation(MenuItem item) {
        if(locAdapter != null) {
            int pos;
            for(pos = 0; pos < regions.size(); pos++) {
                if(regions.get(pos).getTitle() == curr_region)
                    break;
            }
            if(pos >= regions.size())
                pos = 0;
            locAdapter.selectedItem = pos;
            View v = findViewById(R.id.trip_list);
            Rect rect = MiscUtils.getLocationOnScreen(v);
            locPopup.showAtLocation(v, Gravity.TOP | Gravity.LEFT, rect.left, rect.top);
        }
    }

    @Override
    public void setRegionList(List<Region> regs) {
        if (regs != null && regs.size() != 0) {
            regions = new ArrayList<Region>();
            regions.addAll(regs);
            curr_region = regs.get(0).getTitle();
            setTitle(getResources().getString(R.string.trip_title) + " " + curr_region);

            setupLocationPopup();
            startTripService();
        }
    }

    public void onClickLike(View v) {
    }

    /**
     * Delegates to MenuBarUtility with this screen's own menu button id.
     */
    public void onClickMenubar(View v) {
        if(v != null) {
            MenuBarUtility.onClickMenubar(this, R.id.button_promotion, v.getId());
        }
    }
}
