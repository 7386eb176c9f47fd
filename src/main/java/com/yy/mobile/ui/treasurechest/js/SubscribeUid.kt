/*
 * Follows a user on request from an H5 page and reports the outcome through a JS callback. It
 * takes the uid from the JSON argument, or from the current top-mic anchor when none is given. It
 * then requests the follow through the SpdtTreasureChestCore resolved by Spdt.of. The result is a
 * SubscribeResult serialized to JSON and wrapped in single quotes.
 */
package com.yy.mobile.ui.treasurechest.js

import com.duowan.mobile.jsannotation.JsMethod
import com.duowan.mobile.jsannotation.Param
import com.duowan.mobile.jsannotation.ParamType
import com.google.gson.annotations.SerializedName
import com.unionyy.mobile.spdt.Spdt
import com.yy.mobile.ui.treasurechest.spdt.SpdtTreasureChestCore
import com.yy.mobile.util.javascript.apiModule.IApiModule
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.MLog
import com.yymobile.core.ICoreManagerBase
import io.reactivex.android.schedulers.AndroidSchedulers
import org.json.JSONException
import org.json.JSONObject

class SubscribeUid {

    companion object {
        const val TAG = "SubscribeUid"
    }

    @JsMethod(
            module = "data",
            methodName = "subscribeUid",
            description = "关注指定uid的用户。如果没有uid参数，那么会尝试关注当前直播间的开播主播")
    fun subscribe(@Param(type = ParamType.JSON_PARAM) json: String,
                  @Param(type = ParamType.JS_CALLBACK) callback: IApiModule.IJSCallback) {
        var uid = 0L
        try {
            // optLong returns 0 when "uid" is absent or not numeric, which triggers the anchor
            // fallback below.
            uid = JSONObject(json).optLong("uid")
        } catch (e: JSONException) {
            // invalid json: fall back to the current anchor below
        }
        if (uid <= 0) {
            uid = ICoreManagerBase.getChannelLinkCore().currentTopMicId
        }
        MLog.info(TAG, "the parms uid = $uid")
        // A uid of 0 or less after the fallback means there is no anchor to follow, so the call
        // fails immediately without any request.
        if (uid > 0) {
            Spdt.of(SpdtTreasureChestCore::class.java).requestSubscribe(uid)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        callback.invokeCallback(addPreSuffix(JsonParser.toJson(SubscribeResult(true, ""))))
                    }, {
                        callback.invokeCallback(addPreSuffix(JsonParser.toJson(SubscribeResult(false, it?.message
                                ?: "未知错误"))))
                    })
        } else {
            callback.invokeCallback(addPreSuffix(JsonParser.toJson(SubscribeResult(false, "当前主播未开播"))))
        }
    }

    /**
     * Gson serializes success as {"result":true,"error":""}, and error carries the failure message
     * otherwise.
     */
    data class SubscribeResult(
            @SerializedName("result")
            val result: Boolean,
            @SerializedName(value = "error")
            val error: String
    )

    /**
     * For example, {"result":true,"error":""} becomes '{"result":true,"error":""}'.
     */
    private fun addPreSuffix(str: String): String {
        return "'$str'"
    }
}
