/*
 * Stand-in for the outside tour catalogue and booking API (JSON over HTTP) that tripService calls
 * under the tour API base and the backend's tour proxy: product, taxonomy/categories,
 * search/products, search/freetext, booking/availability/dates, booking/availability/tourgrades,
 * booking/hotels and booking/book. It answers from standin/catalogue.json and computes dates,
 * availability, prices and bookings from it.
 */
package standin;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TourApi implements HttpHandler {

	private static final AtomicInteger ITINERARY = new AtomicInteger(70000);
	private final JSONObject cat;
	private final JSONArray products;
	private final JSONArray bands;

	public TourApi() {
		try (InputStream in = TourApi.class.getResourceAsStream("catalogue.json")) {
			cat = new JSONObject(new String(in.readAllBytes(), UTF_8));
			products = cat.getJSONArray("products");
			bands = cat.getJSONArray("bands");
		} catch (IOException | JSONException e) {
			throw new IllegalStateException("standin/catalogue.json", e);
		}
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		int code = 200;
		JSONObject reply;
		try {
			String path = ex.getRequestURI().getPath().replaceFirst("^(/proxyapi)?/service/", "");
			Map<String, String> q = query(ex.getRequestURI().getRawQuery());
			byte[] in = ex.getRequestBody().readAllBytes();
			JSONObject body = in.length == 0 ? new JSONObject() : new JSONObject(new String(in, UTF_8));
			String host = "http://" + ex.getRequestHeaders().getFirst("Host");
			if (q.getOrDefault("apiKey", "").isEmpty()) {
				reply = error("Unauthorized", "apiKey is missing");
			} else if (path.equals("product")) {
				JSONObject p = find(q.get("code"));
				reply = p == null ? error("ProductNotFound", "no product " + q.get("code")) : ok(product(p, currency(q.get("currencyCode")), host));
			} else if (path.equals("taxonomy/categories")) {
				reply = ok(categories(q.get("destId")));
			} else if (path.equals("search/products")) {
				reply = ok(search(body, host));
			} else if (path.equals("search/freetext")) {
				reply = ok(freetext(body, host));
			} else if (path.equals("booking/availability/dates")) {
				JSONObject p = find(q.get("productCode"));
				reply = p == null ? error("ProductNotFound", "no product " + q.get("productCode")) : ok(dates(p));
			} else if (path.equals("booking/availability/tourgrades")) {
				reply = tourgrades(body);
			} else if (path.equals("booking/hotels")) {
				JSONObject p = find(q.get("productCode"));
				reply = p == null ? error("ProductNotFound", "no product " + q.get("productCode")) : ok(hotels(p));
			} else if (path.equals("booking/book")) {
				reply = book(body, host);
			} else {
				code = 404;
				reply = error("NotFound", "no service " + path);
			}
		} catch (JSONException | RuntimeException e) {
			reply = error("BadRequest", String.valueOf(e.getMessage()));
		}
		StandInServer.send(ex, code, "application/json; charset=utf-8", reply.toString().getBytes(UTF_8));
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int i = pair.indexOf('=');
				if (i > 0) {
					q.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), UTF_8));
				}
			}
		}
		return q;
	}

	private static JSONObject ok(Object data) {
		try {
			JSONObject r = new JSONObject().put("success", true).put("data", data);
			return data instanceof JSONArray ? r.put("totalCount", ((JSONArray) data).length()) : r;
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static JSONObject error(String name, String message) {
		try {
			return new JSONObject().put("success", false).put("errorType", "EXCEPTION").put("errorName", name)
					.put("errorMessage", message).put("errorMessageText", message);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private JSONObject find(String code) throws JSONException {
		for (int i = 0; i < products.length(); i++) {
			if (products.getJSONObject(i).getString("code").equals(code)) {
				return products.getJSONObject(i);
			}
		}
		return null;
	}

	private static JSONObject grade(JSONObject p, String code) throws JSONException {
		JSONArray grades = p.getJSONArray("grades");
		for (int i = 0; i < grades.length(); i++) {
			if (grades.getJSONObject(i).getString("code").equals(code)) {
				return grades.getJSONObject(i);
			}
		}
		return null;
	}

	/** The requested currency when the catalogue knows it, else USD. */
	private String currency(String code) {
		return code != null && cat.optJSONObject("currencies").has(code) ? code : "USD";
	}

	private double convert(double usd, String currency) throws JSONException {
		return Math.round(usd * cat.getJSONObject("currencies").getJSONArray(currency).getDouble(0) * 100) / 100.0;
	}

	private String format(double amount, String currency) throws JSONException {
		return cat.getJSONObject("currencies").getJSONArray(currency).getString(1) + money(amount);
	}

	private static String money(double amount) {
		return String.format(Locale.US, "%.2f", amount);
	}

	/** The lowest adult price among the product's grades, in USD. */
	private double priceFrom(JSONObject p) throws JSONException {
		double min = Double.MAX_VALUE;
		JSONArray grades = p.getJSONArray("grades");
		for (int i = 0; i < grades.length(); i++) {
			min = Math.min(min, grades.getJSONObject(i).getJSONArray("prices").getDouble(0));
		}
		return min;
	}

	private static String image(String host, String code, String suffix) {
		return host + "/sites/default/files/tour/" + code + suffix + ".jpg";
	}

	/** The seven fields of a search hit. */
	private JSONObject summary(JSONObject p, String host) throws JSONException {
		String code = p.getString("code");
		return new JSONObject().put("code", code).put("title", p.getString("title")).put("currencyCode", "USD")
				.put("thumbnailURL", image(host, code, "-thumb")).put("thumbnailHiResURL", image(host, code, ""))
				.put("shortDescription", p.getString("shortDescription")).put("price", money(priceFrom(p)));
	}

	private JSONObject product(JSONObject p, String cur, String host) throws JSONException {
		String code = p.getString("code");
		JSONObject d = summary(p, host).put("currencyCode", cur).put("price", money(convert(priceFrom(p), cur)));
		for (String key : new String[] {"shortTitle", "description", "duration", "departureTime", "departureTimeComments",
				"departurePoint", "returnDetails", "salesPoints", "highlites", "inclusions", "exclusions", "additionalInfo"}) {
			if (p.has(key)) {
				d.put(key, p.get(key));
			}
		}
		d.put("voucherRequirements", p.getString("voucher")).put("supplierCode", p.getString("supplier"))
				.put("destinationId", p.getString("dest")).put("hotelPickup", p.getBoolean("hotelPickup"))
				.put("merchantCancellable", p.getBoolean("cancellable"));
		JSONArray photos = p.getJSONArray("photos");
		JSONArray userPhotos = new JSONArray();
		for (int i = 0; i < photos.length(); i++) {
			userPhotos.put(new JSONObject().put("caption", photos.getString(i)).put("photoHiResURL", image(host, code, "-" + i))
					.put("photoMediumResURL", image(host, code, "-" + i + "-medium")).put("thumbnailURL", image(host, code, "-" + i + "-thumb")));
		}
		d.put("userPhotos", userPhotos).put("photoCount", photos.length());
		JSONArray reviews = p.getJSONArray("reviews");
		JSONArray outReviews = new JSONArray();
		JSONObject ratingCounts = new JSONObject();
		double sum = 0;
		for (int i = 0; i < reviews.length(); i++) {
			JSONArray r = reviews.getJSONArray(i);
			String stars = r.getString(0);
			sum += r.getInt(0);
			ratingCounts.put(stars, ratingCounts.optInt(stars) + 1);
			outReviews.put(new JSONObject().put("rating", r.getInt(0)).put("ownerName", r.getString(1)).put("review", r.getString(2))
					.put("ownerAvatarURL", host + "/sites/default/files/avatar/" + code + "-" + i + ".jpg"));
		}
		d.put("reviews", outReviews).put("reviewCount", reviews.length()).put("ratingCounts", ratingCounts)
				.put("rating", reviews.length() == 0 ? 0 : Math.round(sum / reviews.length() * 10) / 10.0);
		JSONArray grades = p.getJSONArray("grades");
		JSONArray outGrades = new JSONArray();
		for (int i = 0; i < grades.length(); i++) {
			JSONObject g = grades.getJSONObject(i);
			double from = convert(g.getJSONArray("prices").getDouble(0), cur);
			double net = from * cat.getDouble("netRate");
			outGrades.put(new JSONObject().put("gradeCode", g.getString("code")).put("gradeTitle", g.getString("title"))
					.put("gradeDescription", g.getString("description")).put("gradeDepartureTime", g.getString("time"))
					.put("DefaultLanguageCode", g.getString("lang")).put("priceFrom", money(from))
					.put("priceFromFormatted", format(from, cur)).put("merchantNetPriceFrom", money(net))
					.put("merchantNetPriceFromFormatted", format(net, cur)));
		}
		d.put("tourGrades", outGrades);
		JSONArray outBands = new JSONArray();
		for (int i = 0; i < bands.length(); i++) {
			JSONObject b = bands.getJSONObject(i);
			outBands.put(new JSONObject().put("bandId", b.getString("bandId")).put("description", b.getString("description"))
					.put("pluralDescription", b.getString("pluralDescription")).put("ageFrom", b.getString("ageFrom"))
					.put("ageTo", b.getString("ageTo")).put("adult", b.getBoolean("adult"))
					.put("treatAsAdult", b.getBoolean("adult")).put("count", 0));
		}
		d.put("ageBands", outBands);
		JSONArray questions = p.getJSONArray("questions");
		JSONArray outQuestions = new JSONArray();
		for (int i = 0; i < questions.length(); i++) {
			JSONObject bq = questions.getJSONObject(i);
			outQuestions.put(new JSONObject().put("questionId", bq.getInt("id")).put("title", bq.getString("title"))
					.put("subTitle", bq.getString("subTitle")).put("message", bq.getString("message"))
					.put("required", bq.getBoolean("required")));
		}
		return d.put("bookingQuestions", outQuestions);
	}

	/** The categories that hold products of the destination (all of them without one). */
	private JSONArray categories(String destId) throws JSONException {
		JSONArray all = cat.getJSONArray("categories");
		JSONArray out = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			JSONObject c = all.getJSONObject(i);
			int count = 0;
			for (int j = 0; j < products.length(); j++) {
				JSONObject p = products.getJSONObject(j);
				if (p.getInt("cat") == c.getInt("id") && (destId == null || destId.isEmpty() || p.getString("dest").equals(destId))) {
					count++;
				}
			}
			if (count > 0) {
				out.put(new JSONObject().put("id", c.getString("id")).put("groupName", c.getString("name")).put("productCount", count)
						.put("subcategories", new JSONArray().put(new JSONObject().put("subcategoryId", c.getInt("sub"))
								.put("subcategoryName", c.getString("subName")))));
			}
		}
		return out;
	}

	/** The hits numbered by topX ("1-20"), counting from 1. */
	private static JSONArray page(List<JSONObject> hits, String topX) {
		String[] range = (topX == null || topX.isEmpty() ? "1-20" : topX).split("-");
		int from = Integer.parseInt(range[0].trim()) - 1;
		int to = Math.min(hits.size(), Integer.parseInt(range[range.length - 1].trim()));
		JSONArray out = new JSONArray();
		for (int i = Math.max(0, from); i < to; i++) {
			out.put(hits.get(i));
		}
		return out;
	}

	private static boolean inDest(JSONObject p, JSONObject body) throws JSONException {
		String destId = body.optString("destId");
		return destId.isEmpty() || p.getString("dest").equals(destId);
	}

	/** Products of the destination and category (0 = any) that run between startDate and endDate. */
	private JSONArray search(JSONObject body, String host) throws JSONException {
		int catId = body.optInt("catId");
		int subCatId = body.optInt("subCatId");
		LocalDate start = body.has("startDate") ? LocalDate.parse(body.getString("startDate")) : LocalDate.MIN;
		LocalDate end = body.has("endDate") ? LocalDate.parse(body.getString("endDate")) : LocalDate.MAX;
		List<JSONObject> hits = new ArrayList<JSONObject>();
		for (int i = 0; i < products.length(); i++) {
			JSONObject p = products.getJSONObject(i);
			boolean runs = false;
			for (LocalDate d : runDates(p)) {
				runs |= !d.isBefore(start) && !d.isAfter(end);
			}
			if (inDest(p, body) && runs && (catId == 0 || p.getInt("cat") == catId) && (subCatId == 0 || p.getInt("sub") == subCatId)) {
				hits.add(summary(p, host));
			}
		}
		return page(hits, body.optString("topX"));
	}

	/** Products of the destination whose title or description holds the text. */
	private JSONArray freetext(JSONObject body, String host) throws JSONException {
		String text = body.optString("text").toLowerCase(Locale.ROOT);
		List<JSONObject> hits = new ArrayList<JSONObject>();
		for (int i = 0; i < products.length(); i++) {
			JSONObject p = products.getJSONObject(i);
			String words = (p.getString("title") + " " + p.getString("shortDescription") + " " + p.getString("description")).toLowerCase(Locale.ROOT);
			if (inDest(p, body) && words.contains(text)) {
				hits.add(new JSONObject().put("searchType", "PRODUCT").put("sortOrder", hits.size() + 1).put("data", summary(p, host)));
			}
		}
		return page(hits, body.optString("topX"));
	}

	private static boolean onWeekday(JSONObject o, LocalDate d) throws JSONException {
		JSONArray days = o.optJSONArray("weekdays");
		if (days == null) {
			return true;
		}
		for (int i = 0; i < days.length(); i++) {
			if (days.getInt(i) == d.getDayOfWeek().getValue()) {
				return true;
			}
		}
		return false;
	}

	/** The product's dates from tomorrow on, for the catalogue's number of days. */
	private List<LocalDate> runDates(JSONObject p) throws JSONException {
		List<LocalDate> dates = new ArrayList<LocalDate>();
		LocalDate today = LocalDate.now();
		for (int i = 1; i <= cat.getInt("days"); i++) {
			if (onWeekday(p, today.plusDays(i))) {
				dates.add(today.plusDays(i));
			}
		}
		return dates;
	}

	/** {"yyyy-MM": ["dd", ...]} */
	private JSONObject dates(JSONObject p) throws JSONException {
		JSONObject out = new JSONObject();
		for (LocalDate d : runDates(p)) {
			String month = d.toString().substring(0, 7);
			if (!out.has(month)) {
				out.put(month, new JSONArray());
			}
			out.getJSONArray(month).put(d.toString().substring(8));
		}
		return out;
	}

	private int bandIndex(Object bandId) throws JSONException {
		for (int i = 0; i < bands.length(); i++) {
			if (bands.getJSONObject(i).getString("bandId").equals(String.valueOf(bandId))) {
				return i;
			}
		}
		throw new IllegalArgumentException("no age band " + bandId);
	}

	/** Bookable when the product and grade run that day and an adult comes along. */
	private boolean available(JSONObject p, JSONObject g, LocalDate date, int[] counts) throws JSONException {
		boolean adult = false;
		for (int i = 0; i < counts.length; i++) {
			adult |= counts[i] > 0 && bands.getJSONObject(i).getBoolean("adult");
		}
		return adult && runDates(p).contains(date) && onWeekday(g, date);
	}

	/** The grade's price in USD for the travellers counted per band. */
	private static double price(JSONObject g, int[] counts) throws JSONException {
		double total = 0;
		for (int i = 0; i < counts.length; i++) {
			total += g.getJSONArray("prices").getDouble(i) * counts[i];
		}
		return total;
	}

	private JSONObject tourgrades(JSONObject body) throws JSONException {
		JSONObject p = find(body.optString("productCode"));
		if (p == null) {
			return error("ProductNotFound", "no product " + body.optString("productCode"));
		}
		String cur = currency(body.optString("currencyCode"));
		String bookingDate = body.getString("bookingDate");
		LocalDate date = LocalDate.parse(bookingDate);
		int[] counts = new int[bands.length()];
		JSONArray ageBands = body.optJSONArray("ageBands");
		for (int i = 0; ageBands != null && i < ageBands.length(); i++) {
			counts[bandIndex(ageBands.getJSONObject(i).get("bandId"))] += ageBands.getJSONObject(i).getInt("count");
		}
		JSONArray grades = p.getJSONArray("grades");
		JSONArray out = new JSONArray();
		for (int i = 0; i < grades.length(); i++) {
			JSONObject g = grades.getJSONObject(i);
			double retail = convert(price(g, counts), cur);
			double net = Math.round(retail * cat.getDouble("netRate") * 100) / 100.0;
			out.put(new JSONObject().put("available", available(p, g, date, counts)).put("gradeCode", g.getString("code"))
					.put("gradeTitle", g.getString("title")).put("gradeDescription", g.getString("description"))
					.put("langServices", new JSONObject().put(g.getString("lang") + "/SERVICE_GUIDE", cat.getJSONObject("languages").getString(g.getString("lang"))))
					.put("retailPrice", money(retail)).put("retailPriceFormatted", format(retail, cur))
					.put("merchantNetPrice", money(net)).put("merchantNetPriceFormatted", format(net, cur))
					.put("currencyCode", cur).put("bookingDate", bookingDate));
		}
		return ok(out);
	}

	/** The pickup hotels of the product's destination, then the "not listed" entry; none without pickup. */
	private JSONArray hotels(JSONObject p) throws JSONException {
		JSONArray out = new JSONArray();
		if (!p.getBoolean("hotelPickup")) {
			return out;
		}
		String dest = p.getString("dest");
		String city = cat.getJSONObject("destinations").getString(dest);
		JSONArray hotels = cat.getJSONObject("hotels").getJSONArray(dest);
		for (int i = 0; i < hotels.length(); i++) {
			JSONObject h = new JSONObject(hotels.getJSONObject(i).toString());
			out.put(h.put("productCodes", p.getString("code")).put("destinationId", dest).put("city", city).put("notes", "")
					.put("hotelString", h.getString("name") + ", " + h.getString("address") + ", " + city));
		}
		return out.put(new JSONObject().put("id", "notListed").put("name", "酒店不在列表中").put("address", "").put("phone", "")
				.put("productCodes", p.getString("code")).put("destinationId", dest).put("city", city).put("notes", "请填写酒店名称和地址")
				.put("postcode", "").put("brand", "").put("hotelString", "酒店不在列表中"));
	}

	/** Checks every item and answers the itinerary with computed totals, or an error. */
	private JSONObject book(JSONObject body, String host) throws JSONException {
		String cur = currency(body.optString("currencyCode"));
		JSONObject booker = body.optJSONObject("booker");
		JSONArray items = body.optJSONArray("items");
		if (booker == null || booker.optString("email").isEmpty()) {
			return error("ValidationException", "the booker needs an email");
		}
		if (items == null || items.length() == 0) {
			return error("ValidationException", "no items to book");
		}
		int itinerary = ITINERARY.incrementAndGet();
		double total = 0;
		double totalUsd = 0;
		JSONArray summaries = new JSONArray();
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			JSONObject p = find(item.optString("productCode"));
			if (p == null) {
				return error("ProductNotFound", "no product " + item.optString("productCode"));
			}
			JSONObject g = grade(p, item.optString("tourGradeCode"));
			if (g == null) {
				return error("TourGradeNotFound", "no tour grade " + item.optString("tourGradeCode"));
			}
			JSONArray travellers = item.optJSONArray("travellers");
			if (travellers == null || travellers.length() == 0) {
				return error("ValidationException", "no travellers");
			}
			int[] counts = new int[bands.length()];
			JSONObject lead = travellers.getJSONObject(0);
			for (int j = 0; j < travellers.length(); j++) {
				JSONObject t = travellers.getJSONObject(j);
				if (t.optString("firstname").trim().isEmpty() || t.optString("surname").trim().isEmpty()) {
					return error("ValidationException", "every traveller needs a first name and a surname");
				}
				counts[bandIndex(t.get("bandId"))]++;
				if (t.optBoolean("leadTraveller")) {
					lead = t;
				}
			}
			LocalDate date = LocalDate.parse(item.getString("travelDate"));
			if (!available(p, g, date, counts)) {
				return error("UnavailableException", g.getString("code") + " of " + p.getString("code") + " cannot be booked on " + date + " for these travellers");
			}
			JSONArray questions = p.getJSONArray("questions");
			for (int j = 0; j < questions.length(); j++) {
				JSONObject q = questions.getJSONObject(j);
				if (q.getBoolean("required") && answer(item.optJSONArray("bookingQuestionAnswers"), q.getInt("id")).trim().isEmpty()) {
					return error("ValidationException", "no answer to " + q.getString("title"));
				}
			}
			double usd = price(g, counts);
			double price = convert(usd, cur);
			double net = Math.round(price * cat.getDouble("netRate") * 100) / 100.0;
			total += price;
			totalUsd += usd;
			JSONArray ageBands = new JSONArray();
			for (int j = 0; j < counts.length; j++) {
				if (counts[j] > 0) {
					ageBands.put(new JSONObject().put("ageBandId", bands.getJSONObject(j).getInt("bandId")).put("count", counts[j])
							.put("description", bands.getJSONObject(j).getString("description")));
				}
			}
			int itemId = itinerary * 10 + i + 1;
			String voucherKey = itinerary + "-" + itemId;
			String lang = item.optString("languageOptionCode", g.getString("lang") + "/SERVICE_GUIDE");
			summaries.put(new JSONObject()
					.put("bookingStatus", new JSONObject().put("status", 1).put("text", "Confirmed").put("type", "CONFIRMED").put("level", "ITEM")
							.put("confirmed", true).put("pending", false).put("amended", false).put("cancelled", false).put("failed", false))
					.put("travellerAgeBands", ageBands).put("rulesApplied", "").put("voucherKey", voucherKey)
					.put("voucherURL", host + "/service/voucher?key=" + voucherKey).put("termsAndConditions", cat.getString("terms"))
					.put("voucherRequirements", p.getString("voucher")).put("voucherOption", "VOUCHER_E")
					.put("productPulledDown", false).put("merchantCancellable", p.getBoolean("cancellable"))
					.put("savingAmount", 0.0).put("savingAmountFormated", format(0, cur)).put("itineraryId", itinerary)
					.put("itemId", itemId).put("obfsId", itemId).put("bookingEngineId", "FO").put("hoursConfirmed", 0)
					.put("tourGradeCode", g.getString("code")).put("tourGradeDescription", g.getString("description"))
					.put("productCode", p.getString("code")).put("productTitle", p.getString("title"))
					.put("distributorItemRef", item.optJSONObject("partnerItemDetail") == null ? "" : item.getJSONObject("partnerItemDetail").optString("distributorItemRef"))
					.put("languageServicesLanguageCode", lang).put("travelDate", date.toString()).put("destId", p.getString("dest"))
					.put("departsFrom", cat.getJSONObject("destinations").getString(p.getString("dest")))
					.put("departurePoint", p.getString("departurePoint")).put("departurePointAddress", p.getString("departurePoint"))
					.put("departurePointDirections", "").put("barcodeOption", "tour").put("barcodeType", "code128")
					.put("leadTravellerTitle", lead.optString("title")).put("leadTravellerFirstname", lead.optString("firstname"))
					.put("leadTravellerSurname", lead.optString("surname"))
					.put("price", price).put("priceFormatted", format(price, cur)).put("priceUSD", usd)
					.put("lastRetailPrice", price).put("lastRetailPriceFormatted", format(price, cur))
					.put("merchantNetPrice", net).put("merchantNetPriceFormatted", format(net, cur)).put("currencyCode", cur));
		}
		JSONObject partner = body.optJSONObject("partnerDetail");
		return ok(new JSONObject().put("itemSummaries", summaries).put("itineraryId", itinerary)
				.put("voucherKey", String.valueOf(itinerary)).put("voucherURL", host + "/service/voucher?key=" + itinerary).put("hasVoucher", true)
				.put("bookerEmail", booker.getString("email")).put("distributorRef", partner == null ? "" : partner.optString("distributorRef"))
				.put("exchangeRate", cat.getJSONObject("currencies").getJSONArray(cur).getDouble(0)).put("currencyCode", cur)
				.put("totalPrice", Math.round(total * 100) / 100.0).put("totalPriceFormatted", format(total, cur)).put("totalPriceUSD", totalUsd));
	}

	private static String answer(JSONArray answers, int questionId) throws JSONException {
		for (int i = 0; answers != null && i < answers.length(); i++) {
			if (answers.getJSONObject(i).optInt("questionId") == questionId) {
				return answers.getJSONObject(i).optString("answer");
			}
		}
		return "";
	}
}
