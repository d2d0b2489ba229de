package com.teldero.imaging.loader;

/** Another name of {@link com.teldero.image.loader.AvatarLoader}. */
public class ImageViewLoader extends com.teldero.image.loader.AvatarLoader {
}
