/*
 * Fills a trip detail screen from the TripAdvisorTrip passed in the intent under PARAM_TRIP. Each
 * section (inclusions, exclusions, additional info, voucher, departure point and time, return,
 * tour grades) is filled when its data is present; otherwise the section and its title are hidden.
 * List sections are joined into one bullet line per entry. Tour grades are inflated one row per
 * grade into a LinearLayout, each followed by a separator line.
 */
package gallerio.app.zousifang;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import gallerio.app.zousifang.data.TourGrade;
import gallerio.app.zousifang.data.TripAdvisorTrip;

public class TripadvisorOrderInfoDetailActivity extends Activity {
    static final String PARAM_TRIP = "param_trip";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tripadvisor_orderinfo_details);

        // Without this extra, trip is null and populateContent leaves the layout exactly as
        // inflated.
        TripAdvisorTrip trip = (TripAdvisorTrip) getIntent().getSerializableExtra(PARAM_TRIP);
        populateContent(trip);
    }


    private void populateContent(TripAdvisorTrip trip) {
        if (trip ==null)
            return;
        
        TextView tvInclusionsTitle = (TextView) findViewById(R.id.tvInclusionsTitle);
        TextView tvInclusions = (TextView) findViewById(R.id.tvInclusions);
        String text;
        // A non-null but empty list leaves the text empty while the section stays visible; only
        // null hides it.
        if (trip.getInclusions() != null) {
            text = "";
            for (int i=0;i<trip.getInclusions().size();i++) {
                // A newline goes before each entry except the first, so ["Lunch", "Guide"] gives
                // "• Lunch\n• Guide" with no trailing newline.
                if (i>0) text += "\n";
                text += "• " + trip.getInclusions().get(i);
            }
            tvInclusions.setText(text);
        }
        else {
            tvInclusionsTitle.setVisibility(View.GONE);
            tvInclusions.setVisibility(View.GONE);
        }

        TextView tvExclusionsTitle = (TextView) findViewById(R.id.tvExclusionsTitle);
        TextView tvExclusions = (TextView) findViewById(R.id.tvExclusions);
        if (trip.getExclusions() != null) {
            text = "";
            for (int i=0;i<trip.getExclusions().size();i++) {
                if (i>0) text += "\n";
                text += "• " + trip.getExclusions().get(i);
            }
            tvExclusions.setText(text);
        }
        else {
            tvExclusionsTitle.setVisibility(View.GONE);
            tvExclusions.setVisibility(View.GONE);
        }

        TextView tvAdditionalInfoTitle = (TextView) findViewById(R.id.tvAdditionalinfoTitle);
        TextView tvAdditionalInfo = (TextView) findViewById(R.id.tvAdditionalinfo);
        if (trip.getAdditionalInfo() != null) {
            text = "";
            for (int i=0;i<trip.getAdditionalInfo().size();i++) {
                if (i>0) text += "\n";
                text += "• " + trip.getAdditionalInfo().get(i);
            }
            tvAdditionalInfo.setText(text);
        }
        else {
            tvAdditionalInfoTitle.setVisibility(View.GONE);
            tvAdditionalInfo.setVisibility(View.GONE);
        }

        TextView tvVoucherinfoTitle = (TextView) findViewById(R.id.tvVoucherinfoTitle);
        TextView tvVoucherinfo = (TextView) findViewById(R.id.tvVoucherinfo);
        // Voucher, departure point and return are single strings shown as they are, hidden only
        // when null.
        if (trip.getVoucherOption() != null) {
            tvVoucherinfo.setText(trip.getVoucherOption());
        }
        else {
            tvVoucherinfoTitle.setVisibility(View.GONE);
            tvVoucherinfo.setVisibility(View.GONE);
        }

        TextView tvDeparturePointTitle = (TextView) findViewById(R.id.tvDeparturePointTitle);
        TextView tvDeparturePoint = (TextView) findViewById(R.id.tvDeparturePoint);
        if (trip.getDeparturePoint() != null) {
            tvDeparturePoint.setText(trip.getDeparturePoint());
        }
        else {
            tvDeparturePointTitle.setVisibility(View.GONE);
            tvDeparturePoint.setVisibility(View.GONE);
        }

        TextView tvDepartureTimeTitle = (TextView) findViewById(R.id.tvDepartureTimeTitle);
        TextView tvDepartureTime = (TextView) findViewById(R.id.tvDepartureTime);
        // Departure time is also hidden when it is an empty string, unlike the other single-string
        // sections.
        if (trip.getDepartureTime() != null && !trip.getDepartureTime().isEmpty()) {
            tvDepartureTime.setText(trip.getDepartureTime());
        }
        else {
            tvDepartureTimeTitle.setVisibility(View.GONE);
            tvDepartureTime.setVisibility(View.GONE);
        }

        TextView tvReturnTitle = (TextView) findViewById(R.id.tvReturnTitle);
        TextView tvReturn = (TextView) findViewById(R.id.tvReturn);
        if (trip.getReturnDetails() != null) {
            tvReturn.setText(trip.getReturnDetails());
        }
        else {
            tvReturnTitle.setVisibility(View.GONE);
            tvReturn.setVisibility(View.GONE);
        }


        TextView tvtourgradeTitle = (TextView) findViewById(R.id.tvtourgradeTitle);
        ViewGroup tourgradelayout = (LinearLayout) findViewById(R.id.tourgrade_list);
        if (trip.getTourGrades() != null) {
            trip.getTourGrades().toArray();
            // Existing children are removed first, so filling the list again does not stack up
            // duplicate rows.
            tourgradelayout.removeAllViewsInLayout();

            LayoutInflater li = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            for (int i=0;i<trip.getTourGrades().size();i++) {
                TourGrade tg = trip.getTourGrades().get(i);
                // With a null parent the row's root layout parameters from XML are dropped and
                // addView applies the LinearLayout's defaults.
                View v = li.inflate(R.layout.tripadvisor_tourgrade, null);
                TextView title = (TextView) v.findViewById(R.id.tvTitle);
                title.setText(tg.getGradeTitle());
                TextView tvDesc = (TextView) v.findViewById(R.id.tvDesc);
                tvDesc.setText(tg.getGradeDescription());
                TextView tvPrice = (TextView) v.findViewById(R.id.tvPrice);
                tvPrice.setText(tg.getPriceFromFormatted());
                tourgradelayout.addView(v);

                // A separator is added after every grade, the last one included.
                View line = li.inflate(R.layout.myline, null);
                tourgradelayout.addView(line);
            }

        }
        else {
            tvtourgradeTitle.setVisibility(View.GONE);
            tourgradelayout.setVisibility(View.GONE);
        }

    }
    
    
    /**
     * Array-backed adapter that binds a TourGrade's title, description and formatted price into a
     * recycled or freshly inflated row.
     */
    private class TourgradeAdapter extends ArrayAdapter<Object> {
        private int resourceId;

        public TourgradeAdapter(Context ctx, int itemResId, Object[] items) {
            super(ctx, itemResId, items);
            resourceId = itemResId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;

            if (v == null) {
                LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(resourceId, parent, false);
            }

            // The cast requires every item in the array to be a TourGrade; any other object throws
            // ClassCastException.
            TourGrade tg = (TourGrade) getItem(position);

            TextView title = (TextView) v.findViewById(R.id.tvTitle);
            title.setText(tg.getGradeTitle());
            TextView tvDesc = (TextView) v.findViewById(R.id.tvDesc);
            tvDesc.setText(tg.getGradeDescription());
            TextView tvPrice = (TextView) v.findViewById(R.id.tvPrice);
            tvPrice.setText(tg.getPriceFromFormatted());

            return v;
        }

    }
    
    

}
