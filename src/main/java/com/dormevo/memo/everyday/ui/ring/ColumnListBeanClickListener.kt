/*
 * Stores the tapped ring item on the fragment as mAudioBean, then has the fragment check and
 * request permission.
 */
package com.dormevo.memo.everyday.ui.ring

import app.ring.adapter.RingAdapter

class ColumnListBeanClickListener(private val fragment: RingFragment) : RingAdapter.OnRingClickListener {
    override fun onClick(bean: ColumnListBean.Data?) {
       fragment. mAudioBean = bean
        fragment.checkAndRequestPermission()
    }
}
