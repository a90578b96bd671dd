package com.dormevo.memo.everyday.ui.home.dialog

import android.content.Context
import androidx.appcompat.app.AlertDialog

/**
 * General tip/confirmation dialog.
 */
class CommonTipDialogMR(context: Context) : AlertDialog(context)
