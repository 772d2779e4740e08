/*
 * Builds the server call address for the configured environment. A non-empty jiajiahui.server
 * system property can then replace the scheme, host and port while keeping the path.
 */
package com.eldevex.android.phone.jiajiahui.client.config;

/**
 * 服务端API URL单例类
 * 
 * 
 */
public final class ServerUrl {
	// 服务端接口所在环境值(0:开发环境、1:生产环境)
	private static int environment = 1;
	// 该程序内所有配置的单实例
	private static ServerUrl instance = new ServerUrl();

	/**
	 * 获取服务端调用接口的地址
	 * 
	 * @return 地址字符串
	 */
	public static String getServiceUrl() {
		String result = "";

		// environment is fixed at 1 here, so the production branch is the one taken.
		switch (environment) {
		case 0:
			result = "";
			if (result.equals("")) {
				result = "http://192.168.1.130:8860/MobilePlatFormWS/CallService.asmx/Call";
			}
			break;
		case 1:
			result = "";
			if (result.equals("")) {
				result = "http://service.example:8860/MobilePlatFormWS/CallService.asmx/Call";
			}
			break;
		default:
			break;
		}

		// 设置了jiajiahui.server(如 http://127.0.0.1:8860)时，替换地址的协议、主机与端口
		String server = System.getProperty("jiajiahui.server");
		if (server != null && server.length() > 0) {
			result = server + result.substring(result.indexOf('/', result.indexOf("//") + 2));
		}
		return result;
	}
}
