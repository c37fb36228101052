package com.google.android.gms.common;

final class hu extends fg {
    hu(byte[] bytes) {
        super(bytes);
    }

    // Encoded bytes of an empty string.
    @Override
    protected final byte[] b() {
        return f.a("");
    }
}
