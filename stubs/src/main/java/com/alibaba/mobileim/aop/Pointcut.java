// Stand-in for Alibaba Baichuan IM (OpenIM) SDK: the handle through which the kit hands its
// customisation classes their context; only passed along here.
package com.alibaba.mobileim.aop;

public class Pointcut {
}
