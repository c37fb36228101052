/*
 * A subclass of fg that hands its byte array to fg and supplies b() from f.a.
 */
package com.google.android.gms.common;

final class ij extends fg {
    ij(byte[] bArr) {
        super(bArr);
    }

    @Override
    protected final byte[] b() {
        return f.a("");
    }
}
