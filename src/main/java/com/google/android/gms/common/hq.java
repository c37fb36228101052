/*
 * Subclass of fg that forwards its byte array to fg's constructor and overrides b to return f.a's
 * result.
 */
package com.google.android.gms.common;

final class hq extends fg {
    hq(byte[] bArr) {
        super(bArr);
    }

    @Override
    protected final byte[] b() {
        return f.a("");
    }
}
