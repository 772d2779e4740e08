/*
 * Holds client device settings as public fields. platformNames and platformCodes are parallel
 * arrays: index 0 pairs "Android Phone" with "5" and index 1 pairs "Android Pad" with "6".
 * RequestFactory picks index 1 on large screens and index 0 otherwise.
 */
package com.eldevex.android.phone.jiajiahui.client.config;

/**
 * 客户端配置类
 * 
 * 
 */
public final class ClientConfig {

	/**
	 * 客户端所在设备的平台名称
	 */
	public static final String[] platformNames = { "Android Phone", "Android Pad" };

	/**
	 * 客户端平台名称所对应的标识代码
	 */
	public static final String[] platformCodes = { "5", "6" };

	private static ClientConfig instance = new ClientConfig();

	/**
	 * 客户端平台类型
	 */
	public String platform = ClientConfig.platformNames[0];

	/**
	 * 客户端操作系统名称
	 */
	public String osName = "Android";

	public String deviceId = "";

	/**
	 * 可使用的加密方式列表
	 */
	public String[] cipherTypes = { "3DES", "AES" };

	public String sessionToken = "";

	public Boolean verbose = false;

	public String token = "";

	public Boolean offline = false;

	public Boolean testMode = false;

	/**
	 * Static and not final, so a new value here is seen by every reader in the process.
	 */
	public static String fileErrorMessage = "FileError";
}
