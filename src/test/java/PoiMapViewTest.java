/*
 * Creates the "YXRMapPoiView" platform view with id 2 and drives it through the "yxr_bd_map_poi_2"
 * method channel, collecting events from its event channel. Search results become Marker labels on
 * the map. select and a map tap recolour the labels, draw a walking polyline and send an event,
 * while restoration and moveCenter move the camera. Colours are checked by sampling marker
 * bitmaps, and positions within a small tolerance because camera moves round them.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Point;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import io.flutter.plugin.platform.PlatformView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PoiMapViewTest {
    private static final String CHANNEL = "yxr_bd_map_poi_2";
    /**
     * These match the "selectColor" and "normalColor" strings given at creation, with an opaque
     * alpha byte added.
     */
    private static final int SELECT = 0xFFFF553F, NORMAL = 0xFF3072F6;
    private static final LatLng HOME = new LatLng(31.2304, 121.4737);
    private final DartSide dart = new DartSide();
    private PlatformView view;
    private BaiduMap map;
    private List<Object> events;

    @Before
    public void start() {
        dart.start();
        // latitude is passed as a string and longitude as a number, so the view must accept both
        // forms.
        view = dart.view("YXRMapPoiView", 2, Map.of("fLevel", 16, "selectColor", "FF553F", "normalColor", "3072F6",
                "latitude", "31.2304", "longitude", 121.4737));
        map = ((TextureMapView) view.getView()).getMap();
        events = dart.listen("yxr_bd_map_poi_event_2");
    }

    private DartSide.Reply search(String keyWord, int radius) {
        DartSide.Reply reply = dart.call(CHANNEL, "search", Map.of("keyWord", keyWord, "radius", radius));
        // Waits 1000 ms so the camera can fit the labels and settle back before the test reads the
        // map.
        dart.waitFor(1000);
        return reply;
    }

    private List<Marker> labels() {
        List<Marker> labels = new ArrayList<>();
        for (Overlay overlay : map.getOverlays()) {
            if (overlay instanceof Marker) {
                labels.add((Marker) overlay);
            }
        }
        return labels;
    }

    private List<Integer> colours() {
        List<Integer> colours = new ArrayList<>();
        for (Marker label : labels()) {
            // Samples the middle of each label icon's third pixel row, where the label's colour is
            // expected.
            colours.add(label.getIcon().getBitmap().getPixel(label.getIcon().getBitmap().getWidth() / 2, 2));
        }
        return colours;
    }

    private static void assertNear(LatLng expected, LatLng actual) {
        // A tolerance of 5e-4 degrees absorbs rounding from camera movement.
        assertEquals(expected.latitude, actual.latitude, 5e-4);
        assertEquals(expected.longitude, actual.longitude, 5e-4);
    }

    @Test
    public void creationShowsTheDotAndGoesHome() {
        assertTrue(map.isMyLocationEnabled());
        assertEquals(HOME.latitude, map.getLocationData().latitude, 0);
        Bitmap dot = map.getLocationConfiguration().customMarker.getBitmap();
        // The location dot is drawn in the select colour, checked at its centre pixel.
        assertEquals(SELECT, dot.getPixel(dot.getWidth() / 2, dot.getHeight() / 2));
        assertNear(HOME, map.getMapStatus().target);
        assertEquals(16, map.getMapStatus().zoom, 0);
    }

    @Test
    public void searchRepliesWithALabelForEachPlace() {
        // Places come back in this order, each with title, address and an integer distance, and
        // labels are added in the same order, so labels().get(1) is the second place.
        DartSide.Reply reply = dart.call(CHANNEL, "search", Map.of("keyWord", "地铁站", "radius", 1500));
        assertEquals(Arrays.asList(
                Map.of("title", "人民广场地铁站", "address", "黄浦区人民大道", "distance", 370),
                Map.of("title", "黄陂南路地铁站", "address", "黄浦区黄陂南路", "distance", 891),
                Map.of("title", "南京东路地铁站", "address", "黄浦区南京东路", "distance", 1331)), reply.value);
        assertEquals(3, labels().size());
        assertEquals("黄陂南路地铁站", HouseMapViewTest.text(labels().get(1)));
        assertEquals(Arrays.asList(NORMAL, NORMAL, NORMAL), colours());
        // Back home at zoom 16 after the fit.
        assertNear(HOME, map.getMapStatus().target);
        assertEquals(16, map.getMapStatus().zoom, 0);

        // A 400 radius keeps only the place 370 away.
        assertEquals(1, ((List<?>) dart.call(CHANNEL, "search", Map.of("keyWord", "地铁站", "radius", 400)).value).size());
        assertEquals(List.of(), dart.call(CHANNEL, "search", Map.of("keyWord", "机场", "radius", 5000)).value);
        // An empty result still clears the labels left by the earlier search.
        assertTrue(labels().isEmpty());
        // An empty keyword is reported as an error whose message starts with "JSONException".
        assertTrue(dart.call(CHANNEL, "search", Map.of("keyWord", "", "radius", 1500)).error.startsWith("JSONException"));
    }

    @Test
    public void selectAndTapHighlightTheLabelAndWalkThere() {
        search("中学", 2000);
        // select takes a bare index and reports it as an event of type 0.
        dart.call(CHANNEL, "select", 1);
        dart.waitFor(10);
        LatLng school = new LatLng(31.2265, 121.4909);
        assertEquals(Arrays.asList(Map.of("type", 0, "index", 1)), events);
        assertEquals(Arrays.asList(NORMAL, SELECT), colours());
        assertNear(school, map.getMapStatus().target);
        // The walk line is the third overlay, after the two labels, and runs from home to the
        // selected place.
        List<LatLng> walk = ((Polyline) map.getOverlays().get(2)).getPoints();
        assertNear(HOME, walk.get(0));
        assertNear(school, walk.get(1));

        dart.tap(2, 31.2362, 121.4799);
        dart.waitFor(10);
        assertEquals(Map.of("type", 0, "index", 0), events.get(1));
        assertEquals(Arrays.asList(SELECT, NORMAL), colours());
        // The count stays at 3 after the tap, so the old walk line is replaced rather than added
        // to.
        assertEquals(3, map.getOverlays().size());
    }

    @Test
    public void restorationAndMoveCenterShiftFromTheSettledCentre() {
        search("中学", 2000);
        dart.call(CHANNEL, "select", 0);
        dart.waitFor(10);
        dart.call(CHANNEL, "restoration", null);
        dart.waitFor(10);
        assertNear(HOME, map.getMapStatus().target);

        String[] directions = {"up", "down", "left", "right"};
        double[] values = {100, 300, 50, 50};
        // Expected pixel shift of the map target for each direction and value, with a 1-pixel
        // tolerance; each step starts from where the last one settled.
        int[][] shifts = {{0, 300}, {0, -600}, {150, 0}, {-150, 0}};
        for (int i = 0; i < 4; i++) {
            LatLng centre = map.getMapStatus().target;
            // The projection is taken before the move, so both points are measured on the same
            // screen mapping.
            Projection projection = map.getProjection();
            dart.call(CHANNEL, "moveCenter", Map.of("direction", directions[i], "value", values[i]));
            dart.waitFor(10);
            Point from = projection.toScreenLocation(centre);
            Point to = projection.toScreenLocation(map.getMapStatus().target);
            assertEquals(directions[i], shifts[i][0], to.x - from.x, 1);
            assertEquals(directions[i], shifts[i][1], to.y - from.y, 1);
        }
    }

    @Test
    public void disposeClearsTheMap() {
        search("医院", 3000);
        assertEquals(2, labels().size());
        view.dispose();
        // dispose destroys the map view exactly once and removes every overlay.
        assertEquals(1, ((TextureMapView) view.getView()).getDestroyCount());
        assertTrue(map.getOverlays().isEmpty());
    }
}
