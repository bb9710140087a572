package com.zm.guoxiaotong.net;

import com.zm.guoxiaotong.bean.BaseModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback of the app. onSuc gets only answers that succeeded: a body that is a BaseModel
 * must carry code 200. A BaseModel with another code, an HTTP error and a failed request go to
 * onFail with a message to show.
 */
public abstract class MyCallback<T> implements Callback<T> {

    private static final int SUCCESS_CODE = 200;

    public abstract void onSuc(Response<T> response);

    public abstract void onFail(String message);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (!response.isSuccessful()) {
            onFail("服务器错误(" + response.code() + ")");
            return;
        }
        T body = response.body();
        if (body instanceof BaseModel) {
            BaseModel model = (BaseModel) body;
            if (model.code != SUCCESS_CODE) {
                onFail(model.msg);
                return;
            }
        }
        onSuc(response);
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onFail("网络连接失败，请检查网络");
    }
}
