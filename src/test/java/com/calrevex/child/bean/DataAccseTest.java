/*
 * Calls DataAccse's static methods against the service replacement and checks what comes back. One
 * test registers, logs in, updates and books for a single user, another reads the fixed lists the
 * replacement holds and uploads an image that is then read back from the server. A third test
 * registers through SoapHelper directly with an empty number field and checks that Login still
 * reads the other fields.
 */
package com.calrevex.child.bean;

import com.calrevex.child.host.AppHost;
import com.calrevex.child.tool.SoapHelper;
import com.calrevex.child.util.ConstantUtil;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.*;

/** DataAccse: each call reaches its operation on the service replacement and returns what it stored or holds. */
public class DataAccseTest extends AppHost {

	@Test
	public void userCallsRegisterLogInUpdateAndBook() {
		String name = "13900000029";
		int id = DataAccse.RegisterUser(name, "pw29", "2024-09-01", "小豆", "head/a.jpg", 2);
		assertTrue(id > 0);
		// Registering the same name again returns 0 instead of a new id.
		assertEquals(0, DataAccse.RegisterUser(name, "other", "2024-09-01", "x", "", 1));
		// LoginBaby joins the name, birthday, nickname and head path with '#'.
		assertEquals(name + "#2024-09-01#小豆#head/a.jpg", DataAccse.LoginBaby(name, "pw29"));

		UserLogin ul = DataAccse.Login(name, "pw29");
		assertEquals(name, ul.getUserName());
		assertEquals("2024-09-01", ul.getBirthday());
		assertEquals("彩虹早教中心", ul.getEducationName());
		assertEquals("anyType{}", ul.getErrMsg()); // 空的 ErrMsg
		// The update changes the nickname, which the next Login reads back.
		assertTrue(DataAccse.UpdateUser(name, "", "2024-10-01", 3, "豆豆"));
		assertEquals("豆豆", DataAccse.Login(name, "pw29").getNickname());

		assertTrue(DataAccse.setBookingCouse(name, 3));
		MemberCard card = DataAccse.GetMemberCard(name);
		// The barcode is the registered id padded to eight digits, e.g. id 29 gives 00000029.
		assertEquals(String.format("%08d", id), card.getbarcode());
		assertEquals("绘本阅读课", card.getcoursename());
		assertEquals(List.of("绘本阅读课"), titles(DataAccse.GetSigninList(name)));
	}

	@Test
	public void listCallsAndImageUpload() throws Exception {
		assertArrayEquals(new String[] { "阳光早教中心", "彩虹早教中心", "星星早教中心" }, DataAccse.InitZaojiaodian());
		assertEquals(List.of("亲子音乐课", "感统训练课"), titles(DataAccse.GetCourseList("1", "2024-06-01")));
		List<Course> booking = DataAccse.GetBookingClassList("2", "2024-06-03");
		assertEquals(List.of("创意美术课"), titles(booking));
		// Course ids come back as strings.
		assertEquals("4", booking.get(0).getId());
		assertEquals(2, DataAccse.GetBabyToolsList().size());
		assertEquals(2, DataAccse.GetPublicToolsList().size());
		List<Integer> ids = new ArrayList<>();
		for (PregnancyKnowledge k : DataAccse.GetPregnancyKnowledgeList("产检", 100, 1, 10, 0)) {
			ids.add(k.getPregnancyknowledgeId());
		}
		assertEquals(List.of(6, 16), ids);

		// uploadImage 的地址写死为正式主机：用代理设置把它指到本机的服务替身
		byte[] image = { 1, 2, 3, 29, (byte) 0xFF };
		String stored;
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", server().baseUrl().replaceFirst(".*:", ""));
		try {
			stored = DataAccse.uploadImage(Base64.getEncoder().encodeToString(image));
		} finally {
			// Clearing the properties in finally keeps later connections in the same JVM off the
			// proxy, including the direct read below.
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
		// The upload returns the stored name, and the server serves the same bytes under
		// /UploadImages/ with that name.
		try (InputStream in = new URL(server().baseUrl() + "/UploadImages/" + stored).openStream()) {
			assertArrayEquals(image, in.readAllBytes());
		}
	}

	// Login: 数字字段为空时其余字段照样读出
	@Test
	public void loginWithAnEmptyNumberKeepsTheOtherFields() {
		HashMap<String, Object> p = new HashMap<String, Object>();
		p.put("UserName", "13900000036");
		p.put("Password", "pw36");
		p.put("EducationId", "");
		p.put("Nickname", "小米");
		// Going through SoapHelper lets the test send an empty EducationId, which RegisterUser's
		// parameters give no way to do.
		new SoapHelper(ConstantUtil.PRE_URL_FOR_ANDROID_GRAVIDASERVICES, "RegisterBackUserid", p).getRequsetResult();
		UserLogin ul = DataAccse.Login("13900000036", "pw36");
		assertEquals("小米", ul.getNickname());
		assertEquals("anyType{}", ul.getErrMsg());
	}

	private static List<String> titles(List<Course> courses) {
		List<String> t = new ArrayList<>();
		for (Course c : courses) {
			t.add(c.getTitle());
		}
		return t;
	}
}
