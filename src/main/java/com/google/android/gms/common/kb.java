/*
 * Passes its byte array up to fg's constructor, and b returns f.a's result for a constant string.
 */
package com.google.android.gms.common;

final class kb extends fg {
    kb(final byte[] array) {
        super(array);
    }
    
    @Override
    protected final byte[] b() {
        return f.a("");
    }
}
