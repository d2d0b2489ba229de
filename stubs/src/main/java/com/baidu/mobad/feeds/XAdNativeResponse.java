// Stand-in for the Baidu Mobads ad SDK (older com.baidu.mobad.feeds names): the SDK's own kind of feed ad, which its feed view shows.
package com.baidu.mobad.feeds;

public interface XAdNativeResponse extends NativeResponse {
}
