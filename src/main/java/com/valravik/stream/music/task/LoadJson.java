/*
 * Abstract OkHttpUtils callback that reads the response body as text and converts it with the
 * given Gson into the given class; subclasses supply onResponse.
 */
package com.valravik.stream.music.task;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class LoadJson<T> extends Callback<T> {

    private Class<T> clasz;
    private Gson gson;

    public LoadJson(Gson gson, Class<T> clasz) {
        this.clasz = clasz;
        this.gson = gson;
    }

    @Override
    public T parseNetworkResponse(Response response, int id) throws Exception {
        T t = null;
        try {
            String responseData = response.body().string();
            // Any read or parse failure is printed and swallowed, so onResponse then receives
            // null.
            t = gson.fromJson(responseData, clasz);
        } catch (Exception err) {
            err.printStackTrace();
        }
        return t;
    }

    @Override
    public void onError(Call call, Exception e, int id) {

    }
}
