// Replacement for the ksoap2 library (the real one is not served by Maven Central), written from its callers.
package org.ksoap2.serialization;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * SOAP 1.1 信封：写请求（writeRequest）、读应答（readResponse），两者由 HttpTransportSE 调用。
 * 请求总是写成 .NET 的样式（操作元素带默认命名空间，参数不带前缀），所以 dotNet 只是被设置。
 */
public class SoapSerializationEnvelope {
	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public boolean dotNet;
	/** 应答 Body 里的 ...Response 元素 */
	public Object bodyIn;
	private SoapObject bodyOut;

	/**
	 * The version is ignored and SOAP 1.1 is always written; in ksoap2 it chooses the envelope and
	 * encoding namespaces.
	 */
	public SoapSerializationEnvelope(int version) {
	}

	public void setOutputSoapObject(SoapObject so) {
		bodyOut = so;
	}

	/**
	 * ...Result 元素，即 bodyIn 的第一个属性；没有时为 null。
	 */
	public Object getResponse() {
		SoapObject body = (SoapObject) bodyIn;
		return body.getPropertyCount() == 0 ? null : body.getProperty(0);
	}

	/**
	 * 请求信封：每个属性一个子元素，值为转义后的文本，null 为空元素。
	 */
	public String writeRequest() {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\"><soap:Body>");
		sb.append('<').append(bodyOut.name).append(" xmlns=\"").append(bodyOut.namespace).append("\">");
		for (int i = 0; i < bodyOut.names.size(); i++) {
			String name = bodyOut.names.get(i);
			Object value = bodyOut.values.get(i);
			sb.append('<').append(name).append('>');
			if (value != null) {
				sb.append(value.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
			}
			sb.append("</").append(name).append('>');
		}
		sb.append("</").append(bodyOut.name).append("></soap:Body></soap:Envelope>");
		return sb.toString();
	}

	/**
	 * 读应答信封，把 Body 的第一个元素放进 bodyIn；soap:Fault 抛 IOException。
	 */
	public void readResponse(InputStream in) throws IOException, XmlPullParserException {
		XmlPullParser p = Xml.newPullParser();
		p.setInput(in, null);
		p.nextTag(); // Envelope
		p.nextTag(); // Body
		p.require(XmlPullParser.START_TAG, ENV, "Body");
		p.nextTag();
		boolean fault = ENV.equals(p.getNamespace()) && "Fault".equals(p.getName());
		Object body = read(p);
		// A fault throws a plain IOException here and leaves bodyIn unchanged; ksoap2 stores a
		// SoapFault in bodyIn and throws it from getResponse.
		if (fault) {
			throw new IOException("SOAP fault: " + body);
		}
		bodyIn = body;
	}

	/**
	 * 读当前元素直到它的结束标签：有子元素 -> SoapObject（按顺序），只有文本 -> SoapPrimitive，
	 * 都没有 -> 空的 SoapObject（"anyType{}"）。
	 */
	private static Object read(XmlPullParser p) throws IOException, XmlPullParserException {
		SoapObject so = new SoapObject(p.getNamespace(), "anyType");
		StringBuilder text = new StringBuilder();
		while (p.next() != XmlPullParser.END_TAG) {
			if (p.getEventType() == XmlPullParser.START_TAG) {
				String name = p.getName();
				so.addProperty(name, read(p));
			} else if (p.getEventType() == XmlPullParser.TEXT) {
				text.append(p.getText());
			}
		}
		if (so.getPropertyCount() == 0 && text.length() > 0) {
			return new SoapPrimitive(text.toString());
		}
		return so;
	}
}
