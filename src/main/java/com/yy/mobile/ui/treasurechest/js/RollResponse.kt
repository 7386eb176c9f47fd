/*
 * Parses a roll result sent from an H5 page through the "data.rollResponse" JS bridge method, logs
 * it and dispatches it to YYStore as a RollResponseAction for store subscribers.
 */
package com.yy.mobile.ui.treasurechest.js

import com.duowan.mobile.jsannotation.JsMethod
import com.duowan.mobile.jsannotation.Param
import com.duowan.mobile.jsannotation.ParamType
import com.yy.mobile.baseapi.model.store.YYStore
import com.yy.mobile.plugin.homeapi.action.RollResponseAction
import com.yy.mobile.util.log.MLog
import org.json.JSONObject

class RollResponse {

    companion object {
        const val TAG = "RollResponse"
    }

    /**
     * H5回调通知活动相关信息
     */
    @JsMethod(
            module = "data",
            methodName = "rollResponse",
            description = "H5回调通知客户端相关信息"
    )
    fun rollResponseCallback(
            @Param(type = ParamType.JSON_PARAM) json: String
    ) {
        // Each key is read with a default, so a missing key yields false or 0. Malformed JSON
        // throws JSONException from the constructor, which is not caught here.
        val isRollSuccess: Boolean = JSONObject(json).optBoolean("isRollSuccess", false)
        val leftNum: Int = JSONObject(json).optInt("leftNum", 0)
        val countDown: Int = JSONObject(json).optInt("countDown", 0)
        MLog.info(TAG, "rollResponseCallback: the message rollSuccess: $isRollSuccess, leftNum: $leftNum, countDown: $countDown")
        // The action carries the three values in parse order: success flag, leftNum, countDown.
        YYStore.dispatch(RollResponseAction(isRollSuccess, leftNum, countDown))
    }

}
