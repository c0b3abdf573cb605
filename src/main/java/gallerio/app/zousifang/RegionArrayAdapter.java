/*
 * Shows region names as rows and paints the row at selectedItem with the selected colour and every
 * other row with the unselected one.
 */
package gallerio.app.zousifang;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * selectedItem is the highlighted row index. onSelectLocation sets it before the popup is
 * shown.
 */
public class RegionArrayAdapter extends ArrayAdapter<String> {

    /**
     * The layout inflated for each new row; it must contain region_text.
     */
    private int resourceId;
    /**
     * Read only in getView, so a new value shows only once the rows are drawn again, for example
     * after notifyDataSetChanged.
     */
    int selectedItem = 0;

    public RegionArrayAdapter(Context context, int resource, String[] objects) {
        super(context, resource, objects);
        resourceId = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        // first check to see if the view is null. if so, we have to inflate it.
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating against the parent without attaching gives the row the parent's layout
            // parameters.
            v = vi.inflate(resourceId, parent, false);
        }

        String city = getItem(position);

        TextView title = (TextView)v.findViewById(R.id.region_text);
        title.setText(city);
        // The background is set on every call, because recycled views keep the background of
        // their previous row.
        if(position == selectedItem) {
            v.setBackgroundResource(R.color.item_select);
        } else {
            v.setBackgroundResource(R.color.item_unselect);
        }

        // the view must be returned to our activity
        return v;
    }
}
