/*
 * Describes an update package. The public fields are read directly, while verCode, pkgMd5 and
 * channelId can only be set and show up only through toString, which prints all ten fields.
 */
package com.kj.usdk.bean;

/**
 * 版本更新信息
 */
public class NSUpdateInfo {
	public String verName;
	public String pkgName;
	/** 包体大小，单位 MB */
	public String pkgSize;
	public String updateInfos;
	public String downloadUrl;
	public String downPath;
	private String verCode;
	private String pkgMd5;
	private String channelId;
	private String apkName;

	public void setVerCode(String verCode) {
		this.verCode = verCode;
	}

	public void setPkgMd5(String pkgMd5) {
		this.pkgMd5 = pkgMd5;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	/**
	 * apkName is the only private field that also has a getter.
	 */
	public String getApkName() {
		return apkName;
	}

	public void setApkName(String apkName) {
		this.apkName = apkName;
	}

	@Override
	public String toString() {
		return "NSUpdateInfo [verName=" + verName + ", verCode=" + verCode + ", pkgName=" + pkgName + ", pkgSize="
				+ pkgSize + ", pkgMd5=" + pkgMd5 + ", channelId=" + channelId + ", apkName=" + apkName
				+ ", downloadUrl=" + downloadUrl + ", downPath=" + downPath + ", updateInfos=" + updateInfos + "]";
	}
}
