/*
 * A loading dialog that cannot be dismissed by tapping outside or pressing back. The caller must
 * call dismiss itself.
 */
package com.dormevo.memo.everyday.ui.weather

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.dormevo.memo.everyday.R

class LoadingDialog(context: Context) :
    Dialog(context, R.style.LoadingDialog) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.view_loading)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }
}
