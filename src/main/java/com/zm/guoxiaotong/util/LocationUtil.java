package com.zm.guoxiaotong.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位: one location fix, handed to the handler as message 1009 with the BDLocation as obj.
 */
public class LocationUtil {

	public static final int SEND_LOCATION = 1009;

	private LocationClient locationClient;

	public void startLocation(Activity activity, final Handler handler) {
		locationClient = new LocationClient(activity.getApplicationContext());
		LocationClientOption option = new LocationClientOption();
		// 需要地址信息 (the city is read from the result)
		option.setIsNeedAddress(true);
		locationClient.setLocOption(option);
		locationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				locationClient.stop();
				if (location == null) {
					return;
				}
				Message msg = handler.obtainMessage(SEND_LOCATION, location);
				handler.sendMessage(msg);
			}
		});
		locationClient.start();
	}
}
