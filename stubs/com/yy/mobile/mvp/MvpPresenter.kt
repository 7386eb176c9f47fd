// Stand-in for the host's MVP presenter base: the view it is attached to.
package com.yy.mobile.mvp

open class MvpPresenter<V> {
    var view: V? = null
        private set

    open fun onAttach(view: V) { this.view = view }
}
