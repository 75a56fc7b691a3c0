/*
 * Holds one anti-addiction instruction. Its toString prints all five fields for log lines.
 */
package com.kj.usdk.bean;

/**
 * 防沉迷指令：type 1 关闭服务，2 强制断线，3 弹出网页填写实名信息；modal 1 为全屏模式
 */
public class GameAntiAddictResult {
	public int type;
	public int modal;
	public String title;
	public String content;
	public String url;

	@Override
	public String toString() {
		return "GameAntiAddictResult [type=" + type + ", modal=" + modal + ", title=" + title + ", content="
				+ content + ", url=" + url + "]";
	}
}
