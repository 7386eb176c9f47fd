// Stand-in for the host's router: objects registered by path, and @Autowired fields filled from arguments.
package com.yy.mobile.android.arouter.launcher

import android.support.v4.app.Fragment
import com.yy.mobile.android.arouter.facade.annotation.Autowired

class ARouter private constructor() {
    /** What the host registered for each path. */
    val routes = mutableMapOf<String, Any>()

    inner class Postcard(private val path: String) {
        fun navigation(): Any? = routes[path]
    }

    fun build(path: String) = Postcard(path)

    /** Fills each @Autowired field of a fragment from the argument of the same name. */
    fun inject(target: Any) {
        val args = (target as? Fragment)?.arguments ?: return
        var type: Class<*>? = target.javaClass
        while (type != null) {
            type.declaredFields.filter { it.isAnnotationPresent(Autowired::class.java) && args.containsKey(it.name) }
                .forEach { it.isAccessible = true; it.set(target, args.get(it.name)) }
            type = type.superclass
        }
    }

    companion object {
        private val INSTANCE = ARouter()
        @JvmStatic fun getInstance() = INSTANCE
    }
}
