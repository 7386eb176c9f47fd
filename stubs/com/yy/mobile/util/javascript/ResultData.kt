// Stand-in for the host's page-bridge result, sent to the page as JSON.
package com.yy.mobile.util.javascript

class ResultData(val code: Int = 0, val msg: String = "")
