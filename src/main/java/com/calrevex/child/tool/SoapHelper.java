/*
 * Each instance sends one request, and the getters only interpret the stored reply, so a new call
 * needs a new SoapHelper. The network call runs in the constructor, so the object must be built
 * off the main thread. getUserInfo builds on getRetSoapObj and maps each property of the reply
 * onto a UserLogin.
 */
package com.calrevex.child.tool;

import com.calrevex.child.bean.UserLogin;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 调用一次 WebService 方法（命名空间 http://tempuri.org/，SOAP 1.1，.NET 样式），构造时就发出请求。
 * The getters read the ...Result element of the reply; every failure is logged and reported as
 * null (or "" for the text).
 */
public class SoapHelper {
	private static final String NAMESPACE = "http://tempuri.org/";

	/** ...Result 元素：SoapObject 或 SoapPrimitive；调用失败时为 null */
	private Object result;

	/**
	 * properties 可为 null（无参数的方法）。
	 */
	public SoapHelper(String url, String method, HashMap<String, Object> properties) {
		SoapObject request = new SoapObject(NAMESPACE, method);
		if (properties != null) {
			// Parameters go out in HashMap iteration order, which does not follow insertion order.
			for (Map.Entry<String, Object> e : properties.entrySet()) {
				request.addProperty(e.getKey(), e.getValue());
			}
		}
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		// Sends the request in the form .NET services expect.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		HttpTransportSE transport = new HttpTransportSE(url);
		try {
			// The SOAP action is the namespace with the method name appended; for example, method
			// Login gives the namespace followed by Login.
			transport.call(NAMESPACE + method, envelope);
			result = envelope.getResponse();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 结果对象；调用失败或结果只是文本时为 null。
	 */
	public SoapObject getRetSoapObj() {
		return result instanceof SoapObject ? (SoapObject) result : null;
	}

	/**
	 * 结果文本；调用失败时为 ""。
	 */
	public String getRequsetResult() {
		return result == null ? "" : result.toString();
	}

	/**
	 * 结果记录里的用户信息（字段同 DataAccse.Login，另加 Nickname）；失败或缺字段时为 null。
	 */
	public UserLogin getUserInfo() {
		SoapObject so = getRetSoapObj();
		if (so == null) {
			return null;
		}
		try {
			UserLogin ul = new UserLogin();
			// Integer.valueOf throws NumberFormatException on text that is not a number, and a
			// missing property throws too; the catch below turns either into null.
			ul.setUserId(Integer.valueOf(so.getProperty("UserId").toString()));
			ul.setUserName(so.getProperty("UserName").toString());
			ul.setTelephone(so.getProperty("Telephone").toString());
			ul.setBirthday(so.getProperty("Birthday").toString());
			ul.setEducationId(Integer.valueOf(so.getProperty("EducationId").toString()));
			ul.setEducationName(so.getProperty("EducationName").toString());
			ul.setImageUrl(so.getProperty("ImageUrl").toString());
			ul.setUserType(Integer.valueOf(so.getProperty("UserType").toString()));
			ul.setClassName(so.getProperty("ClassName").toString());
			ul.setErrMsg(so.getProperty("ErrMsg").toString());
			ul.setAreaName(so.getProperty("AreaName").toString());
			ul.setStreeName(so.getProperty("StreeName").toString());
			ul.setNickname(so.getProperty("Nickname").toString());
			return ul;
		} catch (RuntimeException e) {
			e.printStackTrace();
			return null;
		}
	}
}
