/*
 * Shows the card image stored in LFGlobalVar.sCardBitmap so the user can accept it or retake it.
 * The back icon and the retake button both close the screen. The use button posts a
 * ConfirmPictureEvent on the default EventBus and then closes.
 */
package com.example.yirius_peopleverify.card;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yirius_peopleverify.R;
import com.example.yirius_peopleverify.base.LFGlobalVar;
import com.example.yirius_peopleverify.event.ConfirmPictureEvent;
import com.example.yirius_peopleverify.view.RoundedImageView;

import org.greenrobot.eventbus.EventBus;

public class ConfirmPictureActivity extends Activity {

    private static final String TAG = "ConfirmPictureActivity";

    private ImageView mIvBack;
    private RoundedImageView mRivConfirmPicture;
    private TextView mTvReCapture, mTvUse;

    private Bitmap mBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_picture);
        initView();
        initData();
    }

    private void initView(){
        mIvBack = findViewById(R.id.id_iv_back);
        mRivConfirmPicture = findViewById(R.id.id_riv_confirm_picture);
        mTvReCapture = findViewById(R.id.tv_recapture);
        mTvUse = findViewById(R.id.tv_use);

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mTvReCapture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through the default back handling, which finishes this activity just as the
                // back icon does.
                onBackPressed();
            }
        });

        mTvUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event carries no fields, so it only signals that the shown image was
                // accepted.
                EventBus.getDefault().post(new ConfirmPictureEvent());
                finish();
            }
        });
    }

    private void initData(){
        // The image comes from a shared static, not from the intent, so it must be set before this
        // activity starts; a null leaves the view empty.
        mBitmap = LFGlobalVar.sCardBitmap;
        mRivConfirmPicture.setImageBitmap(mBitmap);
    }

}
