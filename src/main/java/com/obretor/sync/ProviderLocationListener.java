package com.obretor.sync;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.List;

/**
 * Waits for the first location of a provider, hands it on and stops listening; a provider that is
 * switched off is replaced by the next available one.
 */
class ProviderLocationListener implements LocationListener {

    private final LocationResultListener listener;
    private final LocationManager manager;
    private final List<String> providers;

    ProviderLocationListener(LocationResultListener listener, LocationManager manager, List<String> providers) {
        this.listener = listener;
        this.manager = manager;
        this.providers = providers;
    }

    @Override
    public void onLocationChanged(Location location) {
        manager.removeUpdates(this);
        listener.onLocation(location);
    }

    @Override
    public void onProviderDisabled(String provider) {
        manager.removeUpdates(this);
        providers.remove(provider);
        PushHelper.startLocationUpdates(PushHelper.pickAvailableProvider(providers, manager), manager, this, listener);
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
