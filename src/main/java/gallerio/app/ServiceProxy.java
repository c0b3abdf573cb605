/*
 * Static holder of the app's one backend client and the user's country code. The client and
 * getFullUrl both read the server from the same system property on each call, so they always agree
 * on the server.
 */
package gallerio.app;

import gallerio.service.GalleRioRpcService;

/**
 * The app's one backend client and the user's country. The server comes from the system property
 * gallerio.server; a changed setting gets a new client.
 */
public class ServiceProxy {
	private static final String DEFAULT_SERVER = "http://203.0.113.11:8888";
	private static GalleRioRpcService service;
	private static String serviceServer;
	private static volatile String countryCode;

	private static String getServer() {
		return System.getProperty("gallerio.server", DEFAULT_SERVER);
	}

	public static synchronized GalleRioRpcService getService() {
		String server = getServer();
		// Rebuilds the client on first use or after the property changes; synchronized keeps two
		// threads from each building a client.
		if (service == null || !server.equals(serviceServer)) {
			service = new GalleRioRpcService(server);
			serviceServer = server;
		}
		return service;
	}

	/**
	 * Turns a server-relative path such as "sites/default/files/a.jpg" into an absolute URL.
	 * Absolute URLs and null come back unchanged.
	 */
	public static String getFullUrl(String uri) {
		if (uri == null || uri.toLowerCase().startsWith("http://") || uri.toLowerCase().startsWith("https://")) {
			return uri;
		}
		// Adds exactly one slash, so "a.jpg" and "/a.jpg" both become the server followed by
		// "/a.jpg".
		return getServer() + (uri.startsWith("/") ? "" : "/") + uri;
	}

	/**
	 * The country code of the user's address, e.g. "CN"; null until looked up.
	 */
	public static String getCountryCode() {
		// volatile, so a code set on one thread is seen by readers on any other.
		return countryCode;
	}

	public static void setUserCountry(String country) {
		countryCode = country;
	}
}
