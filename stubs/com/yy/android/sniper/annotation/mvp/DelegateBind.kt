// Stand-in for the host's MVP annotation: names the presenter class a view makes for itself.
package com.yy.android.sniper.annotation.mvp

import kotlin.reflect.KClass

@Retention(AnnotationRetention.RUNTIME)
annotation class DelegateBind(val presenter: KClass<*>)
