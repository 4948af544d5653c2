package com.seipltechnolabs.hbrecorder;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaRecorder;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Stand-in for the HBRecorder library's codec report (the library is not served): each answer
 * comes from the device's encoders in MediaCodecList.
 */
public class HBRecorderCodecInfo {
    private final MediaCodecInfo[] codecs = new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos();

    public boolean isMimeTypeSupported(String mimeType) {
        return !videoEncoders(mimeType).isEmpty();
    }

    /** The first encoder for the type, or null when there is none. */
    public String getDefaultVideoEncoderName(String mimeType) {
        for (MediaCodecInfo codec : codecs) {
            if (codec.isEncoder() && supports(codec, mimeType)) return codec.getName();
        }
        return null;
    }

    public boolean isSizeAndFramerateSupported(int width, int height, int frameRate, String mimeType, int bitrate) {
        for (MediaCodecInfo.VideoCapabilities video : videoEncoders(mimeType)) {
            if (video.areSizeAndRateSupported(width, height, frameRate) && video.getBitrateRange().contains(bitrate)) return true;
        }
        return false;
    }

    public boolean isSizeSupported(int width, int height, String mimeType) {
        for (MediaCodecInfo.VideoCapabilities video : videoEncoders(mimeType)) {
            if (video.isSizeSupported(width, height)) return true;
        }
        return false;
    }

    /** The highest frame rate any encoder of the type reaches at that size, 0 when none takes the size. */
    public double getMaxSupportedFrameRate(int width, int height, String mimeType) {
        double max = 0;
        for (MediaCodecInfo.VideoCapabilities video : videoEncoders(mimeType)) {
            if (video.isSizeSupported(width, height)) max = Math.max(max, video.getSupportedFrameRatesFor(width, height).getUpper());
        }
        return max;
    }

    public int getMaxSupportedBitrate(String mimeType) {
        int max = 0;
        for (MediaCodecInfo.VideoCapabilities video : videoEncoders(mimeType)) {
            max = Math.max(max, video.getBitrateRange().getUpper());
        }
        return max;
    }

    /** MPEG_4 when an encoder for it exists, else the recorder's default. */
    public int getDefaultVideoFormat() {
        return getSupportedVideoFormats().contains("MPEG_4") ? MediaRecorder.OutputFormat.MPEG_4 : MediaRecorder.OutputFormat.DEFAULT;
    }

    /** Encoder name to mime type, for every video encoder. */
    public HashMap<String, String> getSupportedVideoMimeTypes() {
        return encoderTypes("video/");
    }

    /** Encoder name to mime type, for every audio encoder. */
    public HashMap<String, String> getSupportedAudioMimeTypes() {
        return encoderTypes("audio/");
    }

    /** The containers that MediaRecorder can fill with the device's video encoders. */
    public ArrayList<String> getSupportedVideoFormats() {
        ArrayList<String> formats = new ArrayList<>();
        if (isMimeTypeSupported("video/avc") || isMimeTypeSupported("video/hevc") || isMimeTypeSupported("video/mp4v-es")) formats.add("MPEG_4");
        if (isMimeTypeSupported("video/3gpp")) formats.add("THREE_GPP");
        if (isMimeTypeSupported("video/x-vnd.on2.vp8")) formats.add("WEBM");
        return formats;
    }

    private ArrayList<MediaCodecInfo.VideoCapabilities> videoEncoders(String mimeType) {
        ArrayList<MediaCodecInfo.VideoCapabilities> found = new ArrayList<>();
        for (MediaCodecInfo codec : codecs) {
            if (codec.isEncoder() && supports(codec, mimeType)) {
                MediaCodecInfo.VideoCapabilities video = codec.getCapabilitiesForType(mimeType).getVideoCapabilities();
                if (video != null) found.add(video);
            }
        }
        return found;
    }

    private HashMap<String, String> encoderTypes(String prefix) {
        HashMap<String, String> types = new HashMap<>();
        for (MediaCodecInfo codec : codecs) {
            if (!codec.isEncoder()) continue;
            for (String type : codec.getSupportedTypes()) {
                if (type.startsWith(prefix)) types.put(codec.getName(), type);
            }
        }
        return types;
    }

    private static boolean supports(MediaCodecInfo codec, String mimeType) {
        for (String type : codec.getSupportedTypes()) {
            if (type.equalsIgnoreCase(mimeType)) return true;
        }
        return false;
    }
}
