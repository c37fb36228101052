package com.google.android.gms.common;

final class ht extends fg {
    ht(byte[] bytes) {
        super(bytes);
    }

    // Encoded bytes of an empty string.
    @Override
    protected final byte[] b() {
        return f.a("");
    }
}
