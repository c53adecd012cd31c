// Stand-in for the Banner library's carousel (com.youth.banner), which can't be had here: one
// ImageView per image, filled by the app's ImageLoader, turned every delay while auto-play is on.
// No indicator is drawn.
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends ViewFlipper {
    private ImageLoader imageLoader;
    private List<?> images = new ArrayList<>();
    private boolean autoPlay = true;

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The style is ignored in this stub, which draws no indicator; the library's Banner uses it to
     * choose which indicator to show.
     */
    public Banner setBannerStyle(int bannerStyle) {
        return this;
    }

    /**
     * The gravity is ignored here as well, though the library uses it to place the indicator.
     */
    public Banner setIndicatorGravity(int indicatorGravity) {
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setImages(List<?> images) {
        this.images = images;
        return this;
    }

    public Banner isAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        setFlipInterval(delayTime);
        return this;
    }

    public Banner start() {
        removeAllViews();
        for (Object path : images) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageLoader.displayImage(getContext(), path, imageView);
            addView(imageView);
        }
        startAutoPlay();
        return this;
    }

    public void startAutoPlay() {
        if (autoPlay && getChildCount() > 1) {
            startFlipping();
        }
    }

    public void stopAutoPlay() {
        stopFlipping();
    }
}
