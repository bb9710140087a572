/*
 * Downloads an APK over HTTP into external storage as several byte ranges fetched in parallel,
 * shows progress in a notification, and opens the package installer once the counted bytes equal
 * the file length. onStartCommand reads the "url" extra and calls startDownload. startDownload
 * checks free space, prepares the target file, then on a background thread learns the content
 * length and starts DownloadThread workers, resuming saved ranges from the database when the file
 * and rows already exist. Workers report byte counts to the main-thread handler, which sums them
 * into downloadSize. A connectivity receiver sets the shared static stop flag when the network
 * drops and restarts saved ranges when it returns.
 */
package com.zm.guoxiaotong.download;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.StatFs;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.hyphenate.chatuidemo.DemoApplication;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.DownloadEntity;
import com.zm.guoxiaotong.util.MathsUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.SQLException;
import java.util.List;

public class DownloadService extends Service {

	/**
	 * Number of ranges a fresh download is split into; the last range also takes the remainder of
	 * fileLength / threadNum.
	 */
	private int threadNum = 3;

	/**
	 * Content length reported by the server; it is 0 before it is known or after a null-intent
	 * start, and the receiver resumes only when it is above 0.
	 */
	private int fileLength;
	/**
	 * Bytes counted so far, seeded from saved completeSize values on resume and raised by every
	 * 2001 message; install happens only on exact equality with fileLength.
	 */
	private int downloadSize;
	/* 文件存放路径 */
	private String fileUrl;
	/* 判断是否继续下载 */
	private boolean continueDownload = false;
	private List<DownloadEntity> list = null;
	private String apk_url;

	private Notification notification;
	private NotificationManager mNotifMan;
	/**
	 * Shared with every DownloadThread, which checks it between reads and saves its range before
	 * exiting; volatile so worker threads see writes made on the main thread.
	 */
	public static volatile boolean stop;
	private ConnectivityManager mConnectivityManager;
	private NetworkInfo netInfo;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2001:

				// msg.obj is the Integer byte count boxed by a worker, recovered here through its
				// text form.
				downloadSize += Integer.parseInt(msg.obj.toString());

				RemoteViews contentView = new RemoteViews(getPackageName(),
						R.layout.download_layout);
				contentView.setTextViewText(R.id.progress_hint,
						MathsUtil.bytes2kb(downloadSize) + "/"
								+ MathsUtil.bytes2kb(fileLength));
				// Multiplying by a long avoids int overflow on large files; for example 5,000,000
				// of 10,000,000 bytes gives 50.
				contentView.setProgressBar(R.id.progress, 100, (int) (downloadSize
						* 100L / fileLength), false);
				notification.contentView = contentView;
				mNotifMan.notify(1, notification);

				if (downloadSize == fileLength) {
					// Stops the service, removes the progress notification, collapses the shade,
					// then opens the installer.
					stopSelf();
					mNotifMan.cancel(1);
					collapseStatusBar();
					installApk();
				}
				break;

			}
		}
	};

	BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				netInfo = mConnectivityManager.getActiveNetworkInfo();
				if (netInfo != null && netInfo.isAvailable()) {
					// Resumes only when a length is known and a drop set stop earlier, so
					// connectivity broadcasts during an active download start no extra workers.
					if (fileLength > 0 && stop) {
						downloadFromLast();
					}
				} else {
					// 断网时停止下载, 保存进度
					stop = true;
				}
			}
		}
	};

	@Override
	public void onCreate() {
		mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		IntentFilter mFilter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the service.
		registerReceiver(mReceiver, mFilter);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent starts nothing and zeroes fileLength, so the receiver will not try to
		// resume.
		if (intent == null) {

			fileLength = 0;
		} else {
			intent.getStringExtra("url");
			apk_url = intent.getStringExtra("url");
			startDownload(apk_url);
		}
		super.onStartCommand(intent, flags, startId);
		// Asks the system to restart a killed service with the same intent, which calls
		// startDownload again.
		return Service.START_REDELIVER_INTENT;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mReceiver);
	}

	private void initNotification() {
		RemoteViews rv = new RemoteViews(getPackageName(), R.layout.download_layout);
		rv.setProgressBar(R.id.progress, 100, 0, false);
		rv.setTextViewText(R.id.progress_hint, "0M/" + MathsUtil.bytes2kb(fileLength));

		Notification.Builder builder = new Notification.Builder(this)
				.setSmallIcon(R.drawable.app_icon)
				.setWhen(System.currentTimeMillis()).setContent(rv);
		// Notification id 1 is shared by the handler's progress updates and its final cancel.
		notification = builder.getNotification();
		mNotifMan = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		mNotifMan.notify(1, notification);
	}

	private void startDownload(final String apkUrl) {
		Log.i("devuser", "apk下载地址" + apkUrl);
		if (android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {// 当有SD卡时

			File sdcardDir = Environment.getExternalStorageDirectory();

			StatFs sf = new StatFs(sdcardDir.getPath());

			long blockSize = sf.getBlockSize();

			long availCount = sf.getAvailableBlocks();

			// Free space in MiB; for example 10,000 free blocks of 4096 bytes is 40,960,000 bytes,
			// 39 MiB, which passes the 20 MiB check.
			long freeSpace = (availCount * blockSize)/(1024 * 1024);

			if (freeSpace < 20) {
				Toast.makeText(this, "剩余空间小于20M,请清出空间后再更新！", Toast.LENGTH_SHORT).show();
				return;
			}
			// DownloadThread builds this same path on its own from the URL's last segment, so both
			// must change together.
			fileUrl = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ "/guoxiaotong/apk/"
					+ apkUrl.substring(apkUrl.lastIndexOf('/') + 1);
			
			File file = new File(fileUrl);
			if (file.exists()) {
				// 判断是继续下载还是重新下载
				try {
					// apk_url was set by onStartCommand to the same value as apkUrl.
					list = DemoApplication.mDataHelper.getDownloadDao()
							.queryForEq("apkUrl", apk_url);
				} catch (SQLException e) {
					e.printStackTrace();
				}
				// Saved rows mean resume, with downloadSize seeded from each range's completeSize;
				// without rows the old file is recreated empty.
				if (list != null && list.size() > 0) {
					continueDownload = true;
					for (int i = 0; i < list.size(); i++) {
						downloadSize += list.get(i).getCompleteSize();
					}
				} else {
					file.delete();
					try {
						file.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			} else {

				if (!file.getParentFile().exists())
					file.getParentFile().mkdirs();
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Cleared before workers start so they do not save and exit at once.
			stop = false;
			new Thread() {
				public void run() {

					try {
						URL url = new URL(apkUrl);
						HttpURLConnection conn = (HttpURLConnection) url
								.openConnection();
						conn.setConnectTimeout(5 * 1000);
						conn.setRequestMethod("GET");
						conn.setRequestProperty("Connection", "Keep-Alive");
						// This request only learns the length; on any status other than 200 the
						// download stops here.
						if (conn.getResponseCode() == 200) {
							fileLength = conn.getContentLength();// 文件大小
							RandomAccessFile accessFile = new RandomAccessFile(
									file, "rwd");// 随机写文件
							try {
								// Preallocating the file lets each worker seek to its own offset
								// and write independently.
								accessFile.setLength(fileLength);// 设置我们要下载的文件的大小
							} finally {
								accessFile.close();
								conn.disconnect();
							}
						} else {
							conn.disconnect();
							return;
						}
					} catch (Exception e) {
						e.printStackTrace();
						return;
					}
					// getContentLength gives -1 when the length is unknown, and then no worker
					// starts.
					if (fileLength != -1) {

						// 在通知栏中添加下载进度
						initNotification();

						// For example 10,000 bytes gives 3,333 per range: 0–3332, 3333–6665, and
						// the last 6666–9999.
						int blockSize = fileLength / threadNum;// 计算每个线程下载的区间
						// 将文件大小做单位转换
						String totalSize = MathsUtil.bytes2kb(fileLength);
						// 重新启动线程
						if (continueDownload) {
							for (int i = 0; i < list.size(); i++) {
								DownloadEntity entity = list.get(i);
								int startPos = entity.getStartPos();
								int endPos = entity.getEndPos();
								int completeSize = entity.getCompleteSize();
								// A finished range has startPos advanced past endPos, so it is
								// skipped.
								if (startPos <= endPos) {
									// The last argument parses the bytes2kb text without its last
									// character, truncates it and multiplies by 10; it sets how
									// many writes a worker makes between progress messages.
									new DownloadThread(handler, startPos,
											endPos, completeSize, apk_url,
											(int) Float.parseFloat(totalSize
													.substring(0, totalSize
															.length() - 1)) * 10)
											.start();
								}

							}
							// Returns so fresh ranges are not started on top of the resumed ones.
							return;
						}
						// Only the first threadNum - 1 ranges are even; the last one below runs to
						// fileLength - 1 to cover the remainder.
						for (int i = 0; i < threadNum - 1; i++) {
							new DownloadThread(handler, i * blockSize,
									(i + 1) * blockSize - 1, 0, apkUrl,
									(int) Float.parseFloat(totalSize.substring(
											0, totalSize.length() - 1)) * 10)
									.start();
						}
						// 单独处理最后一块
						new DownloadThread(handler, (threadNum - 1) * blockSize,
								fileLength - 1, 0, apkUrl,
								(int) Float.parseFloat(totalSize.substring(0,
										totalSize.length() - 1)) * 10).start();
					}
				}
			}.start();

		} else {
			Toast.makeText(this, "无SD卡或SD卡未正常挂载！", Toast.LENGTH_SHORT).show();
		}
	}

	// 安装APK文件
	private void installApk() {
		File apkfile = new File(fileUrl);
		// Returns without feedback when the file is missing.
		if (!apkfile.exists()) {
			return;
		}
		Intent intent = new Intent();
		// 执行动作
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		// 执行的数据类型
		intent.setDataAndType(Uri.fromFile(apkfile),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	/***
	 * 收回下载更新的通知栏
	 */
	private void collapseStatusBar() {

		int currentapiVersion = android.os.Build.VERSION.SDK_INT;
		try {
			// StatusBarManager is reached by reflection; the method is collapse up to API 16 and
			// collapsePanels after, and any failure is printed and ignored.
			Object statusBarManager = getSystemService("statusbar");

			Method collapse;

			Class<?> c = Class.forName("android.app.StatusBarManager");

			if (statusBarManager != null) {
				if (currentapiVersion <= 16) {
					collapse = c.getMethod("collapse");
				} else {
					collapse = c.getMethod("collapsePanels");
				}
				collapse.setAccessible(true);
				collapse.invoke(statusBarManager);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * 断点继续下载
	 */
	private void downloadFromLast() {
		// Re-queries the saved ranges and starts a worker for each unfinished one; stop is cleared
		// only when rows exist.
		List<DownloadEntity> list=null;
		try {
			list = DemoApplication.mDataHelper.getDownloadDao()
					.queryForEq("apkUrl", apk_url);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (list != null && list.size() > 0) {
			stop = false;
			for (int i = 0; i < list.size(); i++) {
				DownloadEntity entity = list.get(i);
				String totalSize = MathsUtil.bytes2kb(fileLength);
				int startPos = entity.getStartPos();
				int endPos = entity.getEndPos();
				int completeSize = entity.getCompleteSize();
				if (startPos <= endPos) {
					new DownloadThread(handler, startPos,
							endPos, completeSize, apk_url,
							(int) Float.parseFloat(totalSize
									.substring(0, totalSize
											.length() - 1)) * 10)
							.start();
				}
			}
		}
	}
}
