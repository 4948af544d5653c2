/*
 * Exit screen shown on leaving the app, with rate, more-apps, continue and exit buttons plus a
 * medium-rectangle ad. Back must be pressed twice within four seconds to close every activity in
 * the task. The ad view is created and loaded in onCreate and destroyed in onDestroy.
 */
package com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.R;

public class Seipl_BackPressActivity extends AppCompatActivity {
    public AdView adView;
    /**
     * True means the next back press only warns; false means a second press within the window
     * exits.
     */
    public boolean backPressArmed = true;



    @Override
    public void onBackPressed() {
        // Example: the first press at 0 ms disarms and shows the hint; a press at 3000 ms calls
        // finishAffinity, while one at 5000 ms finds the flag re-armed by the 4000 ms callback and
        // only warns again.
        if (backPressArmed) {
            backPressArmed = false;
            Toast.makeText(Seipl_BackPressActivity.this, "Press Back key again to exit.", Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(() -> backPressArmed = true, 4000);
        } else {
            finishAffinity();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backactivity_seiplactivity);
        ImageView star=findViewById(R.id.star);
        star.setOnClickListener(view -> {
            // Opens the store listing for this app's own package name.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        });

        ImageView continueButton = findViewById(R.id.continuee);
        ImageView exitButton = findViewById(R.id.exit);
        ImageView more = findViewById(R.id.moreapp);
        more.setOnClickListener(view -> {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Apps+Studio")));
        });
        continueButton.setOnClickListener(view -> {
            // Finishing after starting the main screen keeps back there from returning to this
            // exit screen.
            Intent intent = new Intent(Seipl_BackPressActivity.this, SEIPLMainActivity.class);
            startActivity(intent);
            finish();
        });

        // finishAffinity closes this activity and every activity below it in the same task.
        exitButton.setOnClickListener(view -> finishAffinity());
        // Instantiate an AdView view
        adView = new AdView(this, SEIPLSplashActivity.Facebook_MedREct_ID, AdSize.RECTANGLE_HEIGHT_250);

        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);

        // Add the ad view to your activity layout
        adContainer.addView(adView);

        // Request an ad
        adView.loadAd();
    }

    @Override
    public void onDestroy() {
        // The ad is destroyed before super.onDestroy so its resources are released while the
        // activity still exists.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
