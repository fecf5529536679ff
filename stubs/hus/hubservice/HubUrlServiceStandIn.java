package hubservice;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Properties;

import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stand-in for the HubUrl SOAP service, which can't be reached here. An HTTPS server on
 * 127.0.0.1:443 that reads ClientCode from the posted envelope, looks it up in clients.properties
 * beside this file and answers a HubUrlResponse. Its key pair is the JVM's javax.net.ssl.keyStore.
 */
public final class HubUrlServiceStandIn {

	private static HttpsServer server;

	private HubUrlServiceStandIn() {

	}

	/** Starts the server once per class loader; later calls do nothing. */
	public static synchronized void start() throws Exception {
		if (server != null) {
			return;
		}
		Properties clients = new Properties();
		try (FileReader reader = new FileReader("stubs/hus/clients.properties")) {
			clients.load(reader);
		}
		server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
		server.createContext("/sso/webservices/hus.asmx", exchange -> {
			String code;
			try {
				code = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(exchange.getRequestBody())
						.getElementsByTagName("ClientCode").item(0).getTextContent().toUpperCase(Locale.ROOT);
			} catch (Exception e) {
				exchange.sendResponseHeaders(400, -1);
				exchange.close();
				return;
			}
			String url = clients.getProperty(code);
			String response = "<?xml version='1.0' encoding='utf-8'?><soap:Envelope xmlns:soap='http://schemas.xmlsoap.org/soap/envelope/'>"
					+ "<soap:Body><HubUrlService xmlns='http://www.services.example/webservices'><HubUrlResponse>"
					+ (url == null ? "<Status code='1'>Client code not found</Status>"
							: "<Status code='0'>Success</Status><Client><Code>" + escape(code) + "</Code><Environment><SSOURL>"
									+ escape(url) + "</SSOURL></Environment></Client>")
					+ "</HubUrlResponse></HubUrlService></soap:Body></soap:Envelope>";
			byte[] body = response.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
	}

	private static String escape(String value) {
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
