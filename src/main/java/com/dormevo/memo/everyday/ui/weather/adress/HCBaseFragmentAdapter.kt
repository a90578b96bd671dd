/*
 * Feeds a fixed list of fragment instances to a ViewPager2: createFragment returns the list entry
 * at the position, and getItemCount is the list size. The four-argument constructor starts from an
 * empty list, then setFragments removes the fragments of the held list in one committed
 * transaction, swaps in the new list and tells the pager to rebind.
 */
package com.dormevo.memo.everyday.ui.weather.adress

import android.annotation.SuppressLint

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.adapter.FragmentStateAdapter

class HCBaseFragmentAdapter(ac: FragmentActivity, fm: FragmentManager, fragmentList: List<Fragment>):
    FragmentStateAdapter(ac) {

    private var fragmentList = fragmentList
    private var mTitles: List<String>? = null
    constructor(ac: FragmentActivity, fm: FragmentManager, fragmentList: List<Fragment>, mTitles: List<String>) : this(ac, fm, mutableListOf<Fragment>()){
        mTitles?.let {
            this.mTitles = it
        }
        setFragments(fm, fragmentList, mTitles)
    }
    // Removes the fragments of the current list before switching to the new one
    @SuppressLint("CommitTransaction")
    private fun setFragments(fm: FragmentManager, fragmentList: List<Fragment>, mTitles: List<String>){
        mTitles?.let {
            this.mTitles = it
        }
        val ft = fm.beginTransaction()
        for (f in this.fragmentList) {
            ft.remove(f)
        }
        ft.commit()
        // Runs the removal at once, so the old fragments are gone before the new list is shown.
        fm.executePendingTransactions()
        this.fragmentList = fragmentList
        notifyDataSetChanged()
    }

    override fun createFragment(position: Int): Fragment {
        // Hands back the stored instance itself rather than building a new one.
        return fragmentList[position]
    }

    override fun getItemCount(): Int {
        return fragmentList.size
    }


}
