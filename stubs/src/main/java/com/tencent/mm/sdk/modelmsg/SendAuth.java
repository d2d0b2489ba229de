// Stand-in for the old WeChat SDK names (com.tencent.mm.sdk; the served com.tencent.mm.opensdk is its successor): the sign-in request.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class SendAuth {

    public static class Req extends BaseReq {

        public String scope;
        public String state;
    }
}
