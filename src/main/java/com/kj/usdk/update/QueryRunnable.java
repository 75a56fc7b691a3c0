/*
 * Polls the download manager's state, then reposts itself on the same handler one second later, so
 * it repeats until something removes it.
 */
package com.kj.usdk.update;

/**
 * 每秒查询一次下载进度
 */
public class QueryRunnable implements Runnable {
	private final NSDownloadManger manager;

	public QueryRunnable(NSDownloadManger manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		manager.queryState();
		manager.downLoadHandler.postDelayed(this, 1000);
	}
}
