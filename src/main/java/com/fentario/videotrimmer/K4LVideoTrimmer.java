/*
 * Trim view. setVideoURI reads the video's length with mp4parser and sizes both bars in
 * milliseconds. Moving a bar goes through setRange, which keeps the start at or before the end and
 * the span within the maximum, and seeks the preview. Save copies the current range and, on a
 * worker thread, finds the first key frame at or after the start, crops each track to the samples
 * in range and writes a new MP4. The result is reported through OnTrimVideoListener, and
 * OnK4LVideoListener hears when playback is ready.
 */
package com.fentario.videotrimmer;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.coremedia.iso.boxes.Container;
import com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.R;
import com.fentario.videotrimmer.interfaces.OnK4LVideoListener;
import com.fentario.videotrimmer.interfaces.OnTrimVideoListener;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Shows an MP4 video with its information and two bars for the start and the end of the cut, which
 * is never longer than the maximum duration. Save cuts it, off the main thread, into a new MP4 in
 * <external storage>/<app_name>/MyTrimVideo.
 */
public class K4LVideoTrimmer extends LinearLayout {
    public final VideoView videoView;
    public final TextView information;
    public final TextView range;
    public final SeekBar startBar;
    public final SeekBar endBar;
    public final Button cancelButton;
    public final Button saveButton;
    public OnTrimVideoListener mOnTrimVideoListener;
    public OnK4LVideoListener mOnK4LVideoListener;
    public Uri mSrc;
    public long mMaxDurationMs = Long.MAX_VALUE;
    /**
     * Cut bounds and video length, in milliseconds. Bar progress uses the same numbers, because
     * each bar's maximum is the duration.
     */
    public long mDurationMs;
    public long mStartMs;
    public long mEndMs;

    public K4LVideoTrimmer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        videoView = new VideoView(context);
        // Height 0 with weight 1 gives the video whatever space the rows below it leave.
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        information = new TextView(context);
        addView(information);
        range = new TextView(context);
        addView(range);
        startBar = new SeekBar(context);
        addView(startBar);
        endBar = new SeekBar(context);
        addView(endBar);
        LinearLayout buttons = new LinearLayout(context);
        cancelButton = new Button(context);
        cancelButton.setText(R.string.cancel);
        buttons.addView(cancelButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        saveButton = new Button(context);
        saveButton.setText(R.string.save);
        buttons.addView(saveButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(buttons);

        videoView.setOnPreparedListener(mp -> {
            // Starts the preview at the cut's start once the player can seek.
            videoView.seekTo((int) mStartMs);
            if (mOnK4LVideoListener != null) mOnK4LVideoListener.onVideoPrepared();
        });
        videoView.setOnClickListener(v -> {
            if (videoView.isPlaying()) videoView.pause();
            else videoView.start();
        });
        SeekBar.OnSeekBarChangeListener barListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The setProgress calls in setRange also fire this method, with fromUser false;
                // the guard stops that loop. The moved bar's value replaces its own end of the
                // range.
                if (fromUser) setRange(seekBar == startBar ? progress : mStartMs, seekBar == endBar ? progress : mEndMs, seekBar == startBar);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        startBar.setOnSeekBarChangeListener(barListener);
        endBar.setOnSeekBarChangeListener(barListener);
        cancelButton.setOnClickListener(v -> {
            if (mOnTrimVideoListener != null) mOnTrimVideoListener.cancelAction();
        });
        saveButton.setOnClickListener(v -> save());
    }

    public void setMaxDuration(int seconds) {
        // Multiplies as long, so a large count of seconds does not overflow int.
        mMaxDurationMs = seconds * 1000L;
    }

    public void setOnTrimVideoListener(OnTrimVideoListener listener) {
        mOnTrimVideoListener = listener;
    }

    public void setOnK4LVideoListener(OnK4LVideoListener listener) {
        mOnK4LVideoListener = listener;
    }

    public void setVideoURI(Uri uri) {
        mSrc = uri;
        videoView.setVideoURI(uri);
        File file = file(uri);
        // The length comes from the file itself; a non-MP4 or unreadable file gives 0, so the bars
        // have no range.
        mDurationMs = durationMs(file);
        startBar.setMax((int) mDurationMs);
        endBar.setMax((int) mDurationMs);
        // Produces, for example, "clip.mp4  01:05  3.25 mb", with the size in binary megabytes.
        information.setText(String.format(Locale.US, "%s  %s  %.2f mb", file.getName(), time(mDurationMs), file.length() / 1024.0 / 1024.0));
        // Selects the whole video, clipped from the start to the maximum length.
        setRange(0, mDurationMs, true);
    }

    public void setVideoInformationVisibility(boolean visible) {
        information.setVisibility(visible ? VISIBLE : GONE);
    }

    public void destroy() {
        videoView.stopPlayback();
    }

    /**
     * The bar that moved keeps its place; the other one follows so that the start stays before
     * the end and the cut within the maximum duration.
     */
    public void setRange(long start, long end, boolean startMoved) {
        // When the start bar moved, the end is held between start and start plus the maximum. With
        // a maximum of 30000, start 10000 and end 50000, the end becomes 40000.
        if (startMoved) end = Math.max(start, Math.min(end, start + mMaxDurationMs));
        else start = Math.min(end, Math.max(start, end - mMaxDurationMs));
        mStartMs = start;
        mEndMs = end;
        startBar.setProgress((int) start);
        endBar.setProgress((int) end);
        range.setText(String.format(Locale.US, "%s - %s", time(start), time(end)));
        // The preview jumps to the start whichever bar moved.
        videoView.seekTo((int) start);
    }

    private void save() {
        if (mOnTrimVideoListener == null) return;
        // The listener, source and bounds are copied before the thread starts, so later bar moves
        // or listener changes do not reach a save that is running.
        OnTrimVideoListener listener = mOnTrimVideoListener;
        File src = file(mSrc);
        long start = mStartMs;
        long end = mEndMs;
        File folder = new File(Environment.getExternalStorageDirectory(), getContext().getString(R.string.app_name) + "/MyTrimVideo");
        // Called on the UI thread; getResult and onError below are called from the worker thread.
        listener.onTrimStarted();
        new Thread(() -> {
            File dst = new File(folder, "Trim_" + System.currentTimeMillis() + ".mp4");
            try {
                // A folder that is missing and cannot be created fails the save like any other
                // error.
                if (!folder.isDirectory() && !folder.mkdirs()) throw new IOException("Cannot create " + folder);
                trim(src, dst, start, end);
                listener.getResult(Uri.fromFile(dst));
            } catch (Exception e) {
                // Removes a partly written file; for a file that was never made, delete just
                // returns false.
                dst.delete();
                // When the exception has no message, its toString is reported instead.
                listener.onError(e.getMessage() != null ? e.getMessage() : e.toString());
            }
        }).start();
    }

    /** A Uri without a scheme is the plain path itself, with any "#" or "%" in the name. */
    private static File file(Uri uri) {
        return new File(uri.getScheme() == null ? uri.toString() : uri.getPath());
    }

    private static String time(long ms) {
        // Minutes are not wrapped at the hour: 125000 gives "02:05", and 3725000 gives "62:05".
        return String.format(Locale.US, "%02d:%02d", ms / 60000, ms / 1000 % 60);
    }

    /** An MP4 opens with its file-type box; the parser would read anything else without end. */
    private static boolean isMp4(File file) {
        byte[] head = new byte[8];
        try (FileInputStream in = new FileInputStream(file)) {
            // Bytes 0 to 3 hold the box size and bytes 4 to 7 its type. A file shorter than 8
            // bytes is not treated as an MP4.
            return in.read(head) == 8 && new String(head, 4, 4, StandardCharsets.US_ASCII).equals("ftyp");
        } catch (IOException e) {
            return false;
        }
    }

    /** The longest track's length, 0 for a file that is not an MP4. */
    private static long durationMs(File file) {
        if (!isMp4(file)) return 0;
        try {
            long ms = 0;
            for (Track track : MovieCreator.build(file.getAbsolutePath()).getTracks()) {
                // A track's duration is in its own timescale ticks: 2700000 ticks at 90000 per
                // second is 30000 ms. Multiplying before dividing keeps whole milliseconds.
                ms = Math.max(ms, track.getDuration() * 1000 / track.getTrackMetaData().getTimescale());
                // The tracks are closed here because this movie is needed only for the length.
                track.close();
            }
            return ms;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Copies the samples from startMs to endMs of every track into dst. The cut begins at the
     * first key frame at or after startMs, so that it plays from its first frame and is never
     * longer than asked. Times are compared in each track's own ticks.
     */
    private static void trim(File src, File dst, long startMs, long endMs) throws IOException {
        if (!isMp4(src)) throw new IOException("Not an MP4 video: " + src.getName());
        Movie movie = MovieCreator.build(src.getAbsolutePath());
        List<Track> tracks = movie.getTracks();
        // Stays at startMs when no track has a key-frame table.
        long start = startMs;
        for (Track track : tracks) {
            long[] sync = track.getSyncSamples();
            // Only the first track with a key-frame table sets the start; the other tracks are
            // then cut by time to match it.
            if (sync != null && sync.length > 0) {
                long timescale = track.getTrackMetaData().getTimescale();
                long[] durations = track.getSampleDurations();
                long ticks = 0;
                // Stops at the first sample that begins at or after startMs and whose 1-based
                // number is in the sorted sync table. Times are compared as ticks*1000 against
                // ms*timescale, so no rounding occurs. For example, with timescale 90000,
                // 3000-tick samples and key frames 1, 31 and 61, startMs 1500 passes tick 135000
                // at index 45 and stops at index 60, tick 180000, so the start is 2000 ms.
                for (int i = 0; i < durations.length && !(ticks * 1000 >= startMs * timescale && Arrays.binarySearch(sync, i + 1) >= 0); i++) {
                    ticks += durations[i];
                }
                // If no key frame follows startMs, the loop runs out and start is the track's full
                // length.
                start = ticks * 1000 / timescale;
                break;
            }
        }
        // A start at or past the end, for instance when no key frame follows startMs, leaves
        // nothing to cut.
        if (tracks.isEmpty() || start >= endMs) throw new IOException("Nothing to cut between " + time(startMs) + " and " + time(endMs));
        List<Track> cut = new ArrayList<>();
        for (Track track : tracks) {
            long timescale = track.getTrackMetaData().getTimescale();
            long[] durations = track.getSampleDurations();
            // Both indexes default to the sample count, which gives an empty crop when no sample
            // starts at or after the cut start.
            int from = durations.length;
            int to = durations.length;
            long ticks = 0;
            for (int i = 0; i < durations.length; i++) {
                // from is set once, at the first sample starting at or after start; to is the
                // first sample starting at or after endMs.
                if (from == durations.length && ticks * 1000 >= start * timescale) from = i;
                if (ticks * 1000 >= endMs * timescale) {
                    to = i;
                    break;
                }
                ticks += durations[i];
            }
            // Keeps the samples from index from up to, but not including, to; Math.max keeps the
            // length from going below zero.
            cut.add(new CroppedTrack(track, from, Math.max(from, to)));
        }
        movie.setTracks(cut);
        DefaultMp4Builder builder = new DefaultMp4Builder();
        // One chunk a track: the default chunking by key frames loses the data of a track that
        // has a single key frame.
        builder.setFragmenter(track -> new long[]{1});
        Container container = builder.build(movie);
        try (FileOutputStream out = new FileOutputStream(dst)) {
            container.writeContainer(out.getChannel());
        } finally {
            // The source tracks were opened from the input file; they are closed whether the write
            // succeeded or threw.
            for (Track track : tracks) track.close();
        }
    }
}
