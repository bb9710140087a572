/*
 * Downloads one byte range of the APK with an HTTP Range request, writing at the range's offset in
 * the shared preallocated file. Progress is batched: after every max + 1 writes the bytes since
 * the last message go to the service handler as message 2001, with a final message for any
 * remainder. On completion, on the shared stop flag, or on an exception, the current startPos,
 * endPos and completeSize are stored as a DownloadEntity so the service can resume.
 */
package com.zm.guoxiaotong.download;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.hyphenate.chatuidemo.DemoApplication;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.zm.guoxiaotong.bean.DownloadEntity;

import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.SQLException;
import java.util.List;

public class DownloadThread extends Thread {
	
	/**
	 * Advances with each write so a saved row resumes at the next unwritten byte; once the range
	 * is done it exceeds endPos.
	 */
	private int startPos;
	private int endPos;
	/**
	 * Total bytes done for this range across runs; the service sums these on resume.
	 */
	private int completeSize;
	private String apkUrl;

	private Handler handler;

	/**
	 * Writes since the last progress message.
	 */
	private int count;
	private int max;

	public DownloadThread(Handler handler,int startPos, int endPos, int completeSize, String url,int max) {
		this.startPos = startPos;
		this.endPos = endPos;
		this.completeSize = completeSize;
		this.apkUrl = url;
		this.handler = handler;
		this.max = max;
	}

	public void run() {
		super.run();
		RandomAccessFile threadFile = null;
		InputStream inStream = null;
		HttpURLConnection conn = null;
		// Bytes since the last message, reset after each send.
		int downloadSize = 0;
		try {
			threadFile = new RandomAccessFile(Environment
					.getExternalStorageDirectory().getAbsolutePath()
					+ "/guoxiaotong/apk/"
					+ apkUrl.substring(apkUrl.lastIndexOf('/') + 1), "rwd");
			// On resume startPos already points past the completed bytes.
			threadFile.seek(startPos);
			URL url = new URL(apkUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5 * 1000);
			conn.setRequestMethod("GET");
			// Both ends are inclusive; for example bytes=3333-6665 asks for 3,333 bytes.
			conn.setRequestProperty("Range", "bytes=" + startPos + "-"
					+ endPos);
			inStream = conn.getInputStream();
			byte[] buffer = new byte[1024];
			int length = 0;

			while ((length = inStream.read(buffer)) != -1) {
				// 判断是否停止下载过程
				if(DownloadService.stop){
					saveDownloadProgress();
					break;
				}
				threadFile.write(buffer, 0, length);
				downloadSize += length;

				startPos += length;

				completeSize += length;

				// 每写入若干次数据，向主线程发送进度更新

				if (count < max) {
					count++;
				} else {
					count = 0;
					Message msg = new Message();
					msg.what = 2001;
					msg.obj = downloadSize;
					handler.sendMessage(msg);
					downloadSize = 0;
				}
			}

			// Sends bytes left over since the last batched message.
			if (count != 0) {
				Message msg = new Message();
				msg.what = 2001;
				msg.obj = downloadSize;
				handler.sendMessage(msg);
			}

			// Also saved on completion; startPos is then past endPos, so a resume skips this
			// range.
			saveDownloadProgress();

		} catch (Exception e) {
			e.printStackTrace();
			// Reports unsent bytes before saving so the service's running total stays in step with
			// the file.
			if (downloadSize > 0) {
				Message msg = new Message();
				msg.what = 2001;
				msg.obj = downloadSize;
				handler.sendMessage(msg);
			}
			saveDownloadProgress();
			return;
		} finally {
			// 关闭资源
			try {
				if (inStream != null)
					inStream.close();
				if (threadFile != null)
					threadFile.close();
				if (conn != null)
					conn.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 断点保存当前下载状态
	private void saveDownloadProgress() {
		DownloadEntity entity = new DownloadEntity();
		entity.setStartPos(startPos);
		entity.setEndPos(endPos);
		entity.setApkUrl(apkUrl);
		entity.setCompleteSize(completeSize);
		try {
			// Replaces any row for this range, keeping one row per range; the existence check uses
			// endPos alone, while the delete matches both URL and endPos.
			List<DownloadEntity> datas = DemoApplication.mDataHelper
					.getDownloadDao().queryForEq("endPos", endPos);
			if (datas.size() > 0) {
				DeleteBuilder<DownloadEntity, Integer> deleteBuilder = DemoApplication.mDataHelper
						.getDownloadDao().deleteBuilder();
				deleteBuilder.where().eq("apkUrl", apkUrl).and().eq("endPos", endPos);
				deleteBuilder.delete();
			}
			DemoApplication.mDataHelper.getDownloadDao().create(entity);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
