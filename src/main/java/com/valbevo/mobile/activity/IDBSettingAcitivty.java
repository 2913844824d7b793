/*
 * Runs the settings screen: about page, version check, app sharing, clearing the image disk cache,
 * and logout. Every tappable view routes to onClickEvent, which matches the tapped view against
 * the stored fields. The version check shows progressDialog and starts a thread that waits two
 * seconds and then posts message -1 to mHandler. mHandler then hands that same dialog to
 * VersionInfo on the main thread. Logout sends a server request, clears the local login,
 * broadcasts "CANCELLOGIN" on EventBus and closes the screen.
 */
package com.valbevo.mobile.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.valbevo.mobile.R;
import com.valbevo.mobile.app.IDBAppConfig;
import com.valbevo.mobile.base.IDBBaseActivity;
import com.valbevo.mobile.cache.CacheConfig;
import com.valbevo.mobile.callback.IDBLoginOutCallBack;
import com.valbevo.mobile.config.IDBApi;
import com.valbevo.mobile.config.IDBStatus;
import com.valbevo.mobile.service.VersionInfo;
import com.valbevo.mobile.share.ShareUtil;
import com.valbevo.mobile.utils.CommonTools;
import com.valbevo.mobile.utils.DataCleanManager;
import com.valbevo.mobile.view.MyTitleBar;
import com.valbevo.mobile.view.dialog.ShareDialog;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置界面
 */
public class IDBSettingAcitivty extends IDBBaseActivity {

	public static final String TAG = "IDBSettingAcitivty";
    private LinearLayout about_layout, version_layout,share_layout,cache_layout;
	private TextView version_notice,show_cache;
	private Button cancel_login;
	/**
	 * 分享工具类
	 */
	private ShareUtil shareUtil;
	private ProgressDialog progressDialog;
	/**
	 * 微博授权凭证
	 */
	private Oauth2AccessToken mAccessToken;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_setting);
        // The share helper is created and registered with all three share platforms here, so it is
        // ready before the share dialog can be opened.
        shareUtil = new ShareUtil(mActThis);
		shareUtil.registerWXAPI(mActThis);
		shareUtil.registerTencent(mActThis);
		shareUtil.registerSina(mActThis);
	}

	@Override
	public void setTitleView() {
		myTitleBar = (MyTitleBar) findViewById(R.id.myTitleBar);
		myTitleBar.setTitle("设置");
		myTitleBar.setLeftButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	@Override
	public void initView() {
      about_layout=(LinearLayout)findViewById(R.id.about_layout);
      version_layout=(LinearLayout)findViewById(R.id.version_layout);
      share_layout=(LinearLayout)findViewById(R.id.share_layout);
		cache_layout=(LinearLayout)findViewById(R.id.cache_layout);
		cancel_login=(Button)findViewById(R.id.cancel_login);
      version_notice=(TextView)findViewById(R.id.version_notice);
		show_cache=(TextView)findViewById(R.id.show_cache);
	}

	@Override
	public void initEvents() {
        // Uses the views looked up in initView, so initView must have run first or these calls
        // fail on null.
        about_layout.setOnClickListener(this);
        version_layout.setOnClickListener(this);
		share_layout.setOnClickListener(this);
		cache_layout.setOnClickListener(this);
		cancel_login.setOnClickListener(this);
		try {
			// Reads the size of Fresco's main disk cache. The label is set only when the size is
			// above zero, so an empty cache keeps the layout's own text. Any failure to read the
			// cache is caught, and the label is left unchanged.
			Long cacheSize = Fresco.getImagePipelineFactory().getMainDiskStorageCache().getSize();
			if (cacheSize >0){
				show_cache.setText(DataCleanManager.getFormatSize(cacheSize));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void objectLogic() {
		// The logout button appears only while CacheConfig reports a logged-in user.
		if (CacheConfig.getInst().isLogin())
		{
			cancel_login.setVisibility(View.VISIBLE);
		}
		else
		{
			cancel_login.setVisibility(View.GONE);
		}
		// The dialog is only created here and shown later in versionInfo, so tapping the version
		// row before objectLogic has run would meet a null dialog.
		progressDialog = new ProgressDialog(mActThis);
		progressDialog.setMessage("正在检查新版本...");
		// The now_version resource is a format string that takes the app's version name as its
		// single argument.
		version_notice.setText(String.format(getResources().getString(R.string.now_version), IDBAppConfig.getAppVersionName(mActThis)));
	}

	/**
	 * 检查版本
	 */
	private void versionInfo(){
		progressDialog.show();

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Even if the sleep is interrupted, the message below is still sent, so the
					// check always runs after at most two seconds.
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// The value -1 is the only what-code that mHandler acts on.
				mHandler.sendEmptyMessage(-1);
			}
		}).start();
	}

	/**
	 * 点击事件
	 * @param v
	 */
	@Override
	public void onClickEvent(View v) {
		// Compares object identity with the views stored in initView, so only those exact views
		// are handled and any other click does nothing.
		if(v == about_layout){
			CommonTools.startActivity(mActThis, IDBAboutMeActivity.class);
		}else if (v == version_layout){
			versionInfo();
		}else if (v == share_layout){
			showShareView();
		}
		else if (v == cache_layout){
			showCacheDialog();
		}else if (v == cancel_login){
			// logout() reads the user ID when it builds the request, which happens before
			// cancelLogin below clears the login. Swapping the two calls would send the request
			// for a cleared user.
			logout();
			CacheConfig.getInst().cancelLogin();
			// Subscribers registered on the default EventBus receive this plain string as the
			// signal that the user has logged out.
			EventBus.getDefault().post("CANCELLOGIN");
			CommonTools.ToastMessage(mActThis,"注销成功！");
			finish();

		}
	}

	/**
	 * 分享窗口
	 */

	private void showShareView() {
		ShareDialog shareDialog = new ShareDialog(mActThis, new ShareDialog.PickDialogListener() {
			@Override
			public void onBtnEnterClick(String str, int select) {
			}

			@Override
			public void onListItemClick(int position, String item) {
				// List positions 0 and 1 both call ShareApp, passing the position as the target.
				// Position 2 uses the multi-message call and 3 the QQ call. Any other position
				// does nothing.
				switch (position) {
					case 0://朋友圈
						shareUtil.ShareApp(mActThis, 0, "http://www.shop.example");
						break;
					case 1://好友
						shareUtil.ShareApp(mActThis, 1, "http://www.shop.example");
						break;
					case 2://新浪微博
						shareUtil.sendMultiMessageApp(mActThis);
						break;
					case 3://QQ好友
						shareUtil.share2QQ(mActThis,"http://www.shop.example");
						break;

				}
			}
		});
		shareDialog.show();

	}

	/**
	 * 清除缓存
	 */

	private void showCacheDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(mActThis);
		builder.setMessage("确定要清除缓存吗？");
		builder.setTitle("清除缓存");
		// Confirming clears the whole Fresco main disk cache and blanks the size label. Confirm
		// sits on the negative button and cancel on the neutral one.
		builder.setNegativeButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Fresco.getImagePipelineFactory().getMainDiskStorageCache().clearAll();
						show_cache.setText("");
						dialog.dismiss();
					}
				});
		builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}


	/**
	 * 注销
	 */
	private void logout(){
		IDBApi.loginOut(CacheConfig.getInst().getUserID(), new IDBLoginOutCallBack() {
			@Override
			public void onRequstResponse(Object object, int code, String msg) {
				// Only a code other than REQUEST_OK shows the server message, so a successful
				// logout stays silent here. The reply can arrive after finish() has already closed
				// this screen.
				if(IDBStatus.REQUEST_OK != code){
					CommonTools.ToastMessage(mActThis,msg);
				}
			}
		});
	}

	/**
	 * 主线程handler
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

				case -1:
					// VersionInfo receives the dialog already showing from versionInfo and takes
					// over the rest of the check.
					VersionInfo info = new VersionInfo(mActThis, progressDialog);
					info.getVersionInfo(false);
					break;

				default:
					break;
			}
		}
	};

}
