// Stand-in for the host's bottom function entry.
package com.yy.mobile.ui.basicfunction

class ActionInfo(val actionName: String, val actionIconResId: Int, val actionTag: String,
                 val actionClickListener: OnActionClickListener) {
    fun interface OnActionClickListener {
        fun onClick()
    }
}
