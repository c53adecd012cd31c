/*
 * SOAP client. callWebService builds the request envelope by hand, POSTs it on a new thread, and
 * parses the reply with DOM. It walks Envelope, then Body, then the response element, then its
 * first child, and converts that child into a ksoap2 SoapObject. The result, or null, is posted to
 * the main thread through one shared Handler.
 */
package cn.valrolio.zms.module.pub.util;

import android.os.Handler;
import android.os.Looper;

import org.ksoap2.serialization.SoapObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Calls a method of a SOAP 1.1 web service (an .asmx service) on a worker thread and hands the
 * method's result element (the first child of its response element), as a SoapObject, to the
 * callback on the main thread; null when the call fails or the service answers with a fault.
 */
public class WebServiceUtils {

	/**
	 * Used both as the method element's xmlns and as the prefix of the SOAPAction header.
	 */
	public static final String NAMESPACE = "http://tempuri.org/";

	/**
	 * Bound to the main looper, so callbacks run on the UI thread whatever thread called in.
	 */
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	public interface WebServiceCallBack {
		void callBack(SoapObject result);
	}

	/**
	 * Each call starts its own thread, and the callback runs exactly once, with null on any
	 * failure.
	 */
	public static void callWebService(final String url, final String methodName,
			final HashMap<String, String> properties, final WebServiceCallBack webServiceCallBack) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final SoapObject result = call(url, methodName, properties);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						webServiceCallBack.callBack(result);
					}
				});
			}
		}).start();
	}

	private static SoapObject call(String url, String methodName, Map<String, String> properties) {
		// For method GetX with properties {id=5}, the body holds <GetX
		// xmlns="NAMESPACE"><id>5</id></GetX> inside soap:Body.
		StringBuilder body = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><")
				.append(methodName).append(" xmlns=\"").append(NAMESPACE).append("\">");
		if (properties != null) {
			// HashMap iteration order is unspecified, so parameter elements may not follow the
			// order the caller inserted them; keys are written as given, and only values are
			// escaped.
			for (Map.Entry<String, String> e : properties.entrySet()) {
				body.append('<').append(e.getKey()).append('>').append(escape(e.getValue()))
						.append("</").append(e.getKey()).append('>');
			}
		}
		body.append("</").append(methodName).append("></soap:Body></soap:Envelope>");
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			// The SOAPAction value is quoted and made of NAMESPACE plus the method name.
			conn.setRequestProperty("SOAPAction", "\"" + NAMESPACE + methodName + "\"");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// Any non-200 status gives null; a SOAP fault sent with status 500 ends here too.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			// Rejecting any DOCTYPE blocks external entity and entity expansion processing in the
			// reply.
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			InputStream in = conn.getInputStream();
			Element envelope = factory.newDocumentBuilder().parse(in).getDocumentElement();
			in.close();
			// firstElement skips text and whitespace nodes, so pretty-printed replies walk the
			// same way as compact ones.
			Element soapBody = firstElement(envelope);
			Element reply = soapBody == null ? null : firstElement(soapBody);
			Element result = reply == null ? null : firstElement(reply);
			// A Fault element in place of the response element also gives null, even though it has
			// children.
			if (result == null || "Fault".equals(reply.getLocalName())) {
				return null;
			}
			return toSoapObject(result);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * An element with child elements, or with neither children nor text, becomes a SoapObject;
	 * a leaf with text becomes its text.
	 */
	private static SoapObject toSoapObject(Element element) {
		// For example, <r><a>1</a><b/><c><d>x</d></c></r> gives a = "1", b = an empty SoapObject,
		// and c = a SoapObject holding d = "x". Attributes and repeated names are kept only as
		// ksoap2 stores properties.
		SoapObject object = new SoapObject(element.getNamespaceURI(), element.getLocalName());
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				Element child = (Element) n;
				object.addProperty(child.getLocalName(),
						firstElement(child) != null || child.getTextContent().isEmpty()
								? toSoapObject(child) : child.getTextContent());
			}
		}
		return object;
	}

	private static Element firstElement(Node parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				return (Element) n;
			}
		}
		return null;
	}

	/**
	 * Escapes only &, < and >, which is enough for element text; a null value becomes an empty
	 * element.
	 */
	private static String escape(String value) {
		return value == null ? "" : value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
