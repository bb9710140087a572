/*
 * Stand-in for ShareSDK's OnekeyShare (cn.sharesdk.onekeyshare.OnekeyShare), which can't be had. Nothing
 * leaves the device, so the content setters drop what they get. show() acts as if the user picked the
 * platform "Wechat" and the share went through: the share-button listener gets that platform, then the
 * callback's onComplete, at once on the calling thread.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

public class OnekeyShare {

    /** the platform every share goes to */
    public static final String PLATFORM = "Wechat";

    private PlatformActionListener callback;
    private PlatformListFakeActivity.OnShareButtonClickListener onShareButtonClickListener;

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
    }

    public void setTitleUrl(String titleUrl) {
    }

    public void setText(String text) {
    }

    public void setImageUrl(String imageUrl) {
    }

    public void setViewToShare(View viewToShare) {
    }

    public void setUrl(String url) {
    }

    public void setSite(String site) {
    }

    public void setSiteUrl(String siteUrl) {
    }

    public void setDialogMode() {
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void setOnShareButtonClickListener(PlatformListFakeActivity.OnShareButtonClickListener listener) {
        onShareButtonClickListener = listener;
    }

    public void show(Context context) {
        Platform platform = new Platform(PLATFORM);
        if (onShareButtonClickListener != null) {
            List<Object> checked = new ArrayList<Object>();
            checked.add(platform);
            onShareButtonClickListener.onClick(null, checked);
        }
        if (callback != null) {
            callback.onComplete(platform, Platform.ACTION_SHARE, new HashMap<String, Object>());
        }
    }
}
