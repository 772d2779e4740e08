/*
 * Gets a request's reply text, or an error code and message.
 */
package com.eldevex.android.phone.jiajiahui.client.base;

public interface RequestCallback
{
    public void onSuccess(String result);
    public void onError(String errorCode, String errorMessage);
}
