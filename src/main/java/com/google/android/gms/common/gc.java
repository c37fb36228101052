/*
 * Forwards its byte array to fg's constructor; b() yields f.a's result.
 */
package com.google.android.gms.common;

final class gc extends fg {
    gc(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] b() {
        return f.a("");
    }
}
