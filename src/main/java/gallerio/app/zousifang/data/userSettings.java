/*
 * Holds process-wide static state and helpers: the device and destination ids, the region list
 * fanned out to listeners, promotions, image display, WeChat sharing, country-based URL choice,
 * login, server connection and booking assembly. setWechatAPI must run before either WeChat send
 * method. fetchDeviceID must run before connectServer, because the connect request carries
 * s_deviceId. Nothing is synchronized, so all callers share one unguarded copy of each field.
 */
package gallerio.app.zousifang.data;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayOutputStream;
import java.net.MalformedURLException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.apache.ws.commons.util.Base64;

import gallerio.Attraction;
import gallerio.Promotion;
import gallerio.Region;
import gallerio.TripAdvisorOrder;
import gallerio.app.ServiceProxy;
import gallerio.app.util.DeviceUtil;
import gallerio.app.util.ImageThreadLoader;
import gallerio.app.util.Logger;
import gallerio.app.util.MiscUtils;
import gallerio.app.zousifang.service.userService;
import gallerio.request.DeviceRequest;
import gallerio.request.session.ConnectRequest;

public class userSettings {

	public static final String IMAGE_DIRECTORY_NAME = "zousifang_image"; // Image
																			// directory

	public static final String CLASS_NAME = userSettings.class.getName();

	/**
	 * Created on first use by getImageLoader. loadImage reads this field directly, which works
	 * only because it has just called getImageLoader.
	 */
	private static ImageThreadLoader imageLoader = null;

	private static String s_deviceId;

	private static String s_destId;

	/**
	 * Listeners are never removed. Each one is called on every setRegions in registration order,
	 * and one registered twice is called twice.
	 */
	private static List<RegionListener> regionlisteners = new ArrayList<RegionListener>();

	private static List<Region> s_regions =null;

	private static List<Promotion> promotions;

	/**
	 * Starts as true until setTesting_mode changes it.
	 */
	private static boolean testing_mode = true;

	public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

	private static IWXAPI wechat_api = null;

	public static void setWechatAPI(IWXAPI api) {
		wechat_api = api;
	}

	public static void registerRegionListener(RegionListener listener) {
		regionlisteners.add(listener);
	}

	/**
	 * Stores the caller's list reference without copying and passes that same reference, null
	 * included, to every listener.
	 */
	public static void setRegions(List<Region> regions) {
		s_regions = regions;

		for (int i = 0; i < regionlisteners.size(); i++)
			regionlisteners.get(i).setRegionList(s_regions);
	}

	public static List<Region> getRegions() {
		return s_regions;
	}

	// A utility function for retrieve thumbnail image for display.

	public static ImageThreadLoader getImageLoader() {
		if (imageLoader == null)
			imageLoader = new ImageThreadLoader();
		return imageLoader;
	}

	/**
	 * Checks the loader's memory cache first. On a miss it asks the loader to fetch the image, and
	 * the callback sets the bitmap on the view when it arrives, cropped with radius when rounded
	 * is set. The CLASS_NAME parameter hides the static field of the same name and is used only
	 * for logging.
	 */
	public static void loadImage(String imgUrl, final ImageView imageSpot,
			final String CLASS_NAME, final String METHOD_NAME,
			final boolean rounded, final int radius) {
		// download the thumbnail for display.

		Bitmap image = getImageLoader().getCacheImage(imgUrl);

		// Image is not in memory cache
		if (image == null) {
			try {
				Logger.d(CLASS_NAME, METHOD_NAME, "load image for: " + imgUrl);

				image = imageLoader.loadImage(imgUrl,
						new ImageThreadLoader.ImageLoadedListener() {
							public void imageLoaded(Bitmap imageBitmap) {
								if (rounded) {
									imageSpot
											.setImageBitmap(MiscUtils
													.getCroppedBitmap(
															imageBitmap, radius));
								} else {
									imageSpot.setImageBitmap(imageBitmap);
								}
							}
						});
			} catch (MalformedURLException e) {
				Logger.e(CLASS_NAME, METHOD_NAME, "Bad remote image URL: "
						+ imgUrl, e);
			}
		}

		// Covers a cache hit and any bitmap that loadImage returns at once. When this is null the
		// view keeps its current image until the callback fires.
		if (image != null) {
			if (rounded) {
				imageSpot.setImageBitmap(MiscUtils.getCroppedBitmap(image,
						radius));
			} else {
				imageSpot.setImageBitmap(image);
			}
		}
	}

	/**
	 * Appends the current epoch milliseconds to type, so at millis 12345 "webpage" becomes
	 * "webpage12345"; a null type gives just the digits.
	 */
	public static String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	/**
	 * Shares the attraction as a webpage card to a chat session and returns the result of sendReq.
	 * The thumbnail is attached only if the preview is already in the memory cache; nothing is
	 * downloaded here. getDefaultImage must not return null.
	 */
	public static boolean sendWechatLink(Attraction attraction) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = "http://www.tourapp.example:8888/web/show.php?p="
				+ attraction.getId();
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "推荐景点: " + attraction.getTitle();
		msg.description = "";

		String imgurl = ServiceProxy.getFullUrl(attraction.getDefaultImage()
				.getPreview());
		Bitmap thumbnail = getImageLoader().getCacheImage(imgurl);

		if (thumbnail != null) {
			msg.thumbData = bmpToByteArray(thumbnail, false);
		}

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneSession;
		return wechat_api.sendReq(req);
	}

	/**
	 * Sends a fixed text body titled with the attraction name to a chat session, and returns the
	 * result of sendReq.
	 */
	public static boolean sendWechatText(Attraction attraction) {
		WXTextObject textObj = new WXTextObject();
		textObj.text = "text";

		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		msg.description = "text description";
		msg.title = "推荐景点: " + attraction.getTitle();
		msg.description = "text description";

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("text");
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneSession;
		return wechat_api.sendReq(req);
	}

	/**
	 * Compresses to PNG, a lossless format, so the quality value of 100 has no effect. When
	 * needRecycle is true the bitmap is recycled before returning, so the caller must not draw it
	 * afterwards.
	 */
	public static byte[] bmpToByteArray(final Bitmap bmp,
			final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}

		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Logs, at error level, the Base64 of the "SHA" digest of each signing certificate of the app
	 * package. The JCA resolves "SHA" to SHA-1. Both lookup failures are swallowed, so nothing is
	 * logged if either occurs.
	 */
	public static void printKeyHash(Activity context) {
		PackageInfo packageInfo;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(
					"gallerio.app.zousifang", PackageManager.GET_SIGNATURES);

			for (Signature signature : packageInfo.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				String keyhash = Base64.encode(md.digest());
				Log.e("KeyHash:", keyhash);
			}
		} catch (PackageManager.NameNotFoundException e1) {

		} catch (NoSuchAlgorithmException e) {

		}
	}

	/**
	 * Configures the Universal Image Loader singleton. This must run once before
	 * ImageLoader.getInstance() is used elsewhere. Priority is NORM_PRIORITY - 2 = 3, the disk
	 * cache holds 52,428,800 bytes with MD5 file names, and newest requests are served first
	 * (LIFO).
	 */
	public static void initImageLoader(final Context context) {

		com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
				context);
		config.threadPriority(Thread.NORM_PRIORITY - 2);
		config.denyCacheImageMultipleSizesInMemory();
		config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		config.diskCacheSize(50 * 1024 * 1024); // 50 Mb
		config.tasksProcessingOrder(QueueProcessingType.LIFO);
		config.writeDebugLogs();

		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config.build());
	}

	/**
	 * True only for "CN" or "CHN" in any letter case; a null country code gives false.
	 */
	public static boolean inChina() {
		String countryCode = ServiceProxy.getCountryCode();
		if (countryCode != null
				&& (countryCode.equalsIgnoreCase("CN") || countryCode
						.equalsIgnoreCase("CHN"))) {

			return true;
		}

		return false;
	}

	/**
	 * Inside China requests go through the app's own server path. Elsewhere the "gallerio.tourapi"
	 * system property is used, or the built-in default when that property is unset.
	 */
	public static String tripAdvisorUrl() {
		if (inChina())
			return ServiceProxy.getFullUrl("proxyapi/service/");
		else
			return System.getProperty("gallerio.tourapi", "https://viatorapi.viator.com/service/");
	}

	/**
	 * Keeps url unchanged outside China or when index is -1. Otherwise it builds a server-side
	 * file name: product "ABC" with index 2 gives "...viator/ABC-2-image.jpg", and any other
	 * negative index gives "...viator/ABC-image_url.jpg".
	 */
	public static String tripAdvisorImgUrl(final String url,
			final String productCode, int index) {
		String result = url;
		if (inChina() && index != -1) {
			String newurl = ServiceProxy.getFullUrl("sites/default/files/viator/")
					+ productCode;
			
			if (index >= 0) {
				result = newurl + "-" + index + "-image.jpg";
			} else {
				result = newurl + "-image_url.jpg";
			}
		}
		return result;
	}

	/**
	 * Reads the saved credentials from the "mylogin" preferences. Only when both are non-empty
	 * does it start userService with ACTION_LOGIN and a "parameters" list ordered username then
	 * password.
	 */
	public static void loginServer(final Context context) {
		SharedPreferences settings = context.getSharedPreferences("mylogin", Context.MODE_PRIVATE);
		String usrname = settings.getString("username", "");
		String passwd = settings.getString("password", "");
		if (!usrname.isEmpty() && !passwd.isEmpty()) {
			Intent intent = new Intent(context, userService.class);
			intent.setAction(userService.ACTION_LOGIN);
			ArrayList<String> parameters = new ArrayList<String>();
			parameters.add(usrname);
			parameters.add(passwd);
			intent.putExtra("parameters", parameters);
			context.startService(intent);
		}
	}

	/**
	 * Prefers DeviceUtil's id and falls back to the telephony device id only when that is null or
	 * empty. If no TelephonyManager is available, s_deviceId keeps DeviceUtil's value, possibly
	 * null or empty.
	 */
	public static void fetchDeviceID(final Application app) {
		s_deviceId = DeviceUtil.getDeviceID(app);

		if (s_deviceId == null || s_deviceId.length() == 0) {
			TelephonyManager telephonyManager = (TelephonyManager) app
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (telephonyManager != null) {
				s_deviceId = telephonyManager.getDeviceId();
				Logger.i(CLASS_NAME, "fetchDeviceID",
						"Find android device ID (Telephony Device ID): "
								+ s_deviceId);
				// Returns early so the fallback id is logged once, not a second time by the line
				// below.
				return;
			}
		}
		Logger.i(CLASS_NAME, "fetchDeviceID",
				"Find android device ID (DeviceUtil.getDeviceID): "
						+ s_deviceId);
	}

	/**
	 * Returns true only if connect returns without throwing. Any exception is logged and yields
	 * false.
	 */
	public static boolean connectServer() {
		boolean connected = false;
		try {
			ConnectRequest request = new ConnectRequest();
			request.setDeviceRequest(new DeviceRequest(s_deviceId, "android"));

			ServiceProxy.getService().getSessionManager().connect(request);
			Logger.i(CLASS_NAME, "connectServer", "Connected to server.");
			connected = true;
		} catch (Exception e) {
			Logger.e(CLASS_NAME, "connectServer", "Failed to connect to server.");
			e.printStackTrace();
		}
		return connected;
	}

	/**
	 * Builds a one-item booking whose booker is travelers.get(0), so an empty list throws
	 * IndexOutOfBoundsException. The reference is "ref" plus millis, and the item reference adds
	 * "_item".
	 */
	public static TripAdvisorBooking generateBookingObject(
			TripAdvisorTrip trip, TourGrade tourgrade,
			List<Traveler> travelers, TripAdvisorOrder tripadvisororder) {

		TripAdvisorBooking order = new TripAdvisorBooking();
		order.setDistributorRef(buildTransaction("ref"));
		order.setBooker(travelers.get(0));

		List<TripAdvisorOrderItem> bookingItems = new ArrayList<TripAdvisorOrderItem>();
		TripAdvisorOrderItem bookingitem = new TripAdvisorOrderItem();
		bookingitem.setDistributorItemRef(order.getDistributorRef() + "_item");
		bookingitem.setTravelDate(trip.getBookingDate());
		bookingitem.setProductCode(trip.getId());
		bookingitem.setTourGradeCode(tourgrade.getGradeCode());
		bookingitem.setHotelId(trip.getHotelId());
		bookingitem.setPickupPoint(trip.getPickupPoint());
		bookingitem.setLanguageOptionCode(tourgrade.getLangServicesKey());
		bookingitem.setBookingQuestionAnswers(trip.getBookingQuestions());
		bookingitem.setTravellers(travelers);
		bookingItems.add(bookingitem);
		order.setItems(bookingItems);

		// The item is already in the booking's list, so changing it here changes the stored item.
		// For example, order id "77" gives refs "77" and "77_item".
		if (tripadvisororder != null) {
			// set old reference
			order.setDistributorRef(tripadvisororder.getId());
			bookingitem.setDistributorItemRef(tripadvisororder.getId() + "_item");
		}

		return order;
	}

	/**
	 * A null dialog is ignored. Otherwise the dialog is shown as indeterminate and cannot be
	 * cancelled by the user.
	 */
	public static void start(ProgressDialog mProgressDialog) {

		if (mProgressDialog != null) {
			mProgressDialog.setTitle("读取中...");
			mProgressDialog.setMessage("请耐心等待。");
			mProgressDialog.setCancelable(false);
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.show();
		}
	}

	/**
	 * Uses hide, not dismiss, so the dialog stays attached and start can show it again.
	 */
	public static void stop(ProgressDialog mProgressDialog) {
		if (mProgressDialog != null) {
			mProgressDialog.hide();
		}
	}

	public static boolean isTesting_mode() {
		return testing_mode;
	}

	public static void setTesting_mode(boolean testing_mode) {
		userSettings.testing_mode = testing_mode;
	}

	/**
	 * Encodes v with the platform default charset, then decodes the bytes strictly as US-ASCII. A
	 * new decoder reports malformed input by default, so any byte at or above 0x80 gives false. An
	 * empty string gives true, and a null v throws NullPointerException.
	 */
	public static boolean isPureAscii(String v) {
		byte bytearray[] = v.getBytes();
		CharsetDecoder d = Charset.forName("US-ASCII").newDecoder();

		try {
			CharBuffer r = d.decode(ByteBuffer.wrap(bytearray));
			r.toString();
		} catch (CharacterCodingException e) {
			return false;
		}

		return true;
	}

	public static String getS_destId() {
		return s_destId;
	}

	public static void setS_destId(String s_destId) {
		userSettings.s_destId = s_destId;
	}

	public static List<Promotion> getPromotions() {
		return promotions;
	}

	public static void setPromotions(List<Promotion> promotions) {
		userSettings.promotions = promotions;
	}
}
