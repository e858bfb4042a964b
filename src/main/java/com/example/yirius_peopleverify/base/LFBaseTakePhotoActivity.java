/*
 * Base activity that wraps the TakePhoto library. A lazily created TakePhoto instance is bound
 * through TakePhotoInvocationHandler, so its calls pass through invoke() for permission checks. A
 * call waiting on a permission is stored and resumed in onRequestPermissionsResult, and activity
 * results are forwarded to TakePhoto. The take callbacks only log, so subclasses override them.
 * Helpers build a temporary output Uri and crop options.
 */
package com.example.yirius_peopleverify.base;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import cn.linkface.utils.LFLog;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;

import java.io.File;

/**
 * TakePhoto Wrapper
 */
public class LFBaseTakePhotoActivity extends Activity implements InvokeListener, TakePhoto.TakeResultListener {
    private static final String TAG = "LFBaseTakePhotoActivity";
    private TakePhoto mTakePhoto;
    private InvokeParam mInvokeParam;

    protected Uri createTmpUri() {
        // The path is fixed as tmp.jpg in the external storage root. An existing file is deleted
        // so each capture starts fresh, and a file-scheme Uri is returned.
        String file = Environment.getExternalStorageDirectory() + "/tmp.jpg";
        File tmpFile = new File(file);
        if (tmpFile.exists()) {
            tmpFile.delete();
        }
        return Uri.fromFile(tmpFile);
    }

    protected CropOptions getCropOptions(int width, int height, int aspectX, int aspectY) {

        CropOptions.Builder builder = new CropOptions.Builder();
        // The crop keeps the aspectX:aspectY ratio and uses the library's own crop screen. The
        // output is then sized to width by height.
        builder.setAspectX(aspectX).setAspectY(aspectY).setWithOwnCrop(true);

        builder.setOutputX(width).setOutputY(height);
        return builder.create();

    }

    protected TakePhoto getTakePhoto() {
        if (mTakePhoto == null) {
            // Created once and reused. The invocation handler wraps the instance so
            // permission-guarded calls go through invoke().
            mTakePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        // The options and compression are rebuilt and reapplied on every call, not only on first
        // creation.
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        builder.setCorrectImage(true);
        TakePhotoOptions options = builder.create();
        mTakePhoto.setTakePhotoOptions(options);
        mTakePhoto.onEnableCompress(null, true);

        return mTakePhoto;
    }

    @Override
    public void takeSuccess(TResult result) {
        LFLog.i(TAG, "takeSuccess");
    }

    @Override
    public void takeFail(TResult result, String msg) {
        LFLog.i(TAG, "takeFail");
    }

    @Override
    public void takeCancel() {
        LFLog.i(TAG, "takeCancel");
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        // WAIT means a permission request is pending. The parameters are kept so the call can be
        // completed when the result arrives.
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.mInvokeParam = invokeParam;
        }
        return type;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The stored invoke parameters are passed on, and they stay null if no call ever waited.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, mInvokeParam, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is forwarded to TakePhoto before super. getTakePhoto() creates the instance
        // if it does not exist yet.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
