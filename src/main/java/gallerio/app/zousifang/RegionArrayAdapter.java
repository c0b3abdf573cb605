package gallerio.app.zousifang;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Rows of the region popup; the row at selectedItem is highlighted.
 */
public class RegionArrayAdapter extends ArrayAdapter<String> {

	private int resourceId;
	int selectedItem = 0;

	public RegionArrayAdapter(Context context, int resource, String[] objects) {
		super(context, resource, objects);
		resourceId = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(resourceId, parent, false);
		}
		TextView title = (TextView) v.findViewById(R.id.region_text);
		title.setText(getItem(position));
		// Set on every call, because recycled rows keep their previous background.
		v.setBackgroundResource(position == selectedItem ? R.color.item_select : R.color.item_unselect);
		return v;
	}
}
