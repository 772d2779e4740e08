package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's LocationClientOption: it only keeps the settings it is
 * given; the stand-in LocationClient does not depend on them.
 */
public class LocationClientOption {
	boolean openGps;
	String coorType;
	boolean poiExtraInfo;
	int scanSpan;
	String addrType;
	boolean cacheDisabled;
	int timeOut;

	public LocationClientOption() {
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setPoiExtraInfo(boolean poiExtraInfo) {
		this.poiExtraInfo = poiExtraInfo;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public void disableCache(boolean disable) {
		this.cacheDisabled = disable;
	}

	public void setTimeOut(int timeOut) {
		this.timeOut = timeOut;
	}
}
