/*
 * Lets the logged-in member change the password. onInitialize shows the account name and gives the
 * checkbox a PasswordVisibilityListener. For quick-login users it also fills the old password from
 * stored preferences and shows it as plain text. On submit the fields are checked in order, and
 * only when all checks pass is a BL_UpdateUserPwd request sent, with a PasswordUpdateCallback that
 * receives the new password.
 */
package com.eldevex.android.phone.jiajiahui.client;

import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.eldevex.android.phone.jiajiahui.client.base.BaseActivity;
import com.eldevex.android.phone.jiajiahui.client.base.RequestManager;
import com.eldevex.android.phone.jiajiahui.client.model.LoginInfo;
import com.eldevex.android.phone.jiajiahui.client.util.PreferenceUtil;
import com.eldevex.android.phone.jiajiahui.client.util.StringUtil;
import com.eldevex.android.phone.jiajiahui.client.util.UiHelper;

public class MineUserModificationPasswordActivity extends BaseActivity implements View.OnClickListener {
	
	private Button submitButton;
	private TextView usernameView;
	EditText oldPasswordEdit;
	EditText newPasswordEdit;
	EditText confirmPasswordEdit;
	LoginInfo userInfo;
	private CheckBox showPasswordCheck;
	public Handler handler = new PasswordUpdateHandler(this);

	@Override
	public final void onInitialize() {
		this.setTitle("密码修改");
		this.leftButton.setBackgroundResource(R.drawable.button_back);
		this.cityLayout.setVisibility(View.GONE);
		this.rightButton.setVisibility(View.INVISIBLE);
		this.usernameView = (TextView) this.findViewById(R.id.textview_modification_password_username);
		this.oldPasswordEdit = (EditText) this.findViewById(R.id.edittext_modification_password_old);
		this.newPasswordEdit = (EditText) this.findViewById(R.id.edittext_modification_password_new);
		this.confirmPasswordEdit = (EditText) this.findViewById(R.id.edittext_modification_password_new_2);
		this.submitButton = (Button) this.findViewById(R.id.button_modification_password_submit);
		this.showPasswordCheck = (CheckBox) findViewById(R.id.checkbox_password_display_password);
		this.submitButton.setOnClickListener(this);
		this.leftButton.setOnClickListener(this);
		userInfo = this.getApp().getLoginInfo();
		this.usernameView.setText(userInfo.userAccount);
		this.showPasswordCheck.setOnCheckedChangeListener(new PasswordVisibilityListener(this));		
		
		// 从偏好中获取是否是快速登录
		String password = (String) PreferenceUtil.getPreference(this, "PER_PASSWORD", "KEY_PASSWORD", "");
		String quickLogin = (String) PreferenceUtil.getPreference(this, "PER_IS_QUICK_LOGIN", "KEY_IS_QUICK_LOGIN", "");
		// The values "1" and "2" both count as a quick login: the stored password is shown in
		// plain text and the checkbox is ticked. Any other value hides the text and leaves the
		// field empty for the user to type.
		if(quickLogin.equals("1") || quickLogin.equals("2")){//快速登录
			this.oldPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);//可见
			this.showPasswordCheck.setChecked(true);//显示
			this.oldPasswordEdit.setText(password);
		}else{
			this.oldPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);//不可见
			this.showPasswordCheck.setChecked(false);//隐藏
		}
	}

	@Override
	public void onClick(View view) {
		if (view == this.submitButton) {
			String oldPassword = this.oldPasswordEdit.getText().toString().trim();
			String newPassword = this.newPasswordEdit.getText().toString().trim();
			String confirmPassword = this.confirmPasswordEdit.getText().toString().trim();
			// Checks run in this order and stop at the first failure: old password empty, new
			// password empty, new password longer than 30, confirmation empty, then a mismatch.
			if (StringUtil.isEmpty(oldPassword)) {
				UiHelper.showToast(this, "旧密码不能为空");
				return;
			} else {
			    if(StringUtil.isEmpty(newPassword))
				{
					Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show();
					return;
				}
				else if(newPassword.length() > 30)
				{
					Toast.makeText(this, "密码长度超长,请保持在30个字符以内", Toast.LENGTH_SHORT).show();
					return;
				}
				
				if(StringUtil.isEmpty(confirmPassword))
				{
					Toast.makeText(this, "请再次输入密码", Toast.LENGTH_SHORT).show();
					return;
				}
				
				// The comparison is exact and case-sensitive, on the trimmed values.
				if(!newPassword.equals(confirmPassword))
				{
					Toast.makeText(this, "两次输入密码不一致", Toast.LENGTH_SHORT).show();
					return;
				}
				
				
				this.loadingDialog.show();	
				// Both passwords are HTML-encoded for the XML, while the account name from the
				// login info is inserted as is.
				String xml = "<Parameters>"
							+"<Timestamp>" + UiHelper.getTimestamp() + "</Timestamp>"
							+"<UserID>" + this.userInfo.userAccount + "</UserID>"
							+"<OlderPwd>" + TextUtils.htmlEncode(oldPassword) + "</OlderPwd>"
							+"<Pwd>" + TextUtils.htmlEncode(newPassword) + "</Pwd>"
							+"</Parameters>";
				RequestManager.sendSecureRequest(this, "BL_UpdateUserPwd", xml, "", new PasswordUpdateCallback(this,newPassword));	
			}
		} else if (view == this.leftButton) {
			finish();
			System.gc();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentLayoutRes(R.layout.ui_user_modificatin_password);
		this.onInitialize();
	}	
}
