/*
 * SwipeRefreshLayout that finds its ListView child after inflation, listens to its scrolling and
 * prepares a centred loading footer. When onScroll sees the list reach its end, it asks the
 * OnLoadMoreListener for a next page; a true answer sets loading. setLoading posts footerUpdate,
 * which adds or removes the footer. The owner must call setLoading(false) once the page arrives,
 * or no further load starts.
 */
package com.garnonia.dsd.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.garnonia.dsd.R;

/**
 * 下拉刷新、上拉加载更多的列表容器：唯一的子视图是 ListView。
 * 用户把列表滑到最后一项可见时调用 OnLoadMoreListener.onLoadMore()，返回true则显示加载中的页脚，
 * 直到 setLoading(false)。
 */
public class PulldownView extends SwipeRefreshLayout implements AbsListView.OnScrollListener {

    private ListView listView;
    private TextView footer;
    private OnLoadMoreListener loadListener;
    /**
     * True while a page is loading; it blocks further onLoadMore calls.
     */
    private boolean loading;
    /**
     * Whether the previous onScroll saw the end, so a load starts only when the list moves into
     * the end, not on every scroll event there.
     */
    private boolean atEnd;

    public PulldownView(Context context) {
        super(context);
    }

    public PulldownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout needs a ListView child, because footerUpdate works on listView. Only the
        // first one found is used.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ListView) {
                listView = (ListView) getChildAt(i);
                listView.setOnScrollListener(this);
                break;
            }
        }
        footer = new TextView(getContext());
        footer.setText(R.string.pulldown_loading);
        footer.setGravity(Gravity.CENTER);
        // 12dp of padding on every side, e.g. 36px at density 3.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        footer.setPadding(padding, padding, padding, padding);
    }

    public void setOnLoadListener(OnLoadMoreListener listener) {
        loadListener = listener;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        // 页脚在布局之外增删（onScroll 可能在列表布局中调用）
        removeCallbacks(footerUpdate);
        post(footerUpdate);
    }

    private final Runnable footerUpdate = new Runnable() {
        @Override
        public void run() {
            // The footer count check stops a second add while a footer is already present.
            if (loading && listView.getFooterViewsCount() == 0) {
                // Added with no data and not selectable, so taps on the footer do nothing.
                listView.addFooterView(footer, null, false);
            } else if (!loading) {
                listView.removeFooterView(footer);
            }
        }
    };

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 列表离开顶部后最后一项变为可见时才加载，首次布局不触发
        boolean end = firstVisibleItem > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
        // Example: 20 items with the first visible at 12 and 8 visible gives 12 + 8 >= 20, so the
        // end is reached. If atEnd was false and nothing is loading, onLoadMore is asked, and true
        // shows the footer.
        if (end && !atEnd && !loading && loadListener != null && loadListener.onLoadMore()) {
            setLoading(true);
        }
        // Updated after the check on every scroll, so scrolling away from the end and back starts
        // another attempt.
        atEnd = end;
    }
}
