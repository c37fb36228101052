/*
 * Passes its byte array up to fg's constructor, and b returns f.a's result for a constant string.
 */
package com.google.android.gms.common;

final class ka extends fg {
    ka(final byte[] array) {
        super(array);
    }
    
    @Override
    protected final byte[] b() {
        return f.a("");
    }
}
