/*
 * Inherits all behaviour of the push SDK's PushService and adds no members.
 */
package com.teldero.receiver;

import com.igexin.sdk.PushService;

public class DemoPushService extends PushService {
}
