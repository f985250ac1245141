/*
 * Keeps the dialog in a static field, so one dialog is shared across screens.
 */
package com.syvavel.chinaunitedinsurance.utils;

import android.app.Dialog;

/**
 * 加载框，请求结束时统一关闭
 */
public class Loading {
    private static Dialog mDialog;

    /**
     * Does nothing when no dialog exists or it is already hidden.
     */
    public static void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
