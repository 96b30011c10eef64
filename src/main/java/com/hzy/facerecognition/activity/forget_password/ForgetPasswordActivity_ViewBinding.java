/*
 * Wires ForgetPasswordActivity's annotated fields and click handler to its layout. The constructor
 * looks up each required view by id, assigns it to the target, and routes both buttons to click
 * through debouncing listeners. unbind reverses this and may be called only once.
 */
package com.hzy.facerecognition.activity.forget_password;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hzy.facerecognition.R;

public class ForgetPasswordActivity_ViewBinding implements Unbinder {

	private ForgetPasswordActivity target;

	private View verificationCodeBtnView;

	private View nextBtnView;

	public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target) {
		// Uses the window's decor view as the root for every view lookup.
		this(target, target.getWindow().getDecorView());
	}

	public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target, View source) {
		this.target = target;

		target.phoneNumEt = Utils.findRequiredViewAsType(source, R.id.phone_num_et, "field 'phoneNumEt'", EditText.class);
		target.verificationCodeEt = Utils.findRequiredViewAsType(source, R.id.verification_code_et, "field 'verificationCodeEt'", EditText.class);
		// The required lookups throw if the id is missing or the view has the wrong type, so a
		// layout change shows up at bind time.
		View view = Utils.findRequiredView(source, R.id.verification_code_btn, "field 'verificationCodeBtn' and method 'click'");
		target.verificationCodeBtn = Utils.castView(view, R.id.verification_code_btn, "field 'verificationCodeBtn'", Button.class);
		verificationCodeBtnView = view;
		// The debouncing listener drops rapid repeat clicks before they reach click.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.click(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.next_btn, "method 'click'");
		nextBtnView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.click(v);
			}
		});
	}

	@Override
	public void unbind() {
		ForgetPasswordActivity target = this.target;
		// A second unbind fails fast, because target is cleared on the first call.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.phoneNumEt = null;
		target.verificationCodeEt = null;
		target.verificationCodeBtn = null;

		// Detaching the listeners stops clicks reaching the activity after its fields are nulled.
		verificationCodeBtnView.setOnClickListener(null);
		verificationCodeBtnView = null;
		nextBtnView.setOnClickListener(null);
		nextBtnView = null;
	}
}
