// Replacement for the ksoap2 library (the real one is not served by Maven Central), written from its callers.
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 通过 HTTP POST 发送一次 SOAP 1.1 调用。
 */
public class HttpTransportSE {
	private final String url;
	public boolean debug;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	/**
	 * 发送请求并把应答解析进 envelope.bodyIn。HTTP 错误状态或 soap:Fault 抛 IOException。
	 */
	public void call(String soapAction, SoapSerializationEnvelope envelope)
			throws IOException, XmlPullParserException {
		byte[] request = envelope.writeRequest().getBytes("UTF-8");
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		try {
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			con.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
			OutputStream os = con.getOutputStream();
			os.write(request);
			os.close();
			int code = con.getResponseCode();
			if (code >= 400) {
				throw new IOException("HTTP " + code + " " + con.getResponseMessage());
			}
			InputStream in = con.getInputStream();
			try {
				envelope.readResponse(in);
			} finally {
				in.close();
			}
		} finally {
			con.disconnect();
		}
	}
}
