// Stand-in for SmartRefreshLayout 1.x's OnRefreshLoadMoreListener (not served): called by the 1.x
// SmartRefreshLayout stand-in when the 2.x kernel starts a refresh or a load-more.
package com.scwang.smartrefresh.layout.listener;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshLoadMoreListener {
    void onRefresh(@NonNull RefreshLayout refreshLayout);

    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
