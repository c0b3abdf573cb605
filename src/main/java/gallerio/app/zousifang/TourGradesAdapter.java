/*
 * Renders TourGrade rows showing title, description, departure time, formatted starting price and
 * a people count. getView reuses or inflates the row layout and tags it with its item. The people
 * count is fixed at construction and shown on every row. populateItem looks up all five text views
 * without null checks, so the row layout must contain each id.
 */
package gallerio.app.zousifang;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import gallerio.app.zousifang.data.TourGrade;

public class TourGradesAdapter extends ArrayAdapter<TourGrade> {
	
	private int resourceId;
	private int count;
	
	public TourGradesAdapter(Context context, int textViewResourceId,
			List<TourGrade> objects, int peoplecount) {
		super(context, textViewResourceId, objects);
		resourceId = textViewResourceId;
		// A different head count needs a new adapter, since nothing else sets this field.
		count = peoplecount;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			LayoutInflater vi;
			vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(resourceId, parent, false);
	     }		
		TourGrade item = getItem(position);
		v.setTag(item);
		if (item != null && v != null) {
			populateItem(v, item);
		}
		return v;
	}
	
	private void populateItem(View v, TourGrade item) {
		
		TextView title = (TextView)v.findViewById(R.id.textTitle);
		title.setText(item.getGradeTitle());
		
		TextView description = (TextView)v.findViewById(R.id.textDescription);
		description.setText(item.getGradeDescription());
		
		// Departure time
		TextView departureTime = (TextView)v.findViewById(R.id.textDepartureTime);
		departureTime.setText(item.getGradeDepartureTime());
		// Price bar
		TextView price = (TextView)v.findViewById(R.id.textPrice);	
		price.setText(item.getPriceFromFormatted());
		// Number of people
		TextView numPeople = (TextView)v.findViewById(R.id.textNumPeople);
		// The count gets the suffix 人, so 3 shows as "3人".
		numPeople.setText(count+"人");
    } 
}
