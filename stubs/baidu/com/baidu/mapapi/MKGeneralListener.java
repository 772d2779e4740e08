package com.baidu.mapapi;

/**
 * Stand-in for the Baidu map SDK's MKGeneralListener: told the network and key-permission state.
 * The stand-in BMapManager reports permission state 0 (key accepted) for a non-empty key.
 */
public interface MKGeneralListener {
	void onGetNetworkState(int state);

	void onGetPermissionState(int state);
}
