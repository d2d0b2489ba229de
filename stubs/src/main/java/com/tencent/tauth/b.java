// Stand-in for the Tencent QQ open SDK (com.tencent.tauth / com.tencent.connect / com.tencent.open): the obfuscated name under which some callers hold an IUiListener.
package com.tencent.tauth;

public interface b extends IUiListener {
}
