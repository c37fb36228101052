/*
 * Subclass of fg that hands its byte array to fg's constructor and overrides b.
 */
package com.google.android.gms.common;

final class fn extends fg {
    fn(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] b() {
        return f.a("");
    }
}
