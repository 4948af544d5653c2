/*
 * Reads recording settings from the app's default shared preferences, using string resources both
 * as the preference keys and as the fallback values when nothing is stored. Every getter does the
 * same lookup, and numeric settings are stored as strings and parsed on read. getVideoProfile
 * combines the resolution, bitrate and orientation getters into one VideoSetting: it starts from a
 * preset or a device-fit profile and then applies the bitrate and orientation on top.
 */
package com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.setting;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceManager;

import com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.R;

public class SettingManager {


    @NonNull
    public static String getStringRes(Context context, int id) {
        return context.getResources().getString(id);
    }

    public static String getOrientation(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                getStringRes(context, R.string.setting_common_orientation),
                getStringRes(context, R.string.default_setting_orientation));

    }

    public static String getVideoResolution(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                getStringRes(context, R.string.setting_video_resolution),
                getStringRes(context, R.string.default_setting_resolution));

    }


    public static int getVideoBitrate(Context context) {

        String videoString = PreferenceManager.getDefaultSharedPreferences(context).getString(
                getStringRes(context, R.string.setting_video_bitrate),
                getStringRes(context, R.string.default_setting_bitrate));
        // Integer.parseInt throws NumberFormatException if the stored or default string is not a
        // whole number. The value -1 is passed through here and read by getVideoProfile as no
        // custom bitrate.
        return Integer.parseInt(videoString);

    }

    public static VideoSetting getVideoProfile(Context context) {
        String videoStringId = getVideoResolution(context);

        Log.d("videoSetting123", "getVideoProfile: "+videoStringId);
        VideoSetting videoSetting;
        // Only the exact, case-sensitive strings "SD", "HD" and "FHD" pick a preset, so a value
        // such as "hd" takes the default branch.
        switch (videoStringId) {
            case "SD":
                videoSetting = VideoSetting.VIDEO_PROFILE_SD.copy();
                Log.d("videoSetting", "getVideoProfile: "+videoSetting);
                break;
            case "HD":
                videoSetting = VideoSetting.VIDEO_PROFILE_HD.copy();
                Log.d("videoSetting23", "getVideoProfile: "+videoSetting);
                    break;
            case "FHD":
                videoSetting = VideoSetting.VIDEO_PROFILE_FHD.copy();
                Log.d("videoSetting2345", "getVideoProfile: "+videoSetting);
                    break;
            default:
                // Unknown resolution: fall back to one matching the device screen
                videoSetting = VideoSetting.getFitDeviceResolution(context);
                Log.d("videoSetting2300", "getVideoProfile: "+videoSetting);
                    break;
        }

        int customBitrate = getVideoBitrate(context);
        // A stored "-1" keeps the bitrate from the chosen profile, while a stored "4000000"
        // replaces it with 4000000.
        if (customBitrate != -1) {
            videoSetting.setBitrate(customBitrate);
        }
        String orientation = getOrientation(context);
        // 0 = portrait, 1 = landscape
        if (!orientation.equals("Portrait")) {
            videoSetting.setOrientation(1);
        } else {
            videoSetting.setOrientation(0);
        }
        // Runs after setOrientation so the resolution swap uses the orientation chosen just above.
        videoSetting.swapResolutionMatchToOrientation();
        Log.i("screen", "getVideoProfile: "+videoSetting.toString());
        return videoSetting;
    }


    public static int getCountdown(Context context) {
        String countDownString = PreferenceManager.getDefaultSharedPreferences(context).getString(
                getStringRes(context, R.string.setting_common_countdown),
                getStringRes(context, R.string.default_setting_countdown));
        // A non-numeric stored countdown makes parseInt throw here.
        return Integer.parseInt(countDownString);
    }



    public static String getPassword(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                getStringRes(context, R.string.setting_password),
                getStringRes(context, R.string.password_on));
    }
}
