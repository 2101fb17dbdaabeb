// Stand-in for the Baidu location SDK's client, a device that is not rebuilt here: the fix is Android's
// last known location (GPS for Device_Sensors, network for Battery_Saving, the newer of both for
// Hight_Accuracy), given only with the app's fine or coarse location permission, and the city comes
// from Android's Geocoder when the option needs an address. One fix is delivered on the main looper
// after start, unless the client is stopped first.
package com.baidu.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static Context geocoderContext;
    private static Geocoder geocoder;
    private final Context context;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    /** Host side: the device's Geocoder, one for the application, that a run tells what to answer. */
    public static Geocoder getGeocoder(Context context) {
        Context application = context.getApplicationContext();
        if (geocoder == null || geocoderContext != application) {
            geocoder = new Geocoder(application);
            geocoderContext = application;
        }
        return geocoder;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!started) {
                return;
            }
            BDLocation location = locate();
            for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
        });
    }

    public void stop() {
        started = false;
    }

    private BDLocation locate() {
        BDLocation location = new BDLocation();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = null;
        try {
            // As on a phone, no fix without fine or coarse location permission.
            if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                throw new SecurityException();
            }
            if (option.locationMode != LocationClientOption.LocationMode.Battery_Saving) {
                fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            if (option.locationMode != LocationClientOption.LocationMode.Device_Sensors) {
                Location network = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (network != null && (fix == null || network.getTime() > fix.getTime())) {
                    fix = network;
                }
            }
        } catch (SecurityException e) {
            location.locTypeDescription = "location permission denied";
            return location;
        }
        if (fix == null) {
            location.locTypeDescription = "no location available";
            return location;
        }
        boolean gps = LocationManager.GPS_PROVIDER.equals(fix.getProvider());
        location.locType = gps ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        location.locTypeDescription = gps ? "gps location successful" : "network location successful";
        // The real SDK converts each fix to the coordinate type set on the option, but here
        // Android's degrees pass through unchanged.
        location.latitude = fix.getLatitude();
        location.longitude = fix.getLongitude();
        if (option.needAddress && Geocoder.isPresent()) {
            try {
                List<Address> addresses = getGeocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    location.city = addresses.get(0).getLocality();
                }
            } catch (IOException e) {
                location.city = null;
            }
        }
        return location;
    }
}
