/*
 * Bundles Android runtime permission names into fixed arrays by feature area: phone, calendar,
 * contacts, location and external storage. A caller can then request one whole group in one call.
 */
package com.zalsalix.civapalmpass.utils

import android.Manifest

class PermissionGroup {
    companion object {
 val PHONE=arrayOf(Manifest.permission.READ_PHONE_STATE,Manifest.permission.CALL_PHONE)
 val CALENDAR= arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
 val CONTACTS= arrayOf(Manifest.permission.READ_CONTACTS,Manifest.permission.WRITE_CONTACTS,Manifest.permission.GET_ACCOUNTS)
 val LOCATION= arrayOf(Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION)
 val STROAGE= arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }
}
