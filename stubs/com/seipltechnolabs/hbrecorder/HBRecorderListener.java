package com.seipltechnolabs.hbrecorder;

/** Stand-in for the HBRecorder library's listener (the library is not served). */
public interface HBRecorderListener {
    void HBRecorderOnStart();

    void HBRecorderOnComplete();

    void HBRecorderOnError(int errorCode, String reason);
}
