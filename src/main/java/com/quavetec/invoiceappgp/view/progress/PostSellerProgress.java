/*
 * A non-cancelable-by-outside-touch alert dialog shows a custom progress layout with a text
 * message. It takes its message at construction and places the text once onCreate runs. setMsg
 * replaces the text later.
 */
package com.quavetec.invoiceappgp.view.progress;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.quavetec.invoiceappgp.R;

public class PostSellerProgress extends AlertDialog {
	private TextView textView;
	protected String Message;

	public PostSellerProgress(Context context, int theme, String msg) {
		super(context, theme);
		this.Message = msg;
	}

	public PostSellerProgress(Context context, String msg) {
		super(context);
		this.Message = msg;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_progress);
		textView = findViewById(R.id.customertoast_text);
		textView.setText(Message);
		this.setCanceledOnTouchOutside(false);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Needs onCreate to have run first, meaning the dialog was shown; before that, textView is
	 * null.
	 */
	public void setMsg(String msg) {
		textView.setText(msg);
		textView.postInvalidate();
	}
}
