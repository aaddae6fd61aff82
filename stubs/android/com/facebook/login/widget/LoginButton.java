/*
 * Stand-in for the Facebook Android SDK's com.facebook.login.widget.LoginButton: a plain Button.
 * A click first runs the OnClickListener the app set, then logs in through the stand-in
 * LoginManager, which answers the registered callback. Like the SDK's button, it is one line of
 * text plus its padding tall, whatever height the layout gives it.
 */
package com.facebook.login.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

public class LoginButton extends Button {

	private OnClickListener onClickListenerExterno;
	private FacebookCallback<LoginResult> callback;

	public LoginButton(Context context) {
		super(context);
		super.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onClickListenerExterno != null) {
					onClickListenerExterno.onClick(v);
				}
				LoginManager.getInstance().logIn(callback);
			}
		});
	}

	@Override
	public void setOnClickListener(OnClickListener onClickListener) {
		this.onClickListenerExterno = onClickListener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int altura = getLineHeight() + getCompoundPaddingTop() + getCompoundPaddingBottom();
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(altura, MeasureSpec.EXACTLY));
	}

	public void setReadPermissions(String... permissions) {
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		this.callback = callback;
	}
}
