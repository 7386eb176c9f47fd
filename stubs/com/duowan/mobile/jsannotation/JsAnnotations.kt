// Stand-in for the host's page-bridge annotations, read by the bridge that calls a plug-in method.
package com.duowan.mobile.jsannotation

enum class ParamType { JSON_PARAM, JS_CALLBACK }

@Retention(AnnotationRetention.RUNTIME)
annotation class JsMethod(val module: String, val methodName: String, val description: String = "")

@Retention(AnnotationRetention.RUNTIME)
annotation class Param(val type: ParamType)
