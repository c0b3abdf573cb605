/*
 * Sends one HTTP request and returns the whole reply as text. It is a GET by default, or a POST
 * whose body is the given JSON object. The reply is read line by line in UTF-8, and the
 * connection, once opened, is released in finally.
 */
package gallerio.app.zousifang.service;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches a JSON document over HTTP: a GET, or a POST of a JSON body. Runs on the calling
 * (worker) thread.
 */
public class jsonFetcher {

	/**
	 * Returns the response text (an error status's body too, where the server sends one), or "{}"
	 * when the request fails or has no body, never null.
	 */
	public static String getJSONFromUrl(String url, JSONObject body, boolean post) throws JSONException {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestProperty("Accept", "application/json");
			if (post) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/json");
				OutputStream out = conn.getOutputStream();
				// A POST with a null body still sends the empty object "{}".
				out.write((body == null ? "{}" : body.toString()).getBytes("UTF-8"));
				out.close();
			}
			// For a GET, getResponseCode is the call that sends the request. Codes of 400 and up
			// keep their body on the error stream, which may be null and then yields "{}".
			InputStream in = conn.getResponseCode() >= HttpURLConnection.HTTP_BAD_REQUEST ? conn.getErrorStream() : conn.getInputStream();
			if (in == null) {
				return "{}";
			}
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				// Line breaks become '\n', and one is added after the last line, so a reply of "a"
				// CRLF "b" comes back as "a\nb\n".
				sb.append(line).append('\n');
			}
			reader.close();
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "{}";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
