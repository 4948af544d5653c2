/*
 * Splash screen that initialises both ad SDKs and starts loading an Audience Network interstitial.
 * After a 7000 ms delay on handler, getCheck opens SEIPLMainActivity and shows whichever
 * interstitial is ready. The Audience Network load falls back to a Mobile Ads interstitial only
 * when it reports an error, and that result lands in mInterstitialAd through setAdmobInterstitial.
 * The rest is a permission flow: after the multiple-permission result, API 23 and up checks the
 * overlay permission. On one device maker it shows a dialog that opens the maker's permission
 * editor, whose result returns through onActivityResult to getCheck.
 */
package com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.activity;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.R;

import java.lang.reflect.Method;
import java.util.Objects;

import pl.droidsonroids.gif.GifImageView;

public class SEIPLSplashActivity extends AppCompatActivity {
    public InterstitialAd interstitialAd;
    public static String Facebook_Banner_ID = "YOUR_FACEBOOK_BANNER_ID";
    public static String Facebook_Interstitial_ID = "YOUR_FACEBOOK_INTERSTITIAL_ID";
    public static String Facebook_MedREct_ID = "YOUR_FACEBOOK_MEDIUM_RECT_ID";
    public static String Admob_Iner_ID = "YOUR_ADMOB_INTERSTITIAL_ID";
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 2001;
    public static final String PREF_NAME = "preferences";
    public com.google.android.gms.ads.interstitial.InterstitialAd mInterstitialAd;
    public final Handler handler = new Handler();

    /**
     * Stores the loaded Mobile Ads interstitial on the activity and returns it, or stores null
     * after a failed load; showFullAd reads this field.
     */
    public static com.google.android.gms.ads.interstitial.InterstitialAd setAdmobInterstitial(SEIPLSplashActivity activity,
            com.google.android.gms.ads.interstitial.InterstitialAd interstitial) {
        activity.mInterstitialAd = interstitial;
        return activity.mInterstitialAd;
    }

    /**
     * Called from the Audience Network error callback, so the Mobile Ads request starts only after
     * that load has failed.
     */
    public static void fallbackToAdmobAd(SEIPLSplashActivity activity) {
        activity.loadAdmobFullAd();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        getSharedPreferences("CheckValue", Context.MODE_PRIVATE).edit().apply();
        // Installs a VM policy built with no checks enabled, replacing any earlier one, so
        // StrictMode reports no VM violations for this process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // The completion listener is empty, so the ad loading below does not wait for
        // initialisation to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AudienceNetworkAds.initialize(this);
        loadFacebookFullAd();
        Log.d("permission", "onCreate: permission");
         // The Handler uses the main looper. onDestroy removes this callback, so a splash that is
         // left within the 7000 ms opens nothing later.
         handler.postDelayed(() -> getCheck(), 7000);
    }
    /**
     * Reached from the delayed post, the Later button, the overlay-permission branches and
     * onActivityResult. The ad is shown only if one has loaded by the time this runs; otherwise
     * the main screen simply opens.
     */
    private void getCheck() {
        startActivity(new Intent(SEIPLSplashActivity.this, SEIPLMainActivity.class));
            finish();
        showFullAd();
    }
    private void loadFacebookFullAd() {
        interstitialAd = new InterstitialAd(this, Facebook_Interstitial_ID);
        // Only onError acts. A successful load just leaves the ad loaded for showFullAd to check,
        // and the other events are ignored.
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                fallbackToAdmobAd(SEIPLSplashActivity.this);
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

        };
        InterstitialAd.InterstitialLoadAdConfig loadAdConfig = interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build();
        interstitialAd.loadAd(loadAdConfig);
    }
    private void loadAdmobFullAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // The load result arrives asynchronously. Until then mInterstitialAd keeps its previous
        // value, which is null unless an earlier load set it.
        com.google.android.gms.ads.interstitial.InterstitialAd.load(this, Admob_Iner_ID, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                setAdmobInterstitial(
                        SEIPLSplashActivity.this, null);
            }
            @Override
            public void onAdLoaded(@NonNull com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                setAdmobInterstitial(
                        SEIPLSplashActivity.this, interstitialAd);
            }
        });
    }
    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        // Releases the Audience Network ad created in loadFacebookFullAd when the activity goes.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * The Audience Network ad is used when it has loaded; the Mobile Ads ad is used only
     * otherwise. With neither ready, nothing is shown.
     */
    private void showFullAd() {
        if (interstitialAd!=null&& interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
        else if(mInterstitialAd!=null){
            mInterstitialAd.show(SEIPLSplashActivity.this);
        }

    }
    /**
     * Request code for the permission editor or app-details screen; onActivityResult matches it to
     * continue to getCheck.
     */
    public static final int REQUEST_CODE = 2;

    /**
     * Same non-cancelable tutorial dialog as the settings screen, but here Later also continues
     * through getCheck. Give-permission opens the editor only when Build.MANUFACTURER equals the
     * maker name exactly; on any other value the dialog closes and this path runs nothing further.
     */
    private void checkBGPErmission() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(SEIPLSplashActivity.this);
        View dialogview = SEIPLSplashActivity.this.getLayoutInflater().inflate(R.layout.alert_layout, null);
        dialogBuilder.setView(dialogview);
        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        GifImageView gifImageView = dialogview.findViewById(R.id.gif);
        gifImageView.setImageResource(R.drawable.tutorial);

        TextView later = dialogview.findViewById(R.id.later);
        later.setOnClickListener(v -> {
            Log.d("jghkfshg", "onClick: kdsjgf");
            alertDialog.dismiss();
            getCheck();

        });
        TextView givePermission = dialogview.findViewById(R.id.giveperm);
        givePermission.setOnClickListener(v -> {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            String deviceName = android.os.Build.MANUFACTURER;
            Log.d("devicename", "onClick: " + deviceName);
            if (deviceName.equals("Xiaomi")) {
                onDisplayPopupPermission();
            }
        });
        alertDialog.show();
        Objects.requireNonNull(alertDialog.getWindow()).setBackgroundDrawableResource(R.color.white);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the multiple-permission request is handled. grantResults is checked for length
        // only, not for granted values. An empty array, as when the request is interrupted, shows
        // a toast and closes the splash.
        if (requestCode == REQUEST_ID_MULTIPLE_PERMISSIONS) {
            if (grantResults.length > 0) {
                // Below API 23 a non-empty result takes no further step here. From 23 on, a device
                // that already allows overlays, or one from another maker, goes straight to
                // getCheck; only the one maker without the overlay permission gets the dialog.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Log.v("App", "Build Version Greater than or equal to M: 23");
                    if (!canDrawOverlayViews()) {
                        String manufacturer = "xiaomi";
                        if (manufacturer.equalsIgnoreCase(android.os.Build.MANUFACTURER)) {
                            checkBGPErmission();
                        } else {
                            getCheck();
                        }
                    } else {
                        getCheck();
                    }
                }
            } else {
                Toast.makeText(SEIPLSplashActivity.this, "Please Allow All Permission To Continue..", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code continues, so the user proceeds whether or not anything was changed in
        // the editor.
        if (requestCode == REQUEST_CODE) {
            getCheck();

        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private boolean canDrawOverlayViews() {
        try {
            return Settings.canDrawOverlays(this);
        } catch (NoSuchMethodError e) {
            return canDrawOverlaysUsingReflection(this);
        }
    }
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static boolean canDrawOverlaysUsingReflection(Context context) {
        try {

            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            Method dispatchMethod = AppOpsManager.class.getMethod("checkOp", int.class, int.class, String.class);
            //AppOpsManager.OP_SYSTEM_ALERT_WINDOW = 24
            int mode = (Integer) dispatchMethod.invoke(manager, 24, Binder.getCallingUid(),
                    context.getApplicationContext().getPackageName());
            return (AppOpsManager.MODE_ALLOWED == mode);

        } catch (Exception ignored) {

        }
        return false;
    }
    /**
     * Tries the maker's two permission-editor components, then the system app-details page. The
     * first two failures are caught and lead to the next target. The last start is not inside a
     * try, so its exception propagates to the click handler.
     */
    private void onDisplayPopupPermission() {
        try {
            Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.setClassName("com.miui.securitycenter",
                    "com.miui.permcenter.permissions.PermissionsEditorActivity");
            intent.putExtra("extra_pkgname", getPackageName());
            startActivityForResult(intent, REQUEST_CODE);
        } catch (Exception e) {
            try {
                Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                intent.setClassName("com.miui.securitycenter",
                        "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                intent.putExtra("extra_pkgname", getPackageName());
                startActivityForResult(intent, REQUEST_CODE);
            } catch (Exception x) {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                    startActivityForResult(intent, REQUEST_CODE);
            }
        }
    }
}
