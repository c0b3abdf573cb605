/*
 * Lists age bands as rows, each showing a band's description and a spinner for its number of
 * people, and writes spinner choices back into the band. getView inflates a row or reuses one,
 * tags it with the band at that position, and populateItem fills it and registers this adapter as
 * the spinner's listener. onItemSelected then finds the band through the tag on the spinner's
 * parent view and stores the chosen text as an integer count.
 */
package gallerio.app.zousifang;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.List;

import gallerio.app.zousifang.data.ageBands;

public class AgeBandsAdapter extends ArrayAdapter<ageBands> implements AdapterView.OnItemSelectedListener  {
    private int resourceId;
	
	public AgeBandsAdapter(Context context, int textViewResourceId, List<ageBands> objects) {
        super(context, textViewResourceId, objects);
        resourceId = textViewResourceId;
    }
	
	public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater vi;
            vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(resourceId, parent, false);
        }
        
        ageBands item = getItem(position);
		// The tag is reset on every call, so a reused row points at the band for its new position,
		// which onItemSelected depends on.
		v.setTag(item);

        if (item != null && v != null) {
        	populateItem (v, item);
        }

        return v;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
		// Retrieve the corresponding item
		ageBands item = (ageBands)((View)parentView.getParent()).getTag();
		// The selected entry's text is itself the count, so choosing "3" calls setCount(3) on the
		// band.
		String count = ((TextView)selectedItemView).getText().toString();
		if (item != null && count != null) {
			item.setCount(Integer.parseInt(count));
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parentView) {
	}

	private void populateItem(View v, ageBands item) {
		TextView title = (TextView) v.findViewById(R.id.textTitle);
		title.setText(item.getDescription());
		
		Spinner numofpeople = (Spinner) v.findViewById(R.id.numofpeople);
		// The counts are listed from 0, so a reused row shows this item's count.
		numofpeople.setSelection(item.getCount());
		numofpeople.setOnItemSelectedListener(this);
	}
}
