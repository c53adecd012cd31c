/*
 * Extends the request bean with settings for fetching an image: the largest width and height to
 * decode to, the bitmap config, resource ids for the placeholder and error images, and the target
 * ImageView. Its only constructor requires the response class, which the base bean keeps. The
 * sizes and ids start at zero, and the config and view start at null until they are set.
 */
package com.rh.android.network_common.bean;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class ImageRequestBean<T> extends HttpRequestBean<T> {

    private int maxWidth;
    private int maxHeight;
    private Bitmap.Config decodeConfig;
    private int defaultImageID;
    private int errorImageID;
    private ImageView imageView;

    public ImageRequestBean(Class<T> t) {
        super(t);
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public Bitmap.Config getDecodeConfig() {
        return decodeConfig;
    }

    public void setDecodeConfig(Bitmap.Config decodeConfig) {
        this.decodeConfig = decodeConfig;
    }

    public int getDefaultImageID() {
        return defaultImageID;
    }

    public void setDefaultImageID(int defaultImageID) {
        this.defaultImageID = defaultImageID;
    }

    public int getErrorImageID() {
        return errorImageID;
    }

    public void setErrorImageID(int errorImageID) {
        this.errorImageID = errorImageID;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }
}
