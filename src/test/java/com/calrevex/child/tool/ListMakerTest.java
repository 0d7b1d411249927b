/*
 * Tests ListMaker on hand-built SoapObject replies shaped like parsed list replies: an outer
 * "anyType" object that holds one "Rec" child per record. The first test covers lists that catch a
 * parse failure and keep only the records before the bad one, including a method that refills the
 * list the caller passes in. The second covers failures that reach the caller, a null reply, and a
 * detail whose fields sit directly on the reply object. The helpers rec and list build records and
 * lists from alternating name/value strings.
 */
package com.calrevex.child.tool;

import com.calrevex.child.bean.Ecdpoint;
import com.calrevex.child.bean.KnowledgePregnancyDetail;
import com.calrevex.child.bean.ServiceGuide;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.serialization.SoapObject;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

/** ListMaker on reply objects: beans filled from records, and where a bad record stops a list. */
@RunWith(RobolectricTestRunner.class)
public class ListMakerTest {
	/**
	 * JUnit 4 makes a new test instance for each test method, so each test gets its own ListMaker.
	 */
	private final ListMaker lm = new ListMaker();

	@Test
	public void caughtListsKeepTheRecordsBeforeTheBadOne() {
		SoapObject services = list(
				service("1", "114.3011"), service("2", "东经114"), service("3", "114.3035"));
		// The third record is valid again, so a size of 1 shows that parsing stops at the first
		// bad record rather than skipping it.
		List<ServiceGuide> sg = lm.getServiceGuideList(services);
		assertEquals(1, sg.size()); // 第 2 条的 jingdu 不是数字：它和之后的都不要
		assertEquals("花园街道计生办1", sg.get(0).getTitle());
		assertEquals(114.3011, sg.get(0).getlongitude(), 1e-9);
		// Latitude comes from weidu, which is "30.5" in every record that service builds.
		assertEquals(30.5, sg.get(0).getLatitude(), 1e-9);

		// 调用方的列表就地清空再填；第 2 条缺 name（未知属性名）到此为止
		List<Ecdpoint> points = new ArrayList<>(List.of(new Ecdpoint()));
		// assertSame shows the caller's list is the one returned, and the size of 1 below shows
		// the placeholder Ecdpoint put in first is gone.
		assertSame(points, lm.getEcdpointList(points, list(rec("id", "2", "name", "彩虹早教中心"), rec("id", "3"))));
		assertEquals(1, points.size());
		// The id text "2" arrives in the bean as the int 2.
		assertEquals(2, points.get(0).getId());
		assertEquals("彩虹早教中心", points.get(0).getName());
	}

	@Test
	public void uncaughtThrowsNullAndSingleRecordBranches() {
		// "12.0" is not a whole-number string, and the NumberFormatException from id is not caught
		// inside getPhotoList.
		assertThrows(NumberFormatException.class,
				() -> lm.getPhotoList(list(rec("url", "a.jpg", "title", "t", "id", "12.0"))));
		assertThrows(NullPointerException.class, () -> lm.getServiceGuideList(null)); // 数量在 try 外读
		assertTrue(lm.getCourseDataList(null).isEmpty()); // 数量在 try 内读

		// 详情：字段直接在 so 上，全部解析成功才加入，否则为空列表
		List<KnowledgePregnancyDetail> d = lm.getKnowledgePregnancyDetail(detail("4"));
		// Count "4" parses and every field is present, so exactly one bean is built.
		assertEquals(1, d.size());
		assertEquals("第一次产检准备", d.get(0).getTitle());
		assertEquals(1, d.get(0).getWeek());
		assertEquals(4, d.get(0).getCount());
		// A count of "x" fails to parse, and the whole detail is dropped rather than kept with
		// some fields missing.
		assertTrue(lm.getKnowledgePregnancyDetail(detail("x")).isEmpty());
		// 空应答也给出一个什么都没设的 Course
		assertNull(lm.getCourseDetail(list()).getTitle());
	}

	/**
	 * Only count varies, so the same record can be made to parse or to fail.
	 */
	private static SoapObject detail(String count) {
		return rec("pregnancyknowledgeId", "6", "categoryId", "112", "title", "第一次产检准备",
				"description", "带好身份证", "week", "1", "imageurl", "know/6.jpg", "count", count);
	}

	/**
	 * The id is appended to the title so the kept record can be told apart; jingdu is the field
	 * the first test corrupts.
	 */
	private static SoapObject service(String id, String jingdu) {
		return rec("publicserviceid", id, "district", "江南区", "street", "花园街道", "adress", "花园路1号",
				"title", "花园街道计生办" + id, "telephone", "027-81000001", "distance", "0.3",
				"jingdu", jingdu, "weidu", "30.5", "count", "3");
	}

	/** 一条记录：字段名、值交替 */
	private static SoapObject rec(String... kv) {
		// The stub's getProperty(String) matches on property names only, so this namespace and
		// element name do not affect lookups.
		SoapObject so = new SoapObject("http://tempuri.org/", "Rec");
		for (int i = 0; i < kv.length; i += 2) {
			// kv must have an even length; an odd one throws ArrayIndexOutOfBoundsException on the
			// last key.
			so.addProperty(kv[i], kv[i + 1]);
		}
		return so;
	}

	private static SoapObject list(SoapObject... records) {
		// Every record shares the name Rec; the stub keeps name/value pairs in order, so each one
		// is still reachable through getProperty(int).
		SoapObject so = new SoapObject("http://tempuri.org/", "anyType");
		for (SoapObject r : records) {
			so.addProperty("Rec", r);
		}
		return so;
	}
}
