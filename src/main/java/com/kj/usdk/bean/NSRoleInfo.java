/*
 * Role info that serializes only uid. A null uid makes org.json drop the key, which gives {}.
 */
package com.kj.usdk.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏角色信息
 */
public class NSRoleInfo {
	public String uid;

	public String toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("uid", uid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
