/*
 * Serves two region tasks on the worker thread. One fetches a page of regions from the region
 * manager; the other looks up the device's country code from a JSON geolocation endpoint and
 * stores it through ServiceProxy. Each action broadcasts the original intent locally when done,
 * and only the first adds its region list in RETURN_DATA. An unknown action is not broadcast at
 * all.
 */
package gallerio.app.zousifang.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import gallerio.Region;
import gallerio.app.ServiceProxy;
import gallerio.app.util.Logger;

import org.json.JSONObject;

public class regionService extends IntentService {
	public static final String RETURN_DATA = "ret";
	public static final String PARAMETERS = "parameters";
	
	private static final String CLASS_NAME = regionService.class.getName();
	
	public static final String ACTION_RETRIEVEALL = CLASS_NAME + ".retrieveall"; 
	public static final String ACTION_UPDATE_COUNTRYCODE = CLASS_NAME + ".updatecountrycode";
	
	public regionService() {
		super("Region Service");
	}
	
	public regionService(String name) {
		super(name);
	}
	

	@Override
	protected void onHandleIntent(Intent intent) {
		Logger.enter(CLASS_NAME, "onHandleIntent");
		String action = intent.getAction();
		ArrayList<String> parameters = (ArrayList<String>) intent.getSerializableExtra(PARAMETERS);
		if(action.equals(ACTION_RETRIEVEALL)) {
			String page = "";
			// The page comes from entry 0; an empty list gives page "". A null list throws here.
			if (parameters.size() > 0) {
				page = parameters.get(0);
			}
			
			List<Region> ret = retrieveAll(page);
			// retrieveAll never returns null, so receivers always get a list, which is empty when
			// the call failed.
			intent.putExtra(RETURN_DATA, (ArrayList<Region>) ret);
			
			LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		} else if(action.equals(ACTION_UPDATE_COUNTRYCODE)) {
			updateUserCountry();
			
			// No RETURN_DATA is added, because the country code is only stored via
			// ServiceProxy.setUserCountry. The broadcast is sent even when the lookup failed.
			LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		}
		
		
		Logger.exit(CLASS_NAME, "onHandleIntent");
	}


	private List<Region> retrieveAll(String page) {
		List<Region> results = null;
		try {
           results = ServiceProxy.getService().getRegionManager().retrieveAll(page);
            Logger.d(CLASS_NAME, "retrieveAll",  
            		"search returned " + ((results != null) ? results.size() : null) + ". page:" + page);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
		
		if(results == null) {
			results = new ArrayList<Region>();
		}
		return results;
	}

	private void updateUserCountry() {
		HttpURLConnection urlConnection = null;
		try {
			//get client's country code
			URL url = new URL(System.getProperty("gallerio.geoip", "http://ip-api.com/json"));
			urlConnection = (HttpURLConnection) url.openConnection();
			InputStream in = new BufferedInputStream(urlConnection.getInputStream());
			BufferedReader streamReader = new BufferedReader(new InputStreamReader(in, "UTF-8")); 
			StringBuilder responseStrBuilder = new StringBuilder();

			String inputStr;
			// readLine drops line breaks, so the lines are joined into one string. This is
			// harmless for JSON, where newlines between tokens are only whitespace.
			while ((inputStr = streamReader.readLine()) != null)
			    responseStrBuilder.append(inputStr);

			JSONObject result = new JSONObject(responseStrBuilder.toString());
			// getString throws JSONException if countryCode is absent. The catch then logs the
			// failure, and setUserCountry is never called, so the stored country stays as it was.
			String userCountry = result.getString("countryCode");
			Logger.i(CLASS_NAME, "checkUserCountry", "Set the user country code: " + userCountry);
			ServiceProxy.setUserCountry(userCountry);
		} catch (Exception ex) {
			Logger.e(CLASS_NAME, "checkUserCountry", "Failed to get the user country code.");
			ex.printStackTrace();
		} finally {
			// Disconnecting in finally releases the connection on success and on every exception
			// path alike.
			if(urlConnection != null)
				urlConnection.disconnect();
		}
	}
}
