/*
 * Describes one image by id, thumbnail and full path, plus a selection flag.
 */
package cn.valrolio.zms.component.photoalbum;

import java.io.Serializable;

public class ImageItem implements Serializable{
    public String imageId;
    public String thumbnailPath;
    public String imagePath;
    public boolean isSelected = false;

}
