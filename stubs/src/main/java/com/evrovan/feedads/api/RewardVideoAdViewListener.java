// Stand-in for the Sogou feed ad SDK (com.evrovan.feedads): the app's listener of a reward video ad (no callback is made: no ad is shown).
package com.evrovan.feedads.api;

public interface RewardVideoAdViewListener {
}
