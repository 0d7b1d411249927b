/*
 * Runs SoapHelper over real HTTP against the replacement services at the ConstantUtil addresses,
 * to pin down how replies become objects. A list result becomes one SoapObject per record, in
 * order. A text result becomes a primitive with no SoapObject. A single record exposes its fields
 * as primitives, with empty ones as anyType{}. The second test sends an operation to an address
 * that does not offer it, and checks that the transport throws IOException and that SoapHelper
 * leaves an empty result text and null objects.
 */
package com.calrevex.child.tool;

import com.calrevex.child.host.AppHost;
import com.calrevex.child.util.ConstantUtil;

import java.io.IOException;
import java.util.HashMap;

import org.junit.Test;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import static org.junit.Assert.*;

/** The ksoap2 replacement's parsing rules and fault path, through real calls to the service replacement. */
public class SoapHelperTest extends AppHost {

	@Test
	public void replyParsingRules() {
		// 列表结果：每条记录一个 SoapObject，按顺序；空列表：0 个属性
		SoapObject areas = call(ConstantUtil.PRE_URL_FOR_AREASTREETSERVICES, "getAreaList", "parentID", "2").getRetSoapObj();
		// parentID 2 yields three areas, and the names below are checked in reply order.
		assertEquals(3, areas.getPropertyCount());
		String[] names = { "江南区", "江北区", "新港区" };
		for (int i = 0; i < 3; i++) {
			// Each property is itself a record SoapObject; its Name field is a primitive, so it is
			// compared through toString.
			assertEquals(names[i], ((SoapObject) areas.getProperty(i)).getProperty("Name").toString());
		}
		// No street matches AreaID 5, so the result element is empty and parses to a SoapObject
		// with zero properties, not null.
		assertEquals(0, call(ConstantUtil.PRE_URL_FOR_AREASTREETSERVICES, "getStreetList", "AreaID", "5")
				.getRetSoapObj().getPropertyCount());

		// 文本结果：primitive，没有 SoapObject
		SoapHelper reg = call(ConstantUtil.PRE_URL_FOR_ANDROID_GRAVIDASERVICES, "RegisterBackUserid",
				"UserName", "13900000031", "Password", "pw");
		assertNull(reg.getRetSoapObj());
		// Passing the reply as the message shows it if the check fails; the text after # is the
		// new user's id, which is not fixed.
		assertTrue(reg.getRequsetResult(), reg.getRequsetResult().startsWith("注册成功#"));

		// 单条记录：字段是 primitive；空字符串字段是 anyType{}；未知的属性名抛 RuntimeException
		SoapHelper login = call(ConstantUtil.PRE_URL_FOR_ANDROID_GRAVIDASERVICES, "Login_AppBackAreaAndStree",
				"userName", "13900000031", "password", "pw");
		// This logs in with the account registered just above, so the steps in this test must run
		// in this order.
		assertEquals("13900000031", login.getUserInfo().getUserName());
		// AreaName was never set at registration, so the bean receives the text anyType{} rather
		// than an empty string.
		assertEquals("anyType{}", login.getUserInfo().getAreaName());
		assertEquals("anyType{}", login.getRetSoapObj().getProperty("StreeName").toString());
		// A missing name throws rather than giving null.
		assertThrows(RuntimeException.class, () -> login.getRetSoapObj().getProperty("NoSuchField"));
	}

	@Test
	public void faultFromTheServiceIsAnIOException() {
		// 操作发到了错误的地址：HTTP 500 + soap:Fault
		SoapObject request = new SoapObject("http://tempuri.org/", "getAreaList");
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);
		// The login address does not offer getAreaList, so the service answers HTTP 500 and the
		// transport throws on the status before any parsing.
		assertThrows(IOException.class, () -> new HttpTransportSE(ConstantUtil.PRE_URL_FOR_ANDROID_LOGIN)
				.call("http://tempuri.org/getAreaList", envelope));
		// SoapHelper takes null properties and absorbs the same failure: afterwards the result
		// text is empty and both objects are null.
		SoapHelper wrong = new SoapHelper(ConstantUtil.PRE_URL_FOR_ANDROID_LOGIN, "getAreaList", null);
		assertEquals("", wrong.getRequsetResult());
		assertNull(wrong.getRetSoapObj());
		assertNull(wrong.getUserInfo());
	}

	/**
	 * kv alternates property names and values; an odd length throws on the missing value.
	 */
	private static SoapHelper call(String url, String method, String... kv) {
		HashMap<String, Object> props = new HashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			props.put(kv[i], kv[i + 1]);
		}
		return new SoapHelper(url, method, props);
	}
}
