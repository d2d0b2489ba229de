// Stand-in for the Tencent GDT ad SDK (com.qq.e): where an ad's landing page opens.
package com.qq.e.ads.cfg;

public enum BrowserType {
    Inner
}
