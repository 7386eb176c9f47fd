// Stand-in for the host's base fragment of its pages.
package com.yy.mobile.ui

import android.support.v4.app.Fragment

open class BaseLinkFragment<P, V> : Fragment()
