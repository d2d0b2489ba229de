/*
 * Returns a new, empty map on each call; no positions are put into it.
 */
package com.teldero.adnew.a;

import java.util.HashMap;

public class AdEventTracker {

    public static HashMap<String, String> getPositionMap() {
        HashMap<String, String> listPos = new HashMap<>();

        return listPos;
    }
}
