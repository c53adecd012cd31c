// Stand-in for the Banner library's constants (com.youth.banner), which can't be had here.
package com.youth.banner;

public class BannerConfig {
    public static final int CIRCLE_INDICATOR = 1;
    public static final int RIGHT = 7;
}
