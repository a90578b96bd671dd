/*
 * Implements the dialog listener with an empty onClick, so clicks do nothing.
 */
package com.dormevo.memo.everyday.ui.ring

class PermissionFailListener : SetMPTingShowDialog.Linstener {
    override fun onClick() {
    }
}
