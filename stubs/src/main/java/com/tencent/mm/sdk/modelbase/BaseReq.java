// Stand-in for the old WeChat SDK names (com.tencent.mm.sdk; the served com.tencent.mm.opensdk is its successor): a request sent to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    public String transaction;
}
