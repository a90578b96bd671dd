/*
 * Shows a message passed in at construction inside a custom-styled dialog. It reports the user's
 * choice through a Linsten callback set with setOpenListen.
 */
package com.dormevo.memo.everyday.ui.rc.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.dormevo.memo.everyday.R

/**
 * Tells why a permission is needed: open goes on to the settings, cancel declines; both close it.
 */
class TTCancelReminderDialog(context: Context, private val message: String) : Dialog(context, R.style.MyDialog) {

    /**
     * Stays null until setOpenListen is called; until then both buttons only close the dialog.
     */
    private var listen: Linsten? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.rc_dialog_cancel_reminder)
        // A touch outside won't close it, but the back key still can, and that calls neither
        // callback.
        setCanceledOnTouchOutside(false)
        findViewById<TextView>(R.id.tv_reminder_message).text = message
        findViewById<TextView>(R.id.tv_reminder_open).setOnClickListener {
            // The dialog is closed before the callback runs.
            dismiss()
            listen?.open()
        }
        findViewById<TextView>(R.id.tv_reminder_cancel).setOnClickListener {
            dismiss()
            listen?.cancel()
        }
    }

    fun setOpenListen(listen: Linsten) {
        this.listen = listen
    }

    interface Linsten {
        fun open()
        fun cancel()
    }
}
