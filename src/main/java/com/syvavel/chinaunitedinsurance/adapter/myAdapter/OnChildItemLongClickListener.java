package com.syvavel.chinaunitedinsurance.adapter.myAdapter;

import android.view.View;

/**
 * @dec 子Item长按事件
 */

public interface OnChildItemLongClickListener<C> {
    /**
     * OnChildItemLongClick
     * @param groupPosition 组的下标
     * @param childPosition 子Item的下标
     * @param data          子Item的数据
     * @param view          长按的View
     */
    boolean onChildItemLongClick(int groupPosition, int childPosition, C data, View view);
}
