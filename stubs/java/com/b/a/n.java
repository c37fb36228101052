/*
 * Stand-in for the image loader's load callback under the obfuscated name com.b.a.n (the
 * success side of Picasso 2.5.2's Callback). Subclasses override a() and call super.a().
 */
package com.b.a;

public class n {
    /** Called on the main thread once the image has been set into its ImageView. */
    public void a() {
    }
}
