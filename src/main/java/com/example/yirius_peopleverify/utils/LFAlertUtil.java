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
        if (activity.isFinishing()) {
            return null;
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setPositiveButton(button, listener)
                .setCancelable(false)
                .create();
        dialog.show();
        return dialog;
    }

    /**
     * The left button is the dialog's negative button and the right one its positive button.
     */
    public static AlertDialog showTwoButtonAlert(Activity activity, String msg, String leftButton,
                                                 String rightButton,
                                                 DialogInterface.OnClickListener leftListener,
                                                 DialogInterface.OnClickListener rightListener) {
        if (activity.isFinishing()) {
            return null;
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setNegativeButton(leftButton, leftListener)
                .setPositiveButton(rightButton, rightListener)
                .setCancelable(false)
                .create();
        dialog.show();
        return dialog;
    }
}
