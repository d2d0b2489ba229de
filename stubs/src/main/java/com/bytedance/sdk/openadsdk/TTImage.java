// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): an ad image.
package com.bytedance.sdk.openadsdk;

public interface TTImage {

    String getImageUrl();
}
