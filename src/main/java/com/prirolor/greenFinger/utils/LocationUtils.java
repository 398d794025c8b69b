/*
 * Finds one location per call of getCurrentLocation, which first checks permission and the
 * LocationManager, then takes the newest cached fix of any enabled provider or else asks one
 * provider for a single fresh fix, bounded by a timeout. Each fix goes to resolve, which fills a
 * LocationEntity off the main thread and hands it to deliver. Results and failures end in
 * notifyListener on the main thread, where the listener field is read at that moment. The
 * mainHandler is shared by delivery, the fresh-fix listener and its timeout, so these never run at
 * the same time.
 */
package com.prirolor.greenFinger.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.base.MyApplication;
import com.prirolor.greenFinger.entity.LocationEntity;

import java.util.List;
import java.util.Locale;

/**
 * One-shot device location through Android's LocationManager, with country and city from the
 * Geocoder when it has them. The result always arrives later on the main thread, so a listener set
 * right after getCurrentLocation still gets it. Without a fix the listener gets a null entity with
 * an error code and a message.
 */
public class LocationUtils {

    /**
     * Values passed as errorCode; LOCATION_SUCCESS comes with a non-null entity and a null
     * errorInfo, the other two with a null entity and a message from the string resources.
     */
    private static final int LOCATION_SUCCESS = 0;
    private static final int LOCATION_NO_PERMISSION = 1;
    private static final int LOCATION_NO_FIX = 2;

    /**
     * How long a fresh fix is waited for when the device has no last known location.
     */
    private static final long FIX_TIMEOUT_MILLIS = 15000;

    public interface onGetLocationResultListener {
        /**
         * locationEntity is null when no location could be had; errorInfo then says why.
         */
        void locationResult(LocationEntity locationEntity, int errorCode, String errorInfo);

        void stopLocationResult();
    }

    /**
     * Posts every result and runs the timeout, which keeps all listener calls on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private onGetLocationResultListener listener;

    private LocationUtils() {
    }

    public static LocationUtils newInstance() {
        return new LocationUtils();
    }

    public void setOnGetLocationResultListener(onGetLocationResultListener listener) {
        this.listener = listener;
    }

    /**
     * Reports through the listener rather than returning a value; a failure of the permission or
     * service checks is posted, so it also arrives after this method returns.
     */
    public void getCurrentLocation() {
        final Context context = MyApplication.getMyApplicationContext();
        final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either permission is enough; no-permission is reported only when both fine and coarse
        // location are denied.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            deliver(null, LOCATION_NO_PERMISSION, context.getString(R.string.location_no_permission));
            return;
        }
        if (locationManager == null) {
            deliver(null, LOCATION_NO_FIX, context.getString(R.string.location_no_fix));
            return;
        }
        try {
            Location best = null;
            // Only enabled providers are asked, and the newest fix wins: with cached times 1000
            // and 2000, the one at 2000 is kept.
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
            // A cached fix is used however old it is, and no fresh fix is requested.
            if (best != null) {
                resolve(context, best);
                return;
            }
            String provider = null;
            // The network provider is preferred when both it and GPS are enabled.
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                provider = LocationManager.NETWORK_PROVIDER;
            } else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                provider = LocationManager.GPS_PROVIDER;
            }
            if (provider == null) {
                deliver(null, LOCATION_NO_FIX, context.getString(R.string.location_no_fix));
                return;
            }
            // A one-element array lets the listener below refer to the timeout runnable, which is
            // created after the listener.
            final Runnable[] timeout = new Runnable[1];
            final LocationListener locationListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    // Cancelling the timeout first keeps it from also reporting a failure after
                    // this success.
                    mainHandler.removeCallbacks(timeout[0]);
                    locationManager.removeUpdates(this);
                    resolve(context, location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            // The timeout already runs on the main thread, so it calls notifyListener directly
            // instead of posting again through deliver.
            timeout[0] = () -> {
                locationManager.removeUpdates(locationListener);
                notifyListener(null, LOCATION_NO_FIX, context.getString(R.string.location_no_fix));
            };
            // Updates arrive on the main looper, the same thread as the timeout, so the fix and
            // the timeout are handled one after the other.
            locationManager.requestSingleUpdate(provider, locationListener, Looper.getMainLooper());
            mainHandler.postDelayed(timeout[0], FIX_TIMEOUT_MILLIS);
        } catch (SecurityException | IllegalArgumentException e) {
            deliver(null, LOCATION_NO_FIX, context.getString(R.string.location_no_fix));
        }
    }

    /**
     * Fills the entity from the fix; the Geocoder lookup may block, so it runs on its own thread.
     */
    private void resolve(final Context context, final Location location) {
        // Coordinates are stored as text, e.g. latitude 31.5 becomes "31.5".
        new Thread(() -> {
            LocationEntity entity = new LocationEntity();
            entity.setLatitude(String.valueOf(location.getLatitude()));
            entity.setLongitude(String.valueOf(location.getLongitude()));
            // Without a Geocoder only latitude and longitude are set.
            if (Geocoder.isPresent()) {
                try {
                    List<Address> addresses = new Geocoder(context, Locale.getDefault())
                            .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    // Only the first address is asked for and used.
                    if (addresses != null && !addresses.isEmpty()) {
                        Address address = addresses.get(0);
                        entity.setCountry(address.getCountryName());
                        String city = address.getLocality();
                        // City falls back from locality to sub-admin area to admin area and stays
                        // null if all three are missing.
                        if (city == null) {
                            city = address.getSubAdminArea();
                        }
                        if (city == null) {
                            city = address.getAdminArea();
                        }
                        entity.setCity(city);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            deliver(entity, LOCATION_SUCCESS, null);
        }).start();
    }

    private void deliver(final LocationEntity entity, final int errorCode, final String errorInfo) {
        // Posting even when already on the main thread makes every result arrive after the calling
        // method has returned.
        mainHandler.post(() -> notifyListener(entity, errorCode, errorInfo));
    }

    private void notifyListener(LocationEntity entity, int errorCode, String errorInfo) {
        // With no listener set the result is dropped.
        if (listener != null) {
            listener.locationResult(entity, errorCode, errorInfo);
        }
    }
}
