package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's LocationData: a position in degrees.
 */
public class LocationData {
	public double latitude;
	public double longitude;

	public LocationData() {
	}
}
