package com.example.yirius_peopleverify;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CameraComponent extends WXComponent<SurfaceView>implements SurfaceHolder.Callback {
    private SurfaceHolder mHolder;
    private MediaRecorder mMediaRecorder;
    private Camera mCamera;
    private WXSDKInstance mWXSDKInstance;
    private int mOptVideoWidth;
    private int mOptVideoHeight;
    private int backCameraPos = 0; //后置摄像头序号
    private int frontCameraPos = 1;//前置摄像头序号
    /**
     * Records which side is open. capture and captureVideo use it to pick the rotation, and
     * surfaceCreated uses it to reopen the same side.
     */
    private boolean isFront = false;
    private String videoPath;

    public CameraComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
        // Kept for its Context and bundle URL, which getDocPath and the save calls use.
        mWXSDKInstance = instance;
    }
    @Override
    protected SurfaceView initComponentHostView(Context context) {
        SurfaceView surfaceView = new SurfaceView(context);
        try{
            mHolder = surfaceView.getHolder();
            mHolder.addCallback(this);
            // 实例化Camera.CameraInfo类
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            // 读取并判断系统摄像头的个数
            int numbers = Camera.getNumberOfCameras();
            //设置前后摄像头序号
            for (int i = 0; i < numbers; i++) {
                // 获取摄像头信息
                Camera.getCameraInfo(i, cameraInfo);
                // 判断是否为前置摄像头
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    frontCameraPos = i;
                } else {    // 后置摄像头
                    backCameraPos = i;
                }
            }
            // The attribute may be any object, so it is compared through String.valueOf. Only the
            // text "true" selects the front camera, and a missing key opens the back one.
            if(getBasicComponentData().getAttrs().containsKey("frontCamera")&&String.valueOf(getBasicComponentData().getAttrs().get("frontCamera")).equals("true")){
                mCamera = Camera.open(frontCameraPos);
                isFront = true;
            }else{
                mCamera = Camera.open(backCameraPos);
                isFront = false;
            }

        }catch (Exception e){
            // Any failure here, such as Camera.open throwing, is printed and the view is still
            // returned, which leaves mCamera null.
            e.printStackTrace();
        }
        return surfaceView;
    }
    @WXComponentProp(name = "frontCamera")
    public void setFrontCamera(String frontCamera) {
        if(mCamera!=null){
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        if(frontCamera!=null&&frontCamera.equals("true")){
            mCamera = Camera.open(frontCameraPos);
            isFront = true;
        }else{
            mCamera = Camera.open(backCameraPos);
            isFront = false;
        }
        startCameraPreview();
    }
    @WXComponentProp(name = "openFlash")
    public void setOpenFlash(String openFlash) {
        // Without a camera, as when opening it failed, there is no flash to set.
        if (mCamera == null) {
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        Log.d("openFlash",String.valueOf(openFlash));
        // Only the text "true" turns the torch on; null or any other value turns the flash off.
        // The change takes effect when setParameters is called below.
        if(openFlash!=null&&openFlash.equals("true")){
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH); // 开启
        }else{
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF); // 关闭
        }
        mCamera.setParameters(parameters);
    }
    @JSMethod
    public void capture(){
        try{
            mCamera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    if(success){
                        mCamera.takePicture(null, null, new Camera.PictureCallback() {
                            @Override
                            public void onPictureTaken(byte[] bytes, Camera camera) {
                                // Preview stops after takePicture, so it is restarted here before
                                // the slower decode and save.
                                camera.startPreview();
                                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                                Matrix matrix = new Matrix();
                                // Turns the JPEG to match the 90-degree display orientation: -90
                                // for the front camera and 90 for the back. These are the same
                                // angles captureVideo gives as orientation hints, since 270 equals
                                // -90.
                                if(isFront){
                                    matrix.setRotate(-90);
                                }else{
                                    matrix.setRotate(90);
                                }
                                Bitmap newbit = Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),matrix,true);
                                // The file is named after the current time in milliseconds plus
                                // .jpeg, inside getDocPath's folder.
                                String name=String.valueOf(System.currentTimeMillis());
                                String path = saveBitmap(mWXSDKInstance.getContext(),newbit,name+".jpeg");
                                Log.d("info", String.valueOf(path));
                                Map<String, Object> params = new HashMap<>();
                                // A picture that could not be saved is reported as code 0.
                                params.put("code", path != null ? 1 : 0);
                                params.put("msg", path != null ? "SUCCESS" : "FAIL");
                                params.put("data", path);
                                fireComponentEvent("onCapture", params);
                            }
                        });
                    }
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @JSMethod
    public void captureVideo() {
        try{
            // A recorder left from an earlier captureVideo is released before the new one.
            if (mMediaRecorder != null) {
                mMediaRecorder.release();
            }
            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.reset();
            // The camera must be unlocked before MediaRecorder can use it; the catch block below
            // locks it again on failure.
            mCamera.unlock();
            mMediaRecorder.setCamera(mCamera);
            // 指定使用摄像头拍摄
            mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            // 获取CamcorderProfile实例，该实例预设了多种视频品质
            CamcorderProfile profile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
            // setProfile comes after both sources because it sets the output format and encoders
            // for them. The bit rate set next overrides the profile's own value.
            mMediaRecorder.setProfile(profile);
            // 20 * 1024 * 1024 is 20,971,520 bits per second.
            mMediaRecorder.setVideoEncodingBitRate(20 * 1024 * 1024); // 设置视频的码率
            //文件路径
            String name=String.valueOf(System.currentTimeMillis());
            String fileDir = getDocPath(mWXSDKInstance.getContext());
            File fileDirectory = new File(fileDir);
            //创建该文件目录
            if (!fileDirectory.isDirectory()) {
                fileDirectory.mkdirs();
            }
            mMediaRecorder.setOutputFile(fileDir+name+".mp4");
            videoPath = "file://"+fileDir+name+".mp4";
            // Recording frames are drawn to the same surface as the preview.
            mMediaRecorder.setPreviewDisplay(mHolder.getSurface());
            //设定视频文件旋转的角度
            if (isFront) {
                // The hint is stored in the file's metadata rather than rotating the frames.
                mMediaRecorder.setOrientationHint(270);
            } else {
                mMediaRecorder.setOrientationHint(90);
            }

            // 设置相关的监听器
            mMediaRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
                @Override
                public void onError(MediaRecorder mediaRecorder, int what, int extra) {
                    // Recorder errors that happen after start are only logged, and JS gets no
                    // event for them.
                    Log.d("Error", "MediaRecorder error:" + what + "-" + extra);
                }
            });
            // 准备录制、开始录制
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            Map<String, Object> params = new HashMap<>();
            params.put("code", 101);
            params.put("msg", "SUCCESS");
            fireComponentEvent("onCaptureVideo", params);
        }catch (Exception e){
            e.printStackTrace();
            // On any failure the recorder is released, the camera locked again, and JS gets code 0.
            if (mMediaRecorder != null) {
                mMediaRecorder.release();
                mMediaRecorder = null;
            }
            if (mCamera != null) {
                mCamera.lock();
            }
            Map<String, Object> params = new HashMap<>();
            params.put("code", 0);
            params.put("msg", "FAIL");
            fireComponentEvent("onCaptureVideo", params);
        }


    }
    @JSMethod
    public void captureVideoOff(){
        // Finishes the file begun by the last captureVideo. The field is nulled so
        // surfaceDestroyed does not release the recorder a second time. Without a recorder, as
        // after a failed captureVideo or a second call, there is nothing to finish.
        if (mMediaRecorder == null) {
            return;
        }
        mMediaRecorder.stop();
        mMediaRecorder.release();
        mMediaRecorder = null;
        Map<String, Object> params = new HashMap<>();
        params.put("code", 1);
        params.put("msg", "SUCCESS");
        params.put("data", videoPath);
        fireComponentEvent("onCaptureVideo", params);
    }

    /**
     * Configures the camera and starts the preview on the holder's surface; its callers are
     * setFrontCamera and surfaceCreated. Only IOException from setPreviewDisplay is caught here,
     * so other exceptions propagate to the caller.
     */
    private void startCameraPreview() {
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setPictureFormat(ImageFormat.JPEG);
            // 设置预览尺寸和照片尺寸
            setCameraSize(parameters, getComponentSize().width(), getComponentSize().height());
            mCamera.setParameters(parameters);
            // Rotates the on-screen preview 90 degrees clockwise. Saved photos and videos are
            // rotated separately, in capture and captureVideo.
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(mHolder);
            mCamera.startPreview();
        }catch (IOException e) {
            Log.d("info", "Error setting camera preview: " + e.getMessage());
        }

    }
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The camera opened in initComponentHostView can show frames only once the surface exists.
        // A camera released in surfaceDestroyed is opened again on the same side.
        if (mCamera == null) {
            mCamera = Camera.open(isFront ? frontCameraPos : backCameraPos);
        }
        startCameraPreview();

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (holder.getSurface() == null){
            // 预览surface不存在
            return;
        }
        // 停止预览
        mCamera.stopPreview();

        try {
            mCamera.setPreviewDisplay(mHolder);
            mCamera.startPreview();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Releases the camera when the surface goes away, and a recorder that is still open is
        // released too. Both fields are cleared, so surfaceCreated opens the camera again.
        mCamera.release();
        mCamera = null;
        if(mMediaRecorder!=null){
            mMediaRecorder.release();
            mMediaRecorder = null;
        }

    }
    //获取资源目录路径
    private String getDocPath(Context context){
        String path;
        File jsFile;
        String rawPath = mWXSDKInstance.getBundleUrl();
        if(rawPath.contains("file:")){
            jsFile = new File(rawPath.replace("file:",""));
        }else {
            File dir = context.getExternalFilesDir(null);
            path = dir.getParentFile().getAbsolutePath();
            jsFile = new File(path+ File.separator+ mWXSDKInstance.getBundleUrl());
        }
        String docPath = jsFile.getParentFile().getParentFile().getAbsolutePath()+File.separator+ "doc"+File.separator+"savedata"+File.separator;
        return docPath.replace("www"+File.separator+"pages"+File.separator,"");
    }
    // 保存数据文件，返回文件路径
    public String saveData(Context context, byte[] data, String fileName) {
        try {
            String filesDirPath = getDocPath(context);
            File fileDirectory = new File(filesDirPath);
            //创建该文件目录
            if (!fileDirectory.isDirectory()) {
                fileDirectory.mkdirs();
            }
            FileOutputStream out = new FileOutputStream(filesDirPath + fileName);
            try {
                out.write(data);
            } finally {
                out.close();
            }
            return "file://"+filesDirPath + fileName;
        } catch (Exception e) {
            Log.d("info", "files err:" + e.getMessage());
        }
        return null;
    }
    /**
     * Follows the same folder and return rules as saveData, but encodes the bitmap as JPEG at
     * quality 90. capture reports a null result as code 0.
     */
    public String saveBitmap(Context context, Bitmap bitmap,String fileName) {
        try {
            String filesDirPath = getDocPath(context);
            Log.d("info", "fileDirPath: " + filesDirPath);
            File fileDirectory = new File(filesDirPath);
            //创建该文件目录
            if (!fileDirectory.isDirectory()) {
                fileDirectory.mkdirs();
            }
            FileOutputStream out = new FileOutputStream(filesDirPath + fileName);
            Log.d("info", "bitMapCount:" + bitmap.getByteCount());
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            return "file://"+filesDirPath + fileName;
        } catch (Exception e) {
            Log.d("info", "files err:" + e.getMessage());
        }
        return null;
    }
    //设置相机尺寸
    private void setCameraSize(Camera.Parameters parameters, int width, int height) {
        Map<String, List<Camera.Size>> mapSizes = new HashMap<>();
        mapSizes.put("typePreview", parameters.getSupportedPreviewSizes());
        mapSizes.put("typePicture", parameters.getSupportedPictureSizes());

        // Both lists are handled the same way, and the key decides only which setter is called.
        // HashMap gives no fixed order between the two keys, so mOptVideoWidth and mOptVideoHeight
        // end up holding whichever type was handled last.
        for (Iterator<Map.Entry<String, List<Camera.Size>>> it = mapSizes.entrySet().iterator();
             it.hasNext(); ) {
            Map.Entry<String, List<Camera.Size>> entry =
                    it.next();
            List<Camera.Size> value = entry.getValue();
            // A type whose list is null or empty keeps its current size.
            if (value == null || value.isEmpty()) {
                continue;
            }
            List<WrapCameraSize> wrapCameraSizes = new ArrayList<>(value.size());

            for (Camera.Size size : value) {
                WrapCameraSize wrapCameraSize = new WrapCameraSize();
                wrapCameraSize.setWidth(size.width);
                wrapCameraSize.setHeight(size.height);
                // The summed distance to the target. For 1280x720 against 1080x1920 it is 200 +
                // 1200 = 1400.
                int distance = Math.abs(size.width - width) + Math.abs(size.height - height);
                wrapCameraSize.setDistance(distance);
                if (size.width == width && size.height == height) {
                    //找到了符合要求的，跳出
                    if ("typePreview".equals(entry.getKey())) {
                        mOptVideoWidth = size.width;
                        mOptVideoHeight = size.height;
                        parameters.setPreviewSize(size.width, size.height);
                    } else if ("typePicture".equals(entry.getKey())) {
                        mOptVideoWidth = size.width;
                        mOptVideoHeight = size.height;
                        parameters.setPictureSize(size.width, size.height);
                    }
                    Log.d("info",
                            "best size: width=" + size.width + ";height=" + size.height);
                    // The exact match is never added to wrapCameraSizes, so the list holds only
                    // the sizes checked before it.
                    break;
                }
                wrapCameraSizes.add(wrapCameraSize);
            }

            Log.d("info","wrapCameraSizes.size()=" + wrapCameraSizes.size());
            Camera.Size optimalSize = null;
            if ("typePreview".equals(entry.getKey())) {
                optimalSize = parameters.getPreviewSize();
            } else if ("typePicture".equals(entry.getKey())) {
                optimalSize = parameters.getPictureSize();
            }

            // After an exact match the current size equals the target, so this block is skipped.
            // The block also runs only when the width and the height both differ from the target.
            if (optimalSize != null && optimalSize.width != width && optimalSize.height != height) {

                // 取差值最小且不小于目标尺寸的候选
                WrapCameraSize least = Collections.min(wrapCameraSizes);
                // The first minimum is kept so that it can be restored if the loop below empties
                // the list.
                WrapCameraSize nearest = least;
                // Candidates smaller than the target on either side are dropped until one covers
                // it. If none covers it, the nearest one is used.
                while (least.getWidth() < width || least.getHeight() < height) {
                    wrapCameraSizes.remove(least);
                    if (wrapCameraSizes.isEmpty()) {
                        least = nearest;
                        break;
                    }
                    least = Collections.min(wrapCameraSizes);
                }

                Log.d("info",
                        "best min size: width=" + least.getWidth() + ";height="
                        + least.getHeight());

                if ("typePreview".equals(entry.getKey())) {
                    mOptVideoWidth = least.getWidth();
                    mOptVideoHeight = least.getHeight();
                    parameters.setPreviewSize(least.getWidth(), least.getHeight());

                } else if ("typePicture".equals(entry.getKey())) {
                    mOptVideoWidth = least.getWidth();
                    mOptVideoHeight = least.getHeight();

                    parameters.setPictureSize(least.getWidth(), least.getHeight());
                }
            }
            // Removes the handled entry from the local map only; nothing outside this method sees
            // the change.
            it.remove();
        }

    }
    /**
     * Wraps params under a "detail" key before firing, so JS handlers find code, msg and data in
     * the event's detail field.
     */
    public void fireComponentEvent(String eventName,Map<String,Object> params){
        Map<String,Object> map = new HashMap<>();
        map.put("detail",params);
        fireEvent(eventName,map);
    }


}
