/*
 * Holds the reply to a latest-version query as plain strings: the update flag, inner and outer
 * version codes, version name, install source, apk label, minimum system version and download
 * link.
 */
package com.zalsalix.civapalmpass.bean;

public class LatestVersionIndexBean {
	//是否需要更新
	private String isUpdate;
	//获取最新内部版本号
	private String innerversionCode;
	//获取最新对外版本号
	private String outterversionCode;
	//获取最新版本名称
	private String versionName;
	//对应apk安装来源
	private String type;
	//对应apk名称
	private String applicationLabel;
	//对应apk最低系统版本号
	private String sdkVersion;
	//apk升级下载链接
	private String url;
	/**
	 * Every field, including the update flag and the version numbers, is a String. Callers must
	 * parse innerversionCode or sdkVersion before comparing them numerically, since text order
	 * puts 10 before 9.
	 */
	public String getIsUpdate() {
		return isUpdate;
	}
	public void setIsUpdate(String isUpdate) {
		this.isUpdate = isUpdate;
	}
	public String getInnerversionCode() {
		return innerversionCode;
	}
	public void setInnerversionCode(String innerversionCode) {
		this.innerversionCode = innerversionCode;
	}
	public String getOutterversionCode() {
		return outterversionCode;
	}
	public void setOutterversionCode(String outterversionCode) {
		this.outterversionCode = outterversionCode;
	}
	public String getVersionName() {
		return versionName;
	}
	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getApplicationLabel() {
		return applicationLabel;
	}
	public void setApplicationLabel(String applicationLabel) {
		this.applicationLabel = applicationLabel;
	}
	public String getSdkVersion() {
		return sdkVersion;
	}
	public void setSdkVersion(String sdkVersion) {
		this.sdkVersion = sdkVersion;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	
}
