/*
 * Runs a five-tab bottom bar that switches fragments inside R.id.frame_layout by hiding and
 * showing them rather than replacing them, so each tab's fragment, once added, stays in the
 * fragment manager. initView first picks up any fragments restored after a recreation, then
 * setDefaultFragment shows home, and initData wires the tab clicks. Every tab click follows the
 * same order: updateDefault resets all five tabs, hideFragment hides every non-null fragment in a
 * new transaction, the tapped tab's fragment is added or shown, its tab is drawn selected, and the
 * transaction is committed. The five fragment fields are the only state these steps share.
 */
package com.dormevo.memo.everyday.ui

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentTransaction

import com.dormevo.memo.everyday.R
import com.dormevo.memo.everyday.ui.base.MRBaseActivity
import com.dormevo.memo.everyday.ui.clock.ClockFragment
import com.dormevo.memo.everyday.ui.home.HomeFragmentMR
import com.dormevo.memo.everyday.ui.mine.MineFragment
import com.dormevo.memo.everyday.ui.ring.RingFragment
import com.dormevo.memo.everyday.ui.weather.WeatherFragment

class MainActivityMR : MRBaseActivity() {
    /**
     * Stays null until its tab is first tapped, except home, which setDefaultFragment creates in
     * initView. After a recreation each holds the fragment that the fragment manager restored.
     */
    var homeFragment: HomeFragmentMR? = null
    var weatherFragment: WeatherFragment? = null
    var clockFragment: ClockFragment? = null
    var ringFragment: RingFragment? = null
    var mineFragment: MineFragment? = null

    /**
     * The layout must provide frame_layout and the ll_, iv_ and tv_ views numbered one to five,
     * because every method below looks them up by id without a null check.
     */
    override fun setLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The fragment manager has already put back the fragments of a recreated activity.
        for (fragment in supportFragmentManager.fragments) {
            // Restored fragments are matched by type only, so if two of one type were present, the
            // later one in the list would win; fragments of other types are ignored.
            when (fragment) {
                is HomeFragmentMR -> homeFragment = fragment
                is WeatherFragment -> weatherFragment = fragment
                is ClockFragment -> clockFragment = fragment
                is RingFragment -> ringFragment = fragment
                is MineFragment -> mineFragment = fragment
            }
        }
        // This runs after the scan so that a restored home is shown again instead of a second
        // HomeFragmentMR being added over it.
        setDefaultFragment()
    }

    override fun initData() {
        // The five listeners differ only in the field, fragment class, view ids and selected icon
        // they use.
        findViewById<LinearLayout>(R.id.ll_one).setOnClickListener {
            // This must come before the selected icon and colour are set below, or the reset would
            // overwrite them and no tab would look selected.
            updateDefault()
            //开启事务
            val transaction = supportFragmentManager.beginTransaction()
            //隐藏所有fragment
            hideFragment(transaction)
            // On the first tap the fragment is created and added; later taps only show the same
            // instance, so it and its view survive switching tabs.
            if (homeFragment == null) {
                homeFragment = HomeFragmentMR()
                transaction.add(R.id.frame_layout, homeFragment!!)
            } else {
                // Tapping the tab that is already showing hides it in hideFragment and shows it
                // again in the same transaction, so it stays visible.
                transaction.show(homeFragment!!)
            }
            findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.icon_home_select)
            findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.color_tab_selected))
            // The hides and the add or show are queued together and take effect as one
            // transaction.
            transaction.commit()
        }
        findViewById<LinearLayout>(R.id.ll_two).setOnClickListener {
            updateDefault()
            //开启事务
            val transaction = supportFragmentManager.beginTransaction()
            //隐藏所有fragment
            hideFragment(transaction)
            if (weatherFragment == null) {
                weatherFragment = WeatherFragment()
                transaction.add(R.id.frame_layout, weatherFragment!!)
            } else {
                transaction.show(weatherFragment!!)
            }
            findViewById<ImageView>(R.id.iv_two).setImageResource(R.mipmap.icon_clock_select)
            findViewById<TextView>(R.id.tv_two).setTextColor(resources.getColor(R.color.color_tab_selected))
            transaction.commit()
        }
        findViewById<LinearLayout>(R.id.ll_three).setOnClickListener {
            updateDefault()
            //开启事务
            val transaction = supportFragmentManager.beginTransaction()
            //隐藏所有fragment
            hideFragment(transaction)
            if (clockFragment == null) {
                clockFragment = ClockFragment()
                transaction.add(R.id.frame_layout, clockFragment!!)
            } else {
                transaction.show(clockFragment!!)
            }
            findViewById<ImageView>(R.id.iv_three).setImageResource(R.mipmap.icon_view_select)
            findViewById<TextView>(R.id.tv_three).setTextColor(resources.getColor(R.color.color_tab_selected))
            transaction.commit()
        }
        findViewById<LinearLayout>(R.id.ll_four).setOnClickListener {
            updateDefault()
            //开启事务
            val transaction = supportFragmentManager.beginTransaction()
            //隐藏所有fragment
            hideFragment(transaction)
            if (ringFragment == null) {
                ringFragment = RingFragment()
                transaction.add(R.id.frame_layout, ringFragment!!)
            } else {
                transaction.show(ringFragment!!)
            }
            findViewById<ImageView>(R.id.iv_four).setImageResource(R.mipmap.icon_ring_selected)
            findViewById<TextView>(R.id.tv_four).setTextColor(resources.getColor(R.color.color_tab_selected))
            transaction.commit()
        }
        findViewById<LinearLayout>(R.id.ll_five).setOnClickListener {
            updateDefault()
            //开启事务
            val transaction = supportFragmentManager.beginTransaction()
            //隐藏所有fragment
            hideFragment(transaction)
            if (mineFragment == null) {
                mineFragment = MineFragment()
                transaction.add(R.id.frame_layout, mineFragment!!)
            } else {
                transaction.show(mineFragment!!)
            }
            findViewById<ImageView>(R.id.iv_five).setImageResource(R.mipmap.icon_mine_select)
            findViewById<TextView>(R.id.tv_five).setTextColor(resources.getColor(R.color.color_tab_selected))
            transaction.commit()
        }
    }

    /**
     * Home is the starting tab, so it is built, placed and drawn selected at startup without a
     * tap; after a recreation the restored home is shown and the other restored tabs hidden.
     */
    private fun setDefaultFragment() {
        findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.icon_home_select)
        findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.color_tab_selected))
        val transaction = supportFragmentManager.beginTransaction()
        // hideFragment also hides home, but the show below in the same transaction leaves home
        // visible while any restored tabs stay hidden.
        hideFragment(transaction)
        if (homeFragment == null) {
            homeFragment = HomeFragmentMR()
            transaction.add(R.id.frame_layout, homeFragment!!)
        } else {
            transaction.show(homeFragment!!)
        }
        transaction.commit()
    }

    /**
     * Every tab listener calls this first and then repaints only its own tab, so exactly one tab
     * ends up highlighted.
     */
    private fun updateDefault() {
        findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.color_tab_normal))
        findViewById<TextView>(R.id.tv_two).setTextColor(resources.getColor(R.color.color_tab_normal))
        findViewById<TextView>(R.id.tv_three).setTextColor(resources.getColor(R.color.color_tab_normal))
        findViewById<TextView>(R.id.tv_four).setTextColor(resources.getColor(R.color.color_tab_normal))
        findViewById<TextView>(R.id.tv_five).setTextColor(resources.getColor(R.color.color_tab_normal))
        findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.icon_home)
        findViewById<ImageView>(R.id.iv_two).setImageResource(R.mipmap.icon_weather)
        findViewById<ImageView>(R.id.iv_three).setImageResource(R.mipmap.icon_clock)
        findViewById<ImageView>(R.id.iv_four).setImageResource(R.mipmap.icon_ringtone)
        findViewById<ImageView>(R.id.iv_five).setImageResource(R.mipmap.icon_mine)
    }

    /**
     * This only records hides on the caller's transaction; the caller must still commit. A null
     * field means that tab was never opened and is skipped.
     */
    private fun hideFragment(transaction: FragmentTransaction) {
        if (homeFragment != null) {
            transaction.hide(homeFragment!!)
        }
        if (weatherFragment != null) {
            transaction.hide(weatherFragment!!)
        }
        if (clockFragment != null) {
            transaction.hide(clockFragment!!)
        }
        if (ringFragment != null) {
            transaction.hide(ringFragment!!)
        }
        if (mineFragment != null) {
            transaction.hide(mineFragment!!)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    /**
     * Holds the time in milliseconds of the last back press that showed the toast. Because it
     * starts at 0, the first press always shows the toast instead of finishing.
     */
    private var firstTime: Long = 0
    override fun onBackPressed() {
        val secondTime = System.currentTimeMillis()
        // Example: a press at 10000 shows the toast and stores 10000. A second press at 11500
        // gives a difference of 1500, which is not over 2000, so the activity finishes. A press at
        // 12500 instead gives 2500, so the toast shows again and the two-second window restarts.
        if (secondTime - firstTime > 2000) {
            Toast.makeText(this, "请再按一次退出程序", Toast.LENGTH_SHORT).show()
            firstTime = secondTime
        } else {
            finish()
        }
    }
}
