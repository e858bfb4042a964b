/*
 * Drives a camera preview for card scanning: it opens the camera through LFCameraProxy, lends the
 * camera one reusable frame buffer and, once focus is judged good, hands each frame to a single
 * worker thread. The worker clips the scan rectangle out of the YUV frame, rotates it, checks
 * brightness and passes a bitmap to the CardRecognizer that the subclass builds. Results, errors
 * and time-outs are posted through mMainHandler to the LFCardScanListener. Call init first, then
 * resumeScanning; pauseScanning releases the camera, buffers and worker, and endScanning releases
 * the recognizer.
 */
package com.example.yirius_peopleverify.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import cn.linkface.ocr.LFCard;
import cn.linkface.ocr.LFCardRecognizeListener;
import cn.linkface.ocr.LFSDKInitCallback;
import cn.linkface.utils.LFBlurThresholdModifyHelper;
import cn.linkface.utils.LFLog;
import cn.linkface.utils.LFWindowToast;
import cn.linkface.utils.LogDebug;

import com.example.yirius_peopleverify.utils.LFCameraProxy;
import com.example.yirius_peopleverify.utils.LFImageUtils;
import com.example.yirius_peopleverify.utils.LFSensorAccelerometerController;
import com.example.yirius_peopleverify.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class CardScanner implements Camera.PreviewCallback,
        SurfaceHolder.Callback, LFSensorAccelerometerController.CameraFocusListener {

    private final static String TAG = CardScanner.class.getSimpleName();
    private final static int KEY_MESSAGE_HANDLER_AUTO_FOCUS = 100;

    /**
     * This one value sets the worker pool size, the number of camera buffers and the count passed
     * to recognizeCard. So while a frame is being recognized the camera has no free buffer and
     * delivers no new frame.
     */
    protected final int mRecognizerNumber = 1;
    protected Context mContext;

    private Handler mMainHandler;

    private boolean mCardOrientationVertical = false;

    /**
     * Set only through setCardScanRect with its edges rounded down to even; getScanByte extends it
     * before clipping.
     */
    private Rect mCardScanRect;//扫描矩形框
    protected int mRotation;//设备旋转角度
    private boolean mIsStartAutoFocus;  //是否开启自动聚焦
    private boolean mIsFocusSuccess;    //是否聚焦成功
    private boolean mIsCameraRelease;   //是否已释放相机
    private int mScanTimeOut;   //超时时间

    /**
     * Rewritten by every getScanByte call; onRecognize and takePicture read its size right after
     * that call, so it is not valid before the first clip.
     */
    private Rect mClipRect;
    public CardRecognizer mCardRecognizer;
    private int mFrameOrientation;
    private int mRotateDegree;

    private ExecutorService mExecutor;
    /**
     * Null means no buffers are registered; createPreviewBuffer allocates only in that case and
     * pauseScanning sets it back to null.
     */
    private byte[][] mPreviewBuffer;//视频预览帧缓冲
    private LFCameraProxy mCameraProxy;//系统相机操作类
    /**
     * Copy of the newest frame for takePicture, because the camera refills the buffer once it gets
     * it back.
     */
    private byte[] mCurPreviewBuffer;

    /**
     * startPreview resets this to 0, so the first autoFocus after a preview start always sends a
     * real focus request.
     */
    private long mLastFocusTime;//上次聚焦时间

    private LFBlurThresholdModifyHelper mBlurHelper;

    /**
     * Taken from the first frame; takePicture uses it as proof that at least one frame has been
     * copied.
     */
    private Camera mCamera = null;
    private long mStartDetectTime = 0;  //开始扫描时间
    private boolean mIsNeedAutoFocus = true;    //是否扫描自动聚焦
    protected LFCardScanListener mCardScanListener;

    protected Map<String, Object> mExtraRequestParams = new HashMap<>();

    private LFSensorAccelerometerController mAccelerometerSensor;

    private boolean mIsNeedAutoRecognize = true;    //是否自动智能识别
    private boolean mIsReturnStandardImage = false; //是否返回标准图
    private boolean mIsReturnFaceImage = false; //是否返回头像

    protected CardScanner(Context context, int frameOrientation, boolean orientationVertical) {
        mContext = context;
        mFrameOrientation = frameOrientation;
        // The multiplication runs before the modulo: orientation 1 gives 90, 2 gives 180, 3 gives
        // 270 and 4 gives 360 % 360 = 0.
        mRotateDegree = 90 * frameOrientation % 360;
        mCardOrientationVertical = orientationVertical;
        // The no-argument Handler binds to the looper of the thread running this constructor, so
        // every posted listener call runs there.
        mMainHandler = new Handler();
    }

    /**
     * 初始化
     *
     */
    public void init(LFSDKInitCallback initCallback){
        // The proxy must exist before prepareScanner or resumeScanning, which use it without a
        // null check. The value of mIsStartAutoFocus at this point decides whether an
        // accelerometer controller exists when the proxy picks its focus mode.
        initCameraUtils();
        mCardRecognizer = initRecognizer(mContext, initCallback);
    }

    /**
     * 初始化识别器
     */
    protected abstract CardRecognizer initRecognizer(Context context, LFSDKInitCallback initCallback);

    public void setIsNeedAutoRecognize(boolean isNeedAutoRecognize) {
        mIsNeedAutoRecognize = isNeedAutoRecognize;
    }

    public void setIsReturnStandardImage(boolean isReturnStandardImage) {
        mIsReturnStandardImage = isReturnStandardImage;
    }

    private void initCameraUtils() {
        mCameraProxy = new LFCameraProxy(mContext);
        mCameraProxy.setFrameOrientation(mFrameOrientation);
        initAccelerometerSensor();
        // Continuous focus is preferred only when no usable accelerometer is there to trigger
        // focus requests.
        mCameraProxy.setIsContinuousFocusFirst(!isSupportAccelerometerSensor());
    }

   private void initAccelerometerSensor(){
        // With auto focus on, recognition waits for a focus callback to report success. With it
        // off, focus counts as done, so autoRecognize is never held back.
        if (mIsStartAutoFocus){
            mIsFocusSuccess = false;
            mAccelerometerSensor = LFSensorAccelerometerController.getInstance(mContext);
            mAccelerometerSensor.setCameraFocusListener(this);
        }else{
            mIsFocusSuccess = true;
        }
    }

    private boolean isSupportAccelerometerSensor(){
        return mAccelerometerSensor != null && mAccelerometerSensor.isSupportAccelerometerSensor();
    }

    private void startAccelerometerSensor(){
        if (mAccelerometerSensor != null){
            mAccelerometerSensor.onStart();
        }
    }

    private void destroyAccelerometerSensor(){
        if (mAccelerometerSensor != null){
            mAccelerometerSensor.onStop();
        }
    }

    private void createExecutor() {
        // destroyExecutor nulls the pool, so a resume after a pause gets a fresh one.
        if (mExecutor == null) {
            mExecutor = Executors.newFixedThreadPool(mRecognizerNumber);
        }
    }

    private void destroyExecutor() {
        if (mExecutor != null) {
            mExecutor.shutdown();
            mExecutor = null;
        }
    }

    void prepareScanner() {
        //打开相机
        mCameraProxy.openCamera();
    }

    boolean resumeScanning(SurfaceHolder surfaceHolder, boolean flashOn) {
        // Reopens the camera after pauseScanning has released it.
        if (mCameraProxy.getCamera() == null) {
            prepareScanner();
        }
        boolean hasCameraPermission = mCameraProxy.hasCameraPermission(mCameraProxy.getCamera());
        // Without permission nothing is set up and false is returned, though the start time below
        // is still reset.
        if (hasCameraPermission) {
            createExecutor();
            //创建Camera缓冲区
            createPreviewBuffer();
            //开始预览并监听surface状态
            if (surfaceHolder != null) {
                // Registering here lets later surfaceCreated and surfaceChanged calls restart
                // preview on the same camera.
                surfaceHolder.addCallback(this);
                surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
                mCameraProxy.setPreviewCallbackWithBuffer(this);
                startPreview(surfaceHolder);
            }
            mCameraProxy.switchCameraFlashLight(flashOn);
            // Rearms pauseScanning, which does nothing while this flag says the camera is
            // released.
            setCameraRelease(false);
        }
        mStartDetectTime = System.currentTimeMillis();
        return hasCameraPermission;
    }

    public void resetStartDetectTime(){
        mStartDetectTime = System.currentTimeMillis();
    }

    public void pauseScanning() {
        // Repeated calls, for example from a failure posted after a manual pause, release the
        // camera only once.
        if (!mIsCameraRelease) {
            mIsCameraRelease = true;

            mCameraProxy.releaseCamera();
            // The next resumeScanning then allocates and registers new buffers for the newly
            // opened camera.
            mPreviewBuffer = null;

            // After shutdown the pool reference is null, so isCanExecute fails and autoRecognize
            // stops queueing work.
            destroyExecutor();
            destroyAccelerometerSensor();
        }
    }

    public void setCameraRelease(boolean cameraRelease) {
        mIsCameraRelease = cameraRelease;
    }

    public void endScanning() {
        getCardRecognizer().releaseRecognizer();
    }

    private void createPreviewBuffer() {
        if (mPreviewBuffer == null) {
            Camera camera = mCameraProxy.getCamera();
            if (camera == null) {
                return;
            }

            // For the NV21 preview format, ImageFormat reports 12 bits per pixel, which integer
            // division by 8 turns into 1. So a 1280 x 960 preview gets 1280 * 960 * 1 * 3 / 2 =
            // 1,843,200 bytes, a full Y plane plus its quarter-size chroma.
            int previewFormat = camera.getParameters().getPreviewFormat();
            int bpp = ImageFormat.getBitsPerPixel(previewFormat) / 8;
            int bufferSize = mCameraProxy.getPreviewWidth()
                    * mCameraProxy.getPreviewHeight() * bpp * 3 / 2;
            mPreviewBuffer = new byte[mRecognizerNumber][bufferSize];
            mCurPreviewBuffer = new byte[bufferSize];
            for (int i = 0; i < mRecognizerNumber; ++i) {
                // These are the only buffers the camera can fill, and each must come back through
                // addCallbackBuffer before it is filled again.
                mCameraProxy.addCallbackBuffer(mPreviewBuffer[i]);
            }
        }
    }

    private void startPreview(SurfaceHolder surfaceHolder) {
        if (surfaceHolder != null) {
            mCameraProxy.setPreviewDisplay(surfaceHolder);
            mCameraProxy.startPreview();

            // Each preview start asks for one focus on the next frame and, through
            // initAccelerometerSensor, resets the focus flag according to mIsStartAutoFocus.
            startAccelerometerSensor();
            mIsNeedAutoFocus = true;
            mLastFocusTime = 0;
            initAccelerometerSensor();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // Surface callbacks can arrive after pauseScanning released the camera; preview restarts
        // only while one is open.
        if (mCameraProxy.getCamera() != null) {
            startPreview(surfaceHolder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        if (mCameraProxy.getCamera() != null) {
            startPreview(surfaceHolder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        if (mCameraProxy != null) {
            // Only the preview stops; the camera stays open until pauseScanning.
            mCameraProxy.stopPreview();
        }
    }

    public CardRecognizer getCardRecognizer() {
        return mCardRecognizer;
    }

    /**
     * 获取预览回调
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (data == null) {
            return;
        }

        //相机
        if (mCamera == null) {
            mCamera = camera;
        }

        // The copy lets takePicture read the last frame even after this buffer has gone back to
        // the camera.
        synchronized (this) {
            // 缓存当前帧数据
            System.arraycopy(data, 0, mCurPreviewBuffer, 0, data.length);
        }

        //自动聚焦
        if (mIsNeedAutoFocus){
            // Only the first frame after a preview start triggers focus here; later requests come
            // from the retry in autoFocus or from onFocus.
            autoFocus();
            mIsNeedAutoFocus = false;
        }

        //自动识别
        if (mIsNeedAutoRecognize){
            autoRecognize(data, camera);
        }
        else if (camera != null) {
            // Without auto recognition the buffer goes straight back, so frames keep flowing and
            // only mCurPreviewBuffer is used.
            camera.addCallbackBuffer(data);
        }
    }

    private void autoRecognize(final byte[] data, final Camera camera){
        // If the worker is gone or focus has not succeeded, the buffer is returned at once so
        // preview continues.
        if (isCanExecute(mExecutor) && mIsFocusSuccess) {
            LFLog.i(TAG, "onAutoFocusMoving", "onRecognize");
            LFLog.d("CardScanner:扫描中");
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // The time-out is checked per frame on the worker. This frame's buffer is not
                    // returned, so the camera delivers no further frames.
                    if (isScanTimeOut()) {
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                dealScanTimeOut();
                            }
                        });
                        return;
                    }
                    onRecognize(data,mCardOrientationVertical, new LFCardRecognizeListener() {
                        @Override
                        public void onRecognizeSuccess(final Bitmap originBitmap, final Bitmap standardBitmap, final Bitmap smallBitmap, final LFCard card) {
                            // The buffer is not returned on success either, so frame delivery
                            // stops after the first recognized card.
                            mMainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mCardScanListener != null){
                                        mCardScanListener.onCardDetected(card, originBitmap, standardBitmap, smallBitmap);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onRecognizeFail(final String code, final String msg) {
                            //模糊处理
                            if ("14".equals(code)){
                                // Created once, on the first blur failure, and reused for every
                                // later one.
                                if (mBlurHelper == null){
                                    mBlurHelper = new LFBlurThresholdModifyHelper(5, 0.7f);
                                }
                                mBlurHelper.checkAndModify();
                            }
                            // Retryable codes return the buffer so the next frame gets scanned.
                            // Any other code pauses scanning and reports the error on the handler
                            // thread.
                            if (!canRetryScan(code)){
                                mMainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        pauseScanning();
                                        if (mCardScanListener != null){
                                            mCardScanListener.onCardDetectedError(code, msg);
                                        }
                                    }
                                });
                            }else{
                                //可继续识别
                                if (camera != null) {
                                    camera.addCallbackBuffer(data);
                                }
                            }
                        }
                    });
                }
            });
        } else if (camera != null) {
            camera.addCallbackBuffer(data);
        }
    }

    /**
     * 检测是否继续识别
     */
    private boolean canRetryScan(String code){
        // "20" is the code onRecognize itself reports for a dark clip, so low light never ends the
        // scan. Because equals is called on the literals, a null code counts as not retryable.
        return "10".equals(code) ||
                "11".equals(code) ||
                "12".equals(code) ||
                "13".equals(code) ||
                "14".equals(code) ||    //图片模糊
                "15".equals(code) ||
                "20".equals(code) ||    //光线亮度不足
                "22".equals(code);
    }

    /**
     * 截取当前预览帧
     */
    public Bitmap takePicture(){
        if (mCurPreviewBuffer != null && mCamera != null) {
            byte[] scanData = getScanByte(mCurPreviewBuffer);
            // The clip height is passed as the bitmap width because a 90 or 270 degree turn swaps
            // the clip's sides.
            return getScanBitmap(scanData, mClipRect.height(), mClipRect.width());
        }
        return null;
    }

    private void autoFocus() {
        final String focustag="onAutoFocus";//用于log标示聚焦日志
        LFLog.i(TAG,focustag);
        // Once focus has succeeded, nothing is requested until onFocus or a preview start clears
        // the flag.
        if (mCameraProxy == null || mIsFocusSuccess){
            return;
        }
        final long nowTime = System.currentTimeMillis();
        // A real focus request is sent at most once per 1000 ms. A failed callback retries through
        // the handler 1000 ms later.
        if (nowTime - mLastFocusTime > 1000) {
            LFLog.i(TAG,focustag,"111");
            mLastFocusTime = nowTime;
            mCameraProxy.autoFocus(new Camera.AutoFocusCallback() {

                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    //聚焦成功再识别
                    LFLog.i(TAG,focustag,"success",success);
                    mIsFocusSuccess = success;
                    if (!mIsFocusSuccess) {
                        mMainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                autoFocus();
                            }
                        }, 1000);
                    }
                }
            });
        }
        else{
            // A call within 1000 ms of the last request marks focus as succeeded without asking
            // the camera. For example, onFocus arriving 500 ms after a request lets recognition
            // resume at once.
            mIsFocusSuccess = true;
        }
    }

    private boolean isScanTimeOut() {
        // mScanTimeOut is in seconds, and 0 or less disables it. With 20, any frame handled more
        // than 20,000 ms after mStartDetectTime triggers scanTimeOut.
        return mScanTimeOut > 0 && System.currentTimeMillis()-mStartDetectTime > mScanTimeOut*1000;
    }

    private void dealScanTimeOut() {
        if (mCardScanListener != null) {
            mCardScanListener.scanTimeOut();
        }
    }

    public void calculateFps() {
        long now = System.currentTimeMillis();
        mTimes.add(now);
        // Keeps only timestamps from the last 1000 ms. With calls at 0, 400, 900 and 1500 ms, the
        // call at 1500 skips 0 and 400 (both below 500), so mTimeStart is 2 and mFps is 4 - 2 = 2.
        while (mTimeStart < mTimes.size() && mTimes.get(mTimeStart) < now - 1000) {
            ++mTimeStart;
        }

        this.mFps = mTimes.size() - mTimeStart;

        // Drops stale entries once more than 100 have been skipped, so the list stays bounded and
        // the index starts again at 0.
        if (mTimeStart > 100) {
            mTimes = new ArrayList<Long>(mTimes.subList(mTimeStart, mTimes.size()));
            mTimeStart = 0;
        }

        LFLog.i(TAG, "calculateFps", "mFps", mFps);
    }

    private int mFps;
    private List<Long> mTimes = new ArrayList<Long>();
    private int mTimeStart = 0;

    /**
     * 识别
     */
    protected void onRecognize(byte[] imageBuffer, boolean isNeedRotate, LFCardRecognizeListener listener) {
        LogDebug.d("begin");
        CardRecognizer recognizer = getCardRecognizer();
        if (recognizer != null) {
            byte[] scanData = getScanByte(imageBuffer);
            // The long side becomes the width and the short side the height, swapped for a
            // vertical card. A 400 x 600 clip gives 600 x 400, or 400 x 600 when isNeedRotate is
            // set.
            int width = mClipRect.width() > mClipRect.height()? mClipRect.width() : mClipRect.height();
            int height = mClipRect.width() < mClipRect.height()? mClipRect.width() : mClipRect.height();
            if (isNeedRotate){
                int temp = height;
                height = width;
                width = temp;
            }
            // Brightness is measured on the rotated data using the clip's own width and height.
            boolean isBright = LFImageUtils.isBright(scanData, mClipRect.width(), mClipRect.height());
            if (!isBright){
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        LFWindowToast.showToast(mContext, "请保证光线亮度充足", 3000);
                    }
                });
                // Reported through the listener, so canRetryScan treats it as retryable and the
                // frame buffer is returned.
                listener.onRecognizeFail("20", "请保证光线亮度充足");
                return;
            }
            recognizer.recognizeCard(mRecognizerNumber, getScanBitmap(scanData, width, height), isNeedRotate,
                    mIsReturnStandardImage, mExtraRequestParams, listener);
        }
    }

    /**
     * 根据指定裁剪出识别所需的数据，并按照指定角度旋转获取byte数组
     */
    public byte[] getScanByte(byte[] originBytes) {
        //计算裁剪后的识别范围
        Rect extendedRect = Util.extendRect(mCardScanRect, getPreviewWidth(),
                getPreviewHeight(), mRotateDegree, mCardOrientationVertical);
        // Maps the extended rectangle into the unrotated frame. At 0 it is kept as is. At 180 it
        // is mirrored vertically: with a preview height of 960, top 100 and bottom 300 become top
        // 660 and bottom 860. At 90 or 270 the x and y axes are swapped.
        if (mRotateDegree == 0){
            mClipRect = new Rect(extendedRect.left, extendedRect.top, extendedRect.right,
                    extendedRect.bottom);
        }else if (mRotateDegree == 180){
            mClipRect = new Rect(extendedRect.left, getPreviewHeight()-extendedRect.bottom,
                    extendedRect.right, getPreviewHeight()-extendedRect.top);
        }else if (mRotateDegree == 90 || mRotateDegree == 270){
            mClipRect = new Rect(extendedRect.top, extendedRect.left, extendedRect.bottom,
                    extendedRect.right);
        }

        // Cuts the clip from the whole frame using the preview size, then turns it by
        // mRotateDegree so the result stands upright.
        byte[] result = Util.yuv420Clip(originBytes, mClipRect.left, mClipRect.top,
                mClipRect.width(), mClipRect.height(),
                getPreviewWidth(), getPreviewHeight());

        return getPreviewScanByte(mRotateDegree, result, mClipRect.width(), mClipRect.height());
    }

    private int[] getPreviewScanSize(int rotation) {
        // The preview size with its sides swapped for 90 and 270, and unchanged for 0 and 180.
        int[] resultSize = {getPreviewWidth(), getPreviewHeight()};
        if (rotation == 90) {
            resultSize[0] = getPreviewHeight();
            resultSize[1] = getPreviewWidth();
        } else if (rotation == 180) {

        } else if (rotation == 270) {
            resultSize[0] = getPreviewHeight();
            resultSize[1] = getPreviewWidth();
        }
        return resultSize;
    }

    private byte[] getPreviewScanByte(int rotation, byte[] clipData, int clipWidth, int clipHeight) {
        // Any rotation other than 90, 180 or 270 returns the clip unchanged.
        if (rotation == 90) {
            clipData = LFImageUtils.rotateYUV420Degree90(clipData, clipWidth, clipHeight);
        } else if (rotation == 180) {
            clipData = LFImageUtils.rotateYUV420Degree180(clipData, clipWidth, clipHeight);
        } else if (rotation == 270) {
            clipData = LFImageUtils.rotateYUV420Degree270(clipData, clipWidth, clipHeight);
        }

        return clipData;
    }

    private boolean isCanExecute(ExecutorService executorService) {
        return executorService != null && !executorService.isShutdown();
    }

    private Bitmap getScanBitmap(byte[] scanData, int width, int height) {
        return Util.NV21ToRGBABitmap(scanData, width, height, mContext);
    }

    public void setCardScanListener(LFCardScanListener cardScanListener) {
        mCardScanListener = cardScanListener;
    }

    public void setRotation(int rotation) {
        mRotation = rotation;
        if (mCameraProxy != null) {
            mCameraProxy.setRotation(rotation);
        }
    }

    protected void setCardOrientationVertical(boolean cardOrientationVertical) {
        mCardOrientationVertical = cardOrientationVertical;
    }

    public int getPreviewWidth() {
        // Before init creates the proxy, a 1280 x 960 size is assumed.
        return mCameraProxy!= null ? mCameraProxy.getPreviewWidth() : 1280;
    }

    public int getPreviewHeight() {
        return mCameraProxy!= null ? mCameraProxy.getPreviewHeight() : 960;
    }

    public void setCardScanRect(Rect cardScanRect) {
        //微调至偶数
        mCardScanRect = new Rect(cardScanRect);
        // Clearing the lowest bit rounds each edge down to even, for example 101 to 100, so clips
        // start and end on the even rows and columns that YUV 4:2:0 chroma samples share.
        mCardScanRect.left &= ~1;
        mCardScanRect.right &= ~1;
        mCardScanRect.top &= ~1;
        mCardScanRect.bottom &= ~1;
    }

    public void switchCameraFlashLight(boolean flashOn){
        // Ignored after pauseScanning, so a released camera is never touched.
        if (mCameraProxy != null && !mIsCameraRelease){
            mCameraProxy.switchCameraFlashLight(flashOn);
        }
    }

    public void setScanTimeOut(int scanTimeOut) {
        mScanTimeOut = scanTimeOut;
    }

    public void setIsStartAutoFocus(boolean isStartAutoFocus) {
        mIsStartAutoFocus = isStartAutoFocus;
    }

    @Override
    public void onFocus() {
        LFLog.i(TAG, "accelerometer", "onFocus");
        // Clearing the flag holds recognition back until a new focus succeeds, subject to the 1000
        // ms rule in autoFocus.
        mIsFocusSuccess = false;
        autoFocus();
    }
}
