package com.google.android.gms.common;

final class ic extends fg {
    ic(byte[] bytes) {
        super(bytes);
    }

    // Encoded bytes of an empty string.
    @Override
    protected final byte[] b() {
        return f.a("");
    }
}
