/*
 * Shows a share sheet whose four share targets each report a fixed index through
 * PickDialogListener, while the cancel button only dismisses. onCreate inflates the layout, wires
 * the buttons, then sets the window to full width and wrap-content height with zero decor padding.
 */
package com.valbevo.mobile.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valbevo.mobile.R;

public class ShareDialog extends Dialog {
	private Activity context;
	private PickDialogListener mPickDialogListener;

	/**
	 * The listener is called on every share tap without a null check, so a non-null one must be
	 * passed.
	 */
	public ShareDialog(Activity context, PickDialogListener pickDialogListener) {
		super(context, R.style.share_dialog);
		this.context = context;
		this.mPickDialogListener = pickDialogListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context)
				.inflate(R.layout.share_view, null);
		Button share_btn_cancle = (Button) layout.findViewById(R.id.share_btn_cancle);
		TextView btn_wechat = (TextView) layout.findViewById(R.id.btn_wechat);
		TextView btn_wechatfriend = (TextView) layout.findViewById(R.id.btn_wechatfriend);
		TextView btn_weibo = (TextView) layout.findViewById(R.id.btn_weibo);
		TextView btn_qzone = (TextView) layout.findViewById(R.id.btn_qzone);


		// The indices run 0 to 3 in this order: wechat, wechat friend, weibo, qzone. Each call
		// passes an empty category id, and the dialog stays open after a tap.
		btn_wechat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPickDialogListener.onListItemClick(0,"");
			}
		});

		btn_wechatfriend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPickDialogListener.onListItemClick(1,"");
			}
		});

		btn_weibo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPickDialogListener.onListItemClick(2,"");
			}
		});

		btn_qzone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPickDialogListener.onListItemClick(3,"");
			}
		});


		setContentView(layout, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
		// 点击窗口外可取消
		setCanceledOnTouchOutside(true);
		Window w = getWindow(); // 得到对话框
		w.setWindowAnimations(R.style.share_dialog); // 设置弹出动画
		// 设置窗口大小
		w.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams wl = w.getAttributes();
		wl.x = 0;
		// The window's y offset is set to the full display height, and its width spans the screen.
		wl.y = context.getWindowManager().getDefaultDisplay().getHeight();
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

		w.setAttributes(wl);

		share_btn_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * This dialog only ever calls onListItemClick; onBtnEnterClick is part of the interface but is
	 * not invoked here.
	 */
	public interface PickDialogListener {
		public void onBtnEnterClick(String data, int Index);

		public void onListItemClick(int position, String categoryId);
	}
}
