// Stand-in for the PullRefreshView library (com.ybao.pullrefreshview): only the members this app calls.
package com.ybao.pullrefreshview.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/** The pull-up footer: hidden until a load starts, shown until stopLoad(). */
public class BaseFooterView extends TextView {
    private OnLoadListener listener;
    private boolean loading;

    public interface OnLoadListener {
        void onLoad(BaseFooterView baseFooterView);
    }

    public BaseFooterView(Context context) {
        this(context, null);
    }

    public BaseFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("正在加载…");
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setVisibility(GONE);
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        listener = onLoadListener;
    }

    /** Shows the footer and tells the listener once; does nothing while a load is running. */
    public void startLoad() {
        if (loading) return;
        loading = true;
        setVisibility(VISIBLE);
        if (listener != null) listener.onLoad(this);
    }

    public void stopLoad() {
        loading = false;
        setVisibility(GONE);
    }
}
