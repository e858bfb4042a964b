/*
 * Runs one card scan screen. onCreate reads the settings from intent extras, locks the orientation
 * and asks LFCardPresenter to check the OCR licence; only on pass does createCardScan build the
 * subclass's CardScanner, the guide overlay and the preview surface. mResumed ties scanning to the
 * Activity lifecycle: onPause pauses the scanner, onResume resumes it, and onDestroy ends it.
 * Every exit goes through setResultAndFinish. Success stores the card and the requested JPEGs in
 * LFIntentTransportData, while cancel, timeout, camera failure and licence failure finish with a
 * code only. In manual mode a captured picture goes to ConfirmPictureActivity, and a
 * ConfirmPictureEvent then starts the subclass's recognition.
 */
package com.example.yirius_peopleverify.card;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.linkface.ocr.LFCard;
import cn.linkface.ocr.LFSDKInitCallback;

import com.example.yirius_peopleverify.R;
import com.example.yirius_peopleverify.base.LFBaseTakePhotoActivity;
import com.example.yirius_peopleverify.base.LFGlobalVar;
import com.example.yirius_peopleverify.event.ConfirmPictureEvent;
import com.example.yirius_peopleverify.presenter.LFCardPresenter;
import com.example.yirius_peopleverify.utils.LFIntentTransportData;
import com.example.yirius_peopleverify.utils.LFLightManager;
import com.example.yirius_peopleverify.utils.LFScreenUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.ByteArrayOutputStream;

/**
 * Card scan screen: camera preview, guide frame and tips, the OCR licence check before scanning,
 * manual capture, help and flash light. Subclasses pick the scanner and handle the results.
 */
public abstract class CardActivity extends LFBaseTakePhotoActivity implements LFCardScanListener {
    /**
     * Intent extra keys the caller sets; onCreate reads most of them and initView the back icon
     * and tips.
     */
    public static final String EXTRA_BACK_DRAWABLE_ID = "com.example.yirius_peopleverify.card.backDrawable";
    public static final String EXTRA_SCAN_TIPS = "com.example.yirius_peopleverify.card.scanTips";
    public static final String EXTRA_CARD_ORIENTATION = "com.example.yirius_peopleverify.card.orientation";
    public static final String EXTRA_SCAN_LINE_STATUS = "com.example.yirius_peopleverify.card.scan.line.status";
    public static final String EXTRA_GUIDE_COLOR = "com.example.yirius_peopleverify.card.guideColor";
    public static final String EXTRA_SCAN_TIME_OUT = "com.example.yirius_peopleverify.card.scan.time.out";
    public static final String EXTRA_SCAN_AUTO_FOCUS = "com.example.yirius_peopleverify.card.scan.auto.focus";
    public static final String EXTRA_TOKEN = "com.example.yirius_peopleverify.card.token";
    public static final String EXTRA_SCAN_MANUAL_RECOGNIZE = "com.example.yirius_peopleverify.card.scan.manual.recognize";

    /**
     * Result codes read by PeopleVerifyModule.onActivityResult; subclasses add 7 for an error exit.
     */
    public static final int RESULT_CARD_CANCEL = 0;
    public static final int RESULT_CARD_SUCCESS = 1;
    public static final int RESULT_CAMERA_NOT_AVAILABLE = 2;
    public static final int RESULT_SCAN_TIME_OUT = 4;
    public static final int RESULT_SDK_AUTH_FAIL = 5;

    /**
     * Lux below which the flash button is offered.
     */
    private static final float LOW_LIGHT = 10f;

    /**
     * Indexed by frame orientation minus one: 1 portrait, 2 reverse landscape, 3 reverse portrait,
     * 4 landscape.
     */
    private static final int[] SCREEN_ORIENTATIONS = {ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
            ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT,
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE};

    protected ImageView mIvTitleRight;
    protected TextView mTvTitleRight;
    /**
     * When true, the capture area is shown and the scanner's automatic recognition is turned off.
     */
    protected boolean mScanIsManualRecognize;

    /**
     * Null until the licence check passes, so each use of it is null-checked.
     */
    private CardScanner mCardScanner;
    private LFCardPresenter mCardPresenter;
    private LFLightManager mLightManager;
    private SurfaceView mSurfaceView;
    private FrameLayout mPreviewLayout;
    private FrameLayout mOverlayLayout;
    private TextView mTvTips;
    private View mFlashLayout;
    private CheckBox mCbFlash;
    private TextView mTvCapture;

    /**
     * Meant to be 1 to 4. Other values leave the orientation unlocked but still go to the
     * presenter and the scanner.
     */
    private int mFrameOrientation;
    /**
     * Starts false. It is handed to the scanner when the scanner is created, and after that
     * through setCardOrientationVertical.
     */
    private boolean mCardOrientationVertical;
    private int mGuideColor;
    private boolean mScanLineStatus;
    private int mScanTimeOut;
    private boolean mScanAutoFocus;
    /**
     * True between onResume and onPause; resumeScanning only opens the camera while it is true.
     */
    private boolean mResumed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // With no extra the frame orientation is 1, so the screen locks to portrait.
        mFrameOrientation = intent.getIntExtra(EXTRA_CARD_ORIENTATION, 1);
        mScanLineStatus = intent.getBooleanExtra(EXTRA_SCAN_LINE_STATUS, false);
        mGuideColor = intent.getIntExtra(EXTRA_GUIDE_COLOR, Color.WHITE);
        mScanTimeOut = intent.getIntExtra(EXTRA_SCAN_TIME_OUT, 0);
        mScanAutoFocus = intent.getBooleanExtra(EXTRA_SCAN_AUTO_FOCUS, false);
        mScanIsManualRecognize = intent.getBooleanExtra(EXTRA_SCAN_MANUAL_RECOGNIZE, false);
        // The orientation is requested before the layout is set.
        initOrientation();
        setContentView(R.layout.layout_card_activity_main);
        initView(intent);
        // Registered here and unregistered first thing in onDestroy.
        EventBus.getDefault().register(this);

        mCardPresenter = new LFCardPresenter(this);
        // The token is null when the extra is missing. Pass builds the scanner; fail ends the
        // screen with RESULT_SDK_AUTH_FAIL.
        mCardPresenter.ocrAuth(intent.getStringExtra(EXTRA_TOKEN), getDetectionType(),
                new LFCardPresenter.AuthCheckCallback() {
                    @Override
                    public void pass() {
                        createCardScan();
                    }

                    @Override
                    public void fail(String errorCode, String errorMessage) {
                        setResultAndFinish(RESULT_SDK_AUTH_FAIL, null);
                    }
                });
    }

    /**
     * Locks the screen to the frame orientation 1 to 4, as HelpActivity does.
     */
    private void initOrientation() {
        if (mFrameOrientation >= 1 && mFrameOrientation <= 4) {
            setRequestedOrientation(SCREEN_ORIENTATIONS[mFrameOrientation - 1]);
        }
    }

    private void initView(Intent intent) {
        mPreviewLayout = findViewById(R.id.id_plyt_preview);
        mOverlayLayout = findViewById(R.id.id_vs_overlay);
        mTvTips = findViewById(R.id.id_tv_content);
        mIvTitleRight = findViewById(R.id.id_iv_right);
        mTvTitleRight = findViewById(R.id.id_tv_right);
        mFlashLayout = findViewById(R.id.ll_flash);
        mCbFlash = findViewById(R.id.id_cb_flash);
        mTvCapture = findViewById(R.id.id_tv_capture);

        ImageView ivBack = findViewById(R.id.id_iv_back);
        ivBack.setImageResource(intent.getIntExtra(EXTRA_BACK_DRAWABLE_ID, R.mipmap.icon_scan_back));
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResultAndFinish(RESULT_CARD_CANCEL, null);
            }
        });
        String tips = intent.getStringExtra(EXTRA_SCAN_TIPS);
        if (tips != null) {
            mTvTips.setText(tips);
        }
        mIvTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickRotateCardBtn(v);
            }
        });
        findViewById(R.id.iv_question).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen width is stored in a static field before help opens, and help gets
                // the same frame orientation so it locks the same way.
                LFScreenUtils.sScreenWidth = getResources().getDisplayMetrics().widthPixels;
                Intent help = new Intent(CardActivity.this, HelpActivity.class);
                help.putExtra(EXTRA_CARD_ORIENTATION, mFrameOrientation);
                startActivity(help);
            }
        });
        mCbFlash.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A toggle made before the scanner exists is not forwarded here, but
                // resumeScanning reads the checked state, so it still applies when scanning
                // starts.
                if (mCardScanner != null) {
                    mCardScanner.switchCameraFlashLight(isChecked);
                }
            }
        });
        if (mScanIsManualRecognize) {
            findViewById(R.id.id_rlyt_manual_recognize).setVisibility(View.VISIBLE);
            mTvCapture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no scanner or no picture the tap does nothing. The bitmap goes through
                    // the static LFGlobalVar, not the intent.
                    Bitmap picture = mCardScanner == null ? null : mCardScanner.takePicture();
                    if (picture != null) {
                        LFGlobalVar.setCardBitmap(picture);
                        startActivity(new Intent(CardActivity.this, ConfirmPictureActivity.class));
                    }
                }
            });
        }
        // Called last, once all title views are bound.
        refreshRightTitleBtnView();
    }

    /**
     * Starts scanning once the licence check has passed: scanner, recognizer, camera, guide frame
     * and preview.
     */
    protected void createCardScan() {
        // Built with the card orientation as it stands now; later changes go through
        // setCardOrientationVertical.
        mCardScanner = initCardScanner(this, mFrameOrientation, mCardOrientationVertical);
        mCardScanner.setCardScanListener(this);
        mCardScanner.setScanTimeOut(mScanTimeOut);
        mCardScanner.setIsStartAutoFocus(mScanAutoFocus);
        // Same key that goToResultActivity checks before it keeps the standard image.
        mCardScanner.setIsReturnStandardImage(getIntent().getBooleanExtra("key_standard_card_bitmap", false));
        mCardScanner.setIsNeedAutoRecognize(!mScanIsManualRecognize);
        mCardScanner.init(new LFSDKInitCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail(int code, String message) {
                setResultAndFinish(RESULT_SDK_AUTH_FAIL, null);
            }
        });
        // If onFail has already ended the screen, the rest is skipped.
        if (isFinishing()) {
            return;
        }
        mCardScanner.setRotation(mCardPresenter.getRotation(this));
        mCardScanner.prepareScanner();
        initOverlayView();
        // Added before resumeScanning, which passes this surface's holder to the scanner.
        mSurfaceView = new SurfaceView(this);
        mPreviewLayout.addView(mSurfaceView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Opens the camera only if the screen is already resumed; otherwise onResume does it,
        // since the scanner exists by then.
        resumeScanning();

        mLightManager = new LFLightManager(this);
        mLightManager.registerLightSensorListener(new LFLightManager.LFLightSensorListener() {
            @Override
            public void onLightChange(float light) {
                // Below 10 lux the flash button appears. Nothing in this class hides it again.
                if (light < LOW_LIGHT) {
                    showFlashLightButton();
                }
            }
        });
    }

    /**
     * Builds the subclass's scanner; createCardScan then configures it.
     */
    protected abstract CardScanner initCardScanner(Context context, int frameOrientation, boolean cardVertical);

    /**
     * Runs when ConfirmPictureActivity's event arrives, after the capture button is disabled.
     */
    protected abstract void processManualRecognize();

    /**
     * Passed to the licence check in onCreate.
     */
    protected abstract String getDetectionType();

    protected abstract void refreshRightTitleBtnView();

    /**
     * The title's right image rotates the card; only screens that offer it override this.
     */
    protected void onClickRotateCardBtn(View view) {
    }

    protected CardScanner getCardScanner() {
        return mCardScanner;
    }

    protected boolean getCardOrientationVertical() {
        return mCardOrientationVertical;
    }

    /**
     * Without a scanner the value is only stored, and createCardScan applies it when it builds
     * one.
     */
    protected void setCardOrientationVertical(boolean cardOrientationVertical) {
        mCardOrientationVertical = cardOrientationVertical;
        if (mCardScanner != null) {
            mCardScanner.setCardOrientationVertical(cardOrientationVertical);
        }
    }

    protected int getRightButtonResId() {
        return mCardOrientationVertical ? R.mipmap.icon_switch_open : R.mipmap.icon_switch_close;
    }

    protected int getFrameOrientation() {
        return mFrameOrientation;
    }

    /**
     * initOverlayView adds a view without removing any, so clear first before redrawing the guide.
     */
    protected void clearOverlayView() {
        mOverlayLayout.removeAllViews();
    }

    /**
     * Computes the guide rect for the preview size, orientation and card orientation, hands it to
     * the scanner and draws it.
     */
    protected void initOverlayView() {
        // Falls back to 1280x960 when there is no scanner yet.
        int previewWidth = mCardScanner != null ? mCardScanner.getPreviewWidth() : 1280;
        int previewHeight = mCardScanner != null ? mCardScanner.getPreviewHeight() : 960;
        // size[0] x size[1] is the coordinate space of the rect and of the overlay's scaling.
        int[] size = mCardPresenter.getPreviewSize(mFrameOrientation, previewWidth, previewHeight);
        Rect rect = mCardPresenter.getCardScanRect(mFrameOrientation, mCardOrientationVertical, size[0], size[1]);
        if (mCardScanner != null) {
            mCardScanner.setCardScanRect(rect);
        }
        mOverlayLayout.addView(new OverlayView(this, rect, size[0], size[1]), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    protected void showFlashLightButton() {
        mFlashLayout.setVisibility(View.VISIBLE);
    }

    protected void setCaptureButtonClickable(boolean clickable) {
        mTvCapture.setClickable(clickable);
    }

    protected void onTextUpdate(String text, int color) {
        mTvTips.setText(text);
        mTvTips.setTextColor(color);
    }

    protected void playVibrator() {
        mCardPresenter.playVibrator(this);
    }

    protected void pauseCardScan() {
        if (mCardScanner != null) {
            mCardScanner.pauseScanning();
        }
    }

    /**
     * Opens the camera again and goes on scanning; a camera that can't be opened ends the screen
     * with result 2. Does nothing while the screen is paused: onResume resumes it.
     */
    protected void resumeScanning() {
        if (mCardScanner == null || isFinishing() || !mResumed) {
            return;
        }
        // A false result means the camera could not be opened. The flash checkbox state goes
        // along, so a flash chosen earlier is turned on.
        if (!mCardScanner.resumeScanning(mSurfaceView.getHolder(), mCbFlash.isChecked())) {
            setResultAndFinish(RESULT_CAMERA_NOT_AVAILABLE, null);
        }
    }

    protected void restartCardScan() {
        resumeScanning();
    }

    protected void setResultAndFinish(int resultCode, Intent data) {
        setResult(resultCode, data);
        finish();
    }

    /**
     * Keeps the card and the images the caller asked for under the keys PeopleVerifyModule reads,
     * then finishes with result 1.
     */
    protected void goToResultActivity(LFCard card, Bitmap originBitmap, Bitmap standardBitmap, Bitmap smallBitmap) {
        // Paused first so no further detection arrives while the screen finishes.
        pauseCardScan();
        Intent intent = getIntent();
        LFIntentTransportData data = LFIntentTransportData.getInstance();
        data.putData("key_front_card_data", card);
        // Each image is kept only when its flag extra is true; a null bitmap is stored as null.
        if (intent.getBooleanExtra("key_front_camera_aperture_bitmap", false)) {
            data.putData("key_front_camera_aperture_bitmap", toJpeg(originBitmap));
        }
        if (intent.getBooleanExtra("key_standard_card_bitmap", false)) {
            data.putData("key_standard_front_card_bitmap", toJpeg(standardBitmap));
        }
        if (intent.getBooleanExtra("key_face_card_bitmap", false)) {
            data.putData("key_face_card_bitmap", toJpeg(smallBitmap));
        }
        playVibrator();
        // An empty intent: the data lives in LFIntentTransportData, not in extras.
        setResultAndFinish(RESULT_CARD_SUCCESS, new Intent());
    }

    private static byte[] toJpeg(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 80.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }

    @Override
    public void onCardDetected(LFCard card, Bitmap cardImage, Bitmap cardImageForShow, Bitmap faceImage) {
        // The full image goes in as the origin image, the display image as the standard image and
        // the face image as the small image.
        goToResultActivity(card, cardImage, cardImageForShow, faceImage);
    }

    /**
     * Comes on the main thread, like the scanner's other results.
     */
    @Override
    public void scanTimeOut() {
        pauseCardScan();
        setResultAndFinish(RESULT_SCAN_TIME_OUT, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConfirmPictureEvent(ConfirmPictureEvent event) {
        // Capture is disabled while the subclass recognizes the confirmed picture.
        setCaptureButtonClickable(false);
        processManualRecognize();
    }

    @Override
    public void onBackPressed() {
        // Returns cancel without calling super; finish() comes from setResultAndFinish.
        setResultAndFinish(RESULT_CARD_CANCEL, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mResumed = true;
        // Before the licence check passes there is nothing to resume; createCardScan starts it
        // later.
        if (mCardScanner != null) {
            resumeScanning();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mResumed = false;
        pauseCardScan();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (mLightManager != null) {
            mLightManager.destroy();
        }
        if (mCardScanner != null) {
            // Paused before it is ended, the same order as onPause.
            mCardScanner.pauseScanning();
            mCardScanner.endScanning();
        }
        super.onDestroy();
    }

    /**
     * Dims the preview outside the guide rect and outlines it; the rect is in preview coordinates
     * and is scaled to the view. With the scan line on, a line sweeps down the rect every two
     * seconds, redrawn on each animation frame.
     */
    private class OverlayView extends View {
        private final Rect mRect;
        private final int mPreviewWidth;
        private final int mPreviewHeight;
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        OverlayView(Context context, Rect rect, int previewWidth, int previewHeight) {
            super(context);
            mRect = rect;
            mPreviewWidth = previewWidth;
            mPreviewHeight = previewHeight;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // For example, a 1280x960 preview in a 1080x810 view gives 0.84375 on both axes, so a
            // rect left of 100 is drawn at 84.375.
            float scaleX = getWidth() / (float) mPreviewWidth;
            float scaleY = getHeight() / (float) mPreviewHeight;
            float left = mRect.left * scaleX;
            float top = mRect.top * scaleY;
            float right = mRect.right * scaleX;
            float bottom = mRect.bottom * scaleY;
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(0x99000000);
            // Four bands, above, below, left and right of the rect, dim everything outside it
            // without overlapping.
            canvas.drawRect(0, 0, getWidth(), top, mPaint);
            canvas.drawRect(0, bottom, getWidth(), getHeight(), mPaint);
            canvas.drawRect(0, top, left, bottom, mPaint);
            canvas.drawRect(right, top, getWidth(), bottom, mPaint);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(4);
            mPaint.setColor(mGuideColor);
            canvas.drawRect(left, top, right, bottom, mPaint);
            if (mScanLineStatus) {
                // For example, at uptime 3500 ms the remainder is 1500, three quarters of the
                // sweep; with top 100 and bottom 300 the line sits at 250.
                float lineY = top + (bottom - top) * (SystemClock.uptimeMillis() % 2000) / 2000f;
                mPaint.setColor(Color.GREEN);
                canvas.drawLine(left, lineY, right, lineY, mPaint);
                // Asks for another draw on the next frame, so the line keeps moving while the view
                // is drawn.
                postInvalidateOnAnimation();
            }
        }
    }
}
