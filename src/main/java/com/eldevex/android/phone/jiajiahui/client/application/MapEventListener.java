/*
 * Reacts to map engine events: a network state of 2 shows a toast, and mapPermissionOk becomes
 * true only when the permission state is 0.
 */
package com.eldevex.android.phone.jiajiahui.client.application;

import com.baidu.mapapi.MKGeneralListener;
import com.eldevex.android.phone.jiajiahui.client.util.UiHelper;

public final class MapEventListener
  implements MKGeneralListener
{
  @Override
  public final void onGetNetworkState(int state)
  {
    if (state == 2)
      UiHelper.showToast(MyApplication.getInstance().getApplicationContext(), "您的网络出错啦");
  }
  @Override
  public final void onGetPermissionState(int state)
  {
    if (state != 0)
      MyApplication.getInstance().mapPermissionOk = false;
    else
      MyApplication.getInstance().mapPermissionOk = true;
  }
}
