// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): a dislike reason.
package com.bytedance.sdk.openadsdk;

public interface FilterWord {

    String getName();
}
