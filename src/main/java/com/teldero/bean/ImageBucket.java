package com.teldero.bean;

import java.util.List;

public class ImageBucket {
    public int count;
    public String bucketName;
    public List<ImageItem> imageList;
    public boolean selected;
}
