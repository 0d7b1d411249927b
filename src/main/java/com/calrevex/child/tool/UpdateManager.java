/*
 * Runs an update in two steps. First, checkUpdate, called off the main thread, reads the server's
 * version file, stores the name and download address in fields and compares the version with the
 * installed versionCode. Then showDownloadDialog, called on the main thread, starts a worker
 * thread that downloads the package. The worker reports progress and completion through a handler
 * on the main looper, which updates the bar and at the end closes the dialog and starts the
 * installer. cancelUpdate is shared by the cancel button and the worker loop.
 */
package com.calrevex.child.tool;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.calrevex.child.util.ConstantUtil;
import com.ixsatia.pregnancyhelper.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 软件更新：读取服务器的版本文件，有新版本时下载安装包并启动安装。
 * 版本文件：<update><version>N</version><name>…</name><url>…</url></update>
 */
public class UpdateManager {
	private static final int DOWNLOAD = 1; // 下载中
	private static final int DOWNLOAD_FINISH = 2; // 下载完成

	private Context mContext;
	private String mName; // 新版本的文件名
	private String mUrl; // 新版本的下载地址
	private int progress;
	/**
	 * Volatile so that the worker sees the flag the cancel button sets on the main thread.
	 */
	private volatile boolean cancelUpdate;
	private File apkFile;
	private ProgressBar mProgress;
	private Dialog mDownloadDialog;

	/**
	 * Bound to the main looper, so the progress bar and dialog are touched only on the UI thread,
	 * whatever thread sends the message.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD:
				mProgress.setProgress(progress);
				break;
			case DOWNLOAD_FINISH:
				mDownloadDialog.dismiss();
				installApk();
				break;
			}
		}
	};

	public UpdateManager(Context context) {
		this.mContext = context;
	}

	/**
	 * 检查是否有新版本（在后台线程调用）
	 */
	public boolean checkUpdate() throws IOException, XmlPullParserException,
			PackageManager.NameNotFoundException {
		int versionCode = mContext.getPackageManager()
				.getPackageInfo(mContext.getPackageName(), 0).versionCode;
		// Stays 0 when the file has no version element, and 0 is then what gets compared.
		int serviceCode = 0;
		HttpURLConnection conn = (HttpURLConnection) new URL(ConstantUtil.PRE_URL_FOR_UPDATE).openConnection();
		InputStream in = conn.getInputStream();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "utf-8");
			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				if (type != XmlPullParser.START_TAG) {
					continue;
				}
				if ("version".equals(parser.getName())) {
					// Integer.valueOf throws NumberFormatException on text that is not a number,
					// and that exception leaves this method.
					serviceCode = Integer.valueOf(parser.nextText().trim());
				} else if ("name".equals(parser.getName())) {
					mName = parser.nextText().trim();
				} else if ("url".equals(parser.getName())) {
					mUrl = parser.nextText().trim();
				}
			}
		} finally {
			in.close();
		}
		// Only a strictly newer version counts; for example, installed 3 and server 4 gives true,
		// while 3 and 3 gives false.
		return serviceCode > versionCode;
	}

	/**
	 * 显示下载对话框并开始下载（在主线程调用）
	 */
	public void showDownloadDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.soft_updating);
		View v = LayoutInflater.from(mContext).inflate(R.layout.softupdate_progress, null);
		mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
		builder.setView(v);
		builder.setNegativeButton(R.string.soft_update_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				cancelUpdate = true; // 取消下载
			}
		});
		mDownloadDialog = builder.create();
		mDownloadDialog.show();
		// Reset before the thread starts, so a cancel from an earlier dialog does not stop this
		// download.
		cancelUpdate = false;
		new DownloadThread().start();
	}

	/** 下载安装包到应用的存储目录 */
	private class DownloadThread extends Thread {
		@Override
		public void run() {
			try {
				// Uses mName from checkUpdate, so that call must come first.
				apkFile = new File(mContext.getExternalFilesDir(null), mName + ".apk");
				HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
				int length = conn.getContentLength();
				InputStream is = conn.getInputStream();
				FileOutputStream fos = new FileOutputStream(apkFile);
				int count = 0;
				byte[] buf = new byte[1024];
				int numread;
				while (!cancelUpdate && (numread = is.read(buf)) > 0) {
					fos.write(buf, 0, numread);
					count += numread;
					// Percent of the reported length; for example, 512 of 2048 bytes gives 25.
					progress = (int) (((float) count / length) * 100);
					mHandler.sendEmptyMessage(DOWNLOAD);
				}
				fos.close();
				is.close();
				// 文件写完、关闭后才安装
				if (!cancelUpdate) {
					mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
				}
			} catch (IOException e) {
				e.printStackTrace();
				mDownloadDialog.dismiss();
			}
		}
	}

	/** 启动安装 */
	private void installApk() {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		// Required when an activity is started from a context that is not itself an activity.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(i);
	}
}
