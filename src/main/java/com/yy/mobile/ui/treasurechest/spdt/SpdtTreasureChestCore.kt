/*
 * Declares the follow and follow-query operations that Spdt.of resolves to an implementation.
 */
package com.yy.mobile.ui.treasurechest.spdt

import com.unionyy.mobile.spdt.annotation.SpdtExpect
import io.reactivex.Completable
import io.reactivex.Single

@SpdtExpect
interface SpdtTreasureChestCore {
    fun requestSubscribe(uid: Long): Completable
    fun querySubscribeObservable(uid: Long): Single<Boolean>
}
