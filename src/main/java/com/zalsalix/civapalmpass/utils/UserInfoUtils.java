/*
 * Fetches the logged-in user's details over the network and copies the main profile fields into
 * preferences. It also stores the whole bean on the application object and then runs an optional
 * completion callback. The Context is held weakly, so a pending request does not keep an activity
 * alive. If that activity has been collected, each get() returns null. The callback set through
 * setIFinishInit runs once when it is registered and again after each successful load.
 */
package com.zalsalix.civapalmpass.utils;

import android.content.Context;

import com.zalsalix.cclib.Constant;
import com.zalsalix.cclib.request.RequestBody;
import com.zalsalix.cclib.utils.PreferenceUtils;
import com.zalsalix.civapalmpass.APPApplication;
import com.zalsalix.civapalmpass.bean.UserDetailBean;
import com.zalsalix.civapalmpass.net.MyCommonSubscriber;
import com.zalsalix.civapalmpass.net.RequestUtils;

import java.lang.ref.WeakReference;

/**
 * 用户信息初始化的工具类
 */
public class UserInfoUtils {

    private WeakReference<Context> mContext;
    private IFinishInit mFinish;

    public UserInfoUtils(Context mContext) {
        this.mContext = new WeakReference<>(mContext);
    }

    /**
     * 初始化用户信息
     */
    public void initUserDetailInfo() {
        // The request is built and subscribed on each call, and the result arrives asynchronously.
        // Error handling is left to MyCommonSubscriber, since only onSuccess is overridden here.
        RequestUtils.createApi().getUserDetailInfo(new RequestBody(mContext.get()))
                .compose(RequestUtils.handleResult())
                .subscribe(new MyCommonSubscriber<UserDetailBean>(mContext.get()) {
                    @Override
                    protected void onSuccess(UserDetailBean data) {
                        // A null response changes nothing and skips the callback.
                        if (data != null) {
                            // With no user info, the stored preferences keep their old values, but
                            // the bean is still saved and the callback still runs.
                            if (data.getUserInfo() != null) {
                                UserDetailBean.UserInfoBean info = data.getUserInfo();
                                // The context is read from the weak reference on every write, not
                                // once, so each write uses whatever the reference holds at that
                                // moment.
                                PreferenceUtils.setPrefString(mContext.get(), Constant.USERID, info.getUserId());
                                PreferenceUtils.setPrefString(mContext.get(), Constant.USERNAME, info.getUsername());
                                PreferenceUtils.setPrefString(mContext.get(), Constant.ORGNAME, info.getOrgName());
                                PreferenceUtils.setPrefString(mContext.get(), Constant.ADDRESS, info.getAddress());
                                PreferenceUtils.setPrefString(mContext.get(), Constant.LAWPERSON, info.getLawPerson());
                                PreferenceUtils.setPrefString(mContext.get(), Constant.ACCOUNTBALANCE, info.getAccountBalance());
                                PreferenceUtils.setPrefString(mContext.get(), Constant.CARDNUM, info.getCardNum());
                                PreferenceUtils.setPrefString(mContext.get(), Constant.EMAIL, info.getEmail());
                                PreferenceUtils.setPrefString(mContext.get(), "status", info.getStatus());
                                // String concatenation stores the level as text, so a numeric
                                // level of 3 becomes "3".
                                PreferenceUtils.setPrefString(mContext.get(), "user_level", info.getLevel()+"");
                            }
                            APPApplication.getInstance().setUserDetailBean(data);
                            if (mFinish != null) {
                                mFinish.finishInit();
                            }
                        }
                    }
                });
    }

    /**
     * Calls finishInit at once, before any load completes, so the listener must cope with data not
     * yet being present. A null argument throws here.
     */
    public void setIFinishInit(IFinishInit iFinishInit) {
        this.mFinish = iFinishInit;
        iFinishInit.finishInit();
    }

    //回调接口，在初始化完成时执行方法
    public interface IFinishInit {
        void finishInit();
    }
}
