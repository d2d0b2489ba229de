// Stand-in for the Sogou feed ad SDK (com.evrovan.feedads): a shown ad's listener, holding its touch record.
package com.evrovan.feedads.ad;

public class AdListener {

    public final AdClickStats clickStats = new AdClickStats();
}
