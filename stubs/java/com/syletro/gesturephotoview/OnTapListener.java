/*
 * Stand-in for the gesture photo view library's tap listener
 * (com.syletro.gesturephotoview.OnTapListener).
 */
package com.syletro.gesturephotoview;

public interface OnTapListener {

    /** A single tap on the photo. */
    void onTap();
}
