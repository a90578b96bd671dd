/*
 * Shows a centered confirmation dialog that the back key and outside touches can't close, so its
 * three buttons are the only way out: cancel and no just close it, while confirm calls the
 * registered listener's sure() and then closes it.
 */
package com.dormevo.memo.everyday.ui.rc.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import com.dormevo.memo.everyday.R

class AddSignOutDialog(context: Context) : Dialog(context, R.style.MyDialog) {

    /**
     * setListener and setOnSelectButtonListener both write this one field, so the last call wins;
     * when it is null, confirm only dismisses.
     */
    private var listener: OnSelectButtonListener? = null

    private fun initView() {
        // Must run after setContentView in onCreate, since findViewById needs the inflated layout
        // to find these ids.
        findViewById<View>(R.id.txt_cancel).setOnClickListener(mClickListener())
        findViewById<View>(R.id.txt_no).setOnClickListener(mClickListener())
        findViewById<View>(R.id.txt_confirm).setOnClickListener(mClickListener())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.rc_dialog_add_signout)
        setCanceledOnTouchOutside(false)
        setCancelable (false)
        val window = this.window
        val lp = window!!.attributes
        lp.gravity = Gravity.CENTER
        initView()
    }

    fun getListener(): OnSelectButtonListener? {
        return listener
    }

    fun setListener(listener: OnSelectButtonListener?) {
        this.listener = listener
    }

    inner class mClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.txt_cancel, R.id.txt_no -> {
                    dismiss()
                }
                R.id.txt_confirm -> {
                    // sure() runs before dismiss(), so the callback fires while the dialog is
                    // still showing.
                    listener?.let {
                        listener!!.sure()
                    }
                    dismiss()
                }
            }
        }
    }

    interface OnSelectButtonListener {
        fun sure()
    }

    fun setOnSelectButtonListener(myClickListener: OnSelectButtonListener?) {
        listener = myClickListener
    }
}
