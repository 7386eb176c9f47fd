// Stand-in for the host's module context: the room's component and the views it gives a module.
package com.yy.live.basic.module.management

import android.view.View
import com.yy.mobile.ui.basicchanneltemplate.component.Component

class ELModuleContext(val component: Component?, private vararg val views: View) {
    fun getView(index: Int) = views[index]
}
