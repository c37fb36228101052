/*
 * Stand-in for the image loader entry point that the app calls under the obfuscated name
 * com.b.a.al. It hands every call on to the real Picasso 2.5.2 (com.squareup.picasso.Picasso).
 */
package com.b.a;

import android.content.Context;

import com.squareup.picasso.Picasso;

public class al {
    private final Picasso picasso;

    private al(Picasso picasso) {
        this.picasso = picasso;
    }

    /** Picasso.with(context): the process-wide loader. */
    public static al a(Context context) {
        return new al(Picasso.with(context));
    }

    /** Picasso.load(String): a request for a URL, file path or content uri (null loads nothing). */
    public LoadRequest a(String path) {
        return new LoadRequest(picasso.load(path));
    }

    /** Picasso.load(int): a request for a drawable resource. */
    public LoadRequest a(int resourceId) {
        return new LoadRequest(picasso.load(resourceId));
    }
}
