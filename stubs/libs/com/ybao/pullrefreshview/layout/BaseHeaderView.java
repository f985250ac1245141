// Stand-in for the PullRefreshView library (com.ybao.pullrefreshview): only the members this app calls.
package com.ybao.pullrefreshview.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/** The pull-down header: hidden until a refresh starts, shown until stopRefresh(). */
public class BaseHeaderView extends TextView {
    private OnRefreshListener listener;
    private boolean refreshing;

    public interface OnRefreshListener {
        void onRefresh(BaseHeaderView baseHeaderView);
    }

    public BaseHeaderView(Context context) {
        this(context, null);
    }

    public BaseHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("正在刷新…");
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setVisibility(GONE);
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        listener = onRefreshListener;
    }

    /** Shows the header and tells the listener once; does nothing while a refresh is running. */
    public void startRefresh() {
        if (refreshing) return;
        refreshing = true;
        setVisibility(VISIBLE);
        if (listener != null) listener.onRefresh(this);
    }

    public void stopRefresh() {
        refreshing = false;
        setVisibility(GONE);
    }
}
