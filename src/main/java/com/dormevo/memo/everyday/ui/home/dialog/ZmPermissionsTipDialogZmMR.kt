/*
 * Builds an AlertDialog with two buttons. The positive one opens the system details screen of this
 * app, and the negative one only closes the dialog.
 */
package com.dormevo.memo.everyday.ui.home.dialog

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.appcompat.app.AlertDialog

/**
 * Shown when storage permission was refused: explains why and offers the app's settings.
 */
class ZmPermissionsTipDialogZmMR(activity: Activity) : AlertDialog(activity) {
    init {
        setTitle("需要存储权限")
        setMessage("保存铃声需要存储权限，请在设置中允许后重试。")
        // The package: URI picks this app's own details page, where the user can grant the refused
        // permission.
        setButton(DialogInterface.BUTTON_POSITIVE, "去设置") { _, _ ->
            activity.startActivity(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.packageName))
            )
        }
        setButton(DialogInterface.BUTTON_NEGATIVE, "取消") { _, _ -> dismiss() }
    }
}
