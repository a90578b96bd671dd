package com.dormevo.memo.everyday.bean

/**
 * One agreement link: protocolType 1 privacy, 2 user, 7 SDK list, 8 personal-information list.
 */
data class MRAgreementBean(val protocolType: Int? = null, val protocolUrl: String? = null)
