/*
 * Drives the location plugin's "yxr_baidu_location" channel from a simulated Dart side under
 * Robolectric, with a fixed location fed in before each test. Each test calls
 * "get_current_location" and checks two things: the reply map, and the location client the plugin
 * holds, read by reflection. Together these pin down the client's mode, its reuse and when it
 * stops. Permissions are granted or denied explicitly through the helper, so a reply can be held
 * until the permission answer arrives.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import baidulocation.BaiduLocationPlugin;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption.LocationMode;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {
    private static final String CHANNEL = "yxr_baidu_location";
    private final DartSide dart = new DartSide();

    @Before
    public void start() {
        dart.start();
        // The starting location for every test; a test that needs another place replaces it before
        // its next call.
        dart.location(31.2304, 121.4737, "上海");
    }

    private LocationClient client() {
        // Reads the private field by reflection on every call, so it returns whatever client the
        // plugin holds at that moment; the join test relies on this to see a new client after a
        // fix.
        return ReflectionHelpers.getField(dart.activity.getFlutterEngine().getPlugins().get(BaiduLocationPlugin.class), "locationClient");
    }

    @Test
    public void grantedLocationFollowsAccuracyAndAddsCityOnlyWhenAsked() {
        dart.grant(Manifest.permission.ACCESS_FINE_LOCATION);
        // desiredAccuracy 0 gives high-accuracy mode, and withReGeocode 1 adds the "city" key to
        // the four base keys.
        Map<?, ?> fix = (Map<?, ?>) dart.call(CHANNEL, "get_current_location", Map.of("desiredAccuracy", 0, "withReGeocode", 1)).value;
        assertEquals(LocationMode.Hight_Accuracy, client().getLocOption().getLocationMode());
        assertEquals(Map.of("errorCode", 61, "errorMessage", "gps location successful", "latitude", 31.2304,
                "longitude", 121.4737, "city", "上海"), fix);

        // Accuracy 3 gives battery-saving mode and error code 161 rather than 61; withReGeocode 0
        // leaves the city out.
        fix = (Map<?, ?>) dart.call(CHANNEL, "get_current_location", Map.of("desiredAccuracy", 3, "withReGeocode", 0)).value;
        assertEquals(LocationMode.Battery_Saving, client().getLocOption().getLocationMode());
        assertEquals(161, fix.get("errorCode"));
        assertFalse(fix.containsKey("city"));

        dart.location(30.5, 114.3, "武汉");
        // With no withReGeocode key the reply keeps only the four base keys, and accuracy 2
        // selects device-sensor mode.
        fix = (Map<?, ?>) dart.call(CHANNEL, "get_current_location", Map.of("desiredAccuracy", 2)).value;
        assertEquals(LocationMode.Device_Sensors, client().getLocOption().getLocationMode());
        assertEquals(30.5, fix.get("latitude"));
        assertEquals(4, fix.size());

        dart.location(30.5, 114.3, null);
        // A null city is still reported: the key is present with a null value.
        fix = (Map<?, ?>) dart.call(CHANNEL, "get_current_location", Map.of("withReGeocode", 1)).value;
        assertTrue(fix.containsKey("city"));
        assertNull(fix.get("city"));
    }

    @Test
    public void withoutPermissionTheReplyWaitsForTheAnswer() {
        // Without a grant the reply stays pending while the permission request is printed.
        DartSide.Reply reply = dart.call(CHANNEL, "get_current_location", Map.of());
        assertFalse(reply.replied);
        assertTrue(dart.output.contains("permission request: [android.permission.ACCESS_FINE_LOCATION]"));
        // grant() with no permissions acts as a denial, and the pending reply then completes with
        // code 62 and zero coordinates.
        dart.grant();
        assertEquals(Map.of("errorCode", 62, "errorMessage", "location permission denied", "latitude", 0.0, "longitude", 0.0), reply.value);

        reply = dart.call(CHANNEL, "get_current_location", Map.of());
        dart.grant(Manifest.permission.ACCESS_FINE_LOCATION);
        assertEquals(31.2304, ((Map<?, ?>) reply.value).get("latitude"));
    }

    @Test
    public void aCallBeforeTheFixJoinsItAndTheClientStopsAtTheFix() {
        dart.grant(Manifest.permission.ACCESS_FINE_LOCATION);
        DartSide.Reply first = dart.send(CHANNEL, "get_current_location", Map.of());
        LocationClient client = client();
        // The second call arrives while the first is still waiting; it must join the same client
        // rather than start another, and both get the one fix.
        DartSide.Reply second = dart.call(CHANNEL, "get_current_location", Map.of("withReGeocode", 1));
        assertSame(client, client());
        assertEquals(31.2304, ((Map<?, ?>) first.value).get("latitude"));
        assertEquals("上海", ((Map<?, ?>) second.value).get("city"));
        // After the fix the client is stopped, so the next call must build a new client.
        assertFalse(client.isStarted());
        dart.call(CHANNEL, "get_current_location", Map.of());
        assertNotSame(client, client());
    }

    @Test
    public void detachingFromTheEngineStopsTheClient() {
        dart.grant(Manifest.permission.ACCESS_FINE_LOCATION);
        dart.send(CHANNEL, "get_current_location", Map.of());
        LocationClient client = client();
        // Destroying the engine detaches the plugin, which must stop a client left running by the
        // pending request.
        dart.activity.getFlutterEngine().destroy();
        assertFalse(client.isStarted());
    }

    @Test
    public void unknownMethodIsNotImplemented() {
        // Any method other than get_current_location is answered as not implemented.
        assertTrue(dart.call(CHANNEL, "stop_location", null).notImplemented);
    }
}
