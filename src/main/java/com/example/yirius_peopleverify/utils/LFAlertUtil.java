package com.example.yirius_peopleverify.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Message dialogs that can only be left through their buttons. Nothing is shown, and null is
 * returned, when the activity is finishing.
 */
public class LFAlertUtil {

    public static AlertDialog showOneButtonAlert(Activity activity, String msg, String button,
                                                 DialogInterface.OnClickListener listener) {
        return show(activity, new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setPositiveButton(button, listener));
    }

    /**
     * The left button is the dialog's negative button and the right one its positive button.
     */
    public static AlertDialog showTwoButtonAlert(Activity activity, String msg, String leftButton,
                                                 String rightButton,
                                                 DialogInterface.OnClickListener leftListener,
                                                 DialogInterface.OnClickListener rightListener) {
        return show(activity, new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setNegativeButton(leftButton, leftListener)
                .setPositiveButton(rightButton, rightListener));
    }

    private static AlertDialog show(Activity activity, AlertDialog.Builder builder) {
        if (activity.isFinishing()) {
            return null;
        }
        AlertDialog dialog = builder.setCancelable(false).create();
        dialog.show();
        return dialog;
    }
}
