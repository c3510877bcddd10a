/*
 * Shows a long toast for non-empty text and keeps one shared Toast, so each new message cancels
 * the previous one. On the main thread the toast is built at once and shown through a posted
 * runnable. From any other thread, the whole cancel-build-show sequence is posted to the main
 * looper.
 */
package com.xh.baselibrary.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.xh.baselibrary.PoorApplication;

public class ToastUtils {

    /**
     * Latest toast, read and replaced only on the main thread.
     */
    private static Toast  toast;
    private static Handler mHandler = new Handler(Looper.getMainLooper());

    public static void show(final String msg) {
        if (TextFormUtils.isEmpty(msg)) {
            return;
        }
        if (msg == null) {
            return;
        }
        if (Looper.getMainLooper() == Looper.myLooper()) {
            if (toast != null) {
                toast.cancel();
            }
            toast = Toast.makeText(PoorApplication.getInstance(), msg, Toast.LENGTH_LONG);
            toast.setText(msg);
            mHandler.post(() -> {
                toast.show();
            });
        } else {
            mHandler.post(() -> {
                if (toast != null) {
                    toast.cancel();
                }
                toast = Toast.makeText(PoorApplication.getInstance(), msg, Toast.LENGTH_LONG);
                toast.setText(msg);
                toast.show();
            });
        }
    }

}
