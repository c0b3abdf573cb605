/*
 * Collects traveler details for booking a trip. The signed-in user's fields prefill the lead
 * traveler, one extra form is added for each further traveler counted from the trip's age bands,
 * booking questions get answer rows, and a hotel spinner appears when hotels exist. For
 * hotel-pickup trips the form is built only after tripService broadcasts the hotel list back, and
 * a progress dialog covers the wait. On Next, the screen's fields are copied into the Traveler
 * list and the question answers, then checked by validate. The screen then either shows a prompt
 * dialog or passes the trip, tour grade and travelers on to TripAdvisorOrderActivity.
 */
package gallerio.app.zousifang;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import gallerio.User;
import gallerio.app.UserSession;
import gallerio.app.zousifang.data.BookingQuestions;
import gallerio.app.zousifang.data.HotelEntry;
import gallerio.app.zousifang.data.TourGrade;
import gallerio.app.zousifang.data.Traveler;
import gallerio.app.zousifang.data.TripAdvisorTrip;
import gallerio.app.zousifang.data.ageBands;
import gallerio.app.zousifang.data.userSettings;
import gallerio.app.zousifang.service.tripService;

@SuppressLint("NewApi") public class TouristListActivity extends Activity implements AdapterView.OnItemSelectedListener {
	/**
	 * These keys read this screen's inputs and also pass the same objects on to
	 * TripAdvisorOrderActivity.
	 */
	static final String PARAM_TRIP = "param_trip";
	static final String PARAM_TOURGRADE = "param_tourgrade";
	private ProgressDialog progress;
	private TripAdvisorTrip trip;
	private TourGrade tourgrade;
	/**
	 * Filled only from the hotel broadcast, so it stays null for trips without hotel pickup, and
	 * the hotel section is then hidden.
	 */
	private List<HotelEntry> hotels;
	/**
	 * Null until the form is built. Its first entry is the lead traveler, and the rest map in
	 * order to the extra tourist forms.
	 */
	private List<Traveler> travelers;
	
	private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
	    @SuppressWarnings("unchecked")
		@Override
	    public void onReceive(Context context, Intent intent) {
	    	String action = intent.getAction();
	        // Only the first hotel reply fills the hotel list and builds the form, but any
	        // delivered broadcast closes the progress dialog.
	        if (action.equals(tripService.TRIPADVISOR_HOTELS) && travelers == null)
	        {
	        	// The hotel list arrives serialized under the "ret" extra.
	        	hotels = (List<HotelEntry>) intent.getSerializableExtra("ret");
	        	populateUserinfo();
	        }
			userSettings.stop(progress);
	    }
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.tourist_list);
		trip = (TripAdvisorTrip)this.getIntent().getSerializableExtra(PARAM_TRIP);
		tourgrade = (TourGrade)this.getIntent().getSerializableExtra(PARAM_TOURGRADE);
        setTitle(trip.getTitle());
 	    
        progress=new ProgressDialog(this);
        
        // Hotel-pickup trips wait for the hotel reply before building the form, so the spinner can
        // be filled in the same pass.
        if (trip.isHotelPickup())
        	startQueryHotelService();
        else
        	populateUserinfo();
	}

	private void startQueryHotelService()
	{
		// Shows the progress dialog that the receiver closes when the reply comes.
		userSettings.start(progress);
    	Intent intent = new Intent(getBaseContext(), tripService.class);
        intent.setAction(tripService.TRIPADVISOR_HOTELS);
	
	    ArrayList<String> parameters = new ArrayList<String>();
	    // The trip id is the only parameter the hotel query sends.
	    parameters.add(trip.getId());
	    intent.putExtra("parameters", parameters);
	    startService(intent);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		return super.onCreateOptionsMenu(menu);
	}
 
    @Override
    protected void onResume() {
    	// The receiver is registered only between onResume and onPause, so a hotel reply outside
    	// that window is not delivered here; the query is then sent again.
    	LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver 
    			, new IntentFilter(tripService.TRIPADVISOR_HOTELS));
    	// A null traveler list means no form has been built yet. The progress check keeps a second
    	// request from going out while the dialog from an earlier one is still showing.
    	if (trip.isHotelPickup() && travelers == null && !progress.isShowing())
    		startQueryHotelService();
    	 
    	super.onResume();
    }
 
    @Override
    protected void onPause() {
    	LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
    	userSettings.stop(progress);
    	super.onPause();
    }

	@SuppressLint("InflateParams") private void populateUserinfo()
	{
		// Without a signed-in user nothing is built and the traveler list stays null.
		User user  = UserSession.getInstance().getSession().getUser();
		
		if (user != null)
		{
			LayoutInflater li = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			EditText LastName = (EditText)findViewById(R.id.etLastName);
			LastName.setText(user.getLastName());;
			
			EditText FirstName = (EditText)findViewById(R.id.etFirstName);
			FirstName.setText(user.getFirstName());
			
			EditText Telephone = (EditText)findViewById(R.id.etTelephone);
			Telephone.setText(user.getPhone());
			
			EditText Email = (EditText)findViewById(R.id.etEmail);
			Email.setText(user.getEmail());
			
			List<BookingQuestions> bqs = trip.getBookingQuestions();
			
			if (bqs != null && bqs.size() > 0)
			{
				LinearLayout questionlistlayout = (LinearLayout)findViewById(R.id.question_list);

		    	int c = bqs.size();
		    	for (int i = 0; i < c; i++)
		    	{
		    		BookingQuestions qs = bqs.get(i);
		    		// Passenger weights get a default answer instead of a question view
		    		if (qs.getTitle().equalsIgnoreCase("Passenger Weights"))
		    			qs.setAnswer("60kg");
		    		else {
			    		View v = li.inflate(R.layout.booking_question, null);
			    		// The tag is the boxed index, which findViewWithTag matches by equals.
			    		// With questions [Passenger Weights, Diet], only one view exists, tagged
			    		// 1, and index 0 finds nothing.
			    		v.setTag(i);
			    		
			    		TextView question = (TextView)v.findViewById(R.id.Question);
			    		question.setText(qs.getTitle());
			    		
			    		EditText answer = (EditText)v.findViewById(R.id.Answer);
			    		answer.setTextColor(Color.BLACK);
			    		
			    		questionlistlayout.addView(v);
			    		
			    		// A divider follows each question view.
			    		View line = li.inflate(R.layout.myline, null);
						questionlistlayout.addView(line);
		    		}
		    	}
			}
			
			LinearLayout touristlistlayout = (LinearLayout)findViewById(R.id.tourist_list);
			
			// The lead traveler uses the fixed fields above, so only the other travelers get a
			// form. For example, age bands with counts 2 and 1 give 3 travelers and 2 forms,
			// titled 游客 2 and 游客 3.
			int count = createTravelers() - 1;
			
			if (count > 0)
			{
				for (int i = 0; i < count; i++) {
		    		View v = li.inflate(R.layout.tourist_info, null);
		    	    	
		    		TextView title = (TextView)v.findViewById(R.id.tvTitle);
		        	title.setText("游客 " + (i + 2));
		        	        	
		        	touristlistlayout.addView(v);
		        	
		    		// Each form is followed by a divider, so tourist forms sit at even child
		    		// indexes, which updateTravelers relies on.
		    		View line = li.inflate(R.layout.myline, null);
		    		touristlistlayout.addView(line);
				}
						
			}
			
			// With no hotels the hotel section is hidden and the spinner is skipped; the travelers
			// are already built by then.
			if (hotels == null || hotels.size() == 0) {
				findViewById(R.id.hotel_list).setVisibility(View.GONE);
				return;
			}
			
			findViewById(R.id.hotel_list).setVisibility(View.VISIBLE);
		    
			Spinner spr = (Spinner)findViewById(R.id.selectlist);
		    
	        // ArrayAdapter shows each HotelEntry by its toString.
	        ArrayAdapter<HotelEntry> dataAdapter = new ArrayAdapter<HotelEntry>(this, android.R.layout.simple_spinner_item, hotels);
	        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	        spr.setAdapter(dataAdapter);
	        spr.setOnItemSelectedListener(this);
		}
	}

	public void onBack(MenuItem item) {
		onBackPressed();
	}
	
	/**
	 * Rebuilds the traveler list from scratch and returns the total. It adds one Traveler per
	 * counted person in each age band, in band order, and marks each with that band's id.
	 */
	private int createTravelers()
	{
		travelers = new ArrayList<Traveler>();
		
		List<ageBands> agebands = trip.getAgeBands();
		
		Iterator<ageBands> itr = agebands.iterator();	
		
		while(itr.hasNext()) 
		{
			ageBands ab = itr.next();
			int count = ab.getCount();
			
			for (int i = 0; i < count; i++) {
				Traveler traveler = new Traveler();
				traveler.setBandId(ab.getBandId());
				
				travelers.add(traveler);
			}
		}
		
		return travelers.size();
	}
	
	private void updateTravelers()
	{
		// Needs at least one traveler from createTravelers. Index 0 is the lead and takes the
		// contact fields at the top of the form.
		travelers.get(0).setLeadTraveler(true);
		EditText LastName = (EditText)findViewById(R.id.etLastName);
		travelers.get(0).setSurname(LastName.getText().toString());
		
		EditText FirstName = (EditText)findViewById(R.id.etFirstName);
		travelers.get(0).setFirstname(FirstName.getText().toString());
		
		EditText Telephone = (EditText)findViewById(R.id.etTelephone);
		travelers.get(0).setCellPhone(Telephone.getText().toString());
		
		EditText Email = (EditText)findViewById(R.id.etEmail);
		travelers.get(0).setEmail(Email.getText().toString());
		
		List<BookingQuestions> bqs = trip.getBookingQuestions();
		
		if (bqs != null && bqs.size() > 0)
		{
			LinearLayout questionlistlayout = (LinearLayout)findViewById(R.id.question_list);
			int c = bqs.size();
			
			for (int i = 0; i < c; i++) {
				// Question views are tagged with their index in the question list
				View v = questionlistlayout.findViewWithTag(i);
				// Skipped questions, such as passenger weights, have no view and keep their
				// default answer.
				if (v == null)
					continue;
				BookingQuestions questions = bqs.get(i);
				EditText answer = (EditText)v.findViewById(R.id.Answer);
				questions.setAnswer(answer.getText().toString());
			}
		}
		
		LinearLayout touristlistlayout = (LinearLayout)findViewById(R.id.tourist_list);
		int count = travelers.size() - 1;
		
		for (int i = 0; i < count; i++) {
			// Children alternate between form and divider, so form i is at child 2i; with two
			// extra travelers, these are children 0 and 2.
			View v = touristlistlayout.getChildAt(i*2);
	    		
			EditText travelerLastName = (EditText)v.findViewById(R.id.etLastName);
			travelers.get(i + 1).setSurname(travelerLastName.getText().toString());
			
			EditText travelerFirstName = (EditText)v.findViewById(R.id.etFirstName);
			travelers.get(i + 1).setFirstname(travelerFirstName.getText().toString());
		}
	}
	
	public void onItemSelected(AdapterView<?> arg0, View v, int pos, long id) {
		HotelEntry entry = hotels.get(pos);
	
		if (entry != null)
		{
			// The chosen hotel id is written to the trip at once, so validate and onClickNext read
			// it from there.
			trip.setHotelId(entry.getId());
			EditText hotelname = (EditText)findViewById(R.id.etHotel);
			
			// The "notListed" entry shows a free-text field where the hotel name is typed.
			if (entry.getId().equalsIgnoreCase("notListed"))
			{
				hotelname.setVisibility(View.VISIBLE);
			}
			else
			{
				hotelname.setVisibility(View.GONE);
			}
		}
	}

	public void onNothingSelected(AdapterView<?> arg0) {

	}
	
	/**
	 * Returns a prompt text for a problem found, or null when all checks pass. The
	 * missing-hotel-name check returns at once. The traveler loop stops at the first traveler with
	 * a non-ASCII name, an empty name, or, for the lead, an empty email.
	 */
	public String validate()
	{
		String message = null;
		
		if (trip.isHotelPickup())
		{
			if (trip.getHotelId() != null && trip.getHotelId().equalsIgnoreCase("notListed"))
			{
				EditText hotelname = (EditText)findViewById(R.id.etHotel);
				
				if (hotelname.getText().toString().isEmpty())
				{
					message =getResources().getString(R.string.hotel_prompt);
					return message;
				}
			}
		}
		
		int count = travelers.size();
		for (int i = 0; i < count; i++)
		{
			Traveler t = travelers.get(i);
			
			if(!userSettings.isPureAscii( t.getFirstname()) || !userSettings.isPureAscii( t.getSurname()))
			{
				message =getResources().getString(R.string.english_name_prompt);;
				break;
			}
			
			if (t.getFirstname().isEmpty() || t.getSurname().isEmpty())
			{
				message =getResources().getString(R.string.name_prompt);
				break;
			}

			if (t.isLeadTraveler())
			{
				if (t.getEmail().isEmpty()) {
					message =getResources().getString(R.string.email_prompt);
					break;
				}
			}
		}
		
		// This check runs after the traveler loop and sets its prompt for any unanswered question,
		// replacing a traveler prompt found above.
		List<BookingQuestions> bqs = trip.getBookingQuestions();
		
		if (bqs != null && bqs.size() > 0)
		{
	    	int c = bqs.size();
	    	for (int i = 0; i < c; i++) {
	    		BookingQuestions questions = bqs.get(i);
	    		
	    		if (questions.getAnswer() == null || questions.getAnswer().isEmpty()) {
	    			message =getResources().getString(R.string.answer_prompt);
	    		}
	    	}
		}
		
		return message;
	}
	
	public void onClickNext(View v)
	{
		// This must run first, because validate reads the Traveler objects and the question
		// answers rather than the views.
		updateTravelers();
		
		String message = validate();
		
		if (message != null && !message.isEmpty()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setTitle("温馨提示").setMessage(message).setCancelable(false)
					.setPositiveButton("好的", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dia, int which) {
							dia.dismiss();
						}
					}).show();
		}
		else
		{
			Intent intent = new Intent(getBaseContext(), TripAdvisorOrderActivity.class);
			// The typed name of a hotel that is not listed is where the tour picks the travellers up.
			if ("notListed".equalsIgnoreCase(trip.getHotelId()))
				trip.setPickupPoint(((EditText) findViewById(R.id.etHotel)).getText().toString());
			
			intent.putExtra(PARAM_TRIP, trip);
			intent.putExtra(PARAM_TOURGRADE, tourgrade);
			// The cast holds because createTravelers always builds an ArrayList, which is
			// Serializable.
			intent.putExtra("param_travelers", (ArrayList<Traveler>)travelers);
			
			startActivity(intent);
		}
	}
}
