package com.syvavel.chinaunitedinsurance.adapter.myAdapter;

import android.view.View;

/**
 * @dec 子Item单击事件
 */

public interface OnChildItemClickListener<C> {
    /**
     *
     * @param groupPosition  组的下标
     * @param childPosition  子Item的下标
     * @param data           子Item的数据
     * @param view           点击的View
     */
    void onChildItemClick(int groupPosition, int childPosition, C data, View view);
}
