// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout, not served): the 1.x names that the app
// calls, handing on to the served 2.x kernel (io.github.scwang90:refresh-layout-kernel, package com.scwang.smart.refresh.layout),
// with a plain text header and footer as defaults (the kernel alone has none, and without them it never refreshes).
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends com.scwang.smart.refresh.layout.SmartRefreshLayout implements RefreshLayout {

    static {
        setDefaultRefreshHeaderCreator((context, layout) -> new Indicator(context, "正在刷新…"));
        setDefaultRefreshFooterCreator((context, layout) -> new Indicator(context, "正在加载…"));
    }

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshLayout setOnRefreshLoadMoreListener(final OnRefreshLoadMoreListener listener) {
        super.setOnRefreshLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout layout) {
                listener.onRefresh(SmartRefreshLayout.this);
            }

            @Override
            public void onLoadMore(com.scwang.smart.refresh.layout.api.RefreshLayout layout) {
                listener.onLoadMore(SmartRefreshLayout.this);
            }
        });
        return this;
    }

    /** Plain header/footer: shows a word while the refresh or the load-more runs. */
    static class Indicator extends SimpleComponent implements RefreshHeader, RefreshFooter {
        private final TextView text;
        private final String busy;

        Indicator(Context context, String busy) {
            super(context, null, 0);
            this.busy = busy;
            text = new TextView(context);
            text.setGravity(Gravity.CENTER);
            addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        @Override
        public void onStateChanged(com.scwang.smart.refresh.layout.api.RefreshLayout layout, RefreshState old, RefreshState state) {
            text.setText(state.isOpening ? busy : "");
        }
    }
}
