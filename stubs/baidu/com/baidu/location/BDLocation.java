package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's BDLocation: a plain bean holding one location fix.
 * Unset strings are null and unset coordinates are 0.0.
 */
public class BDLocation {
	private double latitude;
	private double longitude;
	private String city;
	private String province;
	private String addrStr;

	public BDLocation() {
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getCity() {
		return city;
	}

	void setCity(String city) {
		this.city = city;
	}

	public String getProvince() {
		return province;
	}

	void setProvince(String province) {
		this.province = province;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public void setAddrStr(String addrStr) {
		this.addrStr = addrStr;
	}

	@Override
	public String toString() {
		return "BDLocation[" + latitude + "," + longitude + " " + province + " " + city + " " + addrStr + "]";
	}
}
