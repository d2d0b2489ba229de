// Replaces Fresco's DraweeController (com.facebook.drawee.interfaces): Fresco 1.13, the last on the
// support library, starts SoLoader and native image code, which do not load on this JVM host. The
// controller of a SimpleDraweeView: whether it starts an animated image by itself.
package com.facebook.drawee.interfaces;

public interface DraweeController {
    boolean isAutoPlayAnimations();
}
