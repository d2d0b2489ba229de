package com.obretor.sync;

import android.location.Location;

/** Hears the device's location once a provider has it. */
public interface LocationResultListener {

    void onLocation(Location location);
}
