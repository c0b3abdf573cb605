/*
 * Lets the user choose a tour date and a number of tourists for a trip, and passes the trip, date
 * and count to SelectPlaceActivity. The total price shown is updated as the count changes. The
 * count starts at 1 and changes only when a seek bar drag ends. The seek bar's maximum is the
 * trip's maximum tourist count.
 */
package gallerio.app.zousifang;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;
import java.util.GregorianCalendar;

import gallerio.Trip;

public class DateTimePickerActivity extends Activity {
	Trip trip = null;
	private SeekBar count_seekbar = null;
	private TextView trip_price;
	private TextView num_people;

	static final String PARAM_TRIP = "param_trip";
	
	/**
	 * Never below 1, because a drag to 0 is raised to 1.
	 */
	private int tourist_count = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.date_time_picker);
		
		Intent i = getIntent();		
		trip = (Trip)i.getSerializableExtra(PARAM_TRIP);	
		setTitle(trip.getTitle());		

		
		trip_price = (TextView)findViewById(R.id.trip_price_value);
		
		num_people= (TextView)findViewById(R.id.tv_num_people);
		num_people.setText(tourist_count+"人");		
		
		double price = trip.getPrice();
		String currency = "$";
		if (trip.getCurrency()!=null && trip.getCurrency().equalsIgnoreCase("CNY")) {
			currency = "¥";
		}
		// The total is the price times the count, formatted with Double.toString, so a price of
		// 120 for one person shows "$120.0". No promotion discount is applied here.
		trip_price.setText(currency+Double.toString(price * tourist_count));	
		
		count_seekbar =(SeekBar)findViewById(R.id.seekBar_select_people);		
		count_seekbar.setProgress(tourist_count);
		count_seekbar.setMax(trip.getMaximumTourist());
		
		
		 count_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
	        	int progressChanged = 0; 
	     
		        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser){
		            progressChanged = progress;
		        }
		        
		        public void onStartTrackingTouch(SeekBar seekBar) {
		        }
		     
		        public void onStopTrackingTouch(SeekBar seekBar) {		   		        	
		        	// The count is taken from the bar only when the drag ends, so price and label
		        	// change once per drag.
		        	tourist_count = seekBar.getProgress();
		        	// at least one tourist
		        	if (tourist_count==0) {
		        		tourist_count=1;
		        	}
		            Toast.makeText(DateTimePickerActivity.this,"seek bar progress:" + tourist_count, 
		                    Toast.LENGTH_SHORT).show();

		            double price = trip.getPrice();
		            String currency = "$";
		    		if (trip.getCurrency()!=null && trip.getCurrency().equalsIgnoreCase("CNY")) {
		    			currency = "¥";
		    		}
		    		// A price of 50 with 3 tourists shows "$150.0".
		    		trip_price.setText(currency+Double.toString(price * tourist_count));
		    		
		    		num_people.setText(Integer.valueOf(tourist_count).toString()+"人");
		        }
		    });
	}
	
	public void onClickTrip(View v) {
		DatePicker dp;
		dp = (DatePicker) findViewById(R.id.date_picker);
		// Months are zero-based in both DatePicker and GregorianCalendar, so no adjustment is
		// needed.
		Calendar pick_calendar = new GregorianCalendar(dp.getYear(), dp.getMonth(), dp.getDayOfMonth());
		
		Intent i = new Intent(getBaseContext(), SelectPlaceActivity.class);
		i.putExtra("param_trip", trip);
		i.putExtra("param_calendar", pick_calendar);
		// The count is boxed as an Integer extra and the date is passed as a Serializable
		// Calendar.
		i.putExtra("param_num_people", Integer.valueOf(tourist_count));		
		startActivity(i);	
		
		
	}
}
