package com.dormevo.memo.everyday.ui.ring

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.widget.TextView
import com.dormevo.memo.everyday.R

/**
 * Tells how setting the ringtone ended: type 0 success, type 1 failure (no right to change system
 * settings). Its button calls the sure listener and closes.
 */
class SetMPTingShowDialog(context: Context, private val type: Int = 0) : Dialog(context, R.style.MyDialog) {
    private var sureListener: Linstener? = null

    interface Linstener {
        fun onClick()
    }

    fun setSureListener(listener: Linstener) {
        sureListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_set_ring)
        val result = findViewById<TextView>(R.id.tv_ring_result)
        result.text = if (type == 1) "设置失败，请允许修改系统设置" else "铃声设置成功"
        result.setTextColor(Color.parseColor(if (type == 1) "#E12F2F" else "#2E9D4F"))
        findViewById<TextView>(R.id.tv_ring_sure).setOnClickListener {
            sureListener?.onClick()
            dismiss()
        }
    }
}
