/*
 * Sets up app-wide state at start-up. It configures the image loader, asks regionService for the
 * country code and the region list, stores the API object from WXAPIFactory, and listens for
 * connectivity changes. regionService replies with local broadcasts that messageReceiver handles:
 * a country-code update calls userSettings.loginServer, and a region result is stored with
 * userSettings.setRegions. When the network comes back, networkAvailable asks for the country code
 * again and fetches regions only if none are stored.
 */
package gallerio.app.zousifang;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import gallerio.app.zousifang.data.userSettings;
import gallerio.app.zousifang.service.NetworkStateReceiver;
import gallerio.app.zousifang.service.regionService;

public class mZousifangApplication extends Application implements NetworkStateReceiver.NetworkStateReceiverListener
{
	private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

	private NetworkStateReceiver networkStateReceiver;

	@Override
	public void onCreate()
	{
		super.onCreate();

		userSettings.initImageLoader(getApplicationContext());

		/********************************************************************************************/
		// Retrieve country code information in background
		LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, new IntentFilter(regionService.ACTION_UPDATE_COUNTRYCODE));
		// Both actions share one receiver, and it is registered before the services start so their
		// replies have a listener.
		LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, new IntentFilter(regionService.ACTION_RETRIEVEALL));
		startUpdateCountrycodeService();
		
		// Save WeChat registered API
		userSettings.setWechatAPI(WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID_2", false));

		// Listen for network availability
		networkStateReceiver = new NetworkStateReceiver();
        // This application gets networkAvailable and networkUnavailable through the listener
        // interface, and the receiver is registered for CONNECTIVITY_ACTION.
        networkStateReceiver.addListener(this);
        this.registerReceiver(networkStateReceiver, new IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        
        // Start region service
        startRegionService();
	}
	
	@Override
	public void onTerminate()
	{
		// Common cleanup code for terminating main app activity
		LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);

		super.onTerminate();
	}

	/*************************************************
	 * Private members
	 *************************************************/
	private BroadcastReceiver messageReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			
			if (action.equals(regionService.ACTION_UPDATE_COUNTRYCODE))
			{
				// Automatically login to service provider
				userSettings.loginServer(getApplicationContext());			
				
			}
			else if (action.equals(regionService.ACTION_RETRIEVEALL))
			{
				// "ret" is cast to a raw List; a null result leaves any stored regions unchanged.
				Serializable ret_data = intent.getSerializableExtra("ret");
				if (ret_data != null)
				{
					userSettings.setRegions((List)ret_data);
				}
			}
		}
	};

	private void startUpdateCountrycodeService()
	{
		Intent intent = new Intent(getBaseContext(), regionService.class);
		intent.setAction(regionService.ACTION_UPDATE_COUNTRYCODE);
		startService(intent);
	}

	private void startRegionService()
	{
		/********************************************************************************************/
		// Retrieve region information in background
		Intent intent_region = new Intent(getBaseContext(), regionService.class);
		intent_region.setAction(regionService.ACTION_RETRIEVEALL);
		ArrayList<Object> parameters_region = new ArrayList<Object>();
		parameters_region.add("0,20");
		intent_region.putExtra("parameters", parameters_region);
		startService(intent_region);
	}
	
	/*************************************************
	 * Inherited interface methods
	 *************************************************/
	@Override
	public void networkAvailable()
	{
		startUpdateCountrycodeService();		
		
		// Retrieve regions only if none are loaded yet
		if (userSettings.getRegions() == null || userSettings.getRegions().size() == 0)
		{
			startRegionService();
		}
	}

	@Override
	public void networkUnavailable()
	{
	}
}
