/*
 * Passes its byte array to the fg constructor and overrides b() to return whatever f.a gives.
 */
package com.google.android.gms.common;

final class io extends fg {
    io(byte[] byteArray) {
        super(byteArray);
    }

    @Override
    protected final byte[] b() {
        return f.a("");
    }
}
