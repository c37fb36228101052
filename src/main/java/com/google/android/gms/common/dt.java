/*
 * Hands its constructor bytes to fg unchanged and overrides b() to return f.a's result.
 */
package com.google.android.gms.common;

final class dt extends fg {
    dt(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] b() {
        return f.a("");
    }
}
