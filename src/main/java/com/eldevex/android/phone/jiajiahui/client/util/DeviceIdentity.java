/*
 * Builds one device key per process from the hardware serial, the telephony device id and, when
 * needed, the Wi-Fi MAC address. The key is kept in a static field that getDeviceKey returns. Only
 * the first construction computes it, and until then the field is null.
 */
package com.eldevex.android.phone.jiajiahui.client.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

public final class DeviceIdentity {
	protected static String deviceKey = null;

	public DeviceIdentity(Context context) {
		if (deviceKey == null) {
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			StringBuffer buffer = new StringBuffer();
			// i counts how many of the serial and the device id were usable, and so decides
			// whether the MAC is added.
			int i = 0;
			String serial = DeviceUtil.getSerialNumber();
			if (!StringUtil.isEmpty(serial)) {
				i++;
				buffer.append(serial);
			}
			String deviceId = telephonyManager.getDeviceId();
			if ((!StringUtil.isEmpty(deviceId))
					&& (!deviceId.equals("0000000000000"))) {
				i++;
				buffer = appendPart(buffer, deviceId);
			}
			String macAddress = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
			// The MAC address is only used when fewer than two other ids were found
			if ((!StringUtil.isEmpty(macAddress)) && (i < 2))
				buffer = appendPart(buffer, macAddress);
			// Separators are stripped and the result is lowercased. For example, with no serial,
			// device id A1 and MAC 0A:1B give a1_0a1b.
			deviceKey = buffer.toString().replace(":", "")
					.replace("-", "").toLowerCase();
		}
	}

	public static String getDeviceKey() {
		return deviceKey;
	}

	/**
	 * Joins parts with an underscore, with no underscore before the first part.
	 */
	private static StringBuffer appendPart(
			StringBuffer buffer, String part) {
		if (!StringUtil.isEmpty(buffer.toString()))
			buffer.append("_" + part);
		else
			buffer.append(part);
		return buffer;
	}
}
