/*
 * Posts a body to one URL off the main thread while a non-cancelable progress dialog is shown,
 * then handles the outcome on the main thread. Subclasses get the parsed JSON in onHandleResult,
 * or an error string in onHandleError.
 */
package com.kj.usdk.tool;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

import cn.dalrabex.h5.model.HttpResult;
import cn.dalrabex.h5.utils.HttpsUtils;

/**
 * 带进度框的 JSON 请求：返回 200 的 JSON 交给 onHandleResult，其余交给 onHandleError
 */
public abstract class HttpProgressAsyncTask extends AsyncTask<String, Void, HttpResult> {
	private final Activity activity;
	private final String url;
	private ProgressDialog dialog;

	public HttpProgressAsyncTask(Activity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	protected void onPreExecute() {
		dialog = new ProgressDialog(activity);
		dialog.setMessage("正在请求，请稍候...");
		dialog.setCancelable(false);
		dialog.show();
	}

	@Override
	protected HttpResult doInBackground(String... params) {
		// Only params[0] is sent, so execute needs at least one argument.
		return HttpsUtils.post(url, params[0]);
	}

	@Override
	protected void onPostExecute(HttpResult result) {
		dialog.dismiss();
		if (!result.isOk()) {
			// The error text is the status and the body joined by a colon, for example 500:oops.
			onHandleError(result.getStats() + ":" + result.getResponse());
			return;
		}
		try {
			onHandleResult(new JSONObject(result.getResponse()));
		} catch (JSONException e) {
			// A JSONException thrown while parsing, or thrown from onHandleResult itself, also
			// ends up here as its message.
			onHandleError(e.getMessage());
		}
	}

	protected abstract void onHandleResult(JSONObject jsonObject) throws JSONException;

	protected abstract void onHandleError(String error);
}
