// Stand-in for the FS ad SDK (com.milavia.xm.ad): an ad of another network handed back by the SDK (this stand-in never hands one back).
package com.milavia.xm.ad;

public class FSThirdAd {
}
