// Stand-in for the PullRefreshView library (com.ybao.pullrefreshview): only the members this app calls.
package com.ybao.pullrefreshview.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A vertical LinearLayout holding a BaseHeaderView, the content and optionally a BaseFooterView.
 * A downward drag past THRESHOLD_PX while the content is at its top starts the header's refresh;
 * an upward drag past it while the content is at its bottom (and hasFooter) starts the footer's load.
 */
public class PullRefreshLayout extends LinearLayout {
    static final int THRESHOLD_PX = 60;
    private boolean hasFooter = true;
    private float downY;
    private boolean fired;

    public PullRefreshLayout(Context context) {
        this(context, null);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setHasFooter(boolean hasFooter) {
        this.hasFooter = hasFooter;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        return true;
    }

    /** Returns true once this drag has started a refresh or a load. */
    private boolean track(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            fired = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !fired) {
            float dy = ev.getY() - downY;
            View content = content();
            if (dy > THRESHOLD_PX && (content == null || !content.canScrollVertically(-1))) {
                BaseHeaderView header = find(BaseHeaderView.class);
                if (header != null) {
                    fired = true;
                    header.startRefresh();
                }
            } else if (dy < -THRESHOLD_PX && hasFooter
                    && (content == null || !content.canScrollVertically(1))) {
                BaseFooterView footer = find(BaseFooterView.class);
                if (footer != null) {
                    fired = true;
                    footer.startLoad();
                }
            }
        }
        return fired;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof BaseHeaderView) && !(child instanceof BaseFooterView)) return child;
        }
        return null;
    }

    private <T extends View> T find(Class<T> type) {
        for (int i = 0; i < getChildCount(); i++) {
            if (type.isInstance(getChildAt(i))) return type.cast(getChildAt(i));
        }
        return null;
    }
}
