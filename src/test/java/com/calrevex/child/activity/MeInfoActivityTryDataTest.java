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
	public void showsTheTryAccountReplyParts() throws Exception {
		// 服务不带账号：先注册（别的测试已注册时回 0，忽略）
		DataAccse.RegisterUser("13800000000", "PASSWORD_PLACEHOLDER", "2025-09-09", "试用", "gym/1_1.jpg", 1);
		Activity a = Robolectric.buildActivity(MeInfoActivityTryData.class).setup().get();
		waitFor(() -> text(a, R.id.textView3_333).length() > 0);
		String reply = text(a, R.id.textView3_333);
		assertTrue(reply, reply.startsWith("13800000000#"));
		String[] parts = reply.split("#");
		assertEquals(parts[1], text(a, R.id.textView2_222));
		assertEquals(ConstantUtil.PRE_URL_FOR_IMAGE + parts[3], text(a, R.id.textView4_444));
	}
}
