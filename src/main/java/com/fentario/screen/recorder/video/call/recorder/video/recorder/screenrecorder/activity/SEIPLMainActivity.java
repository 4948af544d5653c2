/*
 * Runs the main screen of a screen recorder: a record tap walks the user through runtime and
 * overlay permissions, then the system screen-capture consent, and then starts HBRecorder.
 * Permission and consent answers come back through onRequestPermissionsResult and
 * onActivityResult, told apart by the request-code constants. A granted consent starts
 * ControllerService, and recording begins 5000 ms later, once setOutputPath has chosen where the
 * file goes. From Q on, the file is a MediaStore row whose uri and values wait in fields until
 * HBRecorderOnComplete updates it; earlier versions write to a Movies subfolder and scan the file.
 * Either way the player opens with the saved file, and completion or an error stops the service,
 * while the other buttons navigate away and some of them show a full-screen ad.
 */
package com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaFormat;
import android.media.MediaScannerConnection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.R;
import com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.pattern.AppSharedPrefrence1;
import com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.pattern.GetPasswordActivity;
import com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.service.ControllerService;
import com.seipltechnolabs.hbrecorder.HBRecorder;
import com.seipltechnolabs.hbrecorder.HBRecorderCodecInfo;
import com.seipltechnolabs.hbrecorder.HBRecorderListener;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SEIPLMainActivity extends AppCompatActivity implements HBRecorderListener {
    public static final String TAG = SEIPLMainActivity.class.getSimpleName();
    public static final int REQUEST_CODE = 2;
    /**
     * Request codes: SCREEN_RECORD_REQUEST_CODE returns a consent used to start recording at once,
     * PERMISSION_RECORD_DISPLAY the first consent, which is also kept in mScreenCaptureIntent, and
     * PERMISSION_REQUEST_CODE the runtime permission answer; they must differ so the result
     * callbacks can tell them apart.
     */
    public static final int SCREEN_RECORD_REQUEST_CODE = 777;
    public static final int PERMISSION_REQUEST_CODE = 3004;
    public static final int PERMISSION_DRAW_OVER_WINDOW = 3005;
    public static final int PERMISSION_RECORD_DISPLAY = 3006;

    /**
     * Static flag, set in onStart and cleared in onStop, so it follows whichever instance ran
     * those last.
     */
    public static boolean active = false;
    /**
     * Start at 640 by 480 and are overwritten in onCreate with the default display's pixel size;
     * as statics they keep the last measured size across instances.
     */
    public static int mWidth = 640, mHeight = 480;
    /**
     * Order matters: hasPermission reads entries 0 to 2 by index, and onRequestPermissionsResult
     * matches the storage entry by name.
     */
    public static String[] mPermission = new String[]{
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Set to true in the same delayed task that starts recording, 5000 ms after a consent is
     * granted.
     */
    public static Boolean mRecordingStarted = false;

    /**
     * Kept across recreation under KEY_CONTROLLER_MODE by onSaveInstanceState and
     * onRestoreInstanceState; 102 is only the starting value.
     */
    public int mMode = 102;
    /**
     * Holds the consent from PERMISSION_RECORD_DISPLAY; once it is non-null, record taps skip
     * requestScreenCaptureIntent and go to startRecordingScreen, which asks for a fresh consent
     * each time.
     */
    public Intent mScreenCaptureIntent = null;
    /**
     * Static reference set to each new instance in onCreate, so it points to the latest one
     * created.
     */
    public static SEIPLMainActivity activity;
    public ImageView recordButton;
    /**
     * Null until loadAdmobFullAd's callback delivers an ad, and set back to null if loading fails;
     * showFullAd falls back to StartApp while it is null.
     */
    public InterstitialAd mInterstitialAd;

    //Hbrecorder objects.
    public HBRecorder hbRecorder;
    /**
     * These three are written by setOutputPath on Q and later and read again by updateGalleryUri
     * on completion, so that method needs setOutputPath to have run in this instance first.
     */
    public ContentResolver contentResolver;
    public ContentValues contentValues;
    public Uri outputUri;
    /**
     * Editor for the private RecorderPrefs file, used to store the consent intent's text form.
     */
    public SharedPreferences.Editor prefsEditor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The StartApp SDK is set up and its automatic splash and interstitial are switched off
        // before the layout is shown, so in this class StartApp ads appear only through
        // showFullAd.
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
        StartAppAd.disableSplash();
        StartAppAd.disableAutoInterstitial();

        setContentView(R.layout.seipl_activity_main);

        activity = SEIPLMainActivity.this;
        initViews();
        prefsEditor = getApplicationContext().getSharedPreferences("RecorderPrefs", MODE_PRIVATE).edit();


        //get the display width and height.
        Display mDisplay = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        // getMetrics fills in the display size in pixels, which replaces the 640 by 480 defaults.
        DisplayMetrics metrics = new DisplayMetrics();
        mDisplay.getMetrics(metrics);
        mWidth = metrics.widthPixels;
        mHeight = metrics.heightPixels;

        //Init HBRecorder,
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) hbRecorder = new HBRecorder(this, this);

        //THIS IS AN EXAMPLE OF HOW TO USE THE (HBRecorderCodecInfo) TO GET CODEC INFO
        HBRecorderCodecInfo hbRecorderCodecInfo = new HBRecorderCodecInfo();
        // The same version check is repeated here because hbRecorder is only created from Lollipop
        // on and stays null below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int width = hbRecorder.getDefaultWidth();
            int height = hbRecorder.getDefaultHeight();
            // 30 frames per second and a bitrate argument of 1 are tested against the AVC encoder
            // at the recorder's default size; the results below are only logged and change no
            // setting.
            int frameRate = 30;
            int bitrate = 1;
            String mimeType = MediaFormat.MIMETYPE_VIDEO_AVC;

            if (hbRecorderCodecInfo.isMimeTypeSupported(mimeType)) {
                String defaultVideoEncoder = hbRecorderCodecInfo.getDefaultVideoEncoderName(mimeType);
                boolean isSizeAndFramerateSupported =
                        hbRecorderCodecInfo.isSizeAndFramerateSupported(width, height, frameRate, mimeType, bitrate);
                boolean isSizeSupported =
                        hbRecorderCodecInfo.isSizeSupported(width, height, mimeType);
                int maxSupportedBitrate =
                        hbRecorderCodecInfo.getMaxSupportedBitrate(mimeType);
                int defaultVideoFormat =
                        hbRecorderCodecInfo.getDefaultVideoFormat();
                HashMap<String, String> supportedVideoMimeTypes =
                        hbRecorderCodecInfo.getSupportedVideoMimeTypes();
                HashMap<String, String> supportedAudioMimeTypes =
                        hbRecorderCodecInfo.getSupportedAudioMimeTypes();
                ArrayList<String> supportedVideoFormats =
                        hbRecorderCodecInfo.getSupportedVideoFormats();


                // Every codec finding is written at error level under fixed tags; none of it feeds
                // into later recording.
                Log.e("EXAMPLE",
                        "THIS IS AN EXAMPLE OF HOW TO USE THE (HBRecorderCodecInfo) TO GET CODEC INFO:");
                Log.e("HBRecorderCodecInfo",
                        "defaultVideoEncoder for (" + mimeType + ") -> " + defaultVideoEncoder);
                Log.e("HBRecorderCodecInfo",
                        "MaxSupportedFrameRate -> " + hbRecorderCodecInfo.getMaxSupportedFrameRate(width, height, mimeType));
                Log.e("HBRecorderCodecInfo",
                        "MaxSupportedBitrate -> " + maxSupportedBitrate);
                Log.e("HBRecorderCodecInfo",
                        "isSizeAndFramerateSupported @ Width = " + width + " Height = " + height +
                                " FPS = " + frameRate + " -> " + isSizeAndFramerateSupported);
                Log.e("HBRecorderCodecInfo",
                        "isSizeSupported @ Width = " + width + " Height = " + height + " -> " + isSizeSupported);
                Log.e("HBRecorderCodecInfo",
                        "Default Video Format = " + defaultVideoFormat);

                // One log line per entry of each map and list, so an empty result logs nothing.
                for (Map.Entry entry : supportedVideoMimeTypes.entrySet()) {
                    Log.e("HBRecorderCodecInfo",
                            "Supported VIDEO encoders and mime types : " +
                                    entry.getKey() + " -> " + entry.getValue());
                }
                for (Map.Entry entry : supportedAudioMimeTypes.entrySet()) {
                    Log.e("HBRecorderCodecInfo",
                            "Supported AUDIO encoders and mime types : " +
                                    entry.getKey() + " -> " + entry.getValue());
                }
                for (int i = 0; i < supportedVideoFormats.size(); i++) {
                    Log.e("HBRecorderCodecInfo",
                            "Available Video Formats : " +
                                    supportedVideoFormats.get(i));
                }
            } else {
                Log.e("HBRecorderCodecInfo",
                        "MimeType not supported");
            }
        }

        // The banner loads at once, and loadAdmobFullAd then starts the interstitial load, which
        // finishes asynchronously.
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        loadAdmobFullAd();
    }

    /**
     * Wires each button; the navigation buttons start another activity and finish this one, and
     * the videos and screenshots buttons also lead to showFullAd after that.
     */
    private void initViews() {
        ImageView videos = findViewById(R.id.img_video);
        ImageView screenshots = findViewById(R.id.screenshots);
        ImageView setting = findViewById(R.id.img_setting);
        recordButton = findViewById(R.id.record);

        videos.setOnClickListener(view -> {
            // CheckLock decides whether the lock screen or the home screen comes next.
            CheckLock();
        });
        screenshots.setOnClickListener(view -> {
            startActivity(new Intent(SEIPLMainActivity.this, SEIPLVideoActivity.class));
            finish();
            showFullAd();
        });
        setting.setOnClickListener(view -> {
            startActivity(new Intent(SEIPLMainActivity.this, SEIPLSettingActivity.class));
            finish();
        });

        recordButton.setOnClickListener(view -> {
            // A tap while HBRecorder is busy stops the recording, which later reaches
            // HBRecorderOnComplete; otherwise, from Marshmallow on, each tap advances one step:
            // permissions first, then the stored consent, then a new consent through
            // startRecordingScreen.
            if (hbRecorder.isBusyRecording()) {
                hbRecorder.stopScreenRecording();
                Toast.makeText(SEIPLMainActivity.this, "Recording is On", Toast.LENGTH_SHORT).show();
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!hasPermission()) requestPermissions();
                        else {
                            if (!hasCaptureIntent()) requestScreenCaptureIntent();
                            else {
                                startRecordingScreen();
                            }
                        }
                    }
                } else {
                    showLongToast("This library requires API 21>");
                }
            }
        });

        ImageView shareAPK = findViewById(R.id.share);
        ImageView rate = findViewById(R.id.rate);

        // Opens this package's store page through an ACTION_VIEW intent.
        rate.setOnClickListener(view -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + this.getPackageName()))));
        shareAPK.setOnClickListener(view -> shareApp());
    }

    @Override
    public void HBRecorderOnStart() {
        // Only logs when the library reports that recording has started.
        Log.d("record123467800", "HBRecorderOnComplete: start");
    }

    /**
     * Sends the service an extra named extra with the value recording; from Oreo on
     * startForegroundService is used, which expects the service to call startForeground soon
     * after.
     */
    private void startControllerService() {
        Intent i = new Intent(this, ControllerService.class);
        i.putExtra("extra", "recording");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) startForegroundService(i);
        else startService(i);
    }

    /**
     * Makes Movies/<app name> under shared external storage if it is absent; a failed mkdirs only
     * skips the log line, and the caller carries on regardless.
     */
    private void createFolder() {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES),
                getString(R.string.app_name));
        if (!folder.exists()) {
            if (folder.mkdirs()) {
                Log.i("Folder ", "created");
            }
        }
    }

    // Check for permissions
    @RequiresApi(api = Build.VERSION_CODES.M)
    public boolean hasPermission() {
        // All three runtime permissions and the overlay permission must be held, but for the
        // storage one on Q and later: there a recording is a media store row of the app's own,
        // and recent Android never grants that legacy permission. The checks use mPermission by
        // index, so its order and length must stay at three entries.
        return (ContextCompat.checkSelfPermission(this, mPermission[0])
                == PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(this, mPermission[1])
                == PackageManager.PERMISSION_GRANTED)
                && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || ContextCompat.checkSelfPermission(this, mPermission[2])
                == PackageManager.PERMISSION_GRANTED)
                && Settings.canDrawOverlays(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only the runtime permission request is handled here; once every needed grant is in, it
        // asks for the screen-capture consent unless one is already held, in which case nothing
        // starts until the next record tap.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0) {
                for (int i = 0; i < grantResults.length; i++) {
                    // Any result but PERMISSION_GRANTED stops the flow with a toast, so one
                    // denial blocks recording, but for the storage permission on Q and later
                    // (see hasPermission). An empty result array does nothing at all.
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED && !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                            && permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
                        Toast.makeText(this, "Please grant all permissions to record screen",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // Trace: a first tap with nothing granted calls requestPermissions; if all are
                // granted and the overlay is allowed, this line finds mScreenCaptureIntent still
                // null, opens the consent dialog, and its answer under PERMISSION_RECORD_DISPLAY
                // starts the recording.
                if (!hasCaptureIntent()) requestScreenCaptureIntent();
            }
        }
    }

    /**
     * Asks for a fresh consent every time, even when one is stored; the answer comes back under
     * SCREEN_RECORD_REQUEST_CODE and starts recording from there.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void startRecordingScreen() {
        MediaProjectionManager mediaProjectionManager =
                (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
        Intent permissionIntent = null;
        if (mediaProjectionManager != null) {
            permissionIntent = mediaProjectionManager.createScreenCaptureIntent();
        }
        startActivityForResult(permissionIntent, SCREEN_RECORD_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Each consent branch starts ControllerService first, stores the result intent in
        // SEIPLHomeActivity.finaldata, and only 5000 ms later sets the output and starts
        // HBRecorder with the same intent and result code, so the service start is requested well
        // before capture begins.
        switch (requestCode) {
            case SCREEN_RECORD_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    startControllerService();
                    SEIPLHomeActivity.finaldata = data;
                    Log.d("kjkdjkfkh123000", "onFinish: " + data);
                    Log.d("kjkdjkfkh123000", "startservice: " + SEIPLHomeActivity.finaldata);

                    // new Handler() binds to the looper of the calling main thread, so
                    // setOutputPath and startScreenRecording run there after the delay.
                    new Handler().postDelayed(() -> {
                        // Start screen recording
                        setOutputPath();
                        hbRecorder.startScreenRecording(data, resultCode, this);
                        mRecordingStarted = true;
                    }, 5000);
                }
                break;
            // The overlay settings screen returns here and nothing is rechecked; the next record
            // tap runs hasPermission again.
            case PERMISSION_DRAW_OVER_WINDOW:
                break;
            case PERMISSION_RECORD_DISPLAY:
                // A denied consent clears any earlier one, so the next tap asks again through
                // requestScreenCaptureIntent.
                if (resultCode != RESULT_OK) mScreenCaptureIntent = null;
                else {
                    mScreenCaptureIntent = data;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // If a permission is missing, the consent is kept but recording waits:
                        // after the grants, onRequestPermissionsResult finds the stored intent and
                        // stops, so a further tap goes through startRecordingScreen.
                        if (!hasPermission()) {
                            requestPermissions();
                        } else {
                            startControllerService();
                            SEIPLHomeActivity.finaldata = data;
                            Log.d("kjkdjkfkh123", "onFinish: " + data);
                            Log.d("kjkdjkfkh123", "onFinish " + SEIPLHomeActivity.finaldata);
                            // Stores the intent's toString text under serviceintent; apply writes
                            // it in the background.
                            prefsEditor.putString("serviceintent", data.toString());
                            prefsEditor.apply();
                            new Handler().postDelayed(() -> {
                                // Start screen recording
                                setOutputPath();
                                hbRecorder.startScreenRecording(data, resultCode, this);
                                mRecordingStarted = true;
                            }, 5000);
                        }
                    }
                }
                break;
            default:
                // Any other request code goes to the superclass.
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Pass the output location to hbRecorder,
     * so it saves the file to the app's Movies folder.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void setOutputPath() {
        // The name is Recording_ followed by the current epoch milliseconds, so calls made in
        // different milliseconds get different names.
        String filename = "Recording_" + System.currentTimeMillis();

        // From Q on, the file is a MediaStore video row; its uri and values stay in fields for
        // updateGalleryUri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Log.d("akjdskjfhgkjif", "setOutputPath: " + filename);
            //Send file to external storage in the app's Movies folder using MediaStore
            contentResolver = getContentResolver();
            contentValues = new ContentValues();
            // RELATIVE_PATH puts the row under Movies/<app name>, the same folder createFolder
            // makes on older versions.
            contentValues.put(MediaStore.Video.Media.RELATIVE_PATH, "Movies/" + getString(R.string.app_name));
            contentValues.put(MediaStore.Video.Media.TITLE, filename);
            contentValues.put(MediaStore.Video.Media.DISPLAY_NAME, filename);
            contentValues.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
            // The row is inserted before recording starts, and HBRecorder gets both the name and
            // the uri to write to.
            outputUri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);

            hbRecorder.setFileName(filename);
            hbRecorder.setOutputUri(outputUri);

        } else {
            Log.d("akjdskjfhgkjelse", "setOutputPath: " + filename);
            // Below Q the library gets only the directory, made first by createFolder; no file
            // name is passed on this path, and the final path is read back later through
            // getFilePath.
            createFolder();
            hbRecorder.setOutputPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) + "/"
                    + getString(R.string.app_name));
        }
    }

    @Override
    public void onBackPressed() {
        // Back opens Seipl_BackPressActivity and finishes this one instead of the default
        // behaviour.
        startActivity(new Intent(this, Seipl_BackPressActivity.class));
        finish();
    }

    /**
     * True once a consent from PERMISSION_RECORD_DISPLAY is held.
     */
    private boolean hasCaptureIntent() {
        return mScreenCaptureIntent != null;
    }

    /**
     * Request all permissions required for library
     */
    private void requestPermissions() {
        // Both requests go out together: the overlay settings screen opens when needed, and the
        // runtime dialog is requested in the same call without waiting for it; the runtime answer
        // arrives in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Check for draw over other app permission
            if (!Settings.canDrawOverlays(this)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + this.getPackageName()));
                startActivityForResult(intent, PERMISSION_DRAW_OVER_WINDOW);
            }

            ActivityCompat.requestPermissions(this, mPermission, PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Request the Screen recording intent
     */
    private void requestScreenCaptureIntent() {
        // Does nothing while a consent is held; otherwise the system consent dialog's answer comes
        // back under PERMISSION_RECORD_DISPLAY.
        if (mScreenCaptureIntent == null) {
            MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
            Intent captureIntent = mediaProjectionManager.createScreenCaptureIntent();
            startActivityForResult(captureIntent, PERMISSION_RECORD_DISPLAY);
        }
    }

    /**
     * active is cleared here and set in onStart, so it tracks whether the screen is started.
     */
    @Override
    public void onStop() {
        super.onStop();
        active = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        active = true;
    }

    /**
     * Only mMode is saved; other fields, including the held consent, start empty again after
     * recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Save our state
        outState.putInt("KEY_CONTROLLER_MODE", mMode);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // getInt gives 0 for a missing key, but onSaveInstanceState always writes this one.
        if (savedInstanceState != null) mMode = savedInstanceState.getInt("KEY_CONTROLLER_MODE");
    }

    //Share App.
    private void shareApp() {

        // Plain-text share of the store link, offered through the system chooser.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        String text = "Best Recorder. Download Now. http://play.google.com/store/apps/details?id=" + this.getPackageName();
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share App");
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(shareIntent, "Share via"));
    }

    //Show long toast
    private void showLongToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Picks the gallery step by version to match setOutputPath, then stops ControllerService after
     * the player has been started.
     */
    @Override
    public void HBRecorderOnComplete() {
        showLongToast("Saved Successfully");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) updateGalleryUri();
        else refreshGalleryFile();
        stopService(new Intent(this, ControllerService.class));
    }

    public void updateGalleryUri() {
        // contentValues is the object filled in setOutputPath; clearing it first means the update
        // sends only IS_PENDING set to 0.
        contentValues.clear();
        contentValues.put(MediaStore.Video.Media.IS_PENDING, 0);
        getContentResolver().update(outputUri, contentValues, null, null);

        String outputpath = String.valueOf(outputUri);
        Intent intent = new Intent(getApplicationContext(), SEIPLExoPlayerActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is required because the player is started from the application
        // context, not from this activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The player gets the uri's string form as path, plus a directplay marker.
        intent.putExtra("path", outputpath);
        intent.putExtra("directplay", "directplay");
        getApplicationContext().startActivity(intent);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void refreshGalleryFile() {
        // scanFile runs asynchronously and its callback only logs, so the player below may start
        // before the scan finishes.
        MediaScannerConnection.scanFile(SEIPLMainActivity.this,
                new String[]{hbRecorder.getFilePath()}, null,
                (path, uri) -> {
                    Log.i("ExternalStorage", "Scanned " + path + ":");
                    Log.i("ExternalStorage", "-> uri=" + uri);
                });
        // Here path is the file-system path from HBRecorder, unlike the content uri string used on
        // Q and later.
        String outputpath = hbRecorder.getFilePath();
        Intent intent = new Intent(getApplicationContext(), SEIPLExoPlayerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("path", outputpath);
        intent.putExtra("directplay", "directplay");
        getApplicationContext().startActivity(intent);
    }

    @Override
    public void HBRecorderOnError(int errorCode, String reason) {
        // A settings error gets a fixed message. Every other code shows the reason and logs it.
        if (errorCode == HBRecorder.SETTINGS_ERROR) {
            showLongToast("Some settings are not supported by your device");
        } else {
            showLongToast("HBRecorderOnError - See Log" + reason);
            Log.e("HBRecorderOnError", reason);
        }
        // The service is stopped on every error, just as on completion.
        stopService(new Intent(this, ControllerService.class));
    }


    /**
     * Reads the stored lock mode; only the exact string PAttern leads to GetPasswordActivity, and
     * any other value leads to SEIPLHomeActivity. This activity is finished before showFullAd
     * runs.
     */
    private void CheckLock() {
        AppSharedPrefrence1 appSharedPrefrence = new AppSharedPrefrence1(SEIPLMainActivity.this);
        String check = appSharedPrefrence.getComman();
        if (check.equals("PAttern")) {
            Intent intent = new Intent(SEIPLMainActivity.this, GetPasswordActivity.class);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(SEIPLMainActivity.this, SEIPLHomeActivity.class);
            startActivity(intent);
            finish();
        }
        showFullAd();
    }

    private void loadAdmobFullAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad unit id comes from SEIPLSplashActivity; the callback runs later, so a tap before
        // it arrives falls back to StartApp.
        InterstitialAd.load(SEIPLMainActivity.this, SEIPLSplashActivity.Admob_Iner_ID, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                mInterstitialAd = null;
            }
        });
    }

    /**
     * Prefers the loaded AdMob interstitial and shows a StartApp ad when none has loaded.
     */
    private void showFullAd() {
        if (mInterstitialAd != null) {
            mInterstitialAd.show(SEIPLMainActivity.this);
        } else {
            StartAppAd.showAd(SEIPLMainActivity.this);
        }
    }

    /**
     * Formats the current time as year-month-day-hour-minute-second joined by dashes in the
     * default locale; java.sql.Date works here because it extends java.util.Date.
     */
    private String generateFileName() {
        String curTime = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss",
                Locale.getDefault()).format(new Date(System.currentTimeMillis()));
        curTime = curTime.replace(" ", "");
        return curTime;
    }
}
