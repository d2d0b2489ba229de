/*
 * Performs a one-shot location lookup. Each start asks the network provider for updates, or GPS
 * when there is no network provider, and broadcasts the first fix as ACTION_LOCATION with latitude
 * and longitude extras, then unsubscribes and stops. When neither provider exists, the broadcast
 * carries no extras; when the provider in use is disabled, both coordinates are sent as 0.
 */
package com.teldero.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

public class LocationSvc extends Service implements LocationListener {

	public static String ACTION_LOCATION = "mier_action_location";
	public static String EXTRA_LATITUDE = "intent_location_lat";
	public static String EXTRA_LONGITUDE = "intent_location_lon";

	private LocationManager locationManager;

	@Override
	public void onCreate() {
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (locationManager.getProvider("network") != null) {
			locationManager.requestLocationUpdates(
					LocationManager.NETWORK_PROVIDER, 0, 0, this);
		} else if (locationManager.getProvider("gps") != null) {
			locationManager.requestLocationUpdates(
					LocationManager.GPS_PROVIDER, 0, 0, this);
		} else {
			// Without any provider, the service still answers with an extra-less broadcast and
			// stops itself.
			Intent location = new Intent();
			location.setAction(ACTION_LOCATION);
			location.setPackage(getPackageName());
			sendBroadcast(location);
			stopSelf();

		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public boolean stopService(Intent name) {

		return super.stopService(name);
	}

	@Override
	public void onLocationChanged(Location location) {
		Intent it = new Intent();
		it.setAction(ACTION_LOCATION);
		it.putExtra(EXTRA_LATITUDE, location.getLatitude());
		it.putExtra(EXTRA_LONGITUDE, location.getLongitude());
		// Limits delivery to receivers in this app.
		it.setPackage(getPackageName());
		sendBroadcast(it);
		// Unsubscribing before stopSelf keeps later fixes from being broadcast.
		locationManager.removeUpdates(this);

		stopSelf();

	}

	@Override
	public void onProviderDisabled(String provider) {

		Intent it = new Intent();
		it.setAction(ACTION_LOCATION);
		// Both coordinates are sent as 0 when the provider in use is switched off.
		it.putExtra(EXTRA_LATITUDE, 0d);
		it.putExtra(EXTRA_LONGITUDE, 0d);
		it.setPackage(getPackageName());
		sendBroadcast(it);
		locationManager.removeUpdates(this);
		stopSelf();

	}

	@Override
	public void onStart(Intent intent, int startId) {

	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}



}
