/*
 * Shows the app's version name and two rows that each open MoreAboutDealActivity on a fixed web
 * page, one for the company introduction and one for the user agreement. The version text is read
 * from DeviceUtil when the screen is initialized, and the back button closes the screen.
 */
package com.eldevex.android.phone.jiajiahui.client;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldevex.android.phone.jiajiahui.client.base.BaseActivity;
import com.eldevex.android.phone.jiajiahui.client.util.DeviceUtil;

public class MoreAboutUsActivity extends BaseActivity implements View.OnClickListener {

	private TextView versionView;
	private RelativeLayout companyLayout;
	private RelativeLayout dealLayout;

	@Override
	public final void onInitialize() {
		this.leftButton.setBackgroundResource(R.drawable.button_back);
		this.cityLayout.setVisibility(View.GONE);
		this.rightButton.setVisibility(View.INVISIBLE);
		this.setTitle("关于示例");
		this.versionView = (TextView) this.findViewById(R.id.textview_about_version);
		this.companyLayout = (RelativeLayout) this.findViewById(R.id.relativelayout_about_company);
		this.dealLayout = (RelativeLayout) this.findViewById(R.id.relativelayout_about_deal);
		this.companyLayout.setOnClickListener(this);
		this.dealLayout.setOnClickListener(this);
		this.leftButton.setOnClickListener(this);
		this.versionView.setText("示例\t" + DeviceUtil.getVersionName(this));
	}

	@Override
	public void onClick(View view) {
		// The three clickable views share this one listener and are told apart by identity.
		if (view == this.leftButton) {
			finish();
			System.gc();
		} else if (view == this.companyLayout) {// 公司简介
			// MoreAboutDealActivity reads the URL and TITLE extras and appends "?" to the URL
			// before loading it.
			Intent intent = new Intent(this, MoreAboutDealActivity.class);
			intent.putExtra("URL", "http://www.company.example/docs/about_Mobile_an.html");
			intent.putExtra("TITLE", "公司简介");
			this.startActivity(intent);
		} else if (view == this.dealLayout) {// 用户协议
			Intent intent = new Intent(this, MoreAboutDealActivity.class);
			intent.putExtra("URL", "http://www.company.example/docs/Agreements/userAgreement_an.html");
			intent.putExtra("TITLE", "用户协议");
			this.startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentLayoutRes(R.layout.ui_about_us);
		this.onInitialize();
	}
}
