/*
 * Callback that receives a clicked child item with its group and child positions and its view.
 */
package com.syvavel.chinaunitedinsurance.adapter;

import android.view.View;

public interface OnChildItemClickListener<C> {
    void onChildItemClick(int groupPosition, int childPosition, C c, View view);
}
