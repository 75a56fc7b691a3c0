/*
 * Verifies a login on a background thread by posting a signed JSON request to LYSDK.verifyUrl,
 * then reports the result to the game through LYUnityContext callback 2. On success the returned
 * user id is saved in LYSDK's uid and sent as data. Every failure path sends the same callback
 * with empty data.
 */
package com.cynefen.ysbys.mi;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.kj.usdk.USdk;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpAuthTask extends AsyncTask<String, Void, String> {
	@Override
	protected String doInBackground(String... params) {
		// Callers must pass the sid first and the user id second.
		String sid = params[0];
		String userId = params[1];
		JSONObject json = new JSONObject();
		try {
			json.put("gameId", LYSDK.LoginappId);
			json.put("channel", USdk.getInstance().getChannel());
			json.put("userId", userId);
			json.put("sid", sid);
			json.put("ext", "");
			json.put("version", USdk.getInstance().getSdkVersion());
			// The signature is the MD5 of game id, channel, user id, sid, SDK version and login
			// key, joined by "|" in that order.
			String sign = EncryptUtils.md5(LYSDK.LoginappId + "|" + USdk.getInstance().getChannel() + "|" + userId + "|" + sid + "|" + USdk.getInstance().getSdkVersion() + "|" + LYSDK.LoginappKey);
			json.put("sign", sign);

			String result = LYHttpUtils.httpPostJson(LYSDK.verifyUrl, json);
			Log.d("LYSDK" , "url=" + LYSDK.verifyUrl);
			Log.e("LYSDK","获取到的用户登录信息"+result);
			JSONObject resultJson = new JSONObject(result != null ? result : "");

			// No answer, or a missing "status" or "userId" key, throws JSONException, and the catch
			// below sends callback 2 with empty data.
			final String msg = resultJson.getString("status");
			// Only status "KJYZ_000" counts as success; any other status is shown to the player as
			// a toast.
			if(resultJson.getString("status").equals("KJYZ_000")){
				String data = resultJson.getString("userId");
				LYSDK.getInstance().uid = data;

				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("data", data);
					jsonObject.put("spid", LYSDK.spid);
					LYUnityContext.getInstance().sendCallback(2, jsonObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else{
				Log.d("LYSDK","用户验证数据 验证失败"+msg);
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("data", "");
					jsonObject.put("spid", LYSDK.spid);
					LYUnityContext.getInstance().sendCallback(2, jsonObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// doInBackground runs off the main thread, so the toast is posted to the UI
				// thread.
				LYUnityContext.getInstance().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(LYUnityContext.getInstance(), msg,
								Toast.LENGTH_LONG).show();
					}

				});
			}

		} catch (JSONException e) {
			e.printStackTrace();
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("data", "");
				jsonObject.put("spid", LYSDK.spid);
				LYUnityContext.getInstance().sendCallback(2, jsonObject);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		// The return value is unused, since onPostExecute does nothing; results go out only
		// through the callbacks above.
		return "";
	}

	@Override
	protected void onPostExecute(String result) {

	}
}
