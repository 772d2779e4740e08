/*
 * Shows, under the TITLE extra, a web page given by the intent's URL extra in a WebView, or a
 * toast when the address is not a network URL.
 */
package com.eldevex.android.phone.jiajiahui.client;

import android.os.Bundle;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.Toast;

import com.eldevex.android.phone.jiajiahui.client.base.BaseActivity;

public class MoreAboutDealActivity extends BaseActivity {
	
	private WebView webView;
	private String url = "";

	@Override
	public final void onInitialize() {
		this.leftButton.setBackgroundResource(R.drawable.button_back);
		this.cityLayout.setVisibility(View.GONE);
		this.rightButton.setVisibility(View.INVISIBLE);
		String title = this.getIntent().getStringExtra("TITLE");
		this.setTitle(title);
		this.url = this.getIntent().getStringExtra("URL");
		// The URL extra must be present, since startsWith is called on it.
		if(url.startsWith("www")){//如果开头为www,则在前面添加http://头
			url = "http://" +url;
		}
		url += "?" ;
		this.webView = (WebView) this.findViewById(R.id.webview_about_deal);
		if (URLUtil.isNetworkUrl(url)) {
			this.webView.loadUrl(url);
		}else{
			Toast.makeText(this, "抱歉! 以下网址不合法  \n"+url, Toast.LENGTH_SHORT).show();
		}
		this.leftButton.setOnClickListener(new CloseClickListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentLayoutRes(R.layout.ui_about_deal);
		this.onInitialize();
	}
}
