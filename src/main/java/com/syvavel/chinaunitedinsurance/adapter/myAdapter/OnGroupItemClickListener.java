package com.syvavel.chinaunitedinsurance.adapter.myAdapter;

import android.view.View;

/**
 * @dec 组Item单击事件
 */

public interface OnGroupItemClickListener<G> {
    /**
     *
     * @param groupPosition  组里面Item的下标
     * @param data           组Item的数据
     * @param view           点击的View
     */
    void onGroupItemClick(int groupPosition,G data, View view);
}
