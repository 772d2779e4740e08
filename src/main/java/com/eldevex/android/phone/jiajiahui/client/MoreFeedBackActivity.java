/*
 * Collects a feedback title, content and email address, checks them, and sends them with the
 * user's account to the BL_SendFeedback request. onInitialize binds the inputs and sets up the
 * title bar, using its left button as a back button. Validation stops at the first failed check
 * with a toast, so a request is sent only when all four checks pass. FeedbackCallback receives the
 * server reply.
 */
package com.eldevex.android.phone.jiajiahui.client;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.eldevex.android.phone.jiajiahui.client.base.BaseActivity;
import com.eldevex.android.phone.jiajiahui.client.base.RequestManager;
import com.eldevex.android.phone.jiajiahui.client.util.UiHelper;
import com.eldevex.android.phone.jiajiahui.client.util.StringUtil;

/**
 * 功能：意见反馈界面
 */
public class MoreFeedBackActivity extends BaseActivity implements View.OnClickListener {

	private Button submitButton;
	private EditText titleEdit;
	private EditText contentEdit;
	private EditText emailEdit;

	@Override
	public final void onInitialize() {

		// 初始化组件
		this.submitButton = (Button) this
				.findViewById(R.id.button_feedback_submit);
		this.titleEdit = (EditText) this
				.findViewById(R.id.edittext_feedback_title);
		this.contentEdit = (EditText) this
				.findViewById(R.id.edittext_feedback_content);
		this.emailEdit = (EditText) this
				.findViewById(R.id.edittext_feedback_email);

		this.submitButton.setOnClickListener(this);

		// The title bar is adapted for this screen. GONE removes the city area from the layout
		// entirely, while INVISIBLE keeps the right button's space but hides it.
		this.leftButton.setOnClickListener(this);
		this.leftButton.setBackgroundResource(R.drawable.button_back);
		this.cityLayout.setVisibility(View.GONE);
		this.rightButton.setVisibility(View.INVISIBLE);
		this.setTitle("意见反馈");
	}

	@Override
	public void onClick(View v) {
		if (v == this.leftButton) {
			this.finish();
			System.gc();
		} else if (v == this.submitButton) {
			String title = this.titleEdit.getText().toString().trim();
			String content = this.contentEdit.getText().toString().trim();
			String email = this.emailEdit.getText().toString().trim();
			// The checks run in order: title, content, email present, then email format. The first
			// failure shows its toast and returns before anything is sent.
			if (StringUtil.isEmpty(title)) {
				UiHelper.showToast(this, "请填写标题");
				return;
			}
			if (StringUtil.isEmpty(content)) {
				UiHelper.showToast(this, "请填写您的反馈意见");
				return;
			}
			if (StringUtil.isEmpty(email)) {
				UiHelper.showToast(this, "请填写您的电子邮件");
				return;
			}
			if (!StringUtil.isEmail(email)) {
				UiHelper.showToast(this, "电子邮件格式不正确");
				return;
			}
			// 提交反馈
			loadingDialog.show();

			// Title, content and email are escaped because they are placed between XML tags. For
			// example, a title of "a<b" is sent as "a&lt;b".
			String dataString = "<Parameters><Timestamp>" + UiHelper.getTimestamp()
					+ "</Timestamp>" + "<UserID>" + this.getApp().getUserAccount()
					+ "</UserID>" + "<Title>" + escapeXml(title) + "</Title>"
					+ "<Content>" + escapeXml(content) + "</Content>" + "<Email>"
					+ escapeXml(email) + "</Email>" + "</Parameters>";
			loadingDialog.show();
			RequestManager.sendSecureRequest(this,
					"BL_SendFeedback", dataString, "",
					new FeedbackCallback(this));
		}
	}

	/**
	 * 转义用户输入中的XML特殊字符
	 */
	private static String escapeXml(String text) {
		// The ampersand must be replaced first, or the ampersands added for angle brackets would
		// be escaped again. For example, "a<b & c" becomes "a&lt;b &amp; c".
		return text.replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set here instead of with setContentView, and it has to be in place before
		// onInitialize looks up the views.
		this.setContentLayoutRes(R.layout.ui_feedback);

		// 初始化组件
		this.onInitialize();
	}
}
