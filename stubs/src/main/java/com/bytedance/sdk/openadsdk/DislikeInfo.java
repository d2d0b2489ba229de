// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): an ad's dislike reasons.
package com.bytedance.sdk.openadsdk;

import java.util.List;

public interface DislikeInfo {

    List<FilterWord> getFilterWords();
}
