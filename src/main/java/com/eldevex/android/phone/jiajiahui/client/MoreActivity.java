/*
 * Shows the "more" menu as a list of six entries plus an exit button. onInitialize binds the list
 * and button and registers this activity as their listener. onLoad fills the list and appends the
 * customer service number to the last entry, so the list stays without an adapter until onLoad
 * runs. A tap on an entry is dispatched by its position to a version check request, password
 * change, feedback, help, about page or the phone dialer. The phoneNumber field carries the number
 * from onLoad to the dial entry.
 */
package com.eldevex.android.phone.jiajiahui.client;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.eldevex.android.phone.jiajiahui.client.adapter.MoreAdapter;
import com.eldevex.android.phone.jiajiahui.client.base.BaseActivity;
import com.eldevex.android.phone.jiajiahui.client.base.RequestManager;
import com.eldevex.android.phone.jiajiahui.client.config.AppConfig;
import com.eldevex.android.phone.jiajiahui.client.model.CatalogItem;
import com.eldevex.android.phone.jiajiahui.client.model.AppNewVersionInfo;
import com.eldevex.android.phone.jiajiahui.client.util.DeviceUtil;
import com.eldevex.android.phone.jiajiahui.client.util.NetworkUtils;
import com.eldevex.android.phone.jiajiahui.client.util.UiHelper;
import com.eldevex.android.phone.jiajiahui.client.util.PreferenceUtil;
import com.eldevex.android.phone.jiajiahui.client.util.StringUtil;
import com.eldevex.android.phone.jiajiahui.client.widget.MessageDialog;

/**
 * 功能：更多的主界面
 */
public class MoreActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * 功能列表
	 */
	private ListView moreListView;
	/**
	 * 功能列表
	 */
	private MoreAdapter moreAdapter;
	/**
	 * 功能列表
	 */
	private String[] menuItems = { "检测新版本", "修改密码", "意见反馈", "帮助", "关于我们", "客服电话" };
	/**
	 * 退出按钮
	 */
	private Button exitButton;
	/**
	 * Set in onLoad, either from the init reply or the saved preference, and read by the dial
	 * entry at position 5.
	 */
	private String phoneNumber;

	/**
	 * 弹出版本升级对话框
	 */
	static void showUpgradeDialog(MoreActivity activity, AppNewVersionInfo versionInfo) {
		String[] buttons = { "升级", "取消" };
		// Each version detail goes on its own line after the app name: the version number, release
		// time and update notes from versionInfo.
		String message = activity.getResources().getString(R.string.app_name)
				+ " 发布新版本啦\n版本号：" + versionInfo.updateAppVer
				+ "\n发布时间：" + versionInfo.releaseTime
				+ "\n更新说明：" + versionInfo.updateAppVerInfo;
		String downloadUrl = versionInfo.updateDownloadUrl;
		// The dialog receives the download URL together with the two button labels; what the
		// buttons do is decided inside VersionUpdateDialog.
		new VersionUpdateDialog(activity, activity, "版本升级", message, buttons,
				downloadUrl);
	}

	@Override
	public final void onInitialize() {
		// 初始化列表
		this.moreListView = (ListView) this
				.findViewById(R.id.listview_more_list);
		this.exitButton = (Button) this.findViewById(R.id.button_more_exit);

		this.moreListView.setOnItemClickListener(this);
		this.exitButton.setOnClickListener(this);

	}

	@Override
	public final void onLoad() {
		// With no init reply, the phone number falls back to the stored preference, or an empty
		// string if none is saved.
		CatalogItem initInfo = this.getApp().getInitInfo();
		if (initInfo == null) {
			phoneNumber = (String) PreferenceUtil
					.getPreference(this, "PER_PHONE", "KEY_PHONE", "");
		} else {
			phoneNumber = initInfo.getServicePhone();
		}
		// The array is rebuilt because the phone entry's label changes with the number. A tab
		// separates the label from the number. The order here fixes the positions used in
		// onItemClick.
		menuItems = new String[] { "检测新版本", "修改密码", "意见反馈", "帮助", "关于我们",
				"客服电话\t" + phoneNumber };
		this.moreAdapter = new MoreAdapter(this, menuItems);
		this.moreListView.setAdapter(moreAdapter);
		this.moreAdapter.notifyDataSetChanged();
	}

	@Override
	public final void onClose() {
		// When the home page is not ready yet, message 0 asks its handler to initialize. Otherwise
		// the list is rebuilt so the phone entry shows the current number.
		if (!HomePageActivity.isInitialized) {
			// 如果此时主页未被初始化，则发送消息到主页执行初始化工作
			Message msg = new Message();
			msg.what = 0;
			this.getApp().getUiHandler().sendMessage(msg);
		} else {
			// 如果此时首页已被初始化，则重新加载列表
			this.onLoad();
		}
	}

	@Override
	public void onBackPressed() {
		DeviceUtil.exitOnDoubleBack(this);

		// The location client is stopped only when the network is available and a client exists.
		// This runs after the double-back exit check.
		if (NetworkUtils.isNetworkAvailable(this) && this.getApp().getLocationClient() != null) {
			if (this.getApp().getLocationClient() != null) {
				this.getApp().getLocationClient().stop();
			}
		}
	}

	@Override
	public void onClick(View v) {

		if (v == this.exitButton) {
			// The exit confirmation dialog is skipped when offline (AppConfig.offline), where no
			// logout request can be sent.
			if (AppConfig.getInstance().offline) {
				DeviceUtil.exitApp(this);
			} else {
				new LogoutDialog(this, this, "确定退出吗?", new String[] { "确定",
						"取消" });
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before onInitialize, because findViewById only finds views once
		// the content view exists.
		this.setContentView(R.layout.ui_more);
		// 初始化组件
		this.onInitialize();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Each case number is an index into menuItems as built in onLoad, so reordering that array
		// means renumbering these cases.
		switch (position) {
		case 0:
			// 检查APP新版本
			loadingDialog.show();
			// The version check request carries only a timestamp. The loading dialog is shown
			// first so it covers the wait until VersionCheckCallback handles the reply.
			String dataString = "<Parameters><Timestamp>" + UiHelper.getTimestamp()
					+ "</Timestamp></Parameters>";
			RequestManager.sendSecureRequest(this, "CTR_CheckAppVesion", dataString, "",
					new VersionCheckCallback(this));
			break;
		case 1:
			// 修改密码
			if (this.getApp().isLoggedIn()) {
				this.startActivity(new Intent(this,
						MineUserModificationPasswordActivity.class));
			} else {
				UiHelper.showToast(this, "请先登录");
			}
			break;
		case 2:
			// 意见反馈
			this.startActivity(new Intent(this, MoreFeedBackActivity.class));
			break;
		case 3:
			// 帮助
			Intent intent = new Intent(this, MoreAboutDealActivity.class);
			intent.putExtra("URL", "http://www.help-portal.example/docs/help/help_mobile_an.html");
			intent.putExtra("TITLE", "帮助");
			this.startActivity(intent);
			break;
		case 4:
			// 关于我们
			this.startActivity(new Intent(this, MoreAboutUsActivity.class));
			break;
		case 5:
			// 拨打电话
			if (!StringUtil.isEmpty(phoneNumber)) {
				Intent dialIntent = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:" + phoneNumber));
				this.startActivity(dialIntent);
			} else
				new MessageDialog(this, "温馨提示", "商家电话有误");
			break;
		}
	}
}
