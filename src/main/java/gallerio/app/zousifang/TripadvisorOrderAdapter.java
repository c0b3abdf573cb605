/*
 * Binds trip orders to list rows. getView reuses or inflates a row, tags it with its order and
 * hands it to populateItem, which fills the image, title, date, price, order id and status from
 * the order and its first item. The isneworder flag, fixed at construction, decides whether the
 * order-id block is hidden and whether the status area shows paid or unpaid state or a comment
 * button. The image is a square a quarter of the screen wide, sized once in the constructor and
 * applied to every row.
 */
package gallerio.app.zousifang;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.DecimalFormat;
import java.util.List;

import gallerio.TripAdvisorOrder;
import gallerio.TripAdvisorOrderItem;
import gallerio.app.ServiceProxy;
import gallerio.app.util.DeviceUtil;
import gallerio.service.TripAdvisorOrderItemImpl;

public class TripadvisorOrderAdapter extends ArrayAdapter<TripAdvisorOrder> {
    private int resourceId;
    /**
     * Square thumbnail side, computed once; on a 1080 px wide screen both are 270 px.
     */
    int imageWidth, imageHeight;
    /**
     * Chooses between the new-order layout (no order id, paid or unpaid status) and the other
     * layout (order id shown, comment button, no status text).
     */
    boolean isneworder;

    public TripadvisorOrderAdapter(Context ctx, int itemResId, List<TripAdvisorOrder> items, boolean _isneworder){
        super(ctx, itemResId, items);
        resourceId = itemResId;
        imageWidth = DeviceUtil.getWidthPX()/4;
        imageHeight = imageWidth;
        isneworder = _isneworder;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row still holds the previous order's views and image, so populateItem must
        // overwrite every field it uses.
        View v = convertView;

        if (v == null) {
            LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(resourceId, parent, false);
        }

        TripAdvisorOrder item = getItem(position);
        // The row is tagged with its order before any filling, so the tag follows the current
        // position even when the row is recycled.
        v.setTag(item);
        if (item == null || v == null)
            return v;

        populateItem(v, item);
        return v;
    }

    private void populateItem(View v, TripAdvisorOrder triporder) {
        // An order with no items is shown with an empty item, so the row keeps nothing of the
        // previous order.
        TripAdvisorOrderItem orderitem = new TripAdvisorOrderItemImpl();
        // Only the first item of an order is displayed; any later items are not shown in the row.
        if (triporder.getItems() != null && triporder.getItems().size() > 0) {
            orderitem = triporder.getItems().get(0);
        }
        ImageView image = (ImageView) v.findViewById(R.id.trip_image);
        if (image !=null) {
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ViewGroup.LayoutParams lp = image.getLayoutParams();
            lp.width = imageWidth;
            lp.height = imageHeight;
            image.setLayoutParams(lp);
            String imageUri = orderitem.getImageUrl();
            // Only URLs starting with "http" are loaded; a null, empty or relative path falls to
            // the else branch.
            if (imageUri!=null && imageUri.length()>0 && imageUri.startsWith("http")) {
                String imgUrl = ServiceProxy.getFullUrl(imageUri);
                DisplayImageOptions round_options = new DisplayImageOptions.Builder()
                        .showImageForEmptyUri(R.drawable.ic_empty)
                        .showImageOnFail(R.drawable.ic_empty)
                        .resetViewBeforeLoading(true)
                        .cacheOnDisk(true)
                        .considerExifParams(true)
                        .displayer(new RoundedBitmapDisplayer(20))
                        .build();
                ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
                ImageLoader.getInstance().displayImage(imgUrl, image, round_options, animateFirstListener);
            }
            else {
                // Cancelling the pending load stops a slow download for the row's previous order
                // from landing in this recycled view after it is cleared.
                ImageLoader.getInstance().cancelDisplayTask(image);
                image.setImageResource(android.R.color.transparent);
            }
        }

        TextView title = (TextView) v.findViewById(R.id.item_title);
        title.setText(orderitem.getProductTitle());

        LinearLayout ll = (LinearLayout) v.findViewById(R.id.layout_orderid);
        // The order-id block is hidden for new orders and shown for all others.
        ll.setVisibility( isneworder? View.GONE:View.VISIBLE);

        TextView trip_time = (TextView) v.findViewById(R.id.trip_time_value);
        trip_time.setText(orderitem.getTravelDate());

        // Only a currency of "CNY", in any case, shows the yuan sign; null or any other code falls
        // back to the dollar sign.
        String currency = "$";
        if (triporder.getCurrency() != null && triporder.getCurrency().equalsIgnoreCase("CNY"))
            currency = "¥";

        TextView trip_price = (TextView) v.findViewById(R.id.trip_price_value);
        // "#0.00" always prints two decimals and at least one integer digit, e.g. 5 gives "5.00",
        // 0.5 gives "0.50" and 1234.5 gives "1234.50".
        trip_price.setText(currency + new DecimalFormat("#0.00").format(triporder.getItineraryFromPrice()));

        TextView trip_order = (TextView) v.findViewById(R.id.trip_orderid_value);
        trip_order.setText(triporder.getId());

        TextView trip_desc = (TextView) v.findViewById(R.id.triporder_status);
        ImageView status = (ImageView) v.findViewById(R.id.status_image);
        // The status image carries its order as a tag, just as the row itself does.
        status.setTag(triporder);
        // For orders that are not new, the status image becomes the comment button and the status
        // text is hidden.
        if (!isneworder) {
            status.setImageResource(R.drawable.commentbutton);
            trip_desc.setVisibility(View.GONE);
        }
        else {
            // Status "Filled" (any case) shows the paid image and text; any other status shows
            // none and the unpaid text.
            if (triporder.getStatus().equalsIgnoreCase("Filled")) {
                status.setImageResource(R.drawable.paidbutton);
                trip_desc.setText(R.string.status_paid);
            } else {
                status.setImageResource(android.R.color.transparent);
                trip_desc.setText(R.string.order_unpaid);
            }
        }
    }



}
