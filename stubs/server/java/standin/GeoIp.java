/*
 * Stand-in for the outside country lookup (JSON over HTTP) that regionService asks for the
 * caller's country: answers {"status":"success","countryCode":...} for the request's remote
 * address from the table standin/geoip.txt, or {"status":"fail"} for an address it does not hold.
 */
package standin;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class GeoIp implements HttpHandler {

	private final Map<String, String> countries = new HashMap<String, String>();

	public GeoIp() {
		try (InputStream in = GeoIp.class.getResourceAsStream("geoip.txt")) {
			for (String line : new String(in.readAllBytes(), UTF_8).split("\n")) {
				String[] cols = line.trim().split("\\s+");
				if (cols.length == 2 && !cols[0].startsWith("#")) {
					countries.put(cols[0], cols[1]);
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException("standin/geoip.txt", e);
		}
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String address = ex.getRemoteAddress().getAddress().getHostAddress();
		String country = countries.get(address);
		String json = country == null
				? "{\"status\":\"fail\",\"message\":\"unknown address\",\"query\":\"" + address + "\"}"
				: "{\"status\":\"success\",\"countryCode\":\"" + country + "\",\"query\":\"" + address + "\"}";
		StandInServer.send(ex, 200, "application/json; charset=utf-8", json.getBytes(UTF_8));
	}
}
