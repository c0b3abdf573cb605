// Stand-in for the app's backend server (which can't be had here): one small in-memory HTTP server
// on 127.0.0.1 that serves the XML-RPC backend at /services/xmlrpc (logic in Backend, seeded from
// seed.json), the tour API and country lookup handlers, and a placeholder PNG for any image path.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.XmlRpcRequest;
import org.apache.xmlrpc.common.ServerStreamConnection;
import org.apache.xmlrpc.common.XmlRpcHttpRequestConfigImpl;
import org.apache.xmlrpc.server.XmlRpcStreamServer;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class StandInServer {
	private static final String FILES = "/sites/default/files/";
	private final HttpServer http;
	private final ExecutorService pool = Executors.newCachedThreadPool();
	private final Backend backend;
	private final XmlRpcStreamServer rpc = new XmlRpcStreamServer() {};
	private final byte[] png;

	private StandInServer() throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		try (InputStream in = StandInServer.class.getResourceAsStream("placeholder.png")) {
			png = in.readAllBytes();
		}
		backend = new Backend(url());
		rpc.setHandlerMapping(name -> (XmlRpcRequest r) -> {
			Object[] params = new Object[r.getParameterCount()];
			for (int i = 0; i < params.length; i++)
				params[i] = r.getParameter(i);
			return backend.call(name, params);
		});
		http.createContext("/services/xmlrpc", this::xmlrpc);
		TourApi tours = new TourApi();
		http.createContext("/service/", tours);
		http.createContext("/proxyapi/service/", tours);
		http.createContext("/json", new GeoIp());
		HttpHandler image = ex -> {
			if (ex.getRequestURI().getPath().contains(FILES))
				send(ex, 200, "image/png", png);
			else
				send(ex, 404, "text/plain", "Not found".getBytes("UTF-8"));
		};
		http.createContext("/", image);
		http.setExecutor(pool);
	}

	/** Binds 127.0.0.1 on a free port, loads the seed and starts serving. */
	public static StandInServer start() throws IOException {
		StandInServer s = new StandInServer();
		s.http.start();
		return s;
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	/** Test-only: marks a trip order or a tour order paid (status Filled). Billing itself is not rebuilt. */
	public void markPaid(String orderId) {
		backend.markPaid(orderId);
	}

	private void xmlrpc(HttpExchange ex) throws IOException {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		final InputStream in = ex.getRequestBody();
		XmlRpcHttpRequestConfigImpl config = new XmlRpcHttpRequestConfigImpl();
		config.setEncoding("UTF-8");
		try {
			rpc.execute(config, new ServerStreamConnection() {
				public InputStream newInputStream() { return in; }
				public OutputStream newOutputStream() { return out; }
				public void close() {}
			});
		} catch (XmlRpcException e) {
			send(ex, 500, "text/plain", String.valueOf(e.getMessage()).getBytes("UTF-8"));
			return;
		}
		send(ex, 200, "text/xml; charset=UTF-8", out.toByteArray());
	}

	static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}
}
