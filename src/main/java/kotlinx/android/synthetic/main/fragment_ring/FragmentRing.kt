// Views of R.layout.fragment_ring, as the kotlin-android-extensions plugin gave them (the plugin no
// longer runs on this Kotlin version).
package kotlinx.android.synthetic.main.fragment_ring

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dormevo.memo.everyday.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * Each property runs findViewById on requireView at every read, with no caching. A read therefore
 * throws IllegalStateException while the fragment has no view, and callers should keep the result
 * in a local when they use it repeatedly.
 */
val Fragment.rcv_sub_ring: RecyclerView get() = requireView().findViewById(R.id.rcv_sub_ring)
val Fragment.rcv_video_ring: RecyclerView get() = requireView().findViewById(R.id.rcv_video_ring)
val Fragment.re_ring_sslb: RecyclerView get() = requireView().findViewById(R.id.re_ring_sslb)
val Fragment.re_ring_ssls: RecyclerView get() = requireView().findViewById(R.id.re_ring_ssls)
/**
 * Typed as the SmartRefreshLayout library class, so the view under this id must be that class or a
 * subclass, or the read fails with ClassCastException.
 */
val Fragment.refreshLayout: SmartRefreshLayout get() = requireView().findViewById(R.id.refreshLayout)
val Fragment.refreshLayout2: SmartRefreshLayout get() = requireView().findViewById(R.id.refreshLayout2)
val Fragment.tv_try_again: TextView get() = requireView().findViewById(R.id.tv_try_again)
val Fragment.tv_cancel: TextView get() = requireView().findViewById(R.id.tv_cancel)
val Fragment.wss: TextView get() = requireView().findViewById(R.id.wss)
/**
 * The only EditText here; each read gives the live widget, so its text is whatever has been typed
 * at that moment.
 */
val Fragment.ring_r: EditText get() = requireView().findViewById(R.id.ring_r)
val Fragment.rr_ring: View get() = requireView().findViewById(R.id.rr_ring)
val Fragment.rl_ring: View get() = requireView().findViewById(R.id.rl_ring)
val Fragment.rl_ring_t: View get() = requireView().findViewById(R.id.rl_ring_t)
/**
 * These three are typed as plain View, so callers get View methods such as visibility without a
 * cast.
 */
val Fragment.yc1: View get() = requireView().findViewById(R.id.yc1)
val Fragment.yc2: View get() = requireView().findViewById(R.id.yc2)
val Fragment.yc3: View get() = requireView().findViewById(R.id.yc3)
val Fragment.ll_no_search_history: LinearLayout get() = requireView().findViewById(R.id.ll_no_search_history)
val Fragment.ll_ring_qkls: View get() = requireView().findViewById(R.id.ll_ring_qkls)
val Fragment.ll_no_network: View get() = requireView().findViewById(R.id.ll_no_network)
