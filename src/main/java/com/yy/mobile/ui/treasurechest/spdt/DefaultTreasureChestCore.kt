/*
 * Implements SpdtTreasureChestCore by passing each uid unchanged to the ISubscribeCore fetched
 * from ICoreManagerBase on every call. It returns that core's Completable or Single as is.
 */
package com.yy.mobile.ui.treasurechest.spdt

import com.unionyy.mobile.spdt.annotation.SpdtActual
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.subscribe.ISubscribeCore
import io.reactivex.Completable
import io.reactivex.Single

@SpdtActual
class DefaultTreasureChestCore: SpdtTreasureChestCore {
    override fun requestSubscribe(uid: Long): Completable {
        return ICoreManagerBase.getCore(ISubscribeCore::class.java).subscribeObservable(uid)
    }

    override fun querySubscribeObservable(uid: Long): Single<Boolean> {
        return ICoreManagerBase.getCore(ISubscribeCore::class.java).querySubscribeObservable(uid)
    }

}
