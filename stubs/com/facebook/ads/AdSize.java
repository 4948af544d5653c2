package com.facebook.ads;

/** Stand-in for Audience Network's AdSize (the SDK is not served). */
public enum AdSize {
    BANNER_HEIGHT_90, RECTANGLE_HEIGHT_250
}
