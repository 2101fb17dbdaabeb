/*
 * Starts the main activity and checks that all plugins are registered on its Flutter engine. It
 * also checks that the two plugins keeping an activity hold this one, and that both platform view
 * types can be created. Finally the "yxr_baidu_map" and "yxr_bd_map" channels must answer
 * getPlatformVersion and reject any other method.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import app.map.bridge.HouseMapPlugin;
import app.map.plugin.BdMapPlugin;
import baidulocation.BaiduLocationPlugin;
import baidumap.BaiduMapPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import upgrade.UpgradePlugin;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void mainActivityAttachesAllPluginsAndAnswersPlatformVersion() {
        DartSide dart = new DartSide();
        dart.start();
        PluginRegistry plugins = dart.activity.getFlutterEngine().getPlugins();
        assertNotNull(plugins.get(BaiduMapPlugin.class));
        assertNotNull(plugins.get(HouseMapPlugin.class));
        assertNotNull(plugins.get(BdMapPlugin.class));
        // The field is compared by identity, so the plugin must hold this very activity rather
        // than some other context.
        assertSame(dart.activity, ReflectionHelpers.getField(plugins.get(BaiduLocationPlugin.class), "activity"));
        assertSame(dart.activity, ReflectionHelpers.getField(plugins.get(UpgradePlugin.class), "activity"));
        // The two view types exist only once their plugins got the activity.
        dart.view("YXRMapHouseView", 1, Map.of("lineWidth", 4.0, "lineColor", "3072F6", "selectColor", "FF553F",
                "normalColor", "2BB24C", "fLevel", 15.0, "latitude", "31.2", "longitude", "121.4"));
        dart.view("YXRMapPoiView", 2, Map.of("fLevel", 16, "selectColor", "FF553F", "normalColor", "3072F6",
                "latitude", 31.2, "longitude", 121.4));

        for (String channel : new String[] {"yxr_baidu_map", "yxr_bd_map"}) {
            // The reply is "Android " followed by the release the test runs on.
            assertEquals("Android " + Build.VERSION.RELEASE, dart.call(channel, "getPlatformVersion", null).value);
            assertTrue(dart.call(channel, "other", null).notImplemented);
        }
    }
}
