// Stand-in for the host app: its event bus (RxBus) and the Application that keeps GlobalActivityManager.
package com.yy.mobile

import android.app.Application
import com.yy.mobile.ui.activity.GlobalActivityManager
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class RxBus private constructor() {
    private val bus = PublishSubject.create<Any>().toSerialized()

    fun post(event: Any) = bus.onNext(event)

    /** Every event of that type posted from now on, delivered on the posting thread. */
    fun <T> register(type: Class<T>, fromGeneratedBinder: Boolean): Observable<T> = bus.ofType(type)

    companion object {
        private val DEFAULT = RxBus()
        @JvmStatic fun getDefault() = DEFAULT
    }
}

class HostApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        instance = this
        registerActivityLifecycleCallbacks(GlobalActivityManager.INSTANCE)
    }

    companion object {
        lateinit var instance: HostApplication
    }
}
