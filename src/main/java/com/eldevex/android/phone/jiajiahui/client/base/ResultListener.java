/*
 * Called with the finished request so its reply can be handled.
 */
package com.eldevex.android.phone.jiajiahui.client.base;

import com.eldevex.android.phone.jiajiahui.client.net.ApiRequest;

/**
 * 结果事件实现类接口
 * 
 */
public interface ResultListener {
	void onResult(ApiRequest request);
}
