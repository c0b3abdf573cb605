/*
 * Checks what the Application does when it starts. It looks up the country code, loads the region
 * list, logs in with the credentials saved in the "mylogin" preferences and registers for WeChat
 * sharing. A network-change broadcast with the network back repeats the lookups, but a broadcast
 * while disconnected does not. setUp clears the session, country and regions held in static
 * holders, so each test sees only what its own Host.runServices produces.
 */
package gallerio.app.zousifang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import gallerio.Region;
import gallerio.app.Host;
import gallerio.app.ServiceProxy;
import gallerio.app.UserSession;
import gallerio.app.zousifang.data.userSettings;
import gallerio.service.AttractionImpl;

/** The start: the Application from the manifest looks up the country, loads the regions, logs in, registers WeChat, watches the network. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		Host.server();
		app = RuntimeEnvironment.getApplication();
		// These holders outlive a test, so without clearing, a previous test's log-in or regions
		// would let the asserts pass without the start doing anything.
		UserSession.getInstance().setSession(null);
		ServiceProxy.setUserCountry(null);
		userSettings.setRegions(null);
	}

	private void saveLogin(String name, String pass) {
		// commit writes synchronously, so the values are stored before the services that read them
		// run.
		app.getSharedPreferences("mylogin", Context.MODE_PRIVATE).edit().putString("username", name).putString("password", pass).commit();
	}

	private static List<String> regionTitles() {
		List<String> titles = new ArrayList<String>();
		for (Region region : userSettings.getRegions()) {
			titles.add(region.getTitle());
		}
		return titles;
	}

	@Test
	public void startLoadsCountryRegionsLogsInAndRegistersWechat() throws Exception {
		assertTrue(app instanceof mZousifangApplication);
		// The credentials are saved after the Application exists but before its services run, so
		// the log-in it started finds them.
		saveLogin("traveler", "secret1");
		Host.runServices();
		assertEquals("CN", ServiceProxy.getCountryCode());
		assertTrue(regionTitles().containsAll(List.of("北京", "上海", "香港")));
		assertEquals("2", UserSession.getInstance().getSession().getUser().getId());
		AttractionImpl spot = new AttractionImpl();
		spot.setTitle("长城");
		// Sharing an attraction as text returns true once the start-up services have run.
		assertTrue(userSettings.sendWechatText(spot));
	}

	@Test
	public void noOrWrongSavedCredentialsLogNobodyIn() throws Exception {
		// With no saved credentials the start still loads regions but leaves no session.
		Host.runServices();
		assertNull(UserSession.getInstance().getSession());
		assertTrue(regionTitles().contains("北京"));

		saveLogin("traveler", "wrong");
		// loginServer is called directly to retry with the wrong password; the session stays null
		// afterwards.
		userSettings.loginServer(app);
		Host.runServices();
		assertNull(UserSession.getInstance().getSession());
	}

	@Test
	public void networkComingBackLooksUpCountryAndMissingRegionsAgain() throws Exception {
		Host.runServices();
		ServiceProxy.setUserCountry(null);
		// The country is set to null and the regions to an empty list after the first start, so
		// only the reconnect below can bring them back.
		userSettings.setRegions(new ArrayList<Region>());
		saveLogin("traveler", "secret1");
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		// A broadcast while disconnected must not start the lookup, so the country code stays
		// null.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		Host.runServices();
		assertNull(ServiceProxy.getCountryCode());

		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// The same broadcast with the network connected restores the country, the regions and the
		// saved log-in together.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		Host.runServices();
		assertEquals("CN", ServiceProxy.getCountryCode());
		assertTrue(regionTitles().contains("香港"));
		assertEquals("2", UserSession.getInstance().getSession().getUser().getId());
	}
}
