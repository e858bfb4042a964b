/*
 * Stand-in for the TakePhoto photo library's entry interface: not served here; a small working
 * replacement with the members the card screens' base activity calls.
 */
package com.jph.takephoto.app;

import android.content.Intent;

import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;

public interface TakePhoto {

    /** Told how a photo request ended. */
    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }

    void setTakePhotoOptions(TakePhotoOptions options);

    /**
     * Turns compression on. maxSizeBytes is the largest size wanted for a result, or null for no
     * limit of its own.
     */
    void onEnableCompress(Integer maxSizeBytes, boolean showProgress);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
