package com.garnonia.dsd.widget;

/**
 * 上拉加载更多
 */
public interface OnLoadMoreListener {
    /**
     * 列表滑到最后一项时调用
     *
     * @return 还有下一页并已开始加载时返回true
     */
    boolean onLoadMore();
}
