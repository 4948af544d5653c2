/*
 * Fixed list of thirteen explicit Intents to phone makers' autostart and battery-optimisation
 * screens. Each names only a package and an activity class, with no action. On a phone without
 * that screen, the Intent resolves to nothing.
 */
package com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.utils;

import android.content.ComponentName;
import android.content.Intent;

import java.util.Arrays;
import java.util.List;

/**
 * The phone makers' autostart and battery-optimisation screens, one Intent each.
 */
public class Constant {
    /**
     * Arrays.asList gives a fixed-size list, so add and remove throw, and the order below is kept.
     * Some packages appear twice, each time with a different activity.
     */
    public static final List<Intent> POWERMANAGER_INTENTS = Arrays.asList(
            component("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"),
            component("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"),
            component("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"),
            component("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"),
            component("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"),
            component("com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity"),
            component("com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity"),
            component("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity"),
            component("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager"),
            component("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"),
            component("com.samsung.android.lool", "com.samsung.android.sm.ui.battery.BatteryActivity"),
            component("com.htc.pitroad", "com.htc.pitroad.landingpage.activity.LandingPageActivity"),
            component("com.asus.mobilemanager", "com.asus.mobilemanager.MainActivity"));

    private static Intent component(String packageName, String className) {
        // Nothing here checks that the package is installed; startActivity with an Intent whose
        // component is absent throws ActivityNotFoundException.
        return new Intent().setComponent(new ComponentName(packageName, className));
    }
}
