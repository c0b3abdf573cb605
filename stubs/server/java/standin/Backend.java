// Stand-in for the app's XML-RPC backend (an outside server that can't be had here): the
// m-<module>.<verb> methods, computed from in-memory data loaded from seed.json. Every call's
// params start with the session id ("" before a session). Replies never hold null; timestamps are
// int seconds.
package standin;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.apache.xmlrpc.XmlRpcException;
import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings({"unchecked", "rawtypes"})
class Backend {
	// TripOrder.Status constant names (the app reads them with valueOf); Trial = created, awaiting the guide.
	static final String TRIAL = "Trial", SUGGESTED = "Suggested", ACCEPTED = "Accepted", DENIED = "Denied",
			CANCELLED = "Cancelled", ENDED = "Ended", FILLED = "Filled";
	private static final String FILES = "/sites/default/files/";

	private final String base;
	private int seq = 1000;
	private final Map<String, String> sessions = new HashMap<>();
	private final Map<String, Map> users = new LinkedHashMap<>(), trips = new LinkedHashMap<>(),
			attractions = new LinkedHashMap<>(), orders = new LinkedHashMap<>(), taOrders = new LinkedHashMap<>();
	private final Map<String, Set<String>> likes = new HashMap<>(), friends = new HashMap<>();
	private final Map<String, Map<String, Integer>> ratings = new HashMap<>();
	private final List<Map> regions, promotions, comments = new ArrayList<>(), activities = new ArrayList<>(),
			sharings = new ArrayList<>();
	private final Map vocabularies;

	Backend(String base) {
		this.base = base;
		Map seed;
		try (InputStream in = Backend.class.getResourceAsStream("seed.json")) {
			seed = (Map) json(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException("seed.json", e);
		}
		regions = (List<Map>) seed.get("regions");
		promotions = (List<Map>) seed.get("promotions");
		vocabularies = (Map) seed.get("vocabularies");
		for (Map u : (List<Map>) seed.get("users"))
			users.put(s(u.get("id")), u);
		for (List<String> c : (List<List<String>>) seed.get("connections"))
			befriend(c.get(0), c.get(1));
		Map<String, List<List>> poi = (Map) seed.get("attractions");
		for (Map r : regions)
			for (List a : poi.get(s(r.get("id")))) {
				Map loc = m("latitude", a.get(2), "longitude", a.get(3), "address", a.get(4));
				loc.put("city", ((Map) r.get("location")).get("city"));
				loc.put("country", ((Map) r.get("location")).get("country"));
				attractions.put(s(a.get(0)), m("id", a.get(0), "title", a.get(1), "location", loc));
			}
		for (Map t : (List<Map>) seed.get("trips")) {
			List<Map> entries = new ArrayList<>();
			for (Object pid : (List) t.get("entries"))
				entries.add(m("pid", pid, "order", entries.size() + 1, "day", 1, "remind", 0));
			t.put("entries", entries);
			trips.put(s(t.get("id")), t);
		}
		((Map<String, List<String>>) seed.get("likes")).forEach((k, v) -> likes.put(k, new LinkedHashSet<>(v)));
		for (Map c : (List<Map>) seed.get("comments")) {
			c.put("id", next());
			comments.add(c);
		}
	}

	synchronized Object call(String method, Object[] params) throws XmlRpcException {
		if (params.length == 0 || !(params[0] instanceof String))
			throw new XmlRpcException("The session id must come first");
		String sid = (String) params[0];
		Object[] a = Arrays.copyOfRange(params, 1, params.length);
		String me = sessions.getOrDefault(sid, "");
		switch (method) {
		case "m-user.connect":
			if (!sessions.containsKey(sid))
				sid = newSession("");
			return session(sid);
		case "m-user.login": {
			Map u = findUser(s(arg(a, 0)));
			if (u == null || !s(arg(a, 1)).equals(u.get("password")))
				throw new XmlRpcException("Wrong username or password.");
			return logIn(sid, s(u.get("id")));
		}
		case "m-user.fblogin": {
			String token = s(arg(a, 0));
			Map u = find(users.values(), "fb_token", token);
			if (u == null)
				u = addUser(m("name", "fb_" + token, "fb_token", token));
			return logIn(sid, s(u.get("id")));
		}
		case "m-user.sinaweibologin": {
			Map q = map(arg(a, 0));
			Map u = find(users.values(), "weibo_id", s(q.get("userId")));
			if (u == null)
				u = addUser(m("name", q.get("screenName") != null ? q.get("screenName") : q.get("name"),
						"weibo_id", q.get("userId"), "image", q.get("imageUrl")));
			return logIn(sid, s(u.get("id")));
		}
		case "m-user.logout":
			if (sessions.containsKey(sid))
				sessions.put(sid, "");
			return Boolean.TRUE;
		case "m-user.register": {
			Map q = map(arg(a, 0));
			String name = s(q.get("name")), email = s(q.get("email"));
			if (name == null || name.isEmpty())
				return "A user name is required.";
			if (findUser(name) != null)
				return "The name " + name + " is already taken.";
			if (email != null && findUser(email) != null)
				return "The e-mail address " + email + " is already registered.";
			Map u = addUser(m("name", name, "email", email, "password", q.get("password")));
			if (q.get("image") != null)
				u.put("image", imagePath(q.get("image"), "user" + u.get("id")));
			return logIn(sid, s(u.get("id")));
		}
		case "m-user.recoverPassword": {
			Map q = map(arg(a, 0));
			return users.containsKey(s(q.get("uid"))) || findUser(s(q.get("name"))) != null || findUser(s(q.get("email"))) != null;
		}
		case "m-user.retrieve":
			return userOut(need(users, s(arg(a, 0)), "user"));
		case "m-user.update": {
			Map q = map(arg(a, 0));
			String uid = q.get("uid") != null ? s(q.get("uid")) : login(me);
			if (!uid.equals(me))
				throw new XmlRpcException("Access denied");
			Map u = need(users, uid, "user");
			for (String k : new String[] {"password", "phone", "fullname", "firstname", "lastname", "wechat_id", "qq_id", "weibo_id"})
				if (q.get(k) != null)
					u.put(k, q.get(k));
			if (q.get("mail") != null)
				u.put("email", q.get("mail"));
			if (q.get("locations") != null)
				u.put("locations", list(q.get("locations")));
			if (q.get("image") != null)
				u.put("image", imagePath(q.get("image"), "user" + uid));
			u.put("updated", now());
			return userOut(u);
		}
		case "m-user.search": {
			String keys = s(arg(a, 0)).toLowerCase();
			List out = new ArrayList();
			for (Map u : users.values())
				if (contains(keys, u.get("name"), u.get("fullname"), u.get("email")))
					out.add(userOut(u));
			Map p = a.length > 1 ? map(a[1]) : null;
			return p == null ? out : page(out, p.get("index") + "," + p.get("size"));
		}
		case "m-user.requestRoleChange":
			need(users, login(me), "user").put("requested_role", s(arg(a, 0)));
			return Boolean.TRUE;
		case "m-user.retrieveByProfileField": {
			String v = s(arg(a, 0));
			for (Map u : users.values())
				for (String k : new String[] {"name", "email", "phone", "wechat_id", "qq_id", "weibo_id"})
					if (v.equals(u.get(k)))
						return userOut(u);
			throw new XmlRpcException("No user with " + v);
		}

		case "m-region.retrieveAll": {
			List out = new ArrayList();
			for (Map r : regions) {
				Map o = new HashMap(r);
				o.put("default_image", image("regions/" + r.get("id") + ".jpg"));
				out.add(o);
			}
			return page(out, a.length > 0 ? s(a[0]) : "");
		}
		case "m-taxonomy.retrieveVocabulary": {
			String vid = s(arg(a, 0));
			Map v = need(vocabularies, vid, "vocabulary");
			List terms = new ArrayList();
			for (Map t : (List<Map>) v.get("terms")) {
				Map o = new HashMap(t);
				o.put("vid", vid);
				o.put("terms", v.get("name"));
				terms.add(o);
			}
			return m("id", vid, "name", v.get("name"), "terms", terms);
		}

		case "m-trip.search":
			return page(tripsOut(s(arg(a, 0)), me, sid, null), a.length > 1 ? s(a[1]) : "");
		case "m-trip.retrieveMine":
			return tripsOut(a.length > 0 ? s(a[0]) : "", me, sid, login(me));
		case "m-trip.retrieve":
			return tripOut(need(trips, s(arg(a, 0)), "trip"), me, sid);
		case "m-trip.create": {
			Map q = map(arg(a, 0));
			Map t = m("id", next(), "uid", login(me), "tourist_guide", me, "created", now());
			putTrip(t, q);
			trips.put(s(t.get("id")), t);
			return tripOut(t, me, sid);
		}
		case "m-trip.update": {
			Map q = map(arg(a, 0));
			Map t = ownTrip(s(q.get("id")), me);
			putTrip(t, q);
			return tripOut(t, me, sid);
		}
		case "m-trip.delete":
			trips.remove(s(ownTrip(s(arg(a, 0)), me).get("id")));
			return Boolean.TRUE;

		case "m-promotion.search": {
			double[] at = null;
			String[] f = s(arg(a, 0)).split(",");
			if (f.length >= 3 && f[0].startsWith("latitude=") && f[1].startsWith("longitude="))
				at = new double[] {d(f[0].substring(9)), d(f[1].substring(10)), km(f[2], f.length > 3 ? f[3] : "km")};
			List<Map> out = new ArrayList<>();
			for (Map p : promotions) {
				Map o = promotionOut(p);
				if (o.get("latitude") != null && (at == null || dist(at[0], at[1], o.get("latitude"), o.get("longitude")) <= at[2]))
					out.add(o);
			}
			out.sort(Comparator.comparing(o -> (Integer) o.get("ranking")));
			return page(out, a.length > 1 ? s(a[1]) : "");
		}

		case "m-attraction.search":
			return attractionSearch(map(arg(a, 0)), a.length > 1 ? s(a[1]) : "", me);

		case "m-comment.create": {
			Map q = map(arg(a, 0));
			String id = next();
			comments.add(m("id", id, "oid", s(q.get("oid")), "object_type", q.get("object_type"), "subject", q.get("subject"),
					"comment", q.get("comment"), "uid", login(me), "created", now()));
			return id;
		}
		case "m-comment.retrieveAll":
			return page(commentsOut(s(arg(a, 0))), a.length > 1 ? s(a[1]) : "");

		case "m-like.retrieveUser":
		case "m-like.likeUser":
		case "m-like.unlikeUser": {
			String oid = s(arg(a, 0)), who = me.isEmpty() ? "anonymous:" + sid : me;
			Set<String> set = likes.computeIfAbsent(oid, k -> new LinkedHashSet<>());
			if (method.endsWith(".likeUser") && set.add(who) && !me.isEmpty())
				activity(me, "like", "liked " + title(oid), message(oid, title(oid)));
			if (method.endsWith(".unlikeUser"))
				set.remove(who);
			return likeOut(oid, me, sid);
		}

		case "m-triporder.retrieveMine": {
			String uid = login(me), f = a.length > 0 ? s(a[0]) : "";
			List out = new ArrayList();
			for (Map o : reversed(orders.values()))
				if ((uid.equals(o.get("uid")) || uid.equals(guideOf(o)))
						&& (!f.startsWith("status:") || f.substring(7).trim().equals(o.get("status"))))
					out.add(orderOut(o, me, sid));
			return page(out, a.length > 1 ? s(a[1]) : "");
		}
		case "m-triporder.create": {
			Map q = map(arg(a, 0));
			Map t = need(trips, s(q.get("trip")), "trip");
			Map o = m("id", next(), "uid", login(me), "trip", t.get("id"), "title", t.get("title"), "status", TRIAL,
					"tourist_number", 1, "comments", new ArrayList(), "created", now());
			putOrder(o, q);
			orders.put(s(o.get("id")), o);
			return orderOut(o, me, sid);
		}
		case "m-triporder.update": {
			Map q = map(arg(a, 0));
			Map o = order(s(q.get("id")), me, true);
			putOrder(o, q);
			return orderOut(o, me, sid);
		}
		case "m-triporder.submit": {
			Map o = order(s(arg(a, 0)), me, true);
			((List) o.computeIfAbsent("payments", k -> new ArrayList())).add(a.length > 1 ? a[1] : m());
			return orderOut(o, me, sid); // billing is not rebuilt: the order stays unpaid
		}
		case "m-triporder.cancel":
			if (taOrders.containsKey(s(arg(a, 0)))) { // a tour order: trip and tour orders share one id sequence
				Map o = taOrder(s(arg(a, 0)), me);
				o.put("status", CANCELLED);
				return o;
			}
			return orderStep(order(s(arg(a, 0)), me, false), CANCELLED, null, me, sid);
		case "m-triporder.suggest": {
			Map o = order(s(arg(a, 0)), me, false), q = a.length > 2 ? map(a[2]) : m();
			if (q.get("trip_date") != null)
				o.put("trip_date", s(q.get("trip_date")));
			if (q.get("tourist_number") != null && Integer.parseInt(s(q.get("tourist_number"))) > 0)
				o.put("tourist_number", Integer.parseInt(s(q.get("tourist_number"))));
			if (q.get("meeting_place") != null)
				o.put("location", q.get("meeting_place") instanceof Map ? q.get("meeting_place") : m("address", s(q.get("meeting_place"))));
			return orderStep(o, SUGGESTED, s(arg(a, 1)), me, sid);
		}
		case "m-triporder.accept":
		case "m-triporder.deny": {
			Map o = order(s(arg(a, 0)), me, false);
			if (!me.equals(guideOf(o)))
				throw new XmlRpcException("Only the tourist guide can answer this order");
			return orderStep(o, method.endsWith("accept") ? ACCEPTED : DENIED, s(arg(a, 1)), me, sid);
		}
		case "m-triporder.end":
			return orderStep(order(s(arg(a, 0)), me, false), ENDED, s(arg(a, 1)), me, sid);

		case "m-tripadvisororder.create": {
			Map o = new HashMap(map(arg(a, 0)));
			o.put("id", next());
			o.put("user_id", login(me));
			o.put("status", "Pending");
			taOrders.put(s(o.get("id")), o);
			return o;
		}
		case "m-tripadvisororder.update": {
			Map q = new HashMap(map(arg(a, 0)));
			Map o = taOrder(s(q.get("id")), me);
			q.keySet().removeAll(List.of("id", "user_id", "status"));
			o.putAll(q);
			return o;
		}
		case "m-tripadvisororder.submit": {
			Map o = taOrder(s(arg(a, 0)), me);
			((List) o.computeIfAbsent("payments", k -> new ArrayList())).add(a.length > 1 ? a[1] : m());
			return o; // billing is not rebuilt: the order stays unpaid
		}
		case "m-tripadvisororder.retrieveAll": {
			String uid = login(me);
			List out = new ArrayList();
			for (Map o : reversed(taOrders.values()))
				if (uid.equals(o.get("user_id")))
					out.add(o);
			return page(out, a.length > 0 ? s(a[0]) : "");
		}

		case "m-activity.retrieve":
		case "m-activity.retrievePerDay":
			return m("activity", activitiesOut(a.length > 0 ? map(a[0]) : m(), me, method.endsWith("PerDay")));
		case "m-connection.retrieveConnections": {
			List out = new ArrayList();
			for (String f : friends.getOrDefault(login(me), Set.of()))
				out.add(userOut(users.get(f)));
			return out;
		}
		case "m-connection.invite": {
			Map q = map(arg(a, 0));
			login(me);
			Map u = users.get(s(q.get("uid")));
			if (u == null)
				u = findUser(s(q.get("name")));
			if (u == null)
				u = findUser(s(q.get("mail")));
			if (u == null || u.get("id").equals(me))
				throw new XmlRpcException("No such user to invite");
			befriend(me, s(u.get("id")));
			activity(me, "invite", "invited " + u.get("name"), message(s(u.get("id")), "invited " + u.get("name")));
			int t = now();
			return m("id", next(), "inviter", userOut(users.get(me)), "invitee", userOut(u), "created", t, "updated", t);
		}
		case "m-checkin.create": {
			Map q = map(arg(a, 0));
			String id = next();
			login(me);
			Map poi = q.get("poi") instanceof Map ? (Map) q.get("poi") : null;
			Map obj = poi != null && attractions.containsKey(s(poi.get("id"))) ? attractionOut(attractions.get(s(poi.get("id"))), -1, me)
					: m("id", id, "title", q.get("title"), "description", q.get("detail"),
							"content", q.get("detail"), "location", q.get("location") instanceof Map ? q.get("location") : null);
			obj.put("type", poi != null ? "poi" : "message");
			activity(me, "checkin", "checked in" + (q.get("title") != null ? " at " + q.get("title") : ""), obj);
			return id;
		}
		case "m-sharing.create": {
			Map q = map(arg(a, 0));
			int id = Integer.parseInt(next());
			sharings.add(m("id", id, "uid", login(me), "target", q.get("target"), "object_type", q.get("object_type"),
					"object_id", q.get("object_id"), "title", q.get("title"), "redeemed", false, "created", now()));
			return id;
		}
		case "m-sharing.retrieveMine":
			return String.valueOf(mine(sharings, login(me)).size());
		case "m-sharing.redeem": {
			double credit = 0;
			for (Map sh : mine(sharings, login(me)))
				if (!(Boolean) sh.get("redeemed")) {
					sh.put("redeemed", true);
					credit += 1.0;
				}
			return String.valueOf(credit);
		}
		case "m-rating.create": {
			Map q = map(arg(a, 0));
			String oid = s(q.get("oid"));
			int v = Integer.parseInt(s(q.get("value")));
			if (v < 1 || v > 5)
				throw new XmlRpcException("A rating is 1 to 5");
			ratings.computeIfAbsent(oid, k -> new HashMap<>()).put(login(me), v);
			activity(me, "rating", "rated " + title(oid) + " " + v, message(oid, "rated " + title(oid) + " " + v));
			return ratingOut(oid, me, false);
		}
		case "m-rating.retrieveSummary": {
			Object q = arg(a, 0);
			return ratingOut(q instanceof Map ? s(((Map) q).get("oid")) : s(q), me, false);
		}
		case "m-map.getPath": {
			Object[] from = (Object[]) arg(a, 0), to = (Object[]) arg(a, 1);
			return m("distance", dist(d(from[0]), d(from[1]), to[0], to[1]), "path", new Object[] {from, to});
		}
		default:
			throw new XmlRpcException("Unknown method " + method);
		}
	}

	synchronized void markPaid(String orderId) {
		Map o = orders.containsKey(orderId) ? orders.get(orderId) : taOrders.get(orderId);
		if (o == null)
			throw new IllegalArgumentException("No order " + orderId);
		o.put("status", FILLED);
	}

	// ---- sessions and users

	private String newSession(String uid) {
		String sid = UUID.randomUUID().toString().replace("-", "");
		sessions.put(sid, uid);
		return sid;
	}

	private Map logIn(String sid, String uid) {
		if (sid.isEmpty() || !sessions.containsKey(sid))
			sid = newSession(uid);
		sessions.put(sid, uid);
		return session(sid);
	}

	private Map session(String sid) {
		String uid = sessions.get(sid);
		return m("sessid", sid, "session_name", "SESS" + sid.substring(0, 8), "user",
				uid.isEmpty() ? m("id", "0", "name", "") : userOut(users.get(uid)));
	}

	private String login(String me) throws XmlRpcException {
		if (me.isEmpty())
			throw new XmlRpcException("Access denied: log in first");
		return me;
	}

	private Map addUser(Map u) {
		String id = next();
		u.put("id", id);
		u.put("created", now());
		users.put(id, u);
		return u;
	}

	private Map findUser(String nameOrEmail) {
		if (nameOrEmail != null)
			for (Map u : users.values())
				if (nameOrEmail.equalsIgnoreCase(s(u.get("name"))) || nameOrEmail.equalsIgnoreCase(s(u.get("email"))))
					return u;
		return null;
	}

	private static Map userOut(Map u) {
		Map o = new HashMap(u);
		o.keySet().removeAll(List.of("password", "fb_token", "requested_role"));
		o.putIfAbsent("image", FILES + "pictures/user" + u.get("id") + ".png");
		o.putIfAbsent("created", 1690000000);
		for (String k : new String[] {"fullname", "firstname", "lastname", "phone", "qq_id", "wechat_id", "weibo_id"})
			o.putIfAbsent(k, ""); // unset profile fields; a missing e-mail stays absent, which the app reads as none
		return o;
	}

	private String imagePath(Object image, String name) throws XmlRpcException {
		if (!(image instanceof Map))
			return s(image);
		Map i = (Map) image;
		if (i.get("file") != null) {
			try {
				Base64.getMimeDecoder().decode(s(i.get("file")));
			} catch (IllegalArgumentException e) {
				throw new XmlRpcException("The image is not base64");
			}
			return FILES + "pictures/" + (i.get("filepath") != null ? s(i.get("filepath")) : name);
		}
		return s(i.get("filepath"));
	}

	private void befriend(String a, String b) {
		friends.computeIfAbsent(a, k -> new LinkedHashSet<>()).add(b);
		friends.computeIfAbsent(b, k -> new LinkedHashSet<>()).add(a);
	}

	// ---- trips, promotions, attractions

	private List tripsOut(String filter, String me, String sid, String mineOf) {
		double[] at = null;
		String category = null;
		List<String> words = new ArrayList<>();
		for (String tok : filter.trim().split("\\s+")) {
			if (tok.startsWith("from:")) {
				String[] f = tok.substring(5).split(",");
				at = new double[] {d(f[0]), d(f[1]), f.length > 2 ? km(f[2], f.length > 3 ? f[3] : "km") : Double.MAX_VALUE};
			} else if (tok.startsWith("category:"))
				category = tok.substring(9);
			else if (!tok.isEmpty())
				words.add(tok.toLowerCase());
		}
		List<Object[]> hits = new ArrayList<>();
		for (Map t : trips.values()) {
			Map loc = (Map) t.get("location");
			double dist = at == null ? 0 : loc == null ? Double.MAX_VALUE : dist(at[0], at[1], loc.get("latitude"), loc.get("longitude"));
			boolean ok = dist <= (at == null ? 0 : at[2]) && (category == null || category.equals(t.get("category")))
					&& (mineOf == null || mineOf.equals(t.get("uid")) || mineOf.equals(t.get("tourist_guide")));
			for (String w : words)
				ok &= contains(w, t.get("title"), t.get("summary"), t.get("description"));
			if (ok)
				hits.add(new Object[] {dist, t});
		}
		hits.sort(Comparator.comparing(h -> (Double) h[0]));
		List out = new ArrayList();
		for (Object[] h : hits)
			out.add(tripOut((Map) h[1], me, sid));
		return out;
	}

	private Map tripOut(Map t, String me, String sid) {
		Map o = new HashMap(t);
		String id = s(t.get("id"));
		o.put("default_image", image("trips/" + id + ".jpg"));
		if (users.containsKey(s(t.get("tourist_guide"))))
			o.put("tourist_guide", userOut(users.get(s(t.get("tourist_guide")))));
		else
			o.remove("tourist_guide");
		List tourists = new ArrayList();
		for (String uid : s(t.getOrDefault("tourist", "")).split(","))
			if (users.containsKey(uid.trim()))
				tourists.add(userOut(users.get(uid.trim())));
		o.put("tourist", tourists);
		List entries = new ArrayList();
		for (Map e : (List<Map>) t.getOrDefault("entries", List.of())) {
			Map eo = new HashMap(e);
			if (attractions.containsKey(s(e.get("pid"))))
				eo.put("poi", attractionOut(attractions.get(s(e.get("pid"))), -1, me));
			entries.add(eo);
		}
		o.put("entries", entries);
		o.put("like", likeOut(id, me, sid));
		return o;
	}

	private void putTrip(Map t, Map q) {
		for (Object k : q.keySet())
			if (!List.of("id", "entries", "uid").contains(k))
				t.put(k, q.get(k));
		if (q.get("entries") != null) {
			List<Map> entries = new ArrayList<>();
			for (Object e : list(q.get("entries")))
				entries.add(new HashMap((Map) e));
			t.put("entries", entries);
		}
		t.put("updated", now());
	}

	private Map ownTrip(String id, String me) throws XmlRpcException {
		Map t = need(trips, id, "trip");
		if (!login(me).equals(t.get("uid")) && !me.equals(t.get("tourist_guide")))
			throw new XmlRpcException("Access denied: not your trip");
		return t;
	}

	private Map promotionOut(Map p) {
		Map o = new HashMap(p);
		Map t = "gallerio".equals(p.get("source")) ? trips.get(s(p.get("product_id"))) : null;
		if (t != null) {
			Map loc = (Map) t.get("location");
			Map img = image("trips/" + t.get("id") + ".jpg");
			double price = d(t.get("price")), sale = d(t.getOrDefault("sale_price", t.get("price")));
			o.putAll(m("product_type", "trip", "title", t.get("title"), "chinese_title", t.get("title"), "description", t.get("summary"),
					"chinese_description", t.get("description"), "retail_price", price, "sale_price", price > 0 ? sale / price : 1.0,
					"currency", t.get("currency"), "term_id", t.get("category"), "latitude", loc.get("latitude"),
					"longitude", loc.get("longitude"), "image_url", img.get("preview"), "thumbnail_url", img.get("thumbnail")));
		} else {
			String file = base + FILES + ("tripadvisor".equals(p.get("source")) ? "viator/" + p.get("product_id") + "-image_url.jpg"
					: "promotions/" + p.get("product_id") + ".jpg");
			o.putIfAbsent("image_url", file);
			o.putIfAbsent("thumbnail_url", file);
		}
		return o;
	}

	private List attractionSearch(Map c, String page, String me) {
		Map prox = c.get("location") instanceof Map ? (Map) ((Map) c.get("location")).get("proximity") : null;
		double lo = 0, hi = 0;
		if (prox != null && prox.get("radius") != null) {
			String[] r = s(prox.get("radius")).split(",");
			lo = d(r[0]);
			hi = r.length > 1 ? d(r[1]) : 0;
			if (hi < lo) {
				double x = hi;
				hi = lo;
				lo = x;
			}
		}
		List<Object[]> hits = new ArrayList<>();
		for (Map at : attractions.values()) {
			String text = s(at.get("title")) + " " + ((Map) at.get("location")).get("address");
			Map loc = (Map) at.get("location");
			double dist = prox == null ? -1 : dist(d(prox.get("latitude")), d(prox.get("longitude")), loc.get("latitude"), loc.get("longitude"));
			boolean ok = prox == null || (dist >= lo && (hi <= 0 || dist <= hi));
			for (Object w : list(c.get("included")))
				ok &= text.toLowerCase().contains(s(w).toLowerCase());
			for (Object w : list(c.get("excluded")))
				ok &= !text.toLowerCase().contains(s(w).toLowerCase());
			boolean any = list(c.get("any")).isEmpty();
			for (Object w : list(c.get("any")))
				any |= text.toLowerCase().contains(s(w).toLowerCase());
			if (ok && any && (c.get("uid") == null || "1".equals(s(c.get("uid")))))
				hits.add(new Object[] {dist, at});
		}
		hits.sort(Comparator.comparing(h -> (Double) h[0]));
		List out = new ArrayList();
		for (Object[] h : hits)
			out.add(attractionOut((Map) h[1], (Double) h[0], me));
		return page(out, page);
	}

	private Map attractionOut(Map at, double dist, String me) {
		String id = s(at.get("id"));
		List images = new ArrayList();
		for (int i = 1; i <= 2; i++)
			images.add(image("poi/" + id + "-" + i + ".jpg"));
		Map o = m("id", id, "title", at.get("title"), "summary", at.get("title"),
				"description", at.get("title") + ", " + ((Map) at.get("location")).get("city") + " " + ((Map) at.get("location")).get("address"),
				"uid", "1", "author", userOut(users.get("1")), "created", 1690000000, "updated", 1690000000,
				"default_image", images.get(0), "image", images, "location", at.get("location"),
				"rating", ratingOut(id, me, true), "comment", commentsOut(id));
		if (dist >= 0) // in metres, as gallerio.Location reads it
			o.put("distance", String.format(java.util.Locale.ROOT, "%.2f", dist * 1000));
		return o;
	}

	private Map image(String path) {
		return m("id", path, "preview", FILES + path, "thumbnail", FILES + path, "original", FILES + path);
	}

	private String title(String oid) {
		Map t = trips.containsKey(oid) ? trips.get(oid) : attractions.get(oid);
		return t != null ? s(t.get("title")) : oid;
	}

	// ---- likes, comments, ratings, activities

	private Map likeOut(String oid, String me, String sid) {
		Set<String> set = likes.getOrDefault(oid, Set.of());
		return m("cid", oid, "total", set.size(), "mine", set.contains(me.isEmpty() ? "anonymous:" + sid : me));
	}

	private List commentsOut(String oid) {
		List out = new ArrayList();
		for (Map c : reversed(comments))
			if (oid.equals(c.get("oid")))
				out.add(commentOut(c));
		return out;
	}

	/** A copy of the comment with its author as created_by. */
	private Map commentOut(Map c) {
		Map o = new HashMap(c);
		o.put("created_by", userOut(users.get(s(c.get("uid")))));
		return o;
	}

	private Map ratingOut(String oid, String me, boolean mineAsDouble) {
		Map<String, Integer> r = ratings.getOrDefault(oid, Map.of());
		double sum = 0;
		for (int v : r.values())
			sum += v;
		int mine = r.getOrDefault(me, 0);
		return m("oid", oid, "average", r.isEmpty() ? 0.0 : sum / r.size(), "total", r.size(), "mine", mineAsDouble ? (Object) (double) mine : mine);
	}

	private void activity(String uid, String type, String message, Map object) {
		activities.add(m("id", next(), "uid", uid, "type", type, "message", message, "timestamp", now(), "objects", new ArrayList<>(List.of(object))));
	}

	private Map message(String id, String text) {
		return m("type", "message", "id", id, "title", text, "content", text, "created", now());
	}

	private List activitiesOut(Map q, String me, boolean perDay) {
		Set<String> who = new LinkedHashSet<>();
		if (q.get("uid") != null)
			who.add(s(q.get("uid")));
		else {
			who.add(me);
			who.addAll(friends.getOrDefault(me, Set.of()));
		}
		int start = q.get("start") != null ? Integer.parseInt(s(q.get("start"))) : 0, end = q.get("end") != null ? Integer.parseInt(s(q.get("end"))) : 0;
		List<Map> out = new ArrayList<>();
		for (Map act : reversed(activities)) {
			int ts = (Integer) act.get("timestamp");
			if (who.contains(act.get("uid")) && (start <= 0 || ts >= start) && (end <= 0 || ts <= end)
					&& (q.get("activity_type") == null || q.get("activity_type").equals(act.get("type")))) {
				Map o = new HashMap(act);
				o.put("actors", new ArrayList<>(List.of(userOut(users.get(s(act.get("uid")))))));
				o.put("objects", new ArrayList((List) act.get("objects")));
				Map last = out.isEmpty() ? null : out.get(out.size() - 1);
				if (perDay && last != null && (Integer) last.get("timestamp") / 86400 == ts / 86400) {
					((List) last.get("objects")).addAll((List) o.get("objects"));
					if (!((List<Map>) last.get("actors")).stream().anyMatch(u -> u.get("id").equals(act.get("uid"))))
						((List) last.get("actors")).addAll((List) o.get("actors"));
					last.put("message", ((List) last.get("objects")).size() + " activities");
				} else
					out.add(o);
			}
		}
		return out;
	}

	// ---- orders

	private Map order(String id, String me, boolean ownerOnly) throws XmlRpcException {
		Map o = need(orders, id, "order");
		if (!login(me).equals(o.get("uid")) && (ownerOnly || !me.equals(guideOf(o))))
			throw new XmlRpcException("Access denied: not your order");
		return o;
	}

	private String guideOf(Map o) {
		Map t = trips.get(s(o.get("trip")));
		return t != null ? s(t.get("tourist_guide")) : "";
	}

	private void putOrder(Map o, Map q) {
		for (String k : new String[] {"title", "description", "trip_date"})
			if (q.get(k) != null)
				o.put(k, s(q.get(k)));
		if (q.get("tourist_number") != null)
			o.put("tourist_number", Integer.parseInt(s(q.get("tourist_number"))));
		if (q.get("location") instanceof Map)
			o.put("location", q.get("location"));
	}

	private Map orderStep(Map o, String status, String comment, String me, String sid) {
		if (comment != null && !comment.isEmpty())
			((List) o.get("comments")).add(m("id", next(), "oid", o.get("id"), "subject", status, "comment", comment, "uid", me, "created", now()));
		o.put("status", status);
		return orderOut(o, me, sid);
	}

	private Map orderOut(Map o, String me, String sid) {
		Map t = trips.get(s(o.get("trip")));
		Map out = new HashMap(o);
		out.remove("payments");
		out.put("user", userOut(users.get(s(o.get("uid")))));
		if (t != null) {
			double price = d(t.getOrDefault("sale_price", t.get("price")));
			Map to = tripOut(t, me, sid);
			out.putAll(m("trip", to, "tourist_guide", to.get("tourist_guide"), "price", price,
					"total_price", price * (Integer) o.get("tourist_number")));
		} else
			out.remove("trip");
		List cs = new ArrayList();
		for (Map c : reversed((List<Map>) o.get("comments")))
			cs.add(commentOut(c));
		out.put("comments", cs);
		return out;
	}

	private Map taOrder(String id, String me) throws XmlRpcException {
		Map o = need(taOrders, id, "order");
		if (!login(me).equals(o.get("user_id")))
			throw new XmlRpcException("Access denied: not your order");
		return o;
	}

	// ---- small helpers

	private String next() {
		return String.valueOf(++seq);
	}

	private static int now() {
		return (int) (System.currentTimeMillis() / 1000);
	}

	private static Map m(Object... kv) {
		Map o = new HashMap();
		for (int i = 0; i < kv.length; i += 2)
			if (kv[i + 1] != null)
				o.put(kv[i], kv[i + 1]);
		return o;
	}

	private static <T> List<T> reversed(java.util.Collection<T> c) {
		List<T> l = new ArrayList<>(c);
		java.util.Collections.reverse(l);
		return l;
	}

	private static List<Map> mine(List<Map> l, String uid) {
		List<Map> out = new ArrayList<>();
		for (Map x : l)
			if (uid.equals(x.get("uid")))
				out.add(x);
		return out;
	}

	private static Map find(java.util.Collection<Map> l, String key, String value) {
		for (Map x : l)
			if (value != null && value.equals(x.get(key)))
				return x;
		return null;
	}

	private static Map need(Map all, String id, String what) throws XmlRpcException {
		Map o = (Map) all.get(id);
		if (o == null)
			throw new XmlRpcException("No such " + what + ": " + id);
		return o;
	}

	private static Object arg(Object[] a, int i) throws XmlRpcException {
		if (a.length <= i)
			throw new XmlRpcException("Missing argument " + (i + 1));
		return a[i];
	}

	private static Map map(Object o) throws XmlRpcException {
		if (!(o instanceof Map))
			throw new XmlRpcException("A struct is expected");
		return (Map) o;
	}

	private static List list(Object o) {
		return o instanceof Object[] ? new ArrayList(Arrays.asList((Object[]) o)) : o instanceof List ? (List) o : new ArrayList();
	}

	private static String s(Object o) {
		return o == null ? null : o.toString();
	}

	private static double d(Object o) {
		return Double.parseDouble(o.toString().trim());
	}

	private static boolean contains(String word, Object... fields) {
		for (Object f : fields)
			if (f != null && f.toString().toLowerCase().contains(word))
				return true;
		return false;
	}

	private static double km(String r, String unit) {
		return d(r) * (unit.trim().startsWith("mi") ? 1.609344 : 1);
	}

	/** Haversine distance in km. */
	private static double dist(double lat1, double lng1, Object lat2, Object lng2) {
		double la = Math.toRadians(d(lat2) - lat1), lo = Math.toRadians(d(lng2) - lng1);
		double h = Math.pow(Math.sin(la / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(d(lat2))) * Math.pow(Math.sin(lo / 2), 2);
		return 6371 * 2 * Math.asin(Math.sqrt(h));
	}

	/** "index,size" with index the page number; "" or null gives all, a lone index pages by 10. */
	private static List page(List l, String page) {
		if (page == null || page.trim().isEmpty())
			return l;
		String[] p = page.trim().split(",");
		int size = p.length > 1 ? Integer.parseInt(p[1].trim()) : 10, from = Integer.parseInt(p[0].trim()) * size;
		return size <= 0 ? l : new ArrayList(l.subList(Math.min(from, l.size()), Math.min(from + size, l.size())));
	}

	private static Object json(Object o) {
		if (o instanceof JSONObject) {
			Map m = new HashMap();
			for (Iterator<String> k = ((JSONObject) o).keys(); k.hasNext();) {
				String key = k.next();
				Object v = json(((JSONObject) o).opt(key));
				if (v != null)
					m.put(key, v);
			}
			return m;
		}
		if (o instanceof JSONArray) {
			List l = new ArrayList();
			for (int i = 0; i < ((JSONArray) o).length(); i++)
				l.add(json(((JSONArray) o).opt(i)));
			return l;
		}
		if (o instanceof Long)
			return ((Long) o).intValue();
		return o == JSONObject.NULL ? null : o;
	}
}
