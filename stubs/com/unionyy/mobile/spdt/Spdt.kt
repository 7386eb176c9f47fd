// Stand-in for the host's flavour lookup: the META-INF/services actual of an expect interface for this build.
package com.unionyy.mobile.spdt

import com.unionyy.mobile.spdt.annotation.MEIPAI
import com.unionyy.mobile.spdt.annotation.SpdtActual
import java.util.ServiceLoader

object Spdt {
    /** This build's flavour. */
    private val FLAVOUR = MEIPAI::class
    private val actuals = mutableMapOf<Class<*>, Any>()

    /** The actual that names this flavour, else the default one. */
    @JvmStatic fun <T : Any> of(expect: Class<T>): T = expect.cast(actuals.getOrPut(expect) {
        val all = ServiceLoader.load(expect).toList()
        all.firstOrNull { FLAVOUR in it.javaClass.getAnnotation(SpdtActual::class.java).values }
            ?: all.first { it.javaClass.getAnnotation(SpdtActual::class.java).values.isEmpty() }
    })
}
