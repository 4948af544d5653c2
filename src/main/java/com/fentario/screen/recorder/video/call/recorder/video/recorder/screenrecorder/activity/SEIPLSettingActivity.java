/*
 * Settings screen holding the pattern lock switch, an autostart shortcut, an overlay-permission
 * helper, and share, rate and more-apps links. onCreate reads the saved lock position from
 * AppSharedPrefrence1 to set the switch and the change-password rows. It hides the autostart row
 * unless some intent in Constant.POWERMANAGER_INTENTS resolves, and shows the permission row only
 * on one device maker. Toggling the switch or tapping change-password hands off to the pattern
 * activities and finishes this screen; back returns to SEIPLMainActivity.
 */
package com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.R;
import com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.pattern.AppSharedPrefrence1;
import com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.pattern.ChangePasswordActivity;
import com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.pattern.DisablePasswordActivity;
import com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.pattern.PatternLockActivity;
import com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.utils.Constant;

import java.util.Objects;

import pl.droidsonroids.gif.GifImageView;

public class SEIPLSettingActivity extends AppCompatActivity {
    public static final int REQUEST_CODE = 3;
    public static final String PREF_NAME = "preferences";
    /**
     * Set to 1 by the first resolvable power-manager intent in onCreate and never reset, so later
     * intents in that loop are not checked.
     */
    public int flag=0;
    public static SharedPreferences spref;
    public static boolean on;
    public static boolean of;
    public AppSharedPrefrence1 appSharedPrefrence;
    public Switch switchh;
    public RelativeLayout changepwd;
    public LinearLayout relat;
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, SEIPLMainActivity.class));
        finish();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_);
        appSharedPrefrence = new AppSharedPrefrence1(this);
        int position = appSharedPrefrence.getPosition();
        switchh = findViewById(R.id.switchh);
        changepwd = findViewById(R.id.extra);
        relat = findViewById(R.id.relate);
        changepwd = findViewById(R.id.extra);
        TextView permissiontext=findViewById(R.id.permissiontext);
        permissiontext.setText(R.string.warntext);
        RelativeLayout autostartRow = findViewById(R.id.relative);
        RelativeLayout popupPermissionRow = findViewById(R.id.relative1);
        View divider = findViewById(R.id.viewline);
        String manufacturer = "xiaomi";
        // Compared case-insensitively against Build.MANUFACTURER, so any capitalisation of the
        // maker name shows the popup-permission row and its divider; every other device hides
        // both.
        if (manufacturer.equalsIgnoreCase(android.os.Build.MANUFACTURER)) {
            popupPermissionRow.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        } else {
            popupPermissionRow.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
        // The row ends visible if any intent in the list resolves. With intents A (no match), B
        // (match), C (no match), A hides it, B shows it and sets flag, and C is skipped, so it
        // stays visible. An empty list leaves the row as laid out.
        for (Intent intent : Constant.POWERMANAGER_INTENTS         )
        {
            if (flag == 0) {
                if (!isCallable(SEIPLSettingActivity.this, intent)) {
                    autostartRow.setVisibility(View.GONE);
                } else {
                    autostartRow.setVisibility(View.VISIBLE);
                    flag=1;
                }
            }
        }
        // The lock shows as on only when the saved position is 1 and getComman() returns exactly
        // "PAttern", case included. Any other combination, including position 1 with a different
        // string, shows it off and hides the change-password rows.
        if (position == 1 && appSharedPrefrence.getComman().equals("PAttern")) {
            switchh.setChecked(true);
            switchh.setText("On");
            changepwd.setVisibility(View.VISIBLE);
            relat.setVisibility(View.VISIBLE);
        } else {
            switchh.setText("Off");
            switchh.setChecked(false);
            changepwd.setVisibility(View.GONE);
            relat.setVisibility(View.GONE);
        }
        changepwd.setOnClickListener(v->
        {
            startActivity(new Intent(SEIPLSettingActivity.this, ChangePasswordActivity.class));
            finish();
        });
        autostartRow.setOnClickListener(v -> Autostart());
        // The popup row gets a click handler only on API 23 and up, because checkBGPErmission is
        // marked as needing that level; on older devices tapping the row does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            popupPermissionRow.setOnClickListener(v -> checkBGPErmission());
        }
        // Attached after the setChecked calls above, so restoring the saved state does not fire it
        // and open a lock screen. The isChecked argument and switchh.isChecked() carry the same
        // value here.
        switchh.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (switchh.isChecked()) {
                // Turning on stores position 1 before PatternLockActivity opens and this screen
                // finishes.
                appSharedPrefrence.setPosition(1);
                switchh.setEnabled(true);
                startActivity(new Intent(SEIPLSettingActivity.this, PatternLockActivity.class));
                   finish();
                changepwd.setVisibility(View.VISIBLE);
                relat.setVisibility(View.VISIBLE);
            } else {
                // Turning off hands over to DisablePasswordActivity. The rows are hidden here only
                // if the saved position is already 0; otherwise position 1 is written back and the
                // rows stay shown.
                startActivity(new Intent(SEIPLSettingActivity.this, DisablePasswordActivity.class));
                finish();
                if (appSharedPrefrence.getPosition() == 0) {
                    changepwd.setVisibility(View.GONE);
                    relat.setVisibility(View.GONE);
                } else {
                    appSharedPrefrence.setPosition(1);
                    switchh.setEnabled(true);
                    changepwd.setVisibility(View.VISIBLE);
                    relat.setVisibility(View.VISIBLE);
                }
            }
        });
        LinearLayout share = findViewById(R.id.linear1);
        LinearLayout moreApps = findViewById(R.id.linear2);
        LinearLayout rate = findViewById(R.id.linear3);
        // Opens this app's store page through ACTION_VIEW, with getPackageName() supplying the id
        // in the URL.
        rate.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()))));
        share.setOnClickListener(v -> shareApp());
        moreApps.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio+Apps"))));
    }

    /**
     * Shows a non-cancelable dialog with the tutorial GIF, so back presses and outside taps do not
     * close it and only its two buttons do. Later just dismisses. Give-permission dismisses and
     * then opens the permission editor only when Build.MANUFACTURER equals the maker name exactly,
     * case included; on other devices the dialog only closes.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void checkBGPErmission() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(SEIPLSettingActivity.this);
        View dialogview = SEIPLSettingActivity.this.getLayoutInflater().inflate(R.layout.alert_layout, null);
        dialogBuilder.setView(dialogview);
        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        GifImageView gifImageView = dialogview.findViewById(R.id.gif);
        gifImageView.setImageResource(R.drawable.tutorial);
        TextView later = dialogview.findViewById(R.id.later);
        later.setOnClickListener(v -> {
            alertDialog.dismiss();
        });
        TextView givePermission=dialogview.findViewById(R.id.giveperm);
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
        // getWindow() is read after show(); requireNonNull throws NullPointerException if the
        // dialog has no window.
        Objects.requireNonNull(alertDialog.getWindow()).setBackgroundDrawableResource(R.color.white);
    }
    /**
     * Returns true when the package manager finds at least one activity for the intent under
     * MATCH_DEFAULT_ONLY. A null intent or context, or any exception from the query, yields false.
     */
    public static boolean isCallable(Context context, Intent intent) {
        try {
            if(intent!= null && context!=null)
            {
                Log.d("callablecheck", "isCallable: kjsflakjk");
                return context.getPackageManager().queryIntentActivities(intent,
                        PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
            }
            else {
                Log.d("callablecheck45", "isCallable: kjsflakjk");
            }
        } catch (Exception e) {

        }
        return false;
    }
    /**
     * Tries three targets in order, moving on whenever starting one throws: the maker's
     * PermissionsEditorActivity, then its AppPermissionsEditorActivity, then the system
     * app-details page for this package. If all three fail, nothing is shown. Any result comes
     * back under REQUEST_CODE 3.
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
                try {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                    startActivityForResult(intent, REQUEST_CODE);
                } catch (Exception y) {
                }
            }
        }
    }

    /**
     * Starts every intent in the list that resolves, not only the first, so on a device where
     * several match, several settings screens are launched one after another.
     */
    private void Autostart() {
        for (Intent intent : Constant.POWERMANAGER_INTENTS)
        {
            if (isCallable(SEIPLSettingActivity.this, intent)) {
                startActivity(intent);
            }
        }
    }
  /**
   * Sends a plain-text message with the store link through the system chooser, so the user picks
   * the target app each time.
   */
  private void shareApp() {
        String link = "Best Recorder. Download Now. https://play.google.com/store/apps/details?id=" + this.getPackageName();
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Share App");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, link);
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }
}
