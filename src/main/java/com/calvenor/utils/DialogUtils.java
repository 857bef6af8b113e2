/*
 * Builds AlertDialogs with fixed button texts; only showConfirmDialog also shows the one it
 * builds.
 */
package com.calvenor.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 对话框工具：create* 只创建不显示，show* 创建并显示。
 */
public class DialogUtils {

    /**
     * 确认框：内容 message，“确定”“取消”两个按钮
     */
    public static Dialog createConfirmDialog(Context context, String message,
                                             DialogInterface.OnClickListener positiveListener,
                                             DialogInterface.OnClickListener negativeListener) {
        // A null listener still gives a button; tapping it just closes the dialog.
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("确定", positiveListener)
                .setNegativeButton("取消", negativeListener)
                .create();
    }

    /**
     * Returns the dialog it has already shown, so the caller can keep it and dismiss it later. The
     * context must be one that can show a window, such as an Activity.
     */
    public static Dialog showConfirmDialog(Context context, String message,
                                           DialogInterface.OnClickListener positiveListener,
                                           DialogInterface.OnClickListener negativeListener) {
        Dialog dialog = createConfirmDialog(context, message, positiveListener, negativeListener);
        dialog.show();
        return dialog;
    }

    /**
     * 提示框：标题、内容和一个“知道了”按钮
     */
    public static Dialog createDialog(Context context, String title, String message,
                                      DialogInterface.OnClickListener listener) {
        // Has a single button, so the user can only acknowledge the message.
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("知道了", listener)
                .create();
    }
}
