/*
 * Stand-in for the TakePhoto photo library's implementation: not served here; it keeps the
 * options and compression settings and turns an activity result for its request code into the
 * listener's success, failure or cancel.
 */
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;

public class TakePhotoImpl implements TakePhoto {
    /** Request code of the photo screens this object starts; results for other codes are not its own. */
    public static final int REQUEST_CODE = 1006;

    private final Activity activity;
    private final TakeResultListener listener;
    private TakePhotoOptions options;
    private boolean compress;
    private Integer maxSizeBytes;
    private boolean showCompressProgress;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void setTakePhotoOptions(TakePhotoOptions options) {
        this.options = options;
    }

    @Override
    public void onEnableCompress(Integer maxSizeBytes, boolean showProgress) {
        this.compress = true;
        this.maxSizeBytes = maxSizeBytes;
        this.showCompressProgress = showProgress;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            Uri image = data == null ? null : data.getData();
            if (image == null) {
                listener.takeFail(TResult.of(null), "no image returned");
            } else {
                listener.takeSuccess(TResult.of(image));
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.takeCancel();
        }
    }
}
