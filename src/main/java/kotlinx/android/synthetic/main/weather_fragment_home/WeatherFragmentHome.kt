package kotlinx.android.synthetic.main.weather_fragment_home

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.dormevo.memo.everyday.R
import com.dormevo.memo.everyday.ui.weather.view.NoScrollViewPager
import me.relex.circleindicator.CircleIndicator

// The views of weather_fragment_home, as the kotlinx synthetic import gives them to WeatherFragment.
val Fragment.toolbar: View get() = requireView().findViewById(R.id.toolbar)
val Fragment.viewpager: NoScrollViewPager get() = requireView().findViewById(R.id.viewpager)
val Fragment.indicator: CircleIndicator get() = requireView().findViewById(R.id.indicator)
// Each weather page holds an ll_net_error of its own, so the tab's is looked up among the root's children.
val Fragment.ll_net_error: View get() = (requireView() as ViewGroup).let { root ->
    (0 until root.childCount).map(root::getChildAt).first { it.id == R.id.ll_net_error }
}
val Fragment.tvHeadAddress: TextView get() = requireView().findViewById(R.id.tvHeadAddress)
val Fragment.ivHomeAddAddress: View get() = requireView().findViewById(R.id.ivHomeAddAddress)
val Fragment.llAddress: View get() = requireView().findViewById(R.id.llAddress)
