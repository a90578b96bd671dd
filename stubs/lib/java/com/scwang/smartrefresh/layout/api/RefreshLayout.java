// Stand-in for SmartRefreshLayout 1.x's RefreshLayout interface (not served): the 2.x kernel's interface under the
// 1.x name (finishRefresh, finishLoadMore, setEnableLoadMore ... come from it).
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout extends com.scwang.smart.refresh.layout.api.RefreshLayout {
}
