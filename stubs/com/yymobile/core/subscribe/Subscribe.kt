// Stand-in for the host's follow service: an in-memory set of followed uids.
package com.yymobile.core.subscribe

import io.reactivex.Completable
import io.reactivex.Single

interface ISubscribeCore {
    fun subscribeObservable(uid: Long): Completable
    fun querySubscribeObservable(uid: Long): Single<Boolean>
}

class SubscribeCore : ISubscribeCore {
    private val followed = mutableSetOf<Long>()

    override fun subscribeObservable(uid: Long) = Completable.fromAction {
        check(followed.add(uid)) { "already followed $uid" }
    }

    override fun querySubscribeObservable(uid: Long) = Single.fromCallable { uid in followed }
}
