/*
 * Works like HCRequestLocationPermissionDialog but inflates dialog_permission_setting_t, so only
 * the layout differs. The start button reports confirm, and the close icon and decline text report
 * cancel. Each tap also dismisses the dialog.
 */
package com.dormevo.memo.everyday.ui.weather.adress.dialog

import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.dormevo.memo.everyday.R
import com.dormevo.memo.everyday.utils.SizeUtils

class HCRequestLocationPermissionDialog2: HCBaseDialogFragment() {

    override fun getLayoutId(): Int {
        return R.layout.dialog_permission_setting_t
    }

    override fun initWidget() {
        super.initWidget()
        requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismissAllowingStateLoss()
            // Dismisses first and then reports cancel, the same order used by the decline text.
            onLocationDialogClickListener?.onLocationDialogCancel()
        }
        requireView().findViewById<TextView>(R.id.tv_start).setOnClickListener {
            onLocationDialogClickListener?.onLocationDialogConfirm()
            dismissAllowingStateLoss()
        }
        requireView().findViewById<TextView>(R.id.tv_not_sett).setOnClickListener {
            dismissAllowingStateLoss()
            onLocationDialogClickListener?.onLocationDialogCancel()
        }

    }

    override fun onStart() {
        super.onStart()
        val params = (dialog?.window)?.attributes
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        params?.width = SizeUtils.dp2px(285f)
        // Overrides the 285 dp width just set, so the final width is 300 dp.
        params?.width = SizeUtils.dp2px(300f)
        dialog?.window?.attributes = params
    }

    var onLocationDialogClickListener: OnLocationDialogClickListener?=null
    /**
     * Separate from the other dialog's interface of the same name, so a caller handling both
     * dialogs must implement each type.
     */
    interface OnLocationDialogClickListener {
        fun onLocationDialogConfirm()
        fun onLocationDialogCancel()
    }
}
