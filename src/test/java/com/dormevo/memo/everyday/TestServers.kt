/*
 * Owns the two stub servers the tests share. start first stops any pair still running, then binds
 * fresh ones on port 0 so the system picks free ports. It writes their addresses synchronously
 * with commit so the app reads them at once. stop clears both fields.
 */
package com.dormevo.memo.everyday

import android.content.Context
import org.robolectric.RuntimeEnvironment
import stubs.appserver.AppServer
import stubs.ringserver.RingServer

/**
 * Starts the stub servers in-process on free ports and points the app's "server_settings" at them.
 */
object TestServers {
    var app: AppServer? = null
    var ring: RingServer? = null

    fun start() {
        stop()
        app = AppServer(0).also { it.start() }
        ring = RingServer(0).also { it.start() }
        RuntimeEnvironment.getApplication().getSharedPreferences("server_settings", Context.MODE_PRIVATE).edit()
            .putString("server_url_1", "http://127.0.0.1:${app!!.port}/")
            .putString("server_url_4", "http://127.0.0.1:${ring!!.port}/")
            .commit()
    }

    fun stop() {
        app?.stop()
        ring?.stop()
        app = null
        ring = null
    }
}
