// Stand-in for the host router's annotations: a routed class and the fields inject() fills.
package com.yy.mobile.android.arouter.facade.annotation

@Retention(AnnotationRetention.RUNTIME)
annotation class Route(val path: String)

@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class Autowired
