package com.dormevo.memo.everyday.ui.splash

import android.content.Context
import androidx.appcompat.app.AlertDialog

/**
 * Permission explanation shown on the splash screen.
 */
class PermissionDialog(context: Context) : AlertDialog(context)
