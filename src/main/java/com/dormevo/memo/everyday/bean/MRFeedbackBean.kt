package com.dormevo.memo.everyday.bean

/**
 * Feedback sent to the app server as a JSON body.
 */
data class MRFeedbackBean(val content: String? = null, val contact: String? = null)
