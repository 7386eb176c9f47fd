// Stand-in for the host's per-account preferences, on SharedPreferences.
package com.yy.mobile.util.pref

import android.content.Context
import com.yy.mobile.HostApplication

class AccountPref private constructor(uid: Long) {
    private val prefs = HostApplication.instance.getSharedPreferences("AccountPref_$uid", Context.MODE_PRIVATE)

    fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    companion object {
        @JvmStatic fun instance(uid: Long) = AccountPref(uid)
    }
}
