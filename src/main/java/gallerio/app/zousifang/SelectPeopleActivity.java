/*
 * Lets the user pick how many tourists join a trip at a pickup time. The Trip and Calendar arrive
 * as serializable extras under PARAM_TRIP and PARAM_CALENDAR. onCreate shows the title, the pickup
 * time and a total price that the seek bar recalculates when released. onClickNext packs the trip,
 * time and count into a TripOrderRequest. After a confirmation dialog it opens OrderActivity with
 * that request under "order_request".
 */
package gallerio.app.zousifang;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import gallerio.Trip;
import gallerio.request.trip.TripOrderRequest;

public class SelectPeopleActivity extends Activity {	
	/**
	 * Callers must supply both extras; onCreate dereferences the trip and calendar without checks.
	 */
	static final String PARAM_TRIP = "param_trip";
	static final String PARAM_CALENDAR = "param_calendar";
	
	Trip trip;
	Calendar pick_calendar;
	
	private EditText trip_price;
	private TextView trip_name;
	private EditText trip_time;
	private SeekBar count_seekbar = null;
	/**
	 * Starting at 1 makes the first price shown equal to one person's price.
	 */
	private int tourist_count = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trip_select_people);
		
		trip = (Trip) getIntent().getSerializableExtra(PARAM_TRIP);
		setTitle("Pickup Time - " + trip.getTitle());	
		
		trip_price = (EditText)findViewById(R.id.trip_price_value);        
        Double price = trip.getPrice();
        String currency = "$";
		if(trip.getCurrency() != null && trip.getCurrency().equalsIgnoreCase("CNY"))
			currency = "¥";
        // The total is count times unit price via Double.toString, so 3 × 45.5 shows "136.5" with
        // no fixed decimals.
        trip_price.setText(currency + Double.toString(tourist_count * price));
                
        trip_name = (TextView)findViewById(R.id.trip_name_value);                
        trip_name.setText(trip.getTitle());
                
        pick_calendar = (Calendar)getIntent().getSerializableExtra(PARAM_CALENDAR);
        trip_time = (EditText)findViewById(R.id.trip_time_value);               
        String format = "yyyy-MM-dd HH:mm";
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
        trip_time.setText(sdf.format(pick_calendar.getTime()));
                
        count_seekbar = (SeekBar)findViewById(R.id.seekBar_select_people);
        
        count_seekbar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {    
        	int progressChanged = 0;	   
        	public void onProgressChanged(SeekBar seekBar, int progress,   boolean fromUser){      
        		progressChanged = progress;    
        	}    
        	public void onStartTrackingTouch(SeekBar seekBar) {}          
        	public void onStopTrackingTouch(SeekBar seekBar) {      
        		// The count is read only when the drag ends, so the price changes on release, not
        		// during dragging. Progress 0 is raised to 1, so at least one person is always
        		// ordered.
        		tourist_count = seekBar.getProgress();
        		if(tourist_count == 0)
        			tourist_count = 1;
        		Toast.makeText(SelectPeopleActivity.this,"seek bar progress:"+tourist_count, Toast.LENGTH_SHORT).show();
                Double price = trip.getPrice();
                String currency = "$";
        		if(trip.getCurrency() != null && trip.getCurrency().equalsIgnoreCase("CNY"))
        			currency = "¥";
                trip_price.setText(currency + Double.toString(tourist_count * price)); 
        	}   
        });  
	}

	public void onClickNext(View v){
		
		// The time field is rewritten as date only in the default locale, replacing the
		// minute-level text set in onCreate.
		String format = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        trip_time.setText(sdf.format(pick_calendar.getTime()));
        
        //Navigate to Order page and submit order data
    	final TripOrderRequest request = new TripOrderRequest(trip.getId(), pick_calendar.getTimeInMillis()/1000, tourist_count, trip.getTitle() + " " + sdf.format(pick_calendar.getTime()), trip.getDescription());
    	    	
    	// The dialog can't be dismissed by tapping outside. Only the positive button moves on to
    	// OrderActivity, and cancel just closes the dialog.
    	new AlertDialog.Builder(this)
        .setTitle("温馨提示")//title
        .setMessage(R.string.trip_order_prompt)//message
        .setCancelable(false)
        .setPositiveButton("好的", new DialogInterface.OnClickListener() {//set the "OK" button
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
            	dialog.dismiss();
            	Intent i = new Intent(getBaseContext(), OrderActivity.class);
            	i.putExtra("order_request", request);
            	startActivity(i);
            }
        })

        .setNegativeButton("取消", new DialogInterface.OnClickListener() {//set the "Cancel" button
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
            	dialog.dismiss();
            }
        })
        .show();
	}
	
	/**
	 * The previous button behaves exactly like the system back key.
	 */
	public void onClickPrevious(View v){
		onBackPressed();
	}
}
