/*
 * Subscriber base for API calls that sends the user back to login when the session is rejected. On
 * failure code 0031 or an other-login signal, it clears stored user data. If the held context is
 * still an Activity, it then opens LoginActivity, finishes that activity and asks AppManager to
 * finish all activities.
 */
package com.zalsalix.civapalmpass.net;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.zalsalix.cclib.net.CommonsSubscriber;
import com.zalsalix.cclib.utils.AppManager;
import com.zalsalix.cclib.utils.IntentUtils;
import com.zalsalix.civapalmpass.ui.login.LoginActivity;
import com.zalsalix.civapalmpass.utils.UserDataSetting;

import java.lang.ref.WeakReference;

public class MyCommonSubscriber<T> extends CommonsSubscriber<T> {

	/**
	 * Held weakly so that a pending request does not keep an Activity alive. get() can return
	 * null, which fails the instanceof test and skips navigation.
	 */
	private WeakReference<Context> mContext;
	public MyCommonSubscriber(Context context){
		mContext = new WeakReference<>(context);
	}

	@Override
	protected void onSuccess(T t) {
	}

	@Override
	public void onFail(String code, String msg){
		super.onFail(code, msg);
		Log.e(TAG, "onFail->" + code +"," + msg);
		if("0031".equals(code)){
			UserDataSetting.INSTANCE.clearData(mContext.get());
			if(mContext.get() instanceof Activity) {
				Activity activity = (Activity) mContext.get();
				IntentUtils.startActivity(activity, LoginActivity.class);
				activity.finish();
				AppManager.getAppManager().finishAllActivity();
			}
		}
	}

	@Override
	public void onOtherLogin() {
		Log.e(TAG, "onOtherLogin");
		UserDataSetting.INSTANCE.clearData(mContext.get());
		if(mContext.get() instanceof Activity) {
			Activity activity = (Activity) mContext.get();
			IntentUtils.startActivity(activity, LoginActivity.class);
			activity.finish();
			AppManager.getAppManager().finishAllActivity();
		}
	}

	@Override
	public void onNetError(String errorMsg) {
		super.onNetError(errorMsg);
	}

	public static final String TAG = "MyCommonSubscriber";
}
