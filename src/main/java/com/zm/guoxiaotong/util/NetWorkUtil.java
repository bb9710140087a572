/*
 * Sends form-encoded POST and query-string GET requests over HttpURLConnection and reports the
 * device's connectivity. Both request methods build their parameters through encodeParams, then
 * hand the open connection to readResponse, which rejects any status but 200 and decodes the body
 * as UTF-8. Each call opens and disconnects its own connection, so the request methods share no
 * state beyond the timeouts. The two Context methods read the active network from
 * ConnectivityManager and answer false or "" when none is connected.
 */
package com.zm.guoxiaotong.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 网络请求工具类: form POST / GET against the backend, and the network state checks.
 */
public class NetWorkUtil {

	/**
	 * Both in milliseconds: up to 10 s to connect, and up to 20 s waiting for data on any single
	 * read.
	 */
	private static final int CONNECT_TIMEOUT = 10000;
	private static final int READ_TIMEOUT = 20000;

	/**
	 * POST the map as an application/x-www-form-urlencoded UTF-8 body and return the response body.
	 * Throws on an IO error or a status other than 200.
	 */
	public static String doPost(String url, Map<String, String> params) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			// The body is encoded before streaming mode is set because fixed-length mode needs the
			// exact byte count up front, e.g. {"a":"é"} becomes "a=%C3%A9", 8 bytes.
			byte[] body = encodeParams(params).getBytes("UTF-8");
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream os = conn.getOutputStream();
			os.write(body);
			os.flush();
			os.close();
			return readResponse(conn);
		} finally {
			// Runs in finally so the connection is released even when readResponse throws on a
			// non-200 status.
			conn.disconnect();
		}
	}

	/**
	 * GET the url with the map appended as a query string (params may be null) and return the
	 * response body. Throws on an IO error or a status other than 200.
	 */
	public static String doGet(String url, Map<String, String> params) throws Exception {
		String query = encodeParams(params);
		if (query.length() > 0) {
			url = url + (url.contains("?") ? "&" : "?") + query;
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setRequestMethod("GET");
			conn.setUseCaches(false);
			return readResponse(conn);
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * Joins entries as key=value with '&', both URL-encoded as UTF-8 (a space becomes '+'); a null
	 * value leaves "key=", and entries follow the map's iteration order.
	 */
	private static String encodeParams(Map<String, String> params) throws Exception {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=');
				if (entry.getValue() != null) {
					sb.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
				}
			}
		}
		return sb.toString();
	}

	private static String readResponse(HttpURLConnection conn) throws Exception {
		int code = conn.getResponseCode();
		if (code != HttpURLConnection.HTTP_OK) {
			throw new Exception("HTTP " + code + " " + conn.getURL());
		}
		InputStream is = conn.getInputStream();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		// Collects raw bytes in 1 KB chunks and decodes only at the end, so a multi-byte UTF-8
		// character split across two chunks still decodes correctly.
		while ((len = is.read(buffer)) != -1) {
			baos.write(buffer, 0, len);
		}
		is.close();
		return new String(baos.toByteArray(), "UTF-8");
	}

	/**
	 * 判断是否有可用网络
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 当前网络类型: "WIFI", or "2", "3", "4" for a 2G/3G/4G mobile network, "" when there is none
	 * or the type is not known.
	 */
	public static String getNetworkTypeName(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "WIFI";
		}
		if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			// Any mobile subtype not listed below falls to the default and gives "".
			switch (info.getSubtype()) {
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_1xRTT:
			case TelephonyManager.NETWORK_TYPE_IDEN:
				return "2";
			case TelephonyManager.NETWORK_TYPE_UMTS:
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
			case TelephonyManager.NETWORK_TYPE_HSDPA:
			case TelephonyManager.NETWORK_TYPE_HSUPA:
			case TelephonyManager.NETWORK_TYPE_HSPA:
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
			case TelephonyManager.NETWORK_TYPE_EHRPD:
			case TelephonyManager.NETWORK_TYPE_HSPAP:
				return "3";
			case TelephonyManager.NETWORK_TYPE_LTE:
				return "4";
			default:
				return "";
			}
		}
		// Connected types other than Wi-Fi and mobile also give "".
		return "";
	}
}
