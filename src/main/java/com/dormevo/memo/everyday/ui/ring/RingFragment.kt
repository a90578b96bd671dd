/*
 * Lists audio items, searches them, plays short previews through a single MediaPlayer, and can
 * hand the selected item to RingSetUtil or VideoDownloader. initView wires up the lists, the two
 * pull-to-refresh layouts, the search box and the search history, and initData then makes the
 * first load. Network loads run as coroutines on the main dispatcher, and their Jobs are cancelled
 * in onDestroyView. The status field records which kind of load was last attempted, so the retry
 * button can repeat it. type, together with mPosition or mSearchPosition, says which list's item
 * is playing, so onCompletion can clear that item's playing flag.
 */
package com.dormevo.memo.everyday.ui.ring

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.provider.Settings
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.dormevo.memo.everyday.R
import com.dormevo.memo.everyday.ui.base.MRBaseFragment
import com.dormevo.memo.everyday.ui.home.dialog.ZmPermissionsTipDialogZmMR
import com.dormevo.memo.everyday.utils.MmkvUtil
import com.dormevo.memo.everyday.utils.RxUtils
import com.dormevo.memo.everyday.utils.RxUtils.OnEvent
import com.dormevo.memo.everyday.utils.StatusBarUtil
import com.dormevo.memo.everyday.utils.isInternetAvailable
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.analytics.MobclickAgent

import java.io.IOException
import java.util.Collections
import java.util.concurrent.TimeoutException

import javax.net.ssl.SSLHandshakeException

import kotlinx.android.synthetic.main.fragment_ring.*

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import history.HistoryUtils

import app.ring.adapter.RingAdapter

import download.VideoDownloader

/**
 * Registers itself as the completion listener in play, so a preview that finishes lands in
 * onCompletion. The lifecycle callbacks also call onCompletion directly after pause, because
 * pausing or resetting the player never fires it.
 */
class RingFragment : MRBaseFragment(),MediaPlayer.OnCompletionListener {
    /**
     * True from prepareAsync until onPrepared. pause() must not pause the player in this window; it
     * drops the pending prepare instead.
     */
    private var isPreparing = false
    /**
     * Created in initView, then released and set to null in onDestroyView; isPlaying and
     * isPreparing both treat null as not playing.
     */
    private var mMideaPlayer: MediaPlayer? = null
    var columnMPListAdapter: RingAdapter?=null
    var columnMPSubAdapter:ColumnMPSubAdapter?=null
    var cloumnSub: MutableList<ColumnSutBean.Data.Col>? = null
    var subId: String? = null
    /**
     * Page index for the main list. Pull-to-refresh sets it to 0 and each load-more adds one, so
     * two load-mores after a refresh give 2.
     */
    var from=0
    /**
     * The item used by toSetRing, by the success dialog and by downloadVideo; when it is null,
     * each of these passes null fields on.
     */
    var mAudioBean:ColumnListBean.Data? = null
    /**
     * The last load kind: ring for the main list, and search, history or editText for searches.
     * The retry button branches on this value.
     */
    var status="ring"
    /**
     * Chooses which list onCompletion updates: 0 means columnList at mPosition, 1 means searchList
     * at mSearchPosition. toCancelSearch clears flags only when this is 1.
     */
    var type=0
    /**
     * -1 means no item is chosen. onCompletion indexes columnList with this value when type is 0,
     * so it must hold a valid index before playback ends.
     */
    var mPosition=-1
    var mSearchPosition=-1
    var searchList= mutableListOf<ColumnListBean.Data>()
    /**
     * Page index for search results; pull-to-refresh and emptying the search box both reset it to
     * 0.
     */
    var searchFrom=0
    var columnList= mutableListOf<ColumnListBean.Data>()
    /**
     * The trimmed query used by the search load; it becomes an empty string when the box is
     * emptied.
     */
    var searchContent: String? = null
    var mSubPosition=0
    var searchHiUtils: SearchHiUtils? = null
    var searchMPHistoryAdapter: SearchMPHistoryAdapter? = null
    var searchMPAdapter: SearchMPAdapter?=null
    override fun initView() {
        mMideaPlayer = MediaPlayer()

            rcv_sub_ring.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL,false)
            columnMPSubAdapter =  ColumnMPSubAdapter()
            rcv_sub_ring.adapter = columnMPSubAdapter

            rcv_video_ring.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL,false)
            columnMPListAdapter = RingAdapter()
            rcv_video_ring.adapter = columnMPListAdapter

        re_ring_sslb.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL,false)
            searchMPAdapter =  SearchMPAdapter()
            re_ring_sslb.adapter = searchMPAdapter
        // Retry: ring reloads the first-load data through toGetData, and every other matched
        // status reruns the search. Passing true makes the offline path also show a toast; a
        // status that matches no branch does nothing.
        RxUtils.doubleClick(tv_try_again, object : OnEvent {
            override fun onEventClick() {
                when(status){
                    "ring"->{
                        toGetData(true)
                    }"flow"->{
                    toRefreshSearchData(true)
                    }"search"->{
                    toRefreshSearchData(true)
                }
                    "history"->{
                        toRefreshSearchData(true)
                    }
                    "editText"->{
                        toRefreshSearchData(true)
                    }
                }
            }

        })
            // Refreshing the main list resets the page and pauses a playing preview before
            // reloading, while load-more keeps playback and only advances the page. Both go
            // through toRefreshGetData, which reloads the column list but not the sub columns or
            // hot search.
            refreshLayout?.setOnRefreshLoadMoreListener(object :OnRefreshLoadMoreListener{
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    from=0
                    status="ring"
                    if (isPlaying()) pause()
                    toRefreshGetData()
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    from += 1
                    status="ring"
                    toRefreshGetData()
                }

            })
            // Search results follow the same pattern, paged by searchFrom. isPlaying is false
            // while a preview is still preparing, so pause is not called in that window.
            refreshLayout2?.setOnRefreshLoadMoreListener(object :OnRefreshLoadMoreListener{
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    searchFrom=0
                    status="search"
                    //启动刷新会停止播放
                    if (isPlaying())pause()
                    toRefreshSearchData()

                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    searchFrom += 1
                    status="search"
                    toRefreshSearchData()
                }

            })
        // Opening search hides panel yc1, shows yc2 and yc3, and keeps the results refresh layout
        // hidden until a search actually runs.
        RxUtils.doubleClick(rr_ring, object : OnEvent {
            override fun onEventClick() {
                //友盟统计一个事件
                MobclickAgent.onEvent(getActivity(),"ss")
                yc1.visibility=View.GONE
                yc2.visibility=View.VISIBLE
                yc3.visibility=View.VISIBLE
                refreshLayout2?.visibility=View.GONE
            }

        })
        // status is set back to ring first, so a later retry reloads the main list instead of the
        // search.
        RxUtils.doubleClick(tv_cancel, object : OnEvent {
            override fun onEventClick() {
                //友盟统计一个事件
                MobclickAgent.onEvent(getActivity(),"qx")
                status="ring"
                toCancelSearch()
            }

        })
        //状态栏
        StatusBarUtil.setPaddingSmart(requireActivity(), rl_ring)
        StatusBarUtil.setPaddingSmart(requireActivity(), rl_ring_t)
        //自定义搜索历史
        searchHiUtils= SearchHiUtils()
        searchMPHistoryAdapter =  SearchMPHistoryAdapter()
        // Deleting an entry uses the list returned by deleteHistoryList. If entries remain, both
        // HistoryUtils and the adapter receive the list; if it is empty, only the history block is
        // hidden.
        searchMPHistoryAdapter?.deleteListener= object :SearchMPHistoryAdapter.Linstener{
            override fun onClick(name: String) {
                val list=searchHiUtils!!.deleteHistoryList(name)
                //如果有历史数据,显示它没有就隐藏
                if (list.size<=0 ){
                    ll_no_search_history.visibility=View.GONE
                }else{
                    ll_no_search_history.visibility=View.VISIBLE
                    HistoryUtils.refresh(list as MutableList<String>)
                    searchMPHistoryAdapter?.setNewInstance(list as MutableList<String>)
                    searchMPHistoryAdapter?.notifyDataSetChanged()
                }
            }}
        // Any exception while setting up the history list is caught and ignored, which leaves the
        // history views as they were.
        try {

            re_ring_ssls.layoutManager =  LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL,false)
            val list=searchHiUtils!!.historyList
            //如果有历史数据,显示它没有就隐藏
            if (list.size<=0 ){
                ll_no_search_history.visibility=View.GONE
            }else{
                ll_no_search_history.visibility=View.VISIBLE
            }
            re_ring_ssls.adapter = searchMPHistoryAdapter
            HistoryUtils.refresh(list)
            searchMPHistoryAdapter?.setNewInstance(list)
            // The click handler reverses the list from historyList in place before indexing it, so
            // position counts in the reversed order. The chosen word then goes through runSearch.
            searchMPHistoryAdapter?.setOnItemClickListener { adapter, view, position ->
                val keyWord: String =searchHiUtils!!.historyList.also { Collections.reverse(it) }[position]
                runSearch(keyWord)
            }
        } catch (e: Exception) {
        }

        // historyList is read again after clearHistory, so the block's visibility follows what is
        // actually stored.
        RxUtils.doubleClick( ll_ring_qkls,object : OnEvent {
                override fun onEventClick() {
                    searchHiUtils!!.clearHistory()
                    val list=searchHiUtils!!.historyList
                    //如果有历史数据,显示它没有就隐藏
                    if (list.size<=0 ){
                        ll_no_search_history.visibility=View.GONE
                    }else{
                        ll_no_search_history.visibility=View.VISIBLE
                        searchMPHistoryAdapter?.setNewInstance(list)
                        searchMPHistoryAdapter?.notifyDataSetChanged()
                    }
                }
            })

        // Emptying the box, including the setText("") in toCancelSearch, resets the search page to
        // 0 and the query to an empty string.
        ring_r.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                if (ring_r.text.length == 0) {
                    searchFrom=0
                    searchContent=""
                }
            }

            override fun afterTextChanged(editable: Editable) {}
        })
        // Only IME_ACTION_SEARCH is handled. Empty raw text shows a toast and returns false. Text
        // made only of spaces passes the length check but trims to empty, so it returns true
        // without saving history or searching.
        ring_r.setOnEditorActionListener{ v, actionId, event ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    if (ring_r.text.length > 0) {
                        toHideSoft()
                        searchContent=ring_r.text.toString().trim()
                        //输入之后获取光标所在位置，将编辑栏光标重置到所有文字最后
                        ring_r.setSelection(ring_r.text.length)
                        //若搜索词非空，则说明是重新搜索，则刷新data
                        if (!TextUtils.isEmpty(searchContent)) {
                            // The query is stored before the history list is read again, so the
                            // new word appears in the list given to the adapter.
                            searchHiUtils!!.insertHistory(searchContent!!)
                            //如果有历史数据,显示它没有就隐藏
                            val list=searchHiUtils!!.historyList
                            if (list.size<=0 ){
                                ll_no_search_history.visibility=View.GONE
                            }else{
                                ll_no_search_history.visibility=View.VISIBLE
                                HistoryUtils.refresh(list)
                                searchMPHistoryAdapter?.setNewInstance(list)
                                searchMPHistoryAdapter?.notifyDataSetChanged()
                                re_ring_ssls.adapter = searchMPHistoryAdapter
                            }
                            // status is set before the load starts, so a failed load can be
                            // retried as a search.
                            status="editText"
                            if (isPlaying())pause()
                            toRefreshSearchData()
                        }
                        return@setOnEditorActionListener true
                    } else {
                        Toast.makeText(activity!!, "搜索内容不能为空！", Toast.LENGTH_SHORT).show()
                        return@setOnEditorActionListener false
                    }
                }
                else -> return@setOnEditorActionListener false
            }
        }

    }

    /**
     * Returns the screen to the main panel and empties the box, which also resets search paging
     * through the TextWatcher. If the search list owns playback and the player is playing, it
     * pauses and clears every search item's playing flag, because pause does not reach
     * onCompletion.
     */
    private fun toCancelSearch() {
        yc1.visibility=View.VISIBLE
        yc2.visibility=View.GONE
        yc3.visibility=View.GONE
        refreshLayout2?.visibility = View.GONE
        //清空
        ring_r.setText("")
        toHideSoft()
        if (type==1){
            if ( isPlaying()){
                pause()
                for (item in searchList!!) {
                    item.playing = false
                }
                searchMPAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Only TimeoutException and SSLHandshakeException switch the screen to the no-network panel;
     * any other exception leaves the views unchanged.
     */
    internal fun toException(e: Exception) {
        if (e is TimeoutException || e is SSLHandshakeException) {
            yc1.visibility=View.GONE
            yc2.visibility=View.GONE
            yc3.visibility=View.GONE
            refreshLayout2?.visibility = View.GONE
            ll_no_network.visibility=View.VISIBLE
        }
    }

    /**
     * Used for history clicks. It fills the box, records the word again, reverses the re-read
     * history list in place before showing it, pauses any playing preview, then loads results with
     * status history.
     */
    private fun runSearch(searchContent: String) {
        ring_r.text = Editable.Factory.getInstance().newEditable(searchContent)
        this.searchContent = searchContent
        searchHiUtils!!.insertHistory(searchContent)
        val list=searchHiUtils!!.historyList
        Collections.reverse(list)
        searchMPHistoryAdapter?.setNewInstance(list)
        searchMPHistoryAdapter?.notifyDataSetChanged()
        status="history"
        if (isPlaying())pause()
        toRefreshSearchData()
    }

    /**
     * With a connection, shows the results panel and starts getSearchList; without one, hides
     * every panel and shows the no-network view. isError defaults to false, so only the retry
     * path, which passes true, also shows a toast; a null argument would throw at the !!.
     */
    internal fun toRefreshSearchData(isError: Boolean?=false) {
        if (isInternetAvailable()) {
            yc1.visibility=View.GONE
            yc2.visibility=View.VISIBLE
            yc3.visibility=View.GONE
            refreshLayout2?.visibility = View.VISIBLE
            re_ring_sslb.visibility = View.VISIBLE
            wss.visibility=View.GONE
            ll_no_network.visibility=View.GONE
            getSearchList()
        }else {
            yc1.visibility=View.GONE
            yc2.visibility=View.GONE
            yc3.visibility=View.GONE
            refreshLayout2?.visibility = View.GONE
            ll_no_network.visibility=View.VISIBLE
            if (isError!!) {
                Toast.makeText(getActivity(), "请检查网络是否连接!", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Used for the first load and for retrying the main list. It starts both the sub-column load
     * and the hot-search load, with the same offline handling and toast rule as
     * toRefreshSearchData.
     */
    private fun toGetData(isError: Boolean?=false) {
        if (isInternetAvailable()) {
            yc1.visibility=View.VISIBLE
            yc2.visibility=View.GONE
            yc3.visibility=View.GONE
            refreshLayout2?.visibility = View.GONE
            ll_no_network.visibility=View.GONE
            getData()
            getRmssList()
        }else {
            yc1.visibility=View.GONE
            yc2.visibility=View.GONE
            yc3.visibility=View.GONE
            refreshLayout2?.visibility = View.GONE
            ll_no_network.visibility=View.VISIBLE
            if (isError!!) {
                Toast.makeText(getActivity(), "请检查网络是否连接!", Toast.LENGTH_SHORT).show()
            }
        }
    }
    /**
     * Refresh and load-more path for the main list. It starts only getDataList, so sub columns and
     * hot search are not reloaded.
     */
    internal fun toRefreshGetData(isError: Boolean?=false) {
        if (isInternetAvailable()) {
            yc1.visibility=View.VISIBLE
            yc2.visibility=View.GONE
            yc3.visibility=View.GONE
            refreshLayout2?.visibility = View.GONE
            ll_no_network.visibility=View.GONE
            getDataList()
        }else {
            yc1.visibility=View.GONE
            yc2.visibility=View.GONE
            yc3.visibility=View.GONE
            refreshLayout2?.visibility = View.GONE
            ll_no_network.visibility=View.VISIBLE
            if (isError!!) {
                Toast.makeText(getActivity(), "请检查网络是否连接!", Toast.LENGTH_SHORT).show()
            }
        }
    }
    /**
     * Hides the keyboard using the window token of the activity's decor view. It needs the
     * fragment to be attached, because of activity!!.
     */
    internal fun toHideSoft() {
        val view = activity!!.window.peekDecorView()
        val inputmanger = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputmanger.hideSoftInputFromWindow(view.windowToken, 0)

    }
    /**
     * requestEachCombined emits one result for both storage permissions, so this block runs once per
     * request.
     */
    @SuppressLint("CheckResult")
    internal fun checkAndRequestPermission() {
        // A granted result leads to downloadVideo for mAudioBean; a denied one opens
        // ZmPermissionsTipDialogZmMR.
        val rxPermissions = RxPermissions(this)

        rxPermissions.requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe { permission ->
                    //If permission allowed, save video
                    if (permission.granted) {
                        downloadVideo()
                    } else {
                        ZmPermissionsTipDialogZmMR(activity!!).show()
                    }
                }
    }

    /**
     * Drops a track that is still preparing, so onPrepared cannot start it later. Otherwise a no-op
     * unless the player is prepared and actually playing, so it is safe to call from any lifecycle
     * callback.
     */
    internal fun pause() {
        if (isPreparing()) return stop()
        if (!isPlaying()) return
        mMideaPlayer?.pause()
    }

    /**
     * Each call resets the shared player first, so starting a new item drops the previous one.
     * isPreparing is set after prepareAsync returns, and the listeners are attached after that. An
     * IOException is only printed.
     */
    internal fun play(videoUrl: String?) {

        try {
            //加载前重置
            mMideaPlayer?.reset()
            mMideaPlayer?.setDataSource(videoUrl)
            mMideaPlayer?.prepareAsync()
            isPreparing=true
            mMideaPlayer?.setOnPreparedListener(mPreparedListener)
            //监听是够播放结束
            mMideaPlayer?.setOnCompletionListener (this)
        } catch ( e: IOException) {
            e.printStackTrace()
        }


    }
    /**
     * Clearing isPreparing before start means that pause, from then on, pauses the player instead
     * of resetting it.
     */
    private val mPreparedListener = object : MediaPlayer.OnPreparedListener {
        override fun onPrepared(mp: MediaPlayer) {
            //准备好了就可以消除了
            isPreparing=false
            //准备好了就开始播放
            mMideaPlayer?.start()
        }
    }

    /**
     * Drops the ringtone that is loading or playing; reset() is allowed in every player state and
     * fires neither onPrepared nor onCompletion.
     */
    internal fun stop() {
        mMideaPlayer?.reset()
        isPreparing = false
    }

    /**
     * False when the player is null, and also while it is preparing or paused, because
     * MediaPlayer.isPlaying is true only while playback runs.
     */
    internal fun isPlaying(): Boolean {
        return mMideaPlayer != null && mMideaPlayer!!.isPlaying
    }

    /**
     * Checks the player as well as the flag, so this returns false once onDestroyView has set the
     * player to null.
     */
    private fun isPreparing(): Boolean {
        return mMideaPlayer != null && isPreparing
    }

    override fun setLayoutResId(): Int {
        return R.layout.fragment_ring
    }

    /**
     * The first load uses the default isError of false, so starting offline shows the no-network
     * view without a toast.
     */
    override fun initData() {
        toGetData()

    }
    /**
     * Request code that onActivityResult matches when returning from the write-settings screen.
     */
    private val REQUEST_CODE_GENERAL_SET_RING = 105
    /**
     * Setting the ring needs permission to write system settings. Without it, the system settings
     * page for this package opens, and onActivityResult continues from there.
     */
    private fun toRequestRing() {
        if (Settings.System.canWrite(activity!!)) {
            toSetRing()
        } else {
            val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + activity!!.packageName))
            startActivityForResult(intent, REQUEST_CODE_GENERAL_SET_RING)
        }

    }

    /**
     * Passes mAudioBean's audio URL, title and singer to RingSetUtil.setDefaultRing. Only its
     * success callback is handled, by showing the success dialog.
     */
    private fun toSetRing() {
        RingSetUtil.setDefaultRing(activity, mAudioBean?.audiourl,mAudioBean?.title,mAudioBean?.singer, object : RingSetUtil.Listener {
            override fun onSuccess() {
                toSetSuccessDialog()
            }
        })
    }

    fun toRing() {
        toRequestRing()
    }
    /**
     * Shown when write-settings permission is still missing after the settings screen; its confirm
     * listener does nothing.
     */
    private fun toShowPermissionFail(){
        val dialog= SetMPTingShowDialog(activity!!,1)
        dialog.setSureListener(object: SetMPTingShowDialog.Linstener {
            override fun onClick() {
            }

        })
        dialog.show()
    }
    /**
     * The local path is stored under the CallShowRing key only when the user confirms this dialog,
     * not at the moment setDefaultRing succeeds.
     */
    private fun toSetSuccessDialog(){
        val dialog= SetMPTingShowDialog(activity!!)
        dialog.setSureListener(object :SetMPTingShowDialog.Linstener{
            override fun onClick() {
                //每次铃声设置之后都记录本地
                MmkvUtil.set("CallShowRing", VideoDownloader.getLocalPath(mAudioBean?.audiourl))
            }

        })
        dialog.show()
    }


    /**
     * The outcome depends on canWrite, not on resultCode. If permission is now granted, toSetRing
     * runs; otherwise the failure dialog shows.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_GENERAL_SET_RING) {
            if (Settings.System.canWrite(activity!!)) {
                toSetRing()
            } else {
                toShowPermissionFail()
            }
        }
    }
    /**
     * Clears the playing flag of the item in the list chosen by type and redraws that list's
     * adapter; any other type value changes nothing. Example: type 1 with mSearchPosition 3 sets
     * searchList[3].playing to false.
     */
    override fun onCompletion(mp: MediaPlayer?) {
        when(type){
            0->{
                columnList!![mPosition].playing=false
                columnMPListAdapter?.notifyDataSetChanged()
            }1->{
            searchList!![mSearchPosition].playing=false
            searchMPAdapter?.notifyDataSetChanged()
        }
        }


    }
    /**
     * When hidden, a playing or preparing preview is stopped and onCompletion is called directly
     * to reset its flag; then the search is closed. pause resets a preparing player, so onPrepared
     * cannot start it while the fragment is hidden.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            if (isPlaying() || isPreparing()) {
                pause()
                onCompletion(mMideaPlayer)
            }
            toCancelSearch()
        }
    }

    /**
     * Same stop-and-clear as onHiddenChanged, but without closing the search.
     */
    override fun onPause() {
        super.onPause()
        if (isPlaying() || isPreparing()) {
            pause()
            onCompletion(mMideaPlayer)
        }
    }

    /**
     * Reached only after checkAndRequestPermission sees the storage permissions granted; the
     * listener receives this fragment.
     */
    private fun downloadVideo() {
        VideoDownloader.download(mAudioBean?.audiourl, DownloadVideoListener(this))
    }

    /**
     * The player is released and set to null, so later isPlaying and isPreparing calls return
     * false. The load jobs are cancelled here because their scope is not tied to the fragment, and
     * nothing else cancels them.
     */
    override fun onDestroyView() {
        //停止
        if (isPlaying()) {
            pause()
        }
        mMideaPlayer?.release()
        mMideaPlayer = null
        listOf(columnSubJob, columnListJob, searchListJob, hotSearchJob).forEach { it?.cancel() }


        super.onDestroyView()
    }
    /**
     * Each loader launches on a new main-thread CoroutineScope and stores its Job, replacing any
     * earlier one. onDestroyView therefore cancels only the latest job of each kind.
     */
    private fun getData() {
        columnSubJob=CoroutineScope(Dispatchers.Main).launch{
            loadColumnSub()
        }
    }
    internal fun getDataList() {
        columnListJob=CoroutineScope(Dispatchers.Main).launch{
            loadColumnList()
        }

    }
    private fun getSearchList() {
        searchListJob=CoroutineScope(Dispatchers.Main).launch{
            loadSearchList()
        }

    }
    private fun getRmssList() {
        hotSearchJob=CoroutineScope(Dispatchers.Main).launch{
            loadRmSearchList()
        }

    }
    /**
     * Nullable because a load may never have started; onDestroyView cancels whichever of these are
     * set.
     */
    private var columnSubJob: Job? = null
    private var columnListJob: Job? = null
    private var searchListJob: Job? = null
    private var hotSearchJob: Job? = null

}
