/*
 * Checks that MeInfoActivityTryData shows the service's raw reply for the fixed trial account,
 * first before that account exists and then after DataAccse registers it, along with the date and
 * image URL split out of the reply.
 */
package com.calrevex.child.activity;

import android.app.Activity;
import android.widget.TextView;

import com.calrevex.child.bean.DataAccse;
import com.calrevex.child.host.AppHost;
import com.calrevex.child.util.ConstantUtil;
import com.ixsatia.pregnancyhelper.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.*;

public class MeInfoActivityTryDataTest extends AppHost {

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheTryAccountReplyPartsWithoutAvatar() throws Exception {
		// 账号还没注册时服务回 "false"：只显示这个回复
		Activity refused = Robolectric.buildActivity(MeInfoActivityTryData.class).setup().get();
		// The reply arrives asynchronously, and non-empty text in textView3_333 marks its arrival.
		waitFor(() -> text(refused, R.id.textView3_333).length() > 0);
		assertEquals("false", text(refused, R.id.textView3_333));
		// 服务不带账号：先注册，和注册页一样不带头像（回复的最后一段为空）
		DataAccse.RegisterUser("13800000000", "PASSWORD_PLACEHOLDER", "2025-09-09", "试用", "", 1);
		Activity a = Robolectric.buildActivity(MeInfoActivityTryData.class).setup().get();
		waitFor(() -> text(a, R.id.textView3_333).length() > 0);
		String reply = text(a, R.id.textView3_333);
		assertTrue(reply, reply.startsWith("13800000000#"));
		assertEquals("13800000000#2025-09-09#试用#", reply);
		assertEquals("2025-09-09", text(a, R.id.textView2_222));
		// The avatar segment of the reply is empty, so the image field shows only the image URL
		// prefix.
		assertEquals(ConstantUtil.PRE_URL_FOR_IMAGE, text(a, R.id.textView4_444));
	}
}
