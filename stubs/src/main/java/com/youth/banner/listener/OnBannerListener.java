// Replaces youth5201314's banner OnBannerListener (com.youth.banner.listener), which no registry
// serves for the support library: told the position of a tapped banner image.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
