/*
 * Request whose reply is kept as raw text: isError stores each payload in result, where
 * ResponseHandler reads it, and returns true for every payload.
 */
package com.eldevex.android.phone.jiajiahui.client.base;

import com.eldevex.android.phone.jiajiahui.client.config.ServerUrl;
import com.eldevex.android.phone.jiajiahui.client.net.ApiRequest;
import com.eldevex.android.phone.jiajiahui.client.net.RequestParams;

public final class StringResponse extends ApiRequest{
	public String code = "";
	public String message = "";
	public String result = "";
	public StringResponse(RequestParams params)
	{
		super(ServerUrl.getServiceUrl(), params);
	}
	@Override
	protected final boolean isError(String data)
	{
	    this.result = data;
		return true;
	}

}
