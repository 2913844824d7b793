/*
 * Shows the about screen: the installed version name from the package manager, and an article's
 * HTML text fetched from the server. initView must run before objectLogic, because objectLogic
 * writes into both text views that initView looks up. The article text arrives later, through the
 * callback.
 */
package com.valbevo.mobile.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.valbevo.mobile.R;
import com.valbevo.mobile.base.IDBBaseActivity;
import com.valbevo.mobile.bean.IDBArticleDetail;
import com.valbevo.mobile.callback.IDBArticleDetailCallBack;
import com.valbevo.mobile.config.IDBApi;
import com.valbevo.mobile.config.IDBStatus;
import com.valbevo.mobile.view.MyTitleBar;

import okhttp3.Call;

/**
 * 关于我的界面
 */
public class IDBAboutMeActivity extends IDBBaseActivity {

	/**
	 * 版本号
	 */
	private TextView version_tv;
	
	/**
	 * 内容
	 */
	private TextView content_tv;
	
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_aboutme);
	}

	@Override
	public void setTitleView() {
		myTitleBar = (MyTitleBar) findViewById(R.id.myTitleBar);
		myTitleBar.setTitle(getResources().getString(R.string.about_me));
		myTitleBar.setLeftButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	@Override
	public void initView() {
		version_tv = (TextView) findViewById(R.id.version_tv);
		content_tv = (TextView) findViewById(R.id.content_tv);
	}

	@Override
	public void initEvents() {
		
	}

	@Override
	public void objectLogic() {
		PackageManager manager = getPackageManager();
		try {
			// Flags 0 asks only for basic info on this app's own package; a lookup failure is just
			// printed, and the version view is left unchanged.
			PackageInfo packageInfo = manager.getPackageInfo(getPackageName(), 0);
			String version = packageInfo.versionName;
			version_tv.setText(version + "");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		article(5, 9);
	}

	@Override
	public void onClickEvent(View v) {

	}
	
	/**
	 * Requests the article for the given type and id; the callback fills content_tv
	 * asynchronously.
	 */
	private void article(int type, int id){
		IDBApi.getArticle(type, id, new IDBArticleDetailCallBack() {
			@Override
			public void onRequstResponse(Object response, int code, String message) {
				super.onRequstResponse(response, code, message);
				Log.e("code", "" +  code);
				Log.e("message", "" + message);
				// Only REQUEST_OK casts the response to IDBArticleDetail and renders its HTML;
				// other codes are just logged.
				if (code == IDBStatus.REQUEST_OK) {
					content_tv.setText(Html.fromHtml(((IDBArticleDetail) response).getText()));
				}
			}
			
			@Override
			public void onError(Call call, Exception e) {
				// Failures are only printed, so content_tv keeps whatever it showed before.
				e.printStackTrace();
			}
		});
	}
}
