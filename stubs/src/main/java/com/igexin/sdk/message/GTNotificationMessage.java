// Stand-in for the Getui push SDK: a notification the SDK showed (arrived / clicked).
package com.igexin.sdk.message;

import java.io.Serializable;

public class GTNotificationMessage implements Serializable {
}
