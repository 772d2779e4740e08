/*
 * Base screen that puts every page inside a shared title bar. onCreate inflates the bar layout,
 * looks up its title, city, button and content views, and builds a loading dialog. Subclasses then
 * add their own view into the content area through setContentLayoutRes or setContentLayout. The
 * empty onInitialize, onLoad, onReload and onClose hooks are for subclasses to override.
 */
package com.eldevex.android.phone.jiajiahui.client.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.eldevex.android.phone.jiajiahui.client.R;
import com.eldevex.android.phone.jiajiahui.client.application.MyApplication;
import com.eldevex.android.phone.jiajiahui.client.util.UiHelper;
import com.eldevex.android.phone.jiajiahui.client.widget.LoadingDialog2;

public class BaseActivity extends Activity
{
	private LinearLayout contentLayout;
	private View contentView;
	private TextView titleView;
	private TextView cityTextView;
	public LinearLayout cityLayout;
	public Button leftButton;
	public Button rightButton;
	private MyApplication app;

	public static String appTag = "JJH";

	/**
	   * 设置页面布局文件.
	   * 
	   * @param resId 布局层ID
	   */
	public final void setContentLayoutRes(int resId) 
	{
		// Must follow super.onCreate; before it, contentLayout is null and the inflated view is
		// silently not added.
		contentView = UiHelper.inflateView(this, resId);
		
		// The page fills the content area and has its own background removed, so whatever lies
		// behind it shows through.
		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		contentView.setLayoutParams(lp);
		contentView.setBackgroundDrawable(null);
	   if(contentLayout != null)
		   contentLayout.addView(contentView);
	}   
	/**
	   * 设置TITLE标题.
	   * 
	   * @param title String
	   */
	public final void setTitle(String title) 
	{
		// Throws if called before onCreate, as titleView is only found there.
		titleView.setText(title);
	}   
	public void onInitialize(){}
	public void onLoad(){}
	public void onReload(){}
	public void onClose(){}
	public final MyApplication getApp() 
	{
		// Cached on first call; the cast holds only while MyApplication is the application class.
		if (app == null)
		{
			app = (MyApplication)this.getApplicationContext();
		}
		return app;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_titlebar);
		contentLayout = (LinearLayout)findViewById(R.id.linearlayout_view);
		titleView = (TextView)this.findViewById(R.id.textview_title_view);
		cityTextView = (TextView)this.findViewById(R.id.textview_title_city);
		leftButton = (Button)this.findViewById(R.id.button_title_left);
		rightButton = (Button)this.findViewById(R.id.button_title_right);
		cityLayout = (LinearLayout)this.findViewById(R.id.relativelayout_top_city);
		loadingDialog = new LoadingDialog2(this);
	}  
	public void setContentLayout(View contentView)
	{
		this.contentView = contentView;
		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		this.contentView.setLayoutParams(lp);
		this.contentView.setBackgroundDrawable(null);
	   if(contentLayout != null)
		   contentLayout.addView(this.contentView);
	}
	public LoadingDialog2 loadingDialog;

}
