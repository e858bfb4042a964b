/*
 * Shows a help screen with two card images sized from the screen width and a close button. The
 * screen is locked to an orientation chosen by an integer that the caller puts in the intent.
 */
package com.example.yirius_peopleverify.card;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.example.yirius_peopleverify.R;
import com.example.yirius_peopleverify.utils.LFScreenUtils;

public class HelpActivity extends Activity{

    private int mFrameOrientation;

    private ImageView ivBack;
    private ImageView ivFont;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        // When the caller sends no value, 1 is used, which keeps the screen in portrait.
        mFrameOrientation = getIntent().getIntExtra("com.example.yirius_peopleverify.card.orientation", 1);

        initOrientation();

        ivBack = findViewById(R.id.ivBack);
        ivFont = findViewById(R.id.ivFont);


        // Each image is the screen width minus 40 px wide and 62% of the screen width tall. For
        // 1080 px that is 1040 x 669, since the cast truncates 669.6.
        ivBack.getLayoutParams().width = LFScreenUtils.sScreenWidth -40;
        ivBack.getLayoutParams().height = (int) (LFScreenUtils.sScreenWidth*0.62);
        ivFont.getLayoutParams().width = LFScreenUtils.sScreenWidth - 40;
        ivFont.getLayoutParams().height = (int) (LFScreenUtils.sScreenWidth*0.62);
        // Closing only finishes this activity; it returns nothing to the caller.
        findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initOrientation(){
        // Values 1 to 4 map to portrait, reverse landscape, reverse portrait and landscape. Any
        // other value leaves the requested orientation as it is.
        switch (mFrameOrientation){
            case 1:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case 2:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                break;
            case 3:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                break;
            case 4:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
        }
    }
}
