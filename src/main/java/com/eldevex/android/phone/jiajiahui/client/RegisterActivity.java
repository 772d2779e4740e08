/*
 * Collects a new account's username, password, nickname, phone and email, checks them on submit
 * and sends a BL_UserRegister request. The checks run in a fixed order, and only the first failure
 * is shown as a toast. A passing form shows the loading dialog and passes a RegisterCallback built
 * with the username and password. The title bar from BaseActivity is reused, with its left button
 * becoming the back button.
 */
package com.eldevex.android.phone.jiajiahui.client;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.eldevex.android.phone.jiajiahui.client.base.BaseActivity;
import com.eldevex.android.phone.jiajiahui.client.base.RequestManager;
import com.eldevex.android.phone.jiajiahui.client.util.StringUtil;
import com.eldevex.android.phone.jiajiahui.client.util.UiHelper;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	private Button backButton, submitButton;
	private EditText usernameInput, nicknameInput, phoneInput, emailInput;
	EditText passwordInput, passwordConfirmInput;
	private TextView dealLink, agreeText;
	private CheckBox agreeBox, showPasswordBox;
	/**
	 * Created with the activity and public, so other classes can reach it.
	 */
	public Handler handler = new RegisterHandler(this);

	@Override
	public void onClick(View view) {
		if (view == backButton) {
			finish();
			System.gc();
		} else if (view == submitButton) {// 提交
			String username = usernameInput.getText().toString().trim();
			String password = passwordInput.getText().toString().trim();
			String passwordConfirm = passwordConfirmInput.getText().toString()
					.trim();
			String nickname = nicknameInput.getText().toString().trim();
			String tel = phoneInput.getText().toString().trim();
			String email = emailInput.getText().toString().trim();
			// Rules after trimming: username 4 to 20 characters, password 1 to 30 characters and
			// equal to the confirmation, nickname required, email optional but checked when given,
			// agreement box ticked. Phone is not checked.
			if (StringUtil.isEmpty(username)) {
				Toast.makeText(this, "请输入用户名", Toast.LENGTH_SHORT).show();
			} else if (username.length() < 4) {
				Toast.makeText(this, "用户名长度过短,请保持在4个字符以上", Toast.LENGTH_SHORT)
						.show();
			} else if (username.length() > 20) {
				Toast.makeText(this, "用户名长度超长,请保持在20个字符以内",
						Toast.LENGTH_SHORT).show();
			} else if (StringUtil.isEmpty(password)) {
				Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
			} else if (password.length() > 30) {
				Toast.makeText(this, "密码长度超长,请保持在30个字符以内",
						Toast.LENGTH_SHORT).show();
			} else if (StringUtil.isEmpty(passwordConfirm)) {
				Toast.makeText(this, "请再次输入密码", Toast.LENGTH_SHORT).show();
			} else if (!password.equals(passwordConfirm)) {
				Toast.makeText(this, "两次输入密码不一致", Toast.LENGTH_SHORT).show();
			} else if (StringUtil.isEmpty(nickname)) {
				UiHelper.showToast(this, "请输入昵称");
			} else if (!StringUtil.isEmpty(email)
					&& !StringUtil.isEmail(email)) {
				UiHelper.showToast(this, "请输入正确的电子邮件");
			} else if (!agreeBox.isChecked()) {
				UiHelper.showToast(this, "请阅读用户协议");
			} else {
				loadingDialog.show();
				// Each user field goes through TextUtils.htmlEncode, so characters such as < or &
				// cannot break the XML parameters; RegisterCallback gets the raw username and
				// password.
				RequestManager.sendSecureRequest(RegisterActivity.this,
						"BL_UserRegister",
						"<Parameters><Timestamp>" + UiHelper.getTimestamp()
								+ "</Timestamp><UserID>" + TextUtils.htmlEncode(username)
								+ "</UserID><Pwd>" + TextUtils.htmlEncode(password)
								+ "</Pwd><OtherName>" + TextUtils.htmlEncode(nickname)
								+ "</OtherName><Phone>" + TextUtils.htmlEncode(tel) + "</Phone><Email>"
								+ TextUtils.htmlEncode(email) + "</Email></Parameters>", "",
						new RegisterCallback(RegisterActivity.this, username,
								password));
			}
		} else if (view == dealLink) {
			// Opens the agreement page in MoreAboutDealActivity, passing its address and title as
			// extras.
			Intent clause = new Intent(this, MoreAboutDealActivity.class);
			clause.putExtra("URL",
					"http://www.shop.example/docs/Agreements/userAgreement_an.html");
			clause.putExtra("TITLE", "用户协议");
			startActivity(clause);
		} else if (view == agreeText) {
			// Tapping the label toggles the checkbox.
			agreeBox.setChecked(!agreeBox.isChecked());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be in place before onInitialize looks up views.
		setContentLayoutRes(R.layout.ui_register);
		onInitialize();
	}

	@Override
	public final void onInitialize() {
		// Sets up the title bar: back button on the left, city selector hidden, and right button
		// invisible so that it still takes its space.
		setTitle("注册");
		leftButton.setBackgroundResource(R.drawable.button_back);
		cityLayout.setVisibility(View.GONE);
		rightButton.setVisibility(View.INVISIBLE);
		usernameInput = (EditText) findViewById(R.id.edittext_register_username);
		passwordInput = (EditText) findViewById(R.id.edittext_register_password);
		passwordConfirmInput = (EditText) findViewById(R.id.edittext_register_password_2);
		nicknameInput = (EditText) findViewById(R.id.edittext_register_nickname);
		phoneInput = (EditText) findViewById(R.id.edittext_register_phone);
		emailInput = (EditText) findViewById(R.id.edittext_register_email);
		submitButton = (Button) findViewById(R.id.button_register_submit);
		showPasswordBox = (CheckBox) findViewById(R.id.checkbox_register_display_password);
		agreeBox = (CheckBox) findViewById(R.id.checkbox_register_deal);
		dealLink = (TextView) findViewById(R.id.textview_register_deal);
		agreeText = (TextView) findViewById(R.id.textview_register_agree);
		dealLink.setText(Html.fromHtml("<u>示例用户协议</u>"));
		// backButton is the same view as leftButton.
		backButton = leftButton;
		backButton.setBackgroundResource(R.drawable.button_back);
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		dealLink.setOnClickListener(this);
		agreeText.setOnClickListener(this);
		// Changes to the show-password box are handled by PasswordVisibilityListener2.
		showPasswordBox
				.setOnCheckedChangeListener(new PasswordVisibilityListener2(
						this));
	}
}
