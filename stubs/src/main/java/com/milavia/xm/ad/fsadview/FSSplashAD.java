// Stand-in for the FS ad SDK (com.milavia.xm.ad): a created splash ad (this stand-in never creates one).
package com.milavia.xm.ad.fsadview;

public class FSSplashAD {
}
