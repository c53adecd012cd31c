/*
 * Static holder for one shared MediaPlayer and a path string, with the null check on the player
 * repeated inside a lock on the class.
 */
package cn.valrolio.zms.module.video.util;

import android.media.MediaPlayer;

public class MediaPlayUtil {

    private static MediaPlayer mediaPlayer;

    private static String pathString;

    public static void getInitanse(String path){
        if(mediaPlayer == null){
            synchronized(MediaPlayUtil.class){
                if(mediaPlayer == null){
                }
            }
        }
    }

}
