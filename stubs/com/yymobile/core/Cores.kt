// Stand-in for the host's core registry: a registered core, else a recorder that logs and keeps each request.
package com.yymobile.core

import com.yy.mobile.util.log.MLog
import com.yymobile.core.channel.ChannelLinkCore
import com.yymobile.core.subscribe.ISubscribeCore
import com.yymobile.core.subscribe.SubscribeCore
import java.lang.reflect.Proxy

object ICoreManagerBase {
    /** Each call made on a recorded core, as "ICore.method(args)". */
    @JvmField val requests = mutableListOf<String>()
    private val cores = mutableMapOf<Class<*>, Any>(ISubscribeCore::class.java to SubscribeCore())
    private val channelLinkCore = ChannelLinkCore()

    @JvmStatic fun <T> getCore(type: Class<T>): T = type.cast(cores.getOrPut(type) { recorder(type) })

    @JvmStatic fun <T : Any> registerCore(type: Class<T>, core: T) { cores[type] = core }

    @JvmStatic fun getChannelLinkCore() = channelLinkCore

    private fun recorder(type: Class<*>) = Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args ->
        val request = "${type.simpleName}.${method.name}(${args?.joinToString() ?: ""})"
        requests.add(request)
        MLog.info("CoreRecorder", request)
        if (method.returnType == java.lang.Boolean.TYPE) false else null
    }
}

object CoreFactory {
    @JvmStatic fun <T> getCore(type: Class<T>): T = ICoreManagerBase.getCore(type)
}
