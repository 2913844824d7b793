/*
 * Confirms adding a member state. Tapping the confirm view posts an update event on the default
 * EventBus, finishes the member screen through its static instance when one is set, then finishes
 * this screen. onCreate also pushes this activity onto the ActivityManager stack.
 */
package com.valbevo.mobile.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valbevo.mobile.R;
import com.valbevo.mobile.base.IDBBaseActivity;
import com.valbevo.mobile.utils.ActivityManager;
import com.valbevo.mobile.view.MyTitleBar;

import org.greenrobot.eventbus.EventBus;

/**
 * 添加会员状态的界面
 */
public class IDBAddMemberStateActivity extends IDBBaseActivity {

	/**
	 * 会员状态
	 */
	private TextView state_tv;

	/**
	 * 确认
	 */
	private TextView sure_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityManager.getInstance().pushOneActivity(mActThis);

	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_add_state);
	}

	@Override
	public void setTitleView() {
		myTitleBar = (MyTitleBar) findViewById(R.id.myTitleBar);
		myTitleBar.setTitle(getResources().getString(R.string.add_hy));
		myTitleBar.setLeftButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void initView() {
		state_tv = (TextView) findViewById(R.id.state_tv);
		sure_tv = (TextView) findViewById(R.id.sure_tv);
	}

	@Override
	public void initEvents() {
		sure_tv.setOnClickListener(this);
	}

	@Override
	public void objectLogic() {

	}

	@Override
	public void onClickEvent(View v) {
		if (v == sure_tv) {
			// Subscribers to String events on the default bus receive this text, which is posted
			// before either screen closes.
			EventBus.getDefault().post("UPDATE_VIP_STATE");
			// The static instance may be null, so it is checked before finish is called.
			if (null != IDBMemberActivity.instance) {
				IDBMemberActivity.instance.finish();
			}
			finish();
		}
	}

}
