// Stand-in for the old WeChat SDK names (com.tencent.mm.sdk; the served com.tencent.mm.opensdk is its successor): the receiver of WeChat's answers; this stand-in never has any to hand over.
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {
}
