/*
 * Answers the Flutter call get_current_location with one position fix from the Baidu location SDK.
 * Each call first asks for fine location permission through the current activity. The permission
 * callback then starts a LocationClient, or joins one already running. That client's listener
 * replies with a map of error code, message, coordinates and, if asked, the city. The plugin keeps
 * one channel, the latest client and the attached activity, and it needs an activity before any
 * request.
 */
package baidulocation;

import android.app.Activity;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.brarato.yxr_bd_location.PermissionHelper;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

/**
 * Registered as a plugin, method call handler and activity-aware plugin, so it receives engine,
 * channel and activity lifecycle events.
 */
public final class BaiduLocationPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {
    public static final Companion Companion = new Companion(null);
    /**
     * Set in onAttachedToEngine; using it before then throws the uninitialized-property exception.
     */
    private MethodChannel channel;
    /**
     * Null before the first request and right after a finished client is dropped; it is replaced
     * on the next request whose client is not running.
     */
    private LocationClient locationClient;
    /**
     * Null whenever no activity is attached; a request in that state throws instead of replying.
     */
    private Activity activity;

    /**
     * Static bridge that lets PermissionResultCallback reach the private startLocation once
     * permission has been answered.
     */
    public static final /* synthetic */ void requestLocation(BaiduLocationPlugin $this, MethodCall call, Function1 callback) {
        $this.startLocation(call, callback);
    }

    /**
     * Static bridge that lets LocationResultCallback build the reply map with the private
     * buildResult.
     */
    public static final /* synthetic */ HashMap resultOf(BaiduLocationPlugin $this, MethodCall call, BDLocation location) {
        return $this.buildResult(call, location);
    }

    /**
     * Stops the client, once its fix is in or when the engine detaches. It is kept, stopped, until
     * the next request drops it.
     */
    public static final void stopLocation(BaiduLocationPlugin $this) {
        LocationClient locationClient = $this.locationClient;
        if (locationClient != null) {
            locationClient.stop();
        }
    }

    @Override
    public void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
        Intrinsics.checkParameterIsNotNull(flutterPluginBinding, "flutterPluginBinding");
        // The Dart side must open a channel with this same name for its calls to reach
        // onMethodCall.
        this.channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "yxr_baidu_location");
        MethodChannel methodChannel = this.channel;
        // The field was assigned on the line above, so this check cannot throw here.
        if (methodChannel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("channel");
        }
        methodChannel.setMethodCallHandler(this);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        Intrinsics.checkParameterIsNotNull(call, "call");
        Intrinsics.checkParameterIsNotNull(result, "result");
        // Only this method name is served; any other name falls through to notImplemented.
        if (Intrinsics.areEqual(call.method, "get_current_location")) {
            // Throws if no activity is attached. The permission request needs one.
            Activity activity = this.activity;
            if (activity == null) {
                Intrinsics.throwUninitializedPropertyAccessException("activity");
            }
            // The reply is sent later and asynchronously: permission answer, then startLocation,
            // then LocationListener, then LocationResultCallback calls result.success.
            PermissionHelper.request(activity, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, new PermissionResultCallback(this, call, result));
            return;
        }
        result.notImplemented();
    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        Intrinsics.checkParameterIsNotNull(binding, "binding");
        Activity activity = binding.getActivity();
        Intrinsics.checkExpressionValueIsNotNull(activity, "binding.activity");
        // Replaced again on reattach after a configuration change, so requests always use the
        // newest activity.
        this.activity = activity;
    }

    /**
     * Left empty, so the old activity stays in place until onReattachedToActivityForConfigChanges
     * hands over the new one.
     */
    @Override
    public void onDetachedFromActivityForConfigChanges() {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding flutterPluginBinding) {
        Intrinsics.checkParameterIsNotNull(flutterPluginBinding, "binding");
        MethodChannel methodChannel = this.channel;
        if (methodChannel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("channel");
        }
        // Clearing the handler stops new calls before the client is stopped on the next line.
        methodChannel.setMethodCallHandler(null);
        stopLocation(this);
    }

    @Override
    public void onDetachedFromActivity() {
        // From here until the next attach, get_current_location throws in onMethodCall.
        this.activity = null;
    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        Intrinsics.checkParameterIsNotNull(binding, "binding");
        // Later requests ask through the recreated activity.
        onAttachedToActivity(binding);
    }

    private final void startLocation(MethodCall call, Function1<? super BDLocation, Unit> callback) {
        LocationClientOption locationClientOption;
        // A client still waiting for its fix keeps running and this call's listener joins it, so
        // every pending call is answered by that one fix. A client whose fix is in is stopped and
        // dropped first, so at most one client exists per plugin.
        LocationClient locationClient = this.locationClient;
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.registerLocationListener(new LocationListener(callback));
            return;
        }
        // Stopping before dropping the reference means the old client is not left running once the
        // field points at the new one.
        stopLocation(this);
        this.locationClient = null;
        // A missing desiredAccuracy defaults to 0, which takes the default branch of the switch
        // below.
        Integer accuracy = call.argument("desiredAccuracy");
        if (accuracy == null) {
            accuracy = Integer.valueOf(0);
        }
        Intrinsics.checkExpressionValueIsNotNull(accuracy, "call.argument<Int>(\"desiredAccuracy\") ?: 0");
        int intValue = accuracy.intValue();
        Activity activity = this.activity;
        if (activity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
        }
        // Each new client is built on the current activity, which is why the activity check comes
        // first.
        this.locationClient = new LocationClient(activity);
        locationClient = this.locationClient;
        if (locationClient != null) {
            locationClient.registerLocationListener(new LocationListener(callback));
        }
        // 2 selects Device_Sensors, 3 selects Battery_Saving, and any other value selects
        // Hight_Accuracy. For example, desiredAccuracy 0 or absent gives Hight_Accuracy. The
        // branches differ only in mode; each asks for bd09ll coordinates, the address, a location
        // description and GPS.
        switch (intValue) {
            case 2:
                locationClientOption = new LocationClientOption();
                locationClientOption.setLocationMode(LocationMode.Device_Sensors);
                locationClientOption.setCoorType("bd09ll");
                locationClientOption.setIsNeedAddress(true);
                locationClientOption.setIsNeedLocationDescribe(true);
                locationClientOption.setIgnoreKillProcess(true);
                locationClientOption.setIsNeedLocationDescribe(true);
                locationClientOption.setOpenGps(true);
                break;
            case 3:
                locationClientOption = new LocationClientOption();
                locationClientOption.setLocationMode(LocationMode.Battery_Saving);
                locationClientOption.setCoorType("bd09ll");
                locationClientOption.setIsNeedAddress(true);
                locationClientOption.setIsNeedLocationDescribe(true);
                locationClientOption.setIgnoreKillProcess(true);
                locationClientOption.setIsNeedLocationDescribe(true);
                locationClientOption.setOpenGps(true);
                break;
            default:
                locationClientOption = new LocationClientOption();
                locationClientOption.setLocationMode(LocationMode.Hight_Accuracy);
                locationClientOption.setCoorType("bd09ll");
                locationClientOption.setIsNeedAddress(true);
                locationClientOption.setIsNeedLocationDescribe(true);
                locationClientOption.setIgnoreKillProcess(true);
                locationClientOption.setIsNeedLocationDescribe(true);
                locationClientOption.setOpenGps(true);
                break;
        }
        LocationClient locationClient2 = this.locationClient;
        if (locationClient2 != null) {
            // The options must be set before start() on the next lines so the first fix uses them.
            locationClient2.setLocOption(locationClientOption);
        }
        LocationClient locationClient3 = this.locationClient;
        if (locationClient3 != null) {
            locationClient3.start();
        }
    }

    private final HashMap<String,Object> buildResult(MethodCall call, BDLocation location) {
        // Only the exact value 1 adds a city key; a missing value defaults to 0, and 0 or any
        // other value leaves it out.
        Integer withReGeocode = call.argument("withReGeocode");
        if (withReGeocode == null) {
            withReGeocode = Integer.valueOf(0);
        }
        Intrinsics.checkExpressionValueIsNotNull(withReGeocode, "call.argument<Int>(\"withReGeocode\") ?: 0");
        int intValue = withReGeocode.intValue();
        Pair[] pairs = new Pair[4];
        // The map always carries these four keys, even for a failed fix, so the error code is what
        // tells success from failure. With the city key it has five.
        pairs[0] = TuplesKt.to("errorCode", Integer.valueOf(location.getLocType()));
        pairs[1] = TuplesKt.to("errorMessage", location.getLocTypeDescription());
        pairs[2] = TuplesKt.to("latitude", Double.valueOf(location.getLatitude()));
        pairs[3] = TuplesKt.to("longitude", Double.valueOf(location.getLongitude()));
        final HashMap map = MapsKt.hashMapOf(pairs);
        if (intValue == 1) {
            String city = location.getCity();
            // A fix without a city, such as a failed one, gives city null.
            map.put("city", city);
        }
        return map;
    }

    /**
     * Holds nothing; it only lets the class be referred to through its Companion field.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
