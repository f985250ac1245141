package com.syvavel.chinaunitedinsurance.adapter.myAdapter;

import android.view.View;

/**
 * @dec 组Item长按事件
 */

public interface OnGroupItemLongClickListener<G> {
    /**
     *
     * @param groupPosition 组里面Item的下标
     * @param data          组Item的数据
     * @param view          长按的View
     * @return  是否已处理长按事件
     */
    boolean onGroupLongClick(int groupPosition ,G data, View view);
}
