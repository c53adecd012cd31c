// Stand-in for Glide's RequestBuilder (com.bumptech.glide): a url (or resource id) with its
// placeholder, error and fallback images, loaded into an ImageView by Picasso.
package com.bumptech.glide;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class RequestBuilder {
    private final Context context;
    private Object model;
    private int placeholder, error, fallback;

    RequestBuilder(Context context) {
        this.context = context;
    }

    public RequestBuilder load(Object model) {
        this.model = model;
        return this;
    }

    public RequestBuilder placeholder(int resourceId) {
        placeholder = resourceId;
        return this;
    }

    public RequestBuilder error(int resourceId) {
        error = resourceId;
        return this;
    }

    public RequestBuilder fallback(int resourceId) {
        fallback = resourceId;
        return this;
    }

    public void into(ImageView view) {
        // A null model shows only the fallback here and otherwise leaves the view as it is,
        // whereas Glide falls back to the error image and then the placeholder.
        if (model == null) {
            if (fallback != 0) {
                view.setImageResource(fallback);
            }
            return;
        }
        Picasso picasso = Picasso.with(context);
        RequestCreator request = model instanceof Integer ? picasso.load((Integer) model) : picasso.load(model.toString());
        if (placeholder != 0) {
            request.placeholder(placeholder);
        }
        if (error != 0) {
            request.error(error);
        }
        request.into(view);
    }
}
