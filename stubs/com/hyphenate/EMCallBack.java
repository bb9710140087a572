/* Stand-in for the Hyphenate chat SDK (com.hyphenate.EMCallBack): result callback of the calls that take one. */
package com.hyphenate;

public interface EMCallBack {

    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
