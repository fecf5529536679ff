/*
 * Builds a fixed SOAP envelope around a client code, posts it over HTTPS and returns the response
 * body as one string. getDataFromServer is the entry point. It calls createSOAPRequestString,
 * which escapes the code into the envelope, and then sendSoapRequest. Errors are printed and
 * turned into an empty string rather than thrown, so callers must treat an empty result as
 * failure.
 */
package com.renrovel.ebixhubadmin;

import android.content.Context;
import android.graphics.Typeface;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPMessage;

import org.ksoap2.serialization.PropertyInfo;

public class Util {
	
	public String 			 NAMESPACE				=	"http://www.services.example/webservices/";	
	private String 			 SOAP_ACTION;

	public static Typeface	 typeface;
	
	
	public 	String	BASEURL					=	"https://uat-portal.vendor.example/sso/webservices/hus.asmx";
	
	
	/**
	 * Used only to open the bundled certificate resource, and it keeps the passed context
	 * reachable for as long as this Util lives.
	 */
	private Context			activityContext;

	
	
	public Util(final Context context) {

		this.activityContext	=	context;

	}

	public	String	getDataFromServer(String	clientCode){
		

		
		String requestString	=	createSOAPRequestString( clientCode);
		
		// The address is a literal here, not BASEURL, so changing that field does not change where
		// requests go.
		return sendSoapRequest("https://portal.vendor.example/sso/webservices/hus.asmx",requestString);
	}
	
	
	private	String	  convertInputStreamToString(InputStream is ) throws IOException{

		String result = "";

		BufferedReader in = new BufferedReader( new InputStreamReader(is));

		String line ="";

		while( (line = in.readLine() )!= null){
			result+=line;
		}


		is.close();

		return result;
	}
	
	
	
	/**
	 * Keeps the map's insertion order, producing one PropertyInfo per entry, named by the key and
	 * holding the value.
	 */
	public List<PropertyInfo> createRequest(LinkedHashMap<String, String>postParametersMap){
		
		List<PropertyInfo> properties = new ArrayList<PropertyInfo>();
		
		for (Map.Entry<String, String> entry : postParametersMap.entrySet()) {

			String mapKey		 = entry.getKey();
			String mapValue		 = entry.getValue();  

			PropertyInfo propertyInfo = new PropertyInfo();
			propertyInfo.setValue(mapValue);
			propertyInfo.setName(mapKey);
			properties.add(propertyInfo);

		}
		
		return properties;
	}
	
	
	 
	public  String sendSoapRequest(String urlstr,String requestBody) {

		String result			=	"";
		HttpsURLConnection conn	=	null;
		try {

			// Only https addresses are sent; any other scheme skips the request and returns the
			// empty string.
			if (urlstr.toLowerCase().startsWith("https")) {
				
				
				URL url = new URL(urlstr);

				conn = (HttpsURLConnection) url.openConnection();

				// The body is sent as the UTF-8 bytes that Content-Type names, and Content-Length counts them.
				byte[] body	=	requestBody.getBytes("UTF-8");
				conn.setRequestProperty("Content-Length",String.valueOf(body.length));
				conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
				conn.setRequestProperty("SOAPAction","http://www.services.example/webservices/HUS#HUSService");
				conn.setRequestMethod("POST");
				// setDoOutput(true) must precede getOutputStream, which otherwise throws
				// ProtocolException.
				conn.setDoOutput(true);

				//Send request
				DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
				wr.write(body);
				wr.flush();
				// Closing the stream ends the request body before the response is read.
				wr.close();
				conn.connect();
				
				// getInputStream throws IOException for a status of 400 or above, so an error body
				// is never read and the result stays empty.
				InputStream in = conn.getInputStream();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(in));
				StringBuffer sb = new StringBuffer();
				String line = null;

				// readLine strips line breaks, so the lines are joined with nothing between them.
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				result		=	sb.toString();
				reader.close();
				
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Releases the connection when a status or a read fails, as well as after success.
			if (conn != null) {
				conn.disconnect();
			}
		}

		return result;

	}
	
	
	/***Get SSL certificate file******/
		
		private SSLSocketFactory getSSLSocketFactory(){
			
		 
			SSLSocketFactory sf =   null;
			
			try {
				   
				
			    // The bundled certificate becomes the only trust anchor, so a server whose chain
			    // does not lead to it is refused.
			    InputStream caInput =  activityContext.getResources().openRawResource(R.raw.hus);
			    CertificateFactory cf = CertificateFactory.getInstance("X.509");
			    Certificate ca = cf.generateCertificate(caInput);
			  
			    String keyStoreType = KeyStore.getDefaultType();
			    KeyStore keyStore = KeyStore.getInstance(keyStoreType);
			    
			    // load(null, null) creates an empty in-memory keystore, which must happen before
			    // any entry can be set.
			    keyStore.load(null, null);
			    keyStore.setCertificateEntry("ca", ca);


			    // Create a TrustManager that trusts the CAs in our KeyStore
			    String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
			    TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
			    tmf.init(keyStore);

			    // Create an SSLContext that uses our TrustManager
			    SSLContext context = SSLContext.getInstance("TLS");
			    // Null key managers mean no client certificate is offered.
			    context.init(null, tmf.getTrustManagers(), new SecureRandom());
			       
			    sf = context.getSocketFactory();
				
			
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Stays null if any step above throws.
			return sf;
			
		}
	
	
	
		@SuppressWarnings("unused")
		public	SOAPMessage	createSOAPMessage(String clientCode) {

			SOAPMessage	soapMessage		=	null;


			try {
				String stringMessage = createSOAPRequestString(clientCode);
				ByteArrayInputStream is = new ByteArrayInputStream(stringMessage.getBytes("utf-8"));
				// Returns null when the built envelope cannot be parsed as a SOAP message.
				soapMessage = MessageFactory.newInstance().createMessage(null, is);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return   soapMessage;

		}

		
		public  String  createSOAPRequestString(String clientCode) {

			
			// Only the client code varies between requests; every other header and body value is
			// fixed text. For code A&B the body holds <ClientCode>A&amp;B</ClientCode>.
			return "<?xml version='1.0' encoding='utf-8'?><soap:Envelope xmlns:soap='http://schemas.xmlsoap.org/soap/envelope/' xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance'><soap:Header><Header xmlns='http://www.services.example/webservices'><Sending_Party_Id>CLIENTPORTAL</Sending_Party_Id><Receiving_Party_Id>CLIENTPORTAL</Receiving_Party_Id><Test>false</Test><ServiceVersion>1</ServiceVersion><ServiceEnvironment>PRODUCTION</ServiceEnvironment><RequestorId>CLIENTPORTAL</RequestorId><RequestorKey>REQUESTOR_KEY_PLACEHOLDER</RequestorKey><RequestGUID>7f68fa50-66d3-4fdb-93c1-3b56f66340bd</RequestGUID><RequestSentDateTime>2013-01-25T05:19:30.388Z</RequestSentDateTime><RequestReceivedDateTime/><ResponseSentDateTime/><ResponseReceivedDateTime/><SessionId>SESSION_ID_PLACEHOLDER</SessionId><Extensions xsi:nil='true'/></Header></soap:Header><soap:Body><HubUrlService xmlns='http://www.services.example/webservices'><HubUrlRequest><ClientCode>"+escapeXml(clientCode)+"</ClientCode><Environment>Prod</Environment><HubSystemURL>all</HubSystemURL></HubUrlRequest></HubUrlService></soap:Body></soap:Envelope>";
		}

		// Escapes user input so it cannot alter the surrounding SOAP XML
		private static String escapeXml(String value) {
			// A null code returns null, which the concatenation in createSOAPRequestString renders
			// as the text null.
			if (value == null) {
				return null;
			}
			// "&" must be replaced first. Otherwise "<" would become "&lt;" and then "&amp;lt;".
			return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
					.replace("'", "&apos;").replace("\"", "&quot;");
		}
}
