/*
 * Holds one image's ids, paths, width, hight, name and File as public fields, plus an isSelected
 * flag that starts false.
 */
package com.teldero.bean;

import java.io.File;
import java.io.Serializable;

public class ImageItem implements Serializable {
    public String imageId;
    public String thumbnailPath;
    public String sourcePath;

    public int width;
    public int hight;

    public String imageName;
    public File   file;

    public boolean isSelected = false;

    public static final long serialVersionUID = -7188270558443739436L;
}
