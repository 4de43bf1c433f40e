/*
 * Blocks a calling thread until a location fix arrives, a timeout passes or no provider can be
 * used, while the provider work runs on a dedicated worker thread's looper. getLocation posts
 * message 0 to that looper and waits on the finder's monitor. The handler then starts GPS updates,
 * or network updates when GPS is skipped or off. A later message 1 marks a timeout: after GPS it
 * falls back to network, and after network it gives up. Each ending path calls notifyAll on the
 * finder and quits the looper, so an instance serves one lookup.
 */
package com.mob.tools.location;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.mob.tools.WorkerThread;
import com.mob.tools.MobLog;

public class LocationFinder {
	private LocationListener locationListener;
	private Handler handler;
	private LocationManager locationManager;
	private Location lastLocation;
	private boolean gpsRequested;
	private boolean networkRequested;
	private int gpsTimeout;
	private int networkTimeout;
	private PermissionChecker permissionChecker;
	
	public LocationFinder() {
		WorkerThread th = new WorkerThread();
		th.start();
		createCallback();
		// The handler is bound to the worker's looper, so startUpdates, fallBackToNetwork and the
		// timeout handling all run off the caller's thread.
		handler = new Handler(th.getThreadLooper(), createCallback());
		createLocationListener();
	}

	private Handler.Callback createCallback() {
		return new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				try {
					// Without fine location permission, the waiting caller is woken at once with
					// no fix and the looper ends.
					if (permissionChecker.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION)) { 
						// What 0 starts a lookup; any other value is a timeout posted by
						// startUpdates or fallBackToNetwork.
						if (msg.what == 0) {
							startUpdates();
						} else {
							// request timeout
							if (gpsRequested) {
								// gps timeout
								fallBackToNetwork();
							} else if (networkRequested) {
								// network timeout
								locationManager.removeUpdates(locationListener);
								synchronized (LocationFinder.this) {
									LocationFinder.this.notifyAll();
								}
								handler.getLooper().quit();
							}
						}						
					}else{
						synchronized (LocationFinder.this) {
							LocationFinder.this.notifyAll();
						}
						handler.getLooper().quit();
					}
				} catch (Throwable t) {
					MobLog.getInstance().d(t);
					handler.getLooper().quit();
				}
				return false;
			}
		};
	}

	private void createLocationListener() {
		locationListener = new LocationListener() {
			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
			}
			
			@Override
			public void onProviderEnabled(String provider) {
			}
			
			@Override
			public void onProviderDisabled(String provider) {
			}
			
			@Override
			public void onLocationChanged(Location location) {
				try {
					// Updates stop and the fix is stored under the monitor before notifyAll, so
					// the woken caller finds lastLocation already set.
					synchronized (LocationFinder.this) {
						locationManager.removeUpdates(locationListener);
						lastLocation = location;
						LocationFinder.this.notifyAll();
					}
				} catch (Throwable t) {
					MobLog.getInstance().d(t);
				}
				handler.getLooper().quit();
			}
		};
	}
	
	/**
	 * Start to search location.<br/>
	 * This method block process, and wait for the result.
	 * 
	 * @param gpsTimeout
	 *            timeout by second. -1 to indicate never timeout, 0 to use
	 *            network provider directly.
	 * @param networkTimeout
	 *            timeout by second. -1 to indicate never timeout, 0 to stop
	 *            location.
	 * @param lastKnown
	 *            whether get recently known location when late to return, true
	 *            to enable last known location.
	 */
	public Location getLocation(Context context, int gpsTimeout,
			int networkTimeout, boolean lastKnown) throws InterruptedException {
		Location lastLocation = null;
		permissionChecker = PermissionChecker.getInstance(context);
		this.gpsTimeout = gpsTimeout;
		this.networkTimeout = networkTimeout;
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (locationManager == null) {
			return null;
		}
	
		// Every notifyAll runs in a block synchronized on this object, so none can fire before
		// wait releases the lock here, and the wake-up cannot be missed.
		synchronized (LocationFinder.this) {
			handler.sendEmptyMessageDelayed(0, 50);
			this.wait();
		}
		// With no fix from the lookup and lastKnown true, the cached GPS location is tried first,
		// then the cached network one.
		if (this.lastLocation == null && lastKnown) {
			this.lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (this.lastLocation == null) {
				this.lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
		}
		lastLocation = this.lastLocation;
		return lastLocation;
	}

	private void startUpdates() {
		// A timeout of 0 disables that provider; for example, gpsTimeout 0 and networkTimeout 10
		// skip GPS and request network updates with a timeout message after 10000 ms.
		boolean gpsEnabled = gpsTimeout != 0;
		boolean networkEnabled = networkTimeout != 0;
		if (gpsEnabled && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			// start gps
			gpsRequested = true;
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
					1000, 0, locationListener);
			// A negative timeout posts no message, so the request stays open until a fix arrives.
			if (gpsTimeout > 0) {
				handler.sendEmptyMessageDelayed(1, gpsTimeout * 1000);
			}
		} else if (networkEnabled && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			// start network
			networkRequested = true;
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
					1000, 0, locationListener);
			if (networkTimeout > 0) {
				handler.sendEmptyMessageDelayed(1, networkTimeout * 1000);
			}
		} else {
			// Neither provider is usable, so the caller wakes with no fix.
			synchronized (LocationFinder.this) {
				LocationFinder.this.notifyAll();
			}
			handler.getLooper().quit();
		}
	}
	
	private void fallBackToNetwork() {
		// GPS updates are removed before network ones are requested, so only one provider feeds
		// the listener at a time.
		locationManager.removeUpdates(locationListener);
		gpsRequested = false;
		boolean networkEnabled = networkTimeout != 0;
		if (networkEnabled && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			// start network
			networkRequested = true;
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
					1000, 0, locationListener);
			if (networkTimeout > 0) {
				handler.sendEmptyMessageDelayed(1, networkTimeout * 1000);
			}
		} else {
			synchronized (LocationFinder.this) {
				LocationFinder.this.notifyAll();
			}
			handler.getLooper().quit();
		}
	}
	
}
