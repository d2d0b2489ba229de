// Stand-in for the Tencent QQ open SDK (com.tencent.tauth / com.tencent.connect / com.tencent.open): the obfuscated name under which some callers reach Tencent's static calls.
package com.tencent.tauth;

public final class c extends Tencent {

    private c() {
        super(null, null);
    }
}
