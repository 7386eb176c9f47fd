// Stand-in for the host's flavour annotations: an @SpdtExpect interface and its @SpdtActual classes.
package com.unionyy.mobile.spdt.annotation

import kotlin.reflect.KClass

@Retention(AnnotationRetention.RUNTIME)
annotation class SpdtExpect

/** With no values the class is the default actual, used by every flavour that has none of its own. */
@Retention(AnnotationRetention.RUNTIME)
annotation class SpdtActual(val values: Array<KClass<*>> = [])

class MEIPAI
class HEYTAP
