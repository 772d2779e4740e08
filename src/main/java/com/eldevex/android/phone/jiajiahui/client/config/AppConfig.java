/*
 * Holds app-wide mutable settings, including keys, session id, service URL, app name and an
 * offline flag, in one shared instance. RequestFactory reads platformInfo from here and, when it
 * is non-null, uses it instead of detecting the platform from the screen size.
 */
package com.eldevex.android.phone.jiajiahui.client.config;

/**
 * 应用程序配置单例类
 * 
 * 
 */
public final class AppConfig {
	// 该程序内所有配置的单实例
	private static AppConfig instance = new AppConfig();

	/**
	 * 定位坐标系类型
	 */
	public static final String[] locationTypes = { "gcj02", "gps", "bd09", "bd09ll" };

	public int selectedTab = 0;
	
	public String encryptKey = "CLIENT_KEY_PLACEHOLDER";
	public String serverKey = "SERVER_KEY_PLACEHOLDER";

	public String c2sKey = "";
	public String s2cKey = "";
	public String sessionId = "";

	/**
	 * 网络服务的URL
	 */
	public String baseUrl = "http://gateway.example/mobile/WSGateT/";

	/**
	 * 客户端平台信息 0值：平台名称 1值：平台名称所对应的标识代码
	 */
	public String[] platformInfo = null;

	public String appName = "";
	
	public Boolean offline = false;

	/**
	 * 获取本配置对象的唯一实例
	 * 
	 * @return 当前的实例
	 */
	public static AppConfig getInstance() {
		// The instance is created when the class loads, so every caller gets the same object; its
		// public fields are read and written directly, with no locking.
		return instance;
	}
}
