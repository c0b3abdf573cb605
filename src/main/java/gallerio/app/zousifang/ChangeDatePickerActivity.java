/*
 * Lets the user pick a new date and add a comment for an existing trip order. It then opens
 * OrderActivity with that date, the comment and the order id, and leaves this screen. The order
 * comes in under PARAM_TRIP and must be present, since its title is read without a check.
 */
package gallerio.app.zousifang;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import java.util.Calendar;
import java.util.GregorianCalendar;

import gallerio.TripOrder;

public class ChangeDatePickerActivity extends Activity {
	TripOrder trip;
	static final String PARAM_TRIP = "param_trip";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_trip_time);
		
		trip = (TripOrder) getIntent().getSerializableExtra(
				ChangeDatePickerActivity.PARAM_TRIP);
		setTitle(trip.getTitle());
	}
	
	public void onClickTrip(View v) {
		DatePicker dp;
		dp = (DatePicker) findViewById(R.id.date_picker);
		// DatePicker months are zero-based like GregorianCalendar's, so they pass straight
		// through; the time fields are left at midnight.
		Calendar pick_calendar = new GregorianCalendar(dp.getYear(), dp.getMonth(), dp.getDayOfMonth());
		EditText comment_avail_time = (EditText)findViewById(R.id.edit_comment);
		
		Intent i = new Intent(getBaseContext(), OrderActivity.class);
		i.putExtra("order_date", pick_calendar);
		i.putExtra("order_comment", comment_avail_time.getText().toString());
		i.putExtra("order_id", trip.getId());
		startActivity(i);	
		// Going back right after starting OrderActivity closes this screen, so returning from the
		// order does not land here again.
		onBackPressed();
	}

}
