/*
 * Runs the client's service managers end to end without a screen. Each test first calls
 * Host.server(), then reaches the managers through the GalleRioRpcService that ServiceProxy
 * returns. The first test chains Weibo login, user lookup, check-in, rating, sharing and a map
 * path, and its counts depend on those steps running in this order. The second test checks that a
 * check-in carrying an unreadable image fails with CheckinException.
 */
package gallerio.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gallerio.CheckinException;
import gallerio.Content;
import gallerio.Session;
import gallerio.User;
import gallerio.app.Host;
import gallerio.app.ServiceProxy;
import gallerio.app.UserSession;
import gallerio.request.LocationRequest;
import gallerio.request.SharingRequest;
import gallerio.request.image.CreateImageRequest;
import gallerio.request.map.GetPathRequest;
import gallerio.request.rating.PostRatingRequest;
import gallerio.request.session.WeiboLoginRequest;
import gallerio.request.social.CheckinRequest;
import gallerio.request.social.RetrieveActivityRequest;

/** The client's calls without a screen: Weibo login, user read/search/role change, check-in, rating, sharing, map path. */
@RunWith(RobolectricTestRunner.class)
public class ClientCallsTest {
	@Test
	public void weiboUserCheckinRatingSharingAndPath() throws Exception {
		Host.server();
		GalleRioRpcService rpc = ServiceProxy.getService();
		// The nanoTime suffix makes the Weibo id differ on every run, so the search on it below
		// can match exactly the one user this login returns.
		String wid = "wb" + System.nanoTime();
		Session session = rpc.getSessionManager().login(new WeiboLoginRequest("token", wid, "weibo user", wid + "_screen", null));
		String uid = session.getUser().getId();
		// The expected name is the fourth constructor argument, the screen name, and not the
		// third.
		assertEquals(wid + "_screen", session.getUser().getName());

		assertEquals("guide_chen", rpc.getUserManager().read("4").getName());
		List<String> found = new ArrayList<String>();
		for (User u : rpc.getUserManager().search(wid))
			found.add(u.getId());
		assertEquals(List.of(uid), found);
		rpc.getUserManager().requestRoleChange("tourist guide");

		// Setting uid narrows the activity query to the user who just logged in.
		RetrieveActivityRequest mine = new RetrieveActivityRequest(null, null);
		mine.setUid(uid);
		assertTrue(rpc.getCheckinManager().checkin(new CheckinRequest("天安门", "到了", 39.9, 116.39)).length() > 0);
		assertNotNull(rpc.getRatingManager().post(new PostRatingRequest("11", 4, Content.ObjectType.TRIP)));
		// Exactly two activities are expected: the check-in and the rating just above. The role
		// change must add none, so moving or adding steps before this line changes the count.
		assertEquals(2, rpc.getActivityManager().retrieve(mine).size());

		// The count is read first so that the next two checks stay relative to it.
		int before = rpc.getSharingManager().retrieveMine();
		assertTrue(rpc.getSharingManager().create(new SharingRequest("wechat", "trip", "11", "北京", "好玩")) > 0);
		assertEquals(before + 1, rpc.getSharingManager().retrieveMine());
		// Redeem is expected to give one credit for each counted sharing, as a double compared
		// within 0.001.
		assertEquals(before + 1.0, rpc.getSharingManager().redeem(), 0.001);

		// There is no assertion, so this only requires getPath not to throw.
		rpc.getMapManager().getPath(new GetPathRequest(new LocationRequest(39.9, 116.39), new LocationRequest(31.23, 121.47)));
	}

	@Test
	public void aCheckinWithAnImageThatCannotBeReadIsNotSent() throws Exception {
		Host.server();
		// This test logs in by name and password through UserSession instead of the Weibo path.
		assertTrue(UserSession.getInstance().login("traveler", "secret1"));
		CreateImageRequest lost = new CreateImageRequest("照片", null, null, null, "/no/such/photo.jpg", null);
		CheckinRequest one = new CheckinRequest("天安门", "到了", 39.9, 116.39);
		one.setCreateImageRequestList(List.of(lost));
		CheckinRequest two = new CheckinRequest("故宫", "到了", 39.92, 116.39);
		// The missing file comes after a URL image, so the failure is expected even when the bad
		// image is not the first in the list.
		two.setCreateImageRequestList(List.of(new CreateImageRequest("门", null, null, null, "http://www.example.com/a.jpg", null), lost));
		for (CheckinRequest request : List.of(one, two))
			assertThrows(CheckinException.class, () -> ServiceProxy.getService().getCheckinManager().checkin(request));
	}
}
