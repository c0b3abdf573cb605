/*
 * Lets the user pick a booking date and a head count per age band for the trip passed in the
 * launching intent, then lists the tour grades offered for that choice. onCreate asks tripService
 * for available dates, and the local broadcast reply fills a month spinner, whose selection
 * refills a day spinner from the same month-to-days map and builds one count spinner per age band.
 * onClickCalculate sends the trip id, chosen date, currency and age bands back to the service, and
 * that reply lists each grade with its price scaled by the trip discount. Confirming a grade opens
 * TouristListActivity with the trip and the grade.
 */
package gallerio.app.zousifang;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import gallerio.app.util.Logger;
import gallerio.app.zousifang.data.TourGrade;
import gallerio.app.zousifang.data.TripAdvisorTrip;
import gallerio.app.zousifang.data.ageBands;
import gallerio.app.zousifang.data.userSettings;
import gallerio.app.zousifang.service.tripService;

public class PickupDatePeopleActivity extends Activity implements AdapterView.OnItemSelectedListener {

    /**
     * Tag passed to Logger in onItemSelected.
     */
    private final String CLASS_NAME = PickupDatePeopleActivity.class.getName();
    /**
     * Intent extra key under which the caller passes the serialized TripAdvisorTrip.
     */
    static final String PARAM_TRIP = "param_trip";
    private TripAdvisorTrip trip;
    /**
     * Month key to that month's bookable days, from the bookdates reply; TreeMap iterates keys in
     * ascending order, which sets the month spinner order.
     */
    private TreeMap<String, List<String>> bookdates;
    /**
     * One dialog reused for both requests: started before each service call, stopped on each reply
     * and on pause.
     */
    private ProgressDialog progress;
    /**
     * Month keys in spinner order, so a month spinner position indexes this list directly.
     */
    private List<String> month_list;
    /**
     * Month position whose days the day spinner currently holds; -1 means none yet, so the first
     * selectDays call always fills the days.
     */
    private int shown_month_pos = -1;

    /**
     * Requests tour grades for whatever date and age-band counts are currently selected.
     */
    public void onClickCalculate(View v) {
        startTourGradesService();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tripadvisor_date_people_picker);
        progress = new ProgressDialog(this);
        // The trip extra is required, since startTripService reads trip.getId() immediately.
        trip = (TripAdvisorTrip) getIntent().getSerializableExtra(PickupDatePeopleActivity.PARAM_TRIP);
        startTripService();
    }

    /**
     * One receiver handles both reply actions, reading the result from the "ret" extra, and stops
     * the progress dialog after either reply.
     */
    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Extract data included in the Intent
            if(action.equals(tripService.TRIPADVISOR_BOOKDATES)) {
                bookdates = (TreeMap<String, List<String>>)intent.getSerializableExtra("ret");
                populateDates();
            } else if(action.equals(tripService.TRIPADVISOR_TOURGRADES)){
                List<TourGrade> tourgrades = (List<TourGrade>)intent.getSerializableExtra("ret");
                populateTourgrades(tourgrades);
            }
            userSettings.stop(progress);
        }
    };

    @Override
    protected void onResume() {
        // Registered here and unregistered in onPause, so this receiver only gets replies while
        // the screen is resumed.
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, new IntentFilter(tripService.TRIPADVISOR_BOOKDATES));
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, new IntentFilter(tripService.TRIPADVISOR_TOURGRADES));
        super.onResume();
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
        // Stopped here because a reply that arrives while paused never reaches the receiver, which
        // would otherwise leave the dialog showing.
        userSettings.stop(progress);
        super.onPause();

    }

    /**
     * Sends only the trip id under the bookdates action; the reply comes back through
     * messageReceiver and populateDates.
     */
    private void startTripService() {
        userSettings.start(progress);
        Intent intent = new Intent(getBaseContext(), tripService.class);
        intent.setAction(tripService.TRIPADVISOR_BOOKDATES);
        ArrayList<String> parameters = new ArrayList<String>();
        parameters.add(trip.getId());
        intent.putExtra("parameters", parameters);
        startService(intent);
    }

    /**
     * Parameters are positional: trip id, booking date, currency code, then the age band list with
     * the counts set by the count spinners.
     */
    private void startTourGradesService() {
        userSettings.start(progress);
        Intent intent = new Intent(getBaseContext(), tripService.class);
        intent.setAction(tripService.TRIPADVISOR_TOURGRADES);
        // holds strings and the age band list
        ArrayList parameters = new ArrayList();
        parameters.add(trip.getId());

        Spinner month = (Spinner) findViewById(R.id.mouthlist);
        Spinner day   = (Spinner) findViewById(R.id.daylist);
        // Joins the selected month key and day with '-', e.g. month "M" and day "D" give "M-D"; it
        // is also stored on the trip, which is later handed to TouristListActivity.
        String bookingDate = ((String)month.getSelectedItem()) + '-' + ((String)day.getSelectedItem());
        trip.setBookingDate(bookingDate);

        parameters.add(bookingDate);
        // Falls back to "USD" when the trip currency is null or empty.
        String currencyCode = "USD";
        if(trip.getCurrency() != null && ! trip.getCurrency().isEmpty()) {
            currencyCode = trip.getCurrency();
        }
        parameters.add(currencyCode);

        parameters.add(trip.getAgeBands());
        intent.putExtra("parameters", parameters);
        startService(intent);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        Logger.d(CLASS_NAME, "onItemSelected", parent+", " + view + ", " + pos);
        selectDays(pos);
    }
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Rebuilds the day list only when the month position changes. The first call creates the day
     * adapter; later calls clear and refill the existing one so the spinner keeps the same
     * adapter.
     */
    private void selectDays(int pos) {
        if(shown_month_pos != pos) {
            shown_month_pos = pos;
            Spinner day   = (Spinner) findViewById(R.id.daylist);
            String month = month_list.get(pos);
            // Copied into a new list because ArrayAdapter keeps the list it is given and its
            // clear() empties that list, which would otherwise empty the day list stored in
            // bookdates.
            List<String> days = new ArrayList<String>();
            // Keys in month_list come from bookdates itself, so each position maps to an existing
            // entry.
            days.addAll(bookdates.get(month));
            ArrayAdapter adapter = (ArrayAdapter)day.getAdapter();
            if(adapter == null) {
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                        R.layout.spinner_item, days);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                day.setAdapter(dataAdapter);
            } else {
                adapter.clear();
                adapter.addAll(days);
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void populateDates() {
        // An empty date map returns early, leaving the spinners and the age band rows untouched.
        if(bookdates.size() == 0) {
            return;
        }
        Spinner month = (Spinner) findViewById(R.id.mouthlist);

        month_list = new ArrayList<String>();
        Iterator<String> itr = bookdates.keySet().iterator();
        while(itr.hasNext()) {
            month_list.add(itr.next());
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                R.layout.spinner_item, month_list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        month.setAdapter(dataAdapter);

        month.setOnItemSelectedListener(this);

        LinearLayout list = (LinearLayout) findViewById(R.id.ageBand_list);
        list.setVisibility(View.VISIBLE);
        // Clears old rows so a repeated dates reply does not duplicate the age band rows.
        list.removeAllViewsInLayout();

        LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Counts 0 through 9, shared by every age band spinner.
        List<String> number_list = new ArrayList<String>();
        int i = 0;
        for(i = 0; i < 10; i++) {
            number_list.add(Integer.toString(i));
        }
        for(i = 0; i < trip.getAgeBands().size(); i++) {
            ageBands item = trip.getAgeBands().get(i);
            View v = li.inflate(R.layout.age_band, null);
            // The tag lets the count listener find the age band from the row view.
            v.setTag(item);

            TextView title = (TextView) v.findViewById(R.id.textTitle);
            title.setText(item.getDescription());
            Spinner numofpeople = (Spinner) v.findViewById(R.id.numofpeople);
            ArrayAdapter<String> aa = new ArrayAdapter<String>(this, R.layout.spinner_item, number_list);
            aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            numofpeople.setAdapter(aa);
            numofpeople.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parentView,
                                               View selectedItemView, int position, long id) {
                        // Relies on the count spinner being a direct child of the inflated
                        // age_band row, whose tag holds the band.
                        View ageBand = (View) parentView.getParent();
                        ageBands item = (ageBands) ageBand.getTag();
                        // The chosen text is the count itself, e.g. selecting "3" sets the band
                        // count to 3.
                        String count = ((TextView) selectedItemView).getText().toString();
                        if(item != null && count != null) {
                            item.setCount(Integer.parseInt(count));
                            // Any count change removes the listed grades, so the user must
                            // calculate again before a grade priced for the old head count can be
                            // picked.
                            clearTourgrades();
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                }
            );
            list.addView(v);
        }

        // Fills the days for the first month right away. The shown_month_pos check then makes the
        // spinner's own callback for position 0 a no-op.
        selectDays(0);
    }

    private void clearTourgrades() {
        LinearLayout tourgradelayout = (LinearLayout)findViewById(R.id.tourgrade_list);
        tourgradelayout.removeAllViews();
    }

    /**
     * An empty grade list returns early, leaving the layout as it was.
     */
    private void populateTourgrades(List<TourGrade> items) {
        if(items.size() == 0) {
            return;
        }

        LinearLayout tourgradelayout = (LinearLayout)findViewById(R.id.tourgrade_list);
        tourgradelayout.removeAllViewsInLayout();

        LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int i = 0; i < items.size(); i++) {
            final TourGrade  item = items.get(i);
            // A discount of 1 keeps the service prices; otherwise the price is multiplied, e.g.
            // "100" with discount 0.8 gives 80.0, stored as "80.00" and shown as "$80.00", or with
            // the yuan sign for CNY. The TourGrade objects are changed in place and later passed
            // on.
            if(trip.getDiscount() != 1) {
                double p = Double.valueOf(item.getPriceFrom()) * trip.getDiscount();
                String sp = new DecimalFormat("#0.00").format(p);
                String currency = "$";
                if(trip.getCurrency() != null &&trip.getCurrency().equalsIgnoreCase("CNY")) {
                    currency = "\u00A5";
                }
                String spf = currency + new DecimalFormat("#0.00").format(p);
                item.setPriceFrom(sp);
                item.setPriceFromFormatted(spf);
            }
            View v = li.inflate(R.layout.tour_grade, null);
            // The tag carries the grade to the click handler.
            v.setTag(item);
            v.setClickable(true);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog cannot be cancelled with back, so only its buttons close it;
                    // confirming opens TouristListActivity with the trip, now holding the booking
                    // date and counts, and the chosen grade.
                    TourGrade tourgrade = (TourGrade) v.getTag();
                    new AlertDialog.Builder(PickupDatePeopleActivity.this)
                        .setTitle("温馨提示")
                        .setMessage("预订行程：" + tourgrade.getGradeTitle() + "\n"
                                + "价格：" + tourgrade.getPriceFromFormatted())
                        .setCancelable(false)
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent intent = new Intent(getBaseContext(), TouristListActivity.class);
                                intent.putExtra("param_trip", trip);
                                intent.putExtra("param_tourgrade", tourgrade);
                                startActivity(intent);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();


                }
            });
            TextView title = (TextView) v.findViewById(R.id.textTitle);
            title.setText(item.getGradeTitle());

            TextView description = (TextView) v.findViewById(R.id.textDescription);
            description.setText(item.getGradeDescription());

            TextView price = (TextView) v.findViewById(R.id.textPrice);
            price.setText(item.getPriceFromFormatted());

            TextView numPeople = (TextView) v.findViewById(R.id.textNumPeople);
            // Each row shows the same total, the sum of all age band counts at the time the grades
            // are listed.
            numPeople.setText("" + getTotalCount() + "人");
            tourgradelayout.addView(v);

            // A separator line follows every row, including the last one.
            View line = li.inflate(R.layout.myline, null);
            tourgradelayout.addView(line);
        }
    }

    /**
     * Sums the counts of all age bands; an empty band list gives 0.
     */
    private int getTotalCount() {
        int count = 0;
        List<ageBands> agebands = trip.getAgeBands();
        Iterator<ageBands> itr = agebands.iterator();
        while(itr.hasNext()) {
            ageBands   ab = itr.next();
            count += ab.getCount();
        }
        return count;
    }
}
