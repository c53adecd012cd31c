/*
 * Groups a named list of image items with a separately stored count.
 */
package cn.valrolio.zms.component.photoalbum;

import java.util.List;

public class ImageBucket {
    public int count = 0;
    public String bucketName;
    public List<ImageItem> imageList;
}
