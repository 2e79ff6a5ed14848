/*
 * The Application subclass stores itself in a static field in onCreate, so getInstance and
 * getDaoInstance work only after onCreate has run. User details live only in memory and are lost
 * when the process ends. The greenDAO session is created on the first getDaoInstance call and
 * reused afterwards.
 */
package com.zalsalix.civapalmpass;

import android.app.Application;

import com.zalsalix.civapalmpass.bean.UserDetailBean;
import com.zalsalix.civapalmpass.greendao.gen.DaoMaster;
import com.zalsalix.civapalmpass.greendao.gen.DaoSession;

/**
 * The app's Application: gives global access to itself, keeps the signed-in user's details in
 * memory and opens the local database (greenDAO, search history) on first use.
 */
public class APPApplication extends Application {
    private static final String DB_NAME = "civapalmpass.db";

    private static APPApplication instance;

    private UserDetailBean userDetailBean;
    private DaoSession daoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static APPApplication getInstance() {
        return instance;
    }

    public Application getApplication() {
        return this;
    }

    public UserDetailBean getUserDetailBean() {
        return userDetailBean;
    }

    public void setUserDetailBean(UserDetailBean userDetailBean) {
        this.userDetailBean = userDetailBean;
    }

    public static synchronized DaoSession getDaoInstance() {
        // The method is synchronized, so concurrent first calls open only one session.
        if (instance.daoSession == null) {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(instance, DB_NAME);
            instance.daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
        return instance.daoSession;
    }
}
