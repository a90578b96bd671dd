/*
 * Holds a response: an optional string list plus description and return-code fields.
 */
package com.dormevo.memo.everyday.ui.ring

class RmSearchBean(
    var data: MutableList<String>? = null,
    var desc: String? = null,
    var retcode: String? = null,
    var retdesc: String? = null
)
