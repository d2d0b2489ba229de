// Stand-in for the Getui push SDK (com.igexin.sdk.PushConsts): the "action" codes of
// the broadcasts and Intents that carry push results to the app.
package com.igexin.sdk;

public class PushConsts {

    /** A pass-through message: "payload" (byte[]) or, to a GTIntentService, "transmit_data". */
    public static final int GET_MSG_DATA = 10001;

    /** The client id: "clientid". */
    public static final int GET_CLIENTID = 10002;
}
