package com.facebook.ads;

/** Stand-in for Audience Network's Ad (the SDK is not served): what its listeners are handed. */
public interface Ad {
}
