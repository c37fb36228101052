/*
 * Hands its byte array to fg's constructor and supplies b() through f.a.
 */
package com.google.android.gms.common;

final class l extends fg {
    l(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] b() {
        return f.a("");
    }
}
