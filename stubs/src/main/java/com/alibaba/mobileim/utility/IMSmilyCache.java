// Stand-in for Alibaba Baichuan IM (OpenIM) SDK: its cache of smiley images, handed to
// notification hooks.
package com.alibaba.mobileim.utility;

public class IMSmilyCache {
}
