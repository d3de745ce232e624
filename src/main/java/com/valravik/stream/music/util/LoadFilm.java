package com.valravik.stream.music.util;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class LoadFilm<T> extends Callback<T>{
	private Class<T> clasz;
	private Gson gson;
	public LoadFilm(Gson gson, Class<T> clasz) {
		this.clasz = clasz;
		this.gson = gson;
	}
	@Override
	public T parseNetworkResponse(Response response,int id) throws Exception {
		String json;
		T result = null;
		// Any read or parse failure is printed and thrown on, so it reaches onError in place of a
		// result.
		try {
			String res = response.body().string();
			// The raw body is wrapped under a "listfilm" key so a top-level array fits clasz. For
			// example, [..] becomes {"listfilm":[..]}.
			json = "{\"listfilm\":"+res+"}";
			result = gson.fromJson(json,clasz);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return result;
	}
	@Override
	public void onError(Call request, Exception e,int id) {


	}
}
