/*
 * Keeps the consent flag under a single MmkvUtil key, which the application checks on each start.
 */
package com.dormevo.memo.everyday.global

import com.dormevo.memo.everyday.utils.MmkvUtil

/**
 * The privacy-consent flag, kept across launches.
 */
object MRConfig {
    private const val KEY_AGREE = "agree_privacy"

    @JvmStatic
    fun isAgree(): Boolean = MmkvUtil.getBoolean(KEY_AGREE)

    @JvmStatic
    fun saveAgreement(agree: Boolean) = MmkvUtil.set(KEY_AGREE, agree)
}
