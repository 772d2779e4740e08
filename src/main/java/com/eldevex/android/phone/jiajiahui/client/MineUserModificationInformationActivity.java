/*
 * Lets the logged-in member edit profile details and sends them to the server. onInitialize fills
 * the text fields from the app's login info and uses a stored preference to decide whether the
 * username may be edited. The submit button builds an XML request from the trimmed fields and
 * sends it as BL_UpdateUserInfo with a UserInfoUpdateCallback, which receives the entered
 * username. The back button closes the screen.
 */
package com.eldevex.android.phone.jiajiahui.client;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.eldevex.android.phone.jiajiahui.client.base.BaseActivity;
import com.eldevex.android.phone.jiajiahui.client.base.RequestManager;
import com.eldevex.android.phone.jiajiahui.client.model.LoginInfo;
import com.eldevex.android.phone.jiajiahui.client.util.Logger;
import com.eldevex.android.phone.jiajiahui.client.util.PreferenceUtil;
import com.eldevex.android.phone.jiajiahui.client.util.StringUtil;
import com.eldevex.android.phone.jiajiahui.client.util.UiHelper;

public class MineUserModificationInformationActivity extends BaseActivity implements View.OnClickListener {
	
	private Button submitButton;
	private EditText usernameEdit;
	private EditText nicknameEdit;
	private EditText phoneEdit;
	private EditText emailEdit;
	private EditText nameEdit;
	private EditText addressEdit;
	LoginInfo userInfo;
	/**
	 * Created with this activity as soon as the object is constructed, before onCreate runs.
	 */
	public Handler handler = new UserInfoUpdateHandler(this);

	@Override
	public final void onInitialize() {
		this.setTitle("资料修改");
		this.leftButton.setBackgroundResource(R.drawable.button_back);
		this.cityLayout.setVisibility(View.GONE);
		this.rightButton.setVisibility(View.INVISIBLE);
		this.usernameEdit = (EditText) this.findViewById(R.id.edittview_modification_username);
		this.nicknameEdit = (EditText) this.findViewById(R.id.edittext_modification_nickname);
		this.phoneEdit = (EditText) this.findViewById(R.id.edittext_modification_phone);
		this.emailEdit = (EditText) this.findViewById(R.id.edittext_modification_email);
		this.nameEdit = (EditText) this.findViewById(R.id.edittext_modification_name);
		this.addressEdit = (EditText) this.findViewById(R.id.edittext_modification_address);
		this.submitButton = (Button) this.findViewById(R.id.button_modification_submit);
		this.submitButton.setOnClickListener(this);
		this.leftButton.setOnClickListener(this);
		// getLoginInfo() must return a non-null user, because its fields are read straight away.
		userInfo = this.getApp().getLoginInfo();
		this.usernameEdit.setText(userInfo.userAccount);
		this.nicknameEdit.setText(userInfo.otherName);
		this.nameEdit.setText(userInfo.name);
		this.phoneEdit.setText(userInfo.phone);
		this.emailEdit.setText(userInfo.email);
		this.addressEdit.setText(userInfo.postalAddress);
		
		// 从偏好中获取是否是快速登录
		String quickLogin = (String) PreferenceUtil.getPreference(this, "PER_IS_QUICK_LOGIN", "KEY_IS_QUICK_LOGIN", "");
		// Only the value "1" leaves the username editable; any other value, including the empty
		// default, locks it.
		if(quickLogin.equals("1")){//快速登录
			this.usernameEdit.setFocusable(true);//可编辑
		}else{
			this.usernameEdit.setFocusable(false);//不可编辑			
		}
	}

	@Override
	public void onClick(View view) {
		if (view == this.submitButton) {
			String nickname = this.nicknameEdit.getText().toString().trim();
			String name = this.nameEdit.getText().toString().trim();
			String phone = this.phoneEdit.getText().toString().trim();
			String email = this.emailEdit.getText().toString().trim();
			String address = this.addressEdit.getText().toString().trim();
			String username = this.usernameEdit.getText().toString().trim();
			// Nickname is the only required field, and the others may be sent empty.
			if (StringUtil.isEmpty(nickname)) {
				UiHelper.showToast(this, "请输入昵称");
				return;
			} else {
				// 开启对话框
				this.loadingDialog.show();
				StringBuilder xmlBuilder = new StringBuilder();
				// User-entered values are HTML-encoded so that characters such as < and & cannot
				// break the XML; the member code is appended as is.
				xmlBuilder.append("<Parameters>")
				.append("<Timestamp>").append(UiHelper.getTimestamp()).append("</Timestamp>")
				.append("<UserID>").append(TextUtils.htmlEncode(username)).append("</UserID>")
				.append("<OtherName>").append(TextUtils.htmlEncode(nickname)).append("</OtherName>")
				.append("<Phone>").append(TextUtils.htmlEncode(phone)).append("</Phone>")
				.append("<Email>").append(TextUtils.htmlEncode(email)).append("</Email>")
				.append("<XingMing>").append(TextUtils.htmlEncode(name)).append("</XingMing>")
				.append("<PostalAddress>").append(TextUtils.htmlEncode(address)).append("</PostalAddress >")
				.append("<MemberCode>").append(this.getApp().getMemberCode()).append("</MemberCode>")
				.append("</Parameters>");
				String xml = xmlBuilder.toString();
				Logger.info(xml);
				// The callback receives the username as entered, after trimming.
				RequestManager.sendSecureRequest(this, "BL_UpdateUserInfo", xml, "", new UserInfoUpdateCallback(this,username));					
			}
		} else if (view == this.leftButton) {
			finish();
			System.gc();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentLayoutRes(R.layout.ui_user_information);
		this.onInitialize();
	}
}
