/*
 * Tests recording from the main screen's record button: the system capture consent, the recorder
 * writing into a media store row, and the controller service's stop button. It also covers error
 * messages, a denied permission result and the codec report logged at start. MediaStoreProvider is
 * registered under the media store authority, so the app's inserts, opens, updates and deletes all
 * land on one file, row1.mp4 in the cache folder, and it keeps the last inserted and updated
 * values. consent() builds the result returned to the capture request, and recordWith() drives the
 * button, returns that result and checks that the controller service starts.
 */
package com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaFormat;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IInterface;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.activity.SEIPLExoPlayerActivity;
import com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.activity.SEIPLMainActivity;
import com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.service.ControllerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Proxy;
import java.time.Duration;

/** Jobs 2, 3 and 16: record, the codec report and the controller. */
@RunWith(RobolectricTestRunner.class)
public class RecordingTest {
    /** The media store, as far as the recording needs it: rows that are files. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Copies of the values from the last insert and update. Each stays null until that call
         * happens.
         */
        ContentValues inserted;
        ContentValues updated;

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The values are copied so later changes by the caller do not alter what the test
            // reads. Appending "1" gives every inserted row the id 1.
            inserted = new ContentValues(values);
            return Uri.withAppendedPath(uri, "1");
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // Every URI opens the same cache file, with the mode string converted to
            // ParcelFileDescriptor flags.
            return ParcelFileDescriptor.open(new File(RuntimeEnvironment.getApplication().getCacheDir(), "row1.mp4"),
                    ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            // Only the latest update is kept, and it always reports one row changed.
            updated = new ContentValues(values);
            return 1;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // No query is answered: every caller gets a null cursor.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return "video/mp4";
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            // Returns 1 only when the file existed and was removed, so a second delete of the same
            // row reports 0.
            return new File(RuntimeEnvironment.getApplication().getCacheDir(), "row1.mp4").delete() ? 1 : 0;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /** Not the legacy storage permission, which recent Android never grants. */
    @Before
    public void grantPermissions() {
        // Camera and audio are granted and overlay drawing is allowed for every test, so the
        // record path is not stopped by those checks.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ShadowSettings.setCanDrawOverlays(true);
    }

    /** The system's screen-capture consent: with a projection token, or refused (null). */
    private static Intent consent(boolean withProjection) {
        Intent intent = new Intent();
        // A refused consent is an intent with no projection extra at all.
        if (!withProjection) return intent;
        // A one-element array lets the anonymous Binder return the proxy, which is created only
        // after the Binder itself. queryLocalInterface then hands the proxy straight back
        // in-process.
        IInterface[] projection = new IInterface[1];
        Binder token = new Binder() {
            @Override
            public IInterface queryLocalInterface(String descriptor) {
                return projection[0];
            }
        };
        // The proxy answers asBinder with the same token and returns false, 0, 0L or null for
        // every other method, according to its return type.
        projection[0] = (IInterface) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
                new Class<?>[]{IMediaProjection.class}, (proxy, method, args) -> {
                    Class<?> type = method.getReturnType();
                    if (method.getName().equals("asBinder")) return token;
                    if (type == boolean.class) return false;
                    if (type == int.class) return 0;
                    return type == long.class ? 0L : null;
                });
        Bundle extras = new Bundle();
        // The token goes under the key MediaProjectionManager defines for the projection extra.
        extras.putBinder(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, token);
        return intent.putExtras(extras);
    }

    /** Taps record, answers the consent and lets the 5000 ms pass. */
    private SEIPLMainActivity recordWith(Intent consent) {
        SEIPLMainActivity main = Robolectric.buildActivity(SEIPLMainActivity.class).setup().get();
        main.recordButton.performClick();
        Intent captureRequest = shadowOf(main).getNextStartedActivityForResult().intent;
        // receiveResult delivers RESULT_OK with the consent to the activity's onActivityResult,
        // which must then start the controller service with extra "recording".
        shadowOf(main).receiveResult(captureRequest, Activity.RESULT_OK, consent);
        Intent controller = shadowOf(app).getNextStartedService();
        assertEquals(ControllerService.class.getName(), controller.getComponent().getClassName());
        assertEquals("recording", controller.getStringExtra("extra"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        return main;
    }

    @Test
    public void recordsToTheMediaStoreRowAndTheControllerStopsIt() {
        // Registering under MediaStore.AUTHORITY routes the app's resolver calls to this provider,
        // and the returned instance exposes the captured values.
        MediaStoreProvider mediaStore = Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        SEIPLMainActivity main = recordWith(consent(true));

        assertTrue(main.mRecordingStarted);
        // The inserted row is named with the Recording_ prefix and placed under Movies/<app_name>.
        assertTrue(mediaStore.inserted.getAsString(MediaStore.Video.Media.DISPLAY_NAME).startsWith("Recording_"));
        assertEquals("Movies/" + main.getString(R.string.app_name), mediaStore.inserted.getAsString(MediaStore.Video.Media.RELATIVE_PATH));
        // The latest toast is passed as the failure message, so if recording did not start, the
        // app's own text shows in the failure.
        assertTrue(ShadowToast.getTextOfLatestToast(), main.hbRecorder.isBusyRecording());
        // The main screen opened again, as Continue on the exit screen does, sees the recording.
        assertTrue(Robolectric.buildActivity(SEIPLMainActivity.class).setup().get().hbRecorder.isBusyRecording());

        // The controller is built with the same extra the main screen sends, and it must post a
        // foreground notification before its stop button is used.
        ControllerService controller = Robolectric.buildService(ControllerService.class,
                new Intent(app, ControllerService.class).putExtra("extra", "recording")).create().startCommand(0, 1).get();
        assertNotNull(shadowOf(controller).getLastForegroundNotification());
        controller.stopControl.performClick();

        // Stopping through the controller ends the recording held by main. The row is then
        // finalized with IS_PENDING 0, the player opens in direct-play mode on outputUri, and the
        // controller service is stopped.
        assertFalse(main.hbRecorder.isBusyRecording());
        assertEquals("Saved Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(Integer.valueOf(0), mediaStore.updated.getAsInteger(MediaStore.Video.Media.IS_PENDING));
        Intent player = shadowOf(app).getNextStartedActivity();
        assertEquals(SEIPLExoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("directplay", player.getStringExtra("directplay"));
        assertEquals(main.outputUri.toString(), player.getStringExtra("path"));
        assertEquals(ControllerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void recorderErrorsShowTheirMessage() {
        SEIPLMainActivity main = recordWith(consent(false));
        // A refused consent leaves nothing recording, shows the recorder's error text in the toast
        // and stops the controller service.
        assertFalse(main.hbRecorder.isBusyRecording());
        assertEquals("HBRecorderOnError - See LogScreen capture was not granted", ShadowToast.getTextOfLatestToast());
        assertEquals(ControllerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        // A direct call with this code and message shows a fixed settings message rather than the
        // passed text.
        main.HBRecorderOnError(38, "prepare failed");
        assertEquals("Some settings are not supported by your device", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDeniedStoragePermissionStillLeadsToTheCaptureConsent() {
        SEIPLMainActivity main = Robolectric.buildActivity(SEIPLMainActivity.class).setup().get();
        // The third result is -1, PackageManager.PERMISSION_DENIED. The screen still asks for
        // capture consent with PERMISSION_RECORD_DISPLAY.
        main.onRequestPermissionsResult(SEIPLMainActivity.PERMISSION_REQUEST_CODE, SEIPLMainActivity.mPermission, new int[]{0, 0, -1});
        assertEquals(SEIPLMainActivity.PERMISSION_RECORD_DISPLAY, shadowOf(main).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void codecReportAsksTheDevicesCodecList() {
        // Registers one AVC encoder with a 1920x1080 format. Starting the main screen must then
        // log that encoder as the default, its mime type, and the MPEG_4 output format.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("test.avc.encoder").setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setIsEncoder(true).setColorFormats(new int[]{21})
                        .setMediaFormat(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080)).build())
                .build());
        Robolectric.buildActivity(SEIPLMainActivity.class).setup();
        assertTrue(logged("defaultVideoEncoder for (video/avc) -> test.avc.encoder"));
        assertTrue(logged("Supported VIDEO encoders and mime types : test.avc.encoder -> video/avc"));
        assertTrue(logged("Available Video Formats : MPEG_4"));

        // With the codec list reset and the log cleared, the earlier lines cannot match. A start
        // with no encoders must log "MimeType not supported".
        ShadowMediaCodecList.reset();
        ShadowLog.clear();
        Robolectric.buildActivity(SEIPLMainActivity.class).setup();
        assertTrue(logged("MimeType not supported"));
    }

    private static boolean logged(String message) {
        // Only lines under the HBRecorderCodecInfo tag count, and only exact matches.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("HBRecorderCodecInfo")) {
            if (item.msg.equals(message)) return true;
        }
        return false;
    }
}
