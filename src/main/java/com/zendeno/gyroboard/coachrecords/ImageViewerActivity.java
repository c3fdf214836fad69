package com.zendeno.gyroboard.coachrecords;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.zendeno.gyroboard.R;
import com.zendeno.gyroboardlib.Utility;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Full-size view of one coach record picture. CoachRecordsAdapter posts the picture's Base64 text
 * as a sticky String event, so it arrives here once this screen registers.
 */
public class ImageViewerActivity extends AppCompatActivity {

    private ImageView imvImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewer);

        imvImage = (ImageView) findViewById(R.id.imvImage);
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The picture is kept while this screen is only recreated, and dropped once it closes.
        if (isFinishing()) {
            EventBus.getDefault().removeStickyEvent(String.class);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onImageEvent(String base64Image) {
        imvImage.setImageBitmap(Utility.decryptImageString(base64Image));
    }
}
