/*
 * Static helpers shared by the screens. They keep a registry of open activities that
 * closeAllActivitys finishes and then empties, check connectivity, match a mobile number, turn a
 * picked image Uri into a file path and read that file as Base64, and give today's date, the
 * screen size and a short toast. getAbsoluteImagePath and getImageBase64Str are meant to chain: a
 * null path from the first makes the second return null.
 */
package com.calrevex.child.util;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 全局方法：界面登记、网络、手机号、图片路径与 Base64、日期、屏幕尺寸、提示。
 */
public class GlobalMethod {

	// 已打开的界面，退出时逐个关闭
	private static List<Activity> activities = new ArrayList<Activity>();

	/**
	 * Duplicates are kept, so adding the same activity twice makes closeAllActivitys finish it
	 * twice.
	 */
	public static void addActivity(Activity activity) {
		activities.add(activity);
	}

	/**
	 * Returns the live list rather than a copy, so changes made by callers affect the registry.
	 */
	public static List<Activity> getActivities() {
		return activities;
	}

	/** 关闭所有登记过的界面 */
	public static void closeAllActivitys() {
		// finish() is called on every registered activity. The list is cleared only after the
		// loop, so it is never modified while it is being iterated.
		for (Activity act : activities) {
			act.finish();
		}
		activities.clear();
	}

	/** 当前网络是否已连接 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when there is no active network, which is why null is
		// checked before isConnected.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** 11 位手机号：1 开头，第二位 3-9 */
	public static boolean isMobileNumber(String mobile) {
		// matches requires the whole string to fit. For example, 13812345678 passes, while 12
		// digits, a leading +86 or any spaces fail. A null mobile throws.
		return mobile.matches("1[3-9]\\d{9}");
	}

	/** 选中图片的文件路径：content 地址查 MediaStore，file 地址直接取路径 */
	public static String getAbsoluteImagePath(Activity activity, Uri uri) {
		// A file Uri already carries its path, so no content query is needed.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		String[] proj = { MediaStore.Images.Media.DATA };
		// query may return null. In that case, or when the cursor has no first row, path stays
		// null and null is returned.
		Cursor cursor = activity.getContentResolver().query(uri, proj, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
			cursor.close();
		}
		return path;
	}

	/** 图片文件的 Base64 文本，路径为空或读不到时返回 null */
	public static String getImageBase64Str(String path) {
		if (path == null) {
			return null;
		}
		// Reads in 4096-byte chunks until read returns -1. NO_WRAP encodes without line breaks,
		// giving one continuous string.
		try {
			InputStream in = new FileInputStream(path);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			in.close();
			return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 今天的日期 "yyyy-MM-dd" */
	public static String getTodayDate() {
		// Uses the default locale and time zone. TimeUtils parses exactly this format.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/** 屏幕尺寸 */
	public static Point getWindowSize(Activity activity) {
		Point p = new Point();
		activity.getWindowManager().getDefaultDisplay().getSize(p);
		return p;
	}

	public static void showToastShort(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
