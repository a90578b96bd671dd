/*
 * Two serializable records, each a name plus an epoch-millisecond time that defaults to the moment
 * of creation.
 */
package com.dormevo.memo.everyday.ui.rc

import java.io.Serializable

class Birthday(var name: String = "", var time: Long = System.currentTimeMillis()) : Serializable

class CommemorationDay(var name: String = "", var time: Long = System.currentTimeMillis()) : Serializable
