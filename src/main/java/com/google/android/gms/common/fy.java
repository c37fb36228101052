/*
 * Passes its byte array to fg's constructor; b() returns f.a's result.
 */
package com.google.android.gms.common;

final class fy extends fg {
    fy(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] b() {
        return f.a("");
    }
}
