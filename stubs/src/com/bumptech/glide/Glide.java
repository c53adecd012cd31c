// Stand-in for Glide (com.bumptech.glide), whose 4.x needs AndroidX: the request is handed on to
// Picasso.
package com.bumptech.glide;

import android.content.Context;

public class Glide {
    public static RequestBuilder with(Context context) {
        return new RequestBuilder(context);
    }
}
