/*
 * Saves a signed-in user's token and profile fields to preferences and uses the user id as the
 * push alias; clearData reverses both. setUserData writes each argument under its own key on every
 * call, so each sign-in overwrites all stored fields together.
 */
package com.zalsalix.civapalmpass.utils

import android.content.Context

import cn.jpush.android.api.JPushInterface

import com.zalsalix.cclib.Constant
import com.zalsalix.cclib.utils.PreferenceUtils

object UserDataSetting {
    fun setUserData(context: Context,
                    userId: String,
                    token: String,
                    userName: String,
                    phoneNum: String,
                    orgName: String,
                    address: String,
                    headImg: String,
                    lawPerson: String,
                    accountBalance: String,
                    cardNum: String,
                    email: String,
                    level: String,
                    status: String) {

        // The user id is registered as this device's push alias, with 0 as the request sequence
        // number; deleteAlias in clearData uses the same sequence number.
        JPushInterface.setAlias(context, 0, userId)
        PreferenceUtils.setPrefString(context, Constant.TOKEN, token)
        PreferenceUtils.setPrefString(context, Constant.USERID, userId)
        PreferenceUtils.setPrefString(context, Constant.USERNAME, userName)
        // Stored under a literal key rather than a Constant, so code reading it back must use the
        // same "mobile" string.
        PreferenceUtils.setPrefString(context, "mobile", phoneNum)
        PreferenceUtils.setPrefString(context, Constant.ORGNAME, orgName)
        PreferenceUtils.setPrefString(context, Constant.ADDRESS, address)

        PreferenceUtils.setPrefString(context, Constant.PICURL, headImg)
        PreferenceUtils.setPrefString(context, Constant.LAWPERSON, lawPerson)
        PreferenceUtils.setPrefString(context, Constant.ACCOUNTBALANCE, accountBalance)
        PreferenceUtils.setPrefString(context, Constant.CARDNUM, cardNum)
        PreferenceUtils.setPrefString(context, Constant.EMAIL, email)
        // Prepending an empty string leaves the value as it is, because level is already a String.
        PreferenceUtils.setPrefString(context, "user_level", "" + level)
        PreferenceUtils.setPrefString(context, "status", status)
    }

    /**
     * Deletes the push alias first, then calls clearPreference with a null second argument.
     */
    fun clearData(context: Context) {
        JPushInterface.deleteAlias(context, 0)
        PreferenceUtils.clearPreference(context, null)
    }

}
