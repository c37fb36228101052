/*
 * Forwards its byte array to fg and answers b() with whatever f.a returns for a constant string.
 */
package com.google.android.gms.common;

final class gl
extends fg {
    gl(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] b() {
        return f.a("");
    }
}
