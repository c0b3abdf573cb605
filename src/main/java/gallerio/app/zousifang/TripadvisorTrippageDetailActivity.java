/*
 * Fills a trip description screen from the TripAdvisorTrip passed in the intent under PARAM_TRIP.
 * Summary, highlights and description are each shown when present and otherwise hidden along with
 * their titles. Highlights are built from the trip's sales points as one bullet line per entry.
 */
package gallerio.app.zousifang;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import gallerio.app.zousifang.data.TripAdvisorTrip;

public class TripadvisorTrippageDetailActivity extends Activity {
    static final String PARAM_TRIP = "param_trip";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tripadvisor_trippage_details);

        // Without this extra, trip is null and the layout is left as inflated.
        TripAdvisorTrip trip = (TripAdvisorTrip) getIntent().getSerializableExtra(PARAM_TRIP);
        populateContent(trip);
    }


    private void populateContent(TripAdvisorTrip trip) {
        if (trip ==null)
            return;
        
        TextView tvSummaryTitle = (TextView) findViewById(R.id.tvSummaryTitle);
        TextView tvSummary = (TextView) findViewById(R.id.tvSummary);
        // Only null hides the summary; an empty string leaves the section visible but blank.
        if (trip.getSummary() != null) {
            tvSummary.setText(trip.getSummary());
        }
        else {
            tvSummaryTitle.setVisibility(View.GONE);
            tvSummary.setVisibility(View.GONE);
        }

        TextView tvHighlightTitle = (TextView) findViewById(R.id.tvHighlightTitle);
        TextView highlights = (TextView) findViewById(R.id.tvHighlight);
        if (highlights != null && trip.getSalesPoints()!=null) {
            String text = "";
            for (int i=0;i<trip.getSalesPoints().size();i++) {
                // A newline goes before each entry except the first, so ["Boat ride", "Lunch"]
                // gives "• Boat ride\n• Lunch".
                if (i>0) {
                    text += "\n";
                }
                text += "• " + trip.getSalesPoints().get(i);
            }
            highlights.setText(text);
        }
        else {
            tvHighlightTitle.setVisibility(View.GONE);
            highlights.setVisibility(View.GONE);
        }

        TextView tvDescTitle = (TextView) findViewById(R.id.tvDescTitle);
        TextView tvDesc = (TextView) findViewById(R.id.tvDesc);
        // Only null hides the description and its title.
        if (trip.getDescription() != null) {
            tvDesc.setText(trip.getDescription());
        }
        else {
            tvDescTitle.setVisibility(View.GONE);
            tvDesc.setVisibility(View.GONE);
        }
    }


}
