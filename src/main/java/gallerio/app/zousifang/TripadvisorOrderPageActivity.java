/*
 * Shows a single trip order passed in the intent under PARAM_TRIPORDER. onCreate keeps the order
 * and its first item in fields and titles the screen with the item's product title, and
 * populateItem fills the image, title, date, price, order id, departure point and cancel-button
 * visibility. onVoucher and cancel_trip read the same fields later; their public View-taking form
 * is the signature Android uses for onClick handlers named in layout XML. Confirming the cancel
 * dialog starts OrderActivity with the order id under "cancel_order".
 */
package gallerio.app.zousifang;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.DecimalFormat;

import gallerio.TripAdvisorOrder;
import gallerio.TripAdvisorOrderItem;
import gallerio.app.ServiceProxy;
import gallerio.app.util.DeviceUtil;

public class TripadvisorOrderPageActivity extends Activity{
    static final String PARAM_TRIPORDER = "param_triporder";

    private ProgressDialog progress;
    private DisplayImageOptions options;
    int imageWidth, imageHeight;
    private TripAdvisorOrder triporder;
    private TripAdvisorOrderItem orderitem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tripadvisororder_page_layout);


        triporder = (TripAdvisorOrder) getIntent().getSerializableExtra(PARAM_TRIPORDER);
        // With no items, orderitem stays null and populateItem returns at once, leaving the layout
        // unfilled and the title unchanged.
        if (triporder.getItems() != null && triporder.getItems().size()>0) {
            orderitem = triporder.getItems().get(0);
            setTitle(orderitem.getProductTitle());
        }
        else {
            orderitem =null;
        }
        progress = new ProgressDialog(this);

        populateItem();
    }

    private void populateItem() {
        if (orderitem == null)
            return;

        imageWidth = DeviceUtil.getWidthPX();
        // A full-width 4:3 image, e.g. a 1080 px wide screen gives 1080 x 810.
        imageHeight = imageWidth*3/4;
        ImageView image = (ImageView) findViewById(R.id.item_image);
        if (image !=null) {
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ViewGroup.LayoutParams lp = image.getLayoutParams();
            lp.width = imageWidth;
            lp.height = imageHeight;
            image.setLayoutParams(lp);
            String imageUri = orderitem.getImageUrl();
            // Only URLs starting with "http" are loaded; anything else leaves a transparent image.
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
                image.setImageResource(android.R.color.transparent);
            }
        }


        TextView title = (TextView) findViewById(R.id.item_title);
        title.setText(orderitem.getProductTitle());


        TextView trip_time = (TextView) findViewById(R.id.trip_time_value);
        trip_time.setText(orderitem.getTravelDate());

        // "CNY" in any case shows the yuan sign; null or any other currency shows the dollar sign.
        String currency = "$";
        if (triporder.getCurrency() != null && triporder.getCurrency().equalsIgnoreCase("CNY"))
            currency = "¥";

        TextView trip_price = (TextView) findViewById(R.id.trip_price_value);
        // Two decimals always, e.g. 99 is shown as "99.00".
        trip_price.setText(currency + new DecimalFormat("#0.00").format(triporder.getItineraryFromPrice()));

        TextView trip_order = (TextView) findViewById(R.id.trip_orderid_value);
        trip_order.setText(triporder.getId());

        // When the departure point is null the view keeps its layout text.
        if (orderitem.getDeparturePoint() != null) {
            TextView trip_place = (TextView) findViewById(R.id.trip_place_value);
            trip_place.setText(orderitem.getDeparturePoint());
        }

        Button btnCancel = (Button) findViewById(R.id.cancel_trip);
        // The cancel button appears only for items the merchant can cancel.
        btnCancel.setVisibility (orderitem.isMerchantCancellable()? View.VISIBLE:View.GONE);
    }

    public void onVoucher(View v) {
            // The voucher URL is handed to whichever app handles ACTION_VIEW for it.
            Uri uri = Uri.parse(triporder.getVoucherUrl());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
    }

    public void cancel_trip(View v){
        // setCancelable(false) means back and outside taps do not close the dialog; only its two
        // buttons do.
        new AlertDialog.Builder(this)
                .setTitle("温馨提示")
                .setMessage(R.string.cancel_order_prompt)
                .setCancelable(false)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        Intent i = new Intent(getBaseContext(), OrderActivity.class);
                        // OrderActivity receives the order id under "cancel_order".
                        i.putExtra("cancel_order", triporder.getId());
                        startActivity(i);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }



}
