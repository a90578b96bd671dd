/*
 * Robolectric tests that drive the ring tab of MainActivityMR against local stub servers. The
 * servers start before every test and stop after it. open() builds the activity, switches to the
 * ring tab and waits for the first column page. Tests interact through taps, search and looper
 * idling, then read the fragment's lists, adapters, views and shadows. A clock-advancing wait, a
 * forced RecyclerView layout and an in-memory MediaStore provider let list loading, playback,
 * search history and setting a ringtone run without a device.
 */
package com.dormevo.memo.everyday.ring

import android.Manifest
import android.app.Activity
import android.app.AppOpsManager
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.MatrixCursor
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import android.os.Process
import android.provider.Settings
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dormevo.memo.everyday.R
import com.dormevo.memo.everyday.TestServers
import com.dormevo.memo.everyday.ui.MainActivityMR
import com.dormevo.memo.everyday.ui.home.dialog.ZmPermissionsTipDialogZmMR
import com.dormevo.memo.everyday.ui.ring.FlowLayout
import com.dormevo.memo.everyday.ui.ring.RingFragment
import com.dormevo.memo.everyday.ui.ring.SetMPTingShowDialog
import com.dormevo.memo.everyday.utils.MmkvUtil
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import util.FileUtil
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RingFragmentTest {
    /**
     * Rebuilt by every open(), so tests that call open() again act on a fresh activity.
     */
    private lateinit var controller: ActivityController<MainActivityMR>
    private lateinit var main: MainActivityMR
    /**
     * The fragment found after tapping the ring tab. Its lists and adapters are read directly by
     * the assertions.
     */
    private lateinit var ring: RingFragment

    @Before
    fun setUp() {
        // Must run before open(), which waits for the first page that these servers supply.
        TestServers.start()
        // Every MediaPlayer source reports a 600000 ms duration and no preparation delay. Some
        // tests install a 5000 ms delay instead, to act while a ringtone is still preparing.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(600000, 0) }
        open()
    }

    @After
    fun tearDown() = TestServers.stop()

    private fun open() {
        // setup() takes the activity through create, start, resume and visible.
        controller = Robolectric.buildActivity(MainActivityMR::class.java).setup()
        main = controller.get()
        click(main.findViewById(R.id.ll_four))
        // single() fails unless the tab tap added exactly one RingFragment.
        ring = main.supportFragmentManager.fragments.filterIsInstance<RingFragment>().single()
        // The default column's first page holds 20 entries.
        waitFor { ring.columnList.size == 20 }
    }

    /** Runs the main looper (advancing its clock) until the condition holds. */
    private fun waitFor(cond: () -> Boolean) {
        // The deadline is wall-clock time, because server replies arrive on other threads in real
        // time while the looper's clock is simulated.
        val end = System.currentTimeMillis() + 8000
        while (true) {
            // Advances the simulated clock by 50 ms, which runs any delayed posts that fall due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (cond()) return
            // Throws IllegalStateException once 8 s of real time pass without the condition.
            check(System.currentTimeMillis() < end) { "timed out" }
            // Gives background threads real time to deliver their results.
            Thread.sleep(10)
        }
    }

    private fun <T : View> view(id: Int): T = main.findViewById(id)

    private fun row(list: Int, position: Int): View {
        val rv = view<RecyclerView>(list)
        // The RecyclerView is never laid out on its own here. An exact 1080x5000 pass binds rows
        // down to the positions the tests tap (up to 17). Without it,
        // findViewHolderForAdapterPosition returns null and the !! throws.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 5000)
        return rv.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun click(v: View) {
        v.performClick()
        // A full simulated second lets the delayed work posted by the tap run before the next
        // assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    private fun search(word: String) {
        view<EditText>(R.id.ring_r).setText(word)
        // Fires the field's editor-action handling as the keyboard's search key would.
        view<EditText>(R.id.ring_r).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    /**
     * Copies the adapter data, so a result keeps the order of the moment it was taken.
     */
    private fun history() = ring.searchMPHistoryAdapter!!.data.toList()

    @Test
    fun columnsSkipTheCarouselSwitchByTabAndPage() {
        // This is the adapter's live list, so the selection flags read further down reflect later
        // taps.
        val tabs = ring.columnMPSubAdapter!!.data
        assertEquals(listOf("热门榜", "新歌榜", "纯音乐"), tabs.map { it.name })
        assertTrue(tabs[0].isSelected)
        assertEquals("清晨的风", ring.columnList[0].title)
        val refresh = view<SmartRefreshLayout>(R.id.refreshLayout)
        // autoLoadMore() returns true only when a load starts. The next page adds 5 entries, for
        // 25 in total.
        assertTrue(refresh.autoLoadMore())
        waitFor { ring.columnList.size == 25 }
        assertEquals("流星雨", ring.columnList[24].title)
        // Waits for the load-more to settle, so the false below comes from the short last page
        // rather than from a busy layout.
        waitFor { refresh.state == RefreshState.None }
        // The short last page ends paging.
        assertFalse(refresh.autoLoadMore())

        // Row 1 is the second tab. Its list of 8 replaces the 25 entries.
        click(row(R.id.rcv_sub_ring, 1))
        waitFor { ring.columnList.size == 8 }
        assertEquals("新年快乐", ring.columnList[0].title)
        assertTrue(tabs[1].isSelected && !tabs[0].isSelected)

        // A failed column load stops the column list's own spinner.
        TestServers.stop()
        assertTrue(refresh.autoRefresh())
        // The refresh must first be seen running and then back at None. That proves the failure
        // path finishes it.
        waitFor { refresh.state != RefreshState.None }
        waitFor { refresh.state == RefreshState.None }
    }

    @Test
    fun closingTheScreenWhileTheListLoadsDoesNotCrash() {
        val refresh = view<SmartRefreshLayout>(R.id.refreshLayout)
        assertTrue(refresh.autoRefresh())
        // The refresh is in flight when the activity is torn down.
        waitFor { refresh.state == RefreshState.Refreshing }
        var crash: Throwable? = null
        val handler = Thread.currentThread().uncaughtExceptionHandler
        // Records anything that reaches this thread's uncaught handler instead of aborting the
        // run. The finally block puts the old handler back.
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> crash = e }
        try {
            controller.pause().stop().destroy()
            // Real time lets the pending reply arrive after destroy. The idle then runs whatever
            // it posted.
            Thread.sleep(300)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        } finally {
            Thread.currentThread().uncaughtExceptionHandler = handler
        }
        assertNull(crash)
    }

    @Test
    fun noNetworkShowsItsViewAndRetryReloads() {
        val cm = main.getSystemService(ConnectivityManager::class.java)
        val online = cm.activeNetworkInfo
        // A null active network makes the app treat itself as offline.
        shadowOf(cm).setActiveNetworkInfo(null)
        click(row(R.id.rcv_sub_ring, 2))
        assertEquals(View.VISIBLE, view<View>(R.id.ll_no_network).visibility)
        click(view(R.id.tv_try_again))
        // Retrying while still offline only shows a toast.
        assertEquals("请检查网络是否连接!", ShadowToast.getTextOfLatestToast())

        shadowOf(cm).setActiveNetworkInfo(online)
        // Emptying the list makes the wait below see a fresh load, not the old 20 entries.
        ring.columnList.clear()
        click(view(R.id.tv_try_again))
        assertEquals(View.GONE, view<View>(R.id.ll_no_network).visibility)
        waitFor { ring.columnList.size == 20 }
        assertTrue(ring.columnMPSubAdapter!!.data[0].isSelected)
        // The retry selected the first column, so the column tapped offline opens now.
        click(row(R.id.rcv_sub_ring, 2))
        // The third column holds 6 entries.
        waitFor { ring.columnList.size == 6 }
    }

    @Test
    fun switchingColumnsStopsTheRingtoneStillLoading() {
        // A 2000 ms duration with a 5000 ms preparation delay, so row 17 is still preparing when
        // the column changes.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(2000, 5000) }
        click(row(R.id.rcv_video_ring, 17))
        click(row(R.id.rcv_sub_ring, 2))
        waitFor { ring.columnList.size == 6 }
        // Runs past the preparation delay, to show that a late prepare-complete does not start
        // playback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertFalse(ring.isPlaying())
        assertTrue(ring.columnList.none { it.playing })
    }

    @Test
    fun leavingWhileLoadingStopsItTapPlaysAgainAndClosingReleasesThePlayer() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60000, 5000) }
        click(row(R.id.rcv_video_ring, 3))
        // Pausing during the 5000 ms preparation must cancel it rather than leave it to start
        // later.
        controller.pause()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertFalse(ring.isPlaying())
        assertTrue(ring.columnList.none { it.playing })
        controller.resume()
        click(row(R.id.rcv_video_ring, 3))
        waitFor { ring.isPlaying() }

        click(row(R.id.rcv_video_ring, 4))
        // ll_one leaves the ring tab and ll_four returns to it. Leaving must stop playback just as
        // pausing does.
        click(view(R.id.ll_one))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertFalse(ring.isPlaying())
        click(view(R.id.ll_four))
        click(row(R.id.rcv_video_ring, 4))
        waitFor { ring.isPlaying() }

        // Reads the private player by reflection so its shadow state can be checked after destroy.
        val player = RingFragment::class.java.getDeclaredField("mMideaPlayer").apply { isAccessible = true }.get(ring) as MediaPlayer
        controller.pause().stop().destroy()
        // The END state is reached only through release().
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).state)
    }

    @Test
    fun tapPlaysTapAgainPausesOneMarkAcrossListsAndLeavingPauses() {
        click(row(R.id.rcv_video_ring, 0))
        waitFor { ring.isPlaying() }
        // Only the tapped row is marked as playing.
        assertEquals(listOf(true, false), ring.columnList.take(2).map { it.playing })
        assertEquals(View.VISIBLE, row(R.id.rcv_video_ring, 0).findViewById<View>(R.id.iv_ring_status).visibility)

        click(row(R.id.rcv_video_ring, 0))
        assertFalse(ring.isPlaying())
        assertTrue(ring.columnList.none { it.playing })

        click(row(R.id.rcv_video_ring, 1))
        waitFor { ring.isPlaying() }
        // rr_ring opens the search view.
        click(view(R.id.rr_ring))
        search("林小溪")
        waitFor { ring.searchList.size == 5 }
        click(row(R.id.re_ring_sslb, 0))
        waitFor { ring.isPlaying() }
        assertTrue(ring.searchList[0].playing)
        // Playing a search result clears every mark in the column list, so at most one entry is
        // marked across both lists.
        assertTrue(ring.columnList.none { it.playing })

        click(view(R.id.ll_one))
        assertFalse(ring.isPlaying())
        assertTrue(ring.searchList.none { it.playing })
    }

    @Test
    fun searchByHotWordFieldAndHistory() {
        click(view(R.id.rr_ring))
        search("")
        // An empty word is refused with a toast before any request is made.
        assertEquals("搜索内容不能为空！", ShadowToast.getTextOfLatestToast())

        val tags = view<FlowLayout>(R.id.fl_jishenyiqu)
        // The hot-word area holds six tags. Tapping one searches its word.
        assertEquals(6, tags.childCount)
        click(tags.getChildAt(0).findViewById<TextView>(R.id.tvValue))
        waitFor { ring.searchList.map { it.title } == listOf("钢琴小夜曲") }

        search("林小溪")
        waitFor { ring.searchList.size == 5 }
        // History lists the newest search first.
        assertEquals(listOf("林小溪", "钢琴"), history())

        // Tapping a history entry searches it again and moves it to the top, without a repeat.
        click(row(R.id.re_ring_ssls, 1))
        waitFor { ring.searchList.size == 1 }
        assertEquals(listOf("钢琴", "林小溪"), history())

        // After the reorder, row 1 is the older entry, so its delete button removes it.
        click(row(R.id.re_ring_ssls, 1).findViewById(R.id.tv_history_delete))
        assertEquals(listOf("钢琴"), history())

        // History is kept across restarts.
        open()
        assertEquals(listOf("钢琴"), history())
        // ll_ring_qkls clears the whole history. The next open() then finds it empty.
        click(view(R.id.ll_ring_qkls))
        assertEquals(View.GONE, view<View>(R.id.ll_no_search_history).visibility)
        open()
        assertTrue(history().isEmpty())
    }

    @Test
    fun searchWithoutMatchSaysSo() {
        click(view(R.id.rr_ring))
        search("没有这首歌")
        waitFor { view<View>(R.id.wss).visibility == View.VISIBLE }
        // The no-match message embeds the searched word, and the result list is hidden.
        assertEquals("未搜索到没有这首歌铃声", view<TextView>(R.id.wss).text.toString())
        assertEquals(View.GONE, view<View>(R.id.re_ring_sslb).visibility)
    }

    @Test
    fun setRingtoneDownloadsAsksForWriteSettingsAndBecomesDefault() {
        shadowOf(main.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        // Registers the in-memory provider under the "media" authority, so the app's MediaStore
        // calls land in it.
        val media = Robolectric.setupContentProvider(MediaProvider::class.java, "media")
        val appOps = shadowOf(main.getSystemService(AppOpsManager::class.java))
        // Denying WRITE_SETTINGS makes the app ask for it through the system settings screen
        // before it can set the ringtone.
        appOps.setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), main.packageName, AppOpsManager.MODE_ERRORED)
        val bean = ring.columnList[0]

        click(row(R.id.rcv_video_ring, 0).findViewById(R.id.tv_set_ls))
        waitFor { shadowOf(main).peekNextStartedActivityForResult() != null }
        // The download finishes on another thread. A short real wait and a full idle deliver its
        // last progress update.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("100%", view<TextView>(R.id.tv_load_percent).text.toString())
        val settings = shadowOf(main).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.intent.action)
        // Set once per tap: one download, one settings screen, one row in MediaStore.
        assertNull(shadowOf(main).nextStartedActivityForResult)

        appOps.setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), main.packageName, AppOpsManager.MODE_ALLOWED)
        // Granting and then returning RESULT_OK resumes the flow that waited for the settings
        // screen.
        shadowOf(main).receiveResult(settings.intent, Activity.RESULT_OK, null)
        shadowOf(Looper.getMainLooper()).idle()
        // single() also fails on a duplicate insert.
        val row = media.rows.single()
        val file = File(row.getAsString("_data"))
        // The downloaded file starts with the RIFF header of a WAV container.
        assertTrue(file.readBytes().copyOf(4).contentEquals("RIFF".toByteArray()))
        assertEquals(bean.title, row.getAsString("title"))
        // The default ringtone is the URI that the provider's insert returned.
        assertEquals(media.uri, RingtoneManager.getActualDefaultRingtoneUri(main, RingtoneManager.TYPE_RINGTONE))

        val dialog = ShadowDialog.getLatestDialog() as SetMPTingShowDialog
        assertEquals("铃声设置成功", dialog.findViewById<TextView>(R.id.tv_ring_result).text.toString())
        click(dialog.findViewById(R.id.tv_ring_sure))
        // Confirming the dialog stores the file path under the "CallShowRing" key.
        assertEquals(file.path, MmkvUtil.getString("CallShowRing"))
    }

    @Test
    fun closingTheScreenDuringADownloadDoesNotCrash() {
        shadowOf(main.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        // The local path that the download of this entry is written to.
        val file = File(FileUtil.getRealPath(ring.columnList[1].audiourl)!!)
        // Deliberately not idled: the activity is destroyed while the download runs.
        row(R.id.rcv_video_ring, 1).findViewById<View>(R.id.tv_set_ls).performClick()
        controller.pause().stop().destroy()
        // The test passes if the finished download and its posted callbacks run after destroy
        // without throwing.
        waitFor { file.exists() }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun refusedStoragePermissionShowsTheTipOnce() {
        val file = File(FileUtil.getRealPath(ring.columnList[0].audiourl)!!)
        click(row(R.id.rcv_video_ring, 0).findViewById(R.id.tv_set_ls))
        val asked = shadowOf(main).lastRequestedPermission
        // -1 is PERMISSION_DENIED, given for every permission that was asked.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { -1 })
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, ShadowDialog.getShownDialogs().count { it is ZmPermissionsTipDialogZmMR })
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // After a refusal, nothing is downloaded.
        assertFalse(file.exists())
    }

    /** MediaStore's audio table, kept in memory. */
    class MediaProvider : ContentProvider() {
        /**
         * A row's id is its index plus 1.
         */
        val rows = mutableListOf<ContentValues>()
        var uri: Uri? = null
        override fun onCreate() = true
        override fun insert(uri: Uri, values: ContentValues?): Uri {
            rows.add(ContentValues(values))
            // The id is the row count after the add, so the first insert gets id 1. The last URI
            // is kept for the default-ringtone check.
            return ContentUris.withAppendedId(uri, rows.size.toLong()).also { this.uri = it }
        }

        override fun query(uri: Uri, p: Array<String>?, s: String?, args: Array<String>?, o: String?) =
            MatrixCursor(arrayOf("_id")).apply {
                // Only the first selection argument is compared with each row's _data. The
                // selection text and the projection are ignored.
                rows.forEachIndexed { i, r -> if (r.getAsString("_data") == args?.get(0)) addRow(arrayOf(i + 1)) }
            }

        /**
         * An id with no row gives a null type.
         */
        override fun getType(uri: Uri) = rows.getOrNull(ContentUris.parseId(uri).toInt() - 1)?.getAsString("mime_type")
        /**
         * Updates and deletes change nothing and report zero rows.
         */
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    }
}
