/*
 * Stand-in for the image loader's request builder that the app reaches through com.b.a.al under
 * obfuscated member names. It hands every call on to the real Picasso 2.5.2 RequestCreator.
 */
package com.b.a;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.RequestCreator;

import java.io.IOException;

public class LoadRequest {
    private final RequestCreator creator;

    LoadRequest(RequestCreator creator) {
        this.creator = creator;
    }

    /** RequestCreator.placeholder(int). */
    public LoadRequest a(int placeholderResId) {
        creator.placeholder(placeholderResId);
        return this;
    }

    /** RequestCreator.error(int). */
    public LoadRequest b(int errorResId) {
        creator.error(errorResId);
        return this;
    }

    /** RequestCreator.memoryPolicy(MemoryPolicy). */
    public LoadRequest a(ag policy) {
        creator.memoryPolicy(MemoryPolicy.valueOf(policy.name()));
        return this;
    }

    /** RequestCreator.networkPolicy(NetworkPolicy). */
    public LoadRequest a(ah policy) {
        creator.networkPolicy(NetworkPolicy.valueOf(policy.name()));
        return this;
    }

    /** RequestCreator.into(ImageView). */
    public void a(ImageView target) {
        creator.into(target);
    }

    /** RequestCreator.into(ImageView, Callback): n.a() runs when the image is shown. */
    public void a(ImageView target, final n callback) {
        creator.into(target, new Callback() {
            @Override
            public void onSuccess() {
                callback.a();
            }

            @Override
            public void onError() {
            }
        });
    }

    /** RequestCreator.get(): loads the bitmap on the calling (background) thread. */
    public Bitmap c() throws IOException {
        return creator.get();
    }
}
