// Stand-in for the Sogou feed ad SDK (com.evrovan.feedads): where and how an ad was touched, sent with its click.
package com.evrovan.feedads.ad;

public class AdClickStats {

    public int ml;
    public int mc;
    public int maTime;
    public int maType;
    public int downX;
    public int downY;
    public int upX;
    public int upY;
}
