/*
 * Builds a two-button confirmation dialog with a title and an optional message. The Builder
 * collects the texts and listeners, and createDialog inflates the layout, fills in the texts and
 * wires each button to its DialogInterface listener with the matching BUTTON_POSITIVE or
 * BUTTON_NEGATIVE code. Listeners must be set before createDialog, which reads them once.
 */
package com.valbevo.mobile.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valbevo.mobile.R;

public class ShippingAddressDelDialog extends Dialog {

	private Context context;

	public ShippingAddressDelDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}
	
	/**
	 * Keeps the texts and listeners until createDialog; the view fields are filled there.
	 */
	public static class Builder {
		private Context context;
		private String message;
		private String title;
		private String btn1;
		private String btn2;
		private DialogInterface.OnClickListener onClickListener_ok;
		private TextView dialog_title;
		private TextView dialog_message;
		private TextView tv_ok;
		private TextView tv_cancle;
		
		private DialogInterface.OnClickListener onClickListener_cancle;

		public Builder setOnClickListener_ok(
				DialogInterface.OnClickListener onClickListener_ok) {
			this.onClickListener_ok = onClickListener_ok;
			return this;
		}

		public Builder setonClickListener_ok(int btn_ok,
				DialogInterface.OnClickListener onClickListener_ok) {
			this.onClickListener_ok = onClickListener_ok;
			return this;
		}

		public Builder setonClickListener_cancle(int btn_cancle,
				DialogInterface.OnClickListener onClickListener_cancle) {
			this.onClickListener_cancle = onClickListener_cancle;
			return this;
		}

		public Builder setOnClickListener_cancle(
				DialogInterface.OnClickListener onClickListener_cancle) {
			this.onClickListener_cancle = onClickListener_cancle;
			return this;
		}

		/**
		 * Argument order matters: btn1 becomes the cancel text and btn2 the confirm text. message
		 * must not be null, since createDialog calls equals on it.
		 */
		public Builder(Context context, String title,String message,String btn1, String btn2) {
			this.context = context;
			this.title = title;
			this.message = message;
			this.btn1 = btn1;
			this.btn2 = btn2;
		}

		// 用该属性得到ShippingAddressDelDialog对象
		public ShippingAddressDelDialog createDialog() {
			// 实例化自定义主题的ShippingAddressDelDialog
			final ShippingAddressDelDialog dialog = new ShippingAddressDelDialog(
					context, R.style.deladdress_dialog);
			// 得到LayoutInflater用来把XML文件转成View对象
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// 把之前的XML文件转为View对象
			View v = inflater.inflate(R.layout.dialog_shippingaddress_del,
					null);
			// 在自定义主题中添加XML的View，该View是之前的XML文件转化而来的View对象
			dialog.addContentView(v, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			// 得到XML中的组件
			
			tv_ok = (TextView) v.findViewById(R.id.tv_ok);
			tv_cancle = (TextView) v.findViewById(R.id.tv_cancle);
			dialog_title = (TextView) v.findViewById(R.id.dialog_title);
			dialog_message = (TextView) v.findViewById(R.id.dialog_message);
			// An empty message hides the message view entirely (GONE), so the dialog shows only
			// the title and the buttons.
			if (message.equals("")){
				dialog_message.setVisibility(View.GONE);
			}else {
				dialog_message.setVisibility(View.VISIBLE);
				dialog_message.setText(message);
			}
		
			tv_ok.setText(btn2);
			tv_cancle.setText(btn1);
			dialog_title.setText(title);
			// 确定按钮的设置
			if (onClickListener_ok != null) {
				// A missing listener leaves its button doing nothing. Neither click dismisses the
				// dialog here, so the listener has to call dismiss on the DialogInterface it
				// receives.
				tv_ok.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						onClickListener_ok.onClick(dialog,
								DialogInterface.BUTTON_POSITIVE);
					}
				});
			}

			// 取消按钮的设置
			if (onClickListener_cancle != null) {
				tv_cancle.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						onClickListener_cancle.onClick(dialog,
								DialogInterface.BUTTON_NEGATIVE);
					}
				});
			}
			dialog.setContentView(v);
			return dialog;
		}
	}
}
