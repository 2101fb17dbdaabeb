/*
 * Tests the house map platform view through DartSide. Before each test, MainActivity starts, view
 * 1 of type YXRMapHouseView is shown with styling and a start point, and its event channel is
 * listened to. Tests then call methods on the view's channel and check the map's overlays, camera,
 * location data and the events sent back. House markers are told from station markers by the text
 * in their icon's source view, and selection is read from one pixel of the icon, which native
 * graphics mode renders for real.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.widget.TextView;
import app.map.R;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import io.flutter.plugin.platform.PlatformView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HouseMapViewTest {
    /**
     * Method channel of view id 1; the event channel's name ends in the same id.
     */
    private static final String CHANNEL = "yxr_bd_map_house_1";
    /**
     * The selectColor and normalColor creation params, each with full alpha added.
     */
    static final int SELECT = 0xFFFF553F, NORMAL = 0xFF2BB24C;
    /**
     * JUnit creates a new instance for each test, so every test gets its own DartSide, started
     * fresh in start().
     */
    private final DartSide dart = new DartSide();
    private PlatformView view;
    private BaiduMap map;
    /**
     * A live list that DartSide appends to, so tests remove or clear entries as they check them.
     */
    private List<Object> events;

    @Before
    public void start() {
        dart.start();
        // Styling, the starting zoom fLevel, and a start point given as strings;
        // creationTurnsOnMyLocationAndMovesToThePoint checks that the camera lands there at zoom
        // 15.
        view = dart.view("YXRMapHouseView", 1, Map.of("lineWidth", 4.0, "lineColor", "3072F6", "selectColor", "FF553F",
                "normalColor", "2BB24C", "fLevel", 15.0, "latitude", "31.2304", "longitude", "121.4737"));
        map = ((TextureMapView) view.getView()).getMap();
        events = dart.listen("yxr_bd_map_house_event_1");
    }

    /**
     * Filters the map's current overlays by type and keeps their drawing order.
     */
    private <T extends Overlay> List<T> drawn(Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Overlay overlay : map.getOverlays()) {
            if (type.isInstance(overlay)) {
                found.add(type.cast(overlay));
            }
        }
        return found;
    }

    /** The level markers: every marker but the subway stations, which have no text. */
    private List<Marker> houses() {
        List<Marker> houses = new ArrayList<>();
        for (Marker marker : drawn(Marker.class)) {
            if (text(marker) != null) {
                houses.add(marker);
            }
        }
        return houses;
    }

    static String text(Marker marker) {
        // The txt_babel label wins when both views exist; a marker with neither view has no text.
        TextView label = marker.getIcon().getSourceView().findViewById(R.id.txt_babel);
        TextView circle = marker.getIcon().getSourceView().findViewById(R.id.tv_name);
        return label != null ? label.getText().toString() : circle != null ? circle.getText().toString() : null;
    }

    /** The icon's colour just inside its top edge, where no text is. */
    static int colour(Marker marker) {
        Bitmap bitmap = marker.getIcon().getBitmap();
        // Samples the pixel 5 rows below the top at mid-width, so the icon must be at least 6
        // pixels high.
        return bitmap.getPixel(bitmap.getWidth() / 2, 5);
    }

    private static Map<String, Object> house(int id, double lat, double lon) {
        // Every house has price 100 and count 5 and is named N plus its id; the expected level
        // texts in centerHousesDrawsOneLevelAtATime are built from these values.
        return Map.of("id", id, "name", "N" + id, "minPrice", 100, "count", 5, "lat", lat, "lon", lon);
    }

    private void centerHouses(int level, Map<?, ?>... data) {
        dart.call(CHANNEL, "center_houses", Map.of("level", level, "data", Arrays.asList(data)));
    }

    private void showSubway(String lineUid, List<?> sites) {
        // The radius of 800.9 shows up as 800 on the circles drawn later.
        Map<String, Object> args = new HashMap<>(Map.of("city", "上海", "lineUid", lineUid, "lineId", 2, "fLevel", 14.0, "radius", 800.9));
        args.put("lineSites", sites);
        dart.call(CHANNEL, "show_subway", args);
        // waitFor(10) runs main-looper work that becomes due within 10 ms, which the checks after
        // show_subway depend on.
        dart.waitFor(10);
    }

    private void assertCamera(double latitude, double longitude, float zoom) {
        // The position is compared within 1e-9, and the zoom exactly.
        assertEquals(latitude, map.getMapStatus().target.latitude, 1e-9);
        assertEquals(longitude, map.getMapStatus().target.longitude, 1e-9);
        assertEquals(zoom, map.getMapStatus().zoom, 0);
    }

    @Test
    public void creationTurnsOnMyLocationAndMovesToThePoint() {
        assertTrue(map.isMyLocationEnabled());
        assertCamera(31.2304, 121.4737, 15);
    }

    @Test
    public void showAreaSelectsIdsAndClearsCirclesAndLine() {
        // A one-site subway followed by level 1 houses draws one circle, so show_area has
        // something to clear.
        showSubway("line-2", List.of(Map.of("id", 11, "latitude", 31.2234, "longitude", 121.4454)));
        centerHouses(1, house(11, 31.2234, 121.4454));
        assertEquals(1, drawn(Circle.class).size());

        // ids [2] marks house 2 as selected, so at level 2 house 2 is drawn in SELECT and house 1
        // stays NORMAL.
        DartSide.Reply reply = dart.call(CHANNEL, "show_area", Map.of("latitude", 31.0, "longitude", 121.0, "fLevel", 13.0, "ids", List.of(2)));
        assertTrue(reply.replied && !reply.notImplemented);
        assertTrue(drawn(Circle.class).isEmpty());
        assertTrue(drawn(Polyline.class).isEmpty());
        assertCamera(31.0, 121.0, 13);
        centerHouses(2, house(1, 31.0, 121.0), house(2, 31.1, 121.1));
        assertEquals(NORMAL, colour(houses().get(0)));
        assertEquals(SELECT, colour(houses().get(1)));
    }

    @Test
    public void showNearDrawsACircleOnlyWithARadius() {
        // Without a radius no circle is drawn, and without fLevel the zoom falls back to 16.
        dart.call(CHANNEL, "show_near", Map.of("latitude", 31.1, "longitude", 121.1));
        assertTrue(drawn(Circle.class).isEmpty());
        assertCamera(31.1, 121.1, 16);
        dart.call(CHANNEL, "show_near", Map.of("latitude", 31.2, "longitude", 121.2, "fLevel", 14.0, "radius", 1500.9));
        Circle circle = drawn(Circle.class).get(0);
        // The radius of 1500.9 is drawn as 1500, and the stroke takes the lineWidth of 4 given at
        // creation.
        assertEquals(1500, circle.getRadius());
        assertEquals(31.2, circle.getCenter().latitude, 0);
        assertEquals(0x253072F6, circle.getFillColor());
        assertEquals(4, circle.getStroke().strokeWidth);
    }

    @Test
    public void locationUserShowsTheDotInSelectColour() {
        dart.call(CHANNEL, "location_user", Map.of("latitude", 31.3, "longitude", 121.3, "fLevel", 17.0));
        assertEquals(31.3, map.getLocationData().latitude, 0);
        Bitmap dot = map.getLocationConfiguration().customMarker.getBitmap();
        // The custom marker is sampled at its centre pixel.
        assertEquals(SELECT, dot.getPixel(dot.getWidth() / 2, dot.getHeight() / 2));
        assertCamera(31.3, 121.3, 17);
    }

    @Test
    public void showEstateOffsetsTheTargetAndSelectsOne() {
        dart.call(CHANNEL, "show_estate", Map.of("latitude", 30.0, "longitude", 121.0, "fLevel", 17.0, "id", 1, "offsetY", 120.0));
        // offsetY 120 shifts the target away from the estate's latitude; with offsetY 0 below, the
        // target sits on the point.
        assertCamera(29.998226, 121.0, 17);
        centerHouses(2, house(1, 31.0, 121.0));
        assertEquals(SELECT, colour(houses().get(0)));

        // clear_estate_select drops the selection of id 1, so house 1 is drawn NORMAL after the
        // next show_estate, which has no id; that call also has no fLevel, so the zoom is 16.
        dart.call(CHANNEL, "clear_estate_select", null);
        dart.call(CHANNEL, "show_estate", Map.of("latitude", 30.0, "longitude", 121.0, "offsetY", 0.0));
        assertCamera(30.0, 121.0, 16);
        centerHouses(2, house(1, 31.0, 121.0));
        assertEquals(NORMAL, colour(houses().get(0)));
    }

    @Test
    public void centerHousesDrawsOneLevelAtATime() {
        // Expected text of house 1 at levels 1 to 4; levels 3 and 4 share the same text.
        String[] texts = {"N1 ¥100起（5套）", "N1\n¥100起", "N1\n¥100起\n(5套)", "N1\n¥100起\n(5套)"};
        for (int level = 1; level <= 4; level++) {
            centerHouses(level, house(1, 31.0, 121.0), house(2, 31.1, 121.1));
            assertEquals(2, houses().size());
            assertEquals(texts[level - 1], text(houses().get(0)));
            // For house 2, only the name before the first space or line break is checked.
            assertEquals("N2", text(houses().get(1)).split("[ \n]")[0]);
        }
        // Without a level, the call does not replace the two level 4 markers.
        dart.call(CHANNEL, "center_houses", Map.of("data", List.of(house(3, 31.0, 121.0))));
        assertEquals(2, houses().size());
    }

    @Test
    public void levelOneBringsBackTheCirclesOfTheLastSubway() {
        showSubway("line-2", List.of(Map.of("id", 11, "latitude", 31.2234, "longitude", 121.4454),
                Map.of("id", 12, "latitude", 31.2335, "longitude", 121.4751)));
        // Two sites but no circles yet: circles appear only once level 1 houses are shown.
        assertTrue(drawn(Circle.class).isEmpty());
        centerHouses(1, house(11, 31.2234, 121.4454));
        assertEquals(2, drawn(Circle.class).size());
        // The circles use the subway radius without its fraction, so 800.9 becomes 800.
        assertEquals(800, drawn(Circle.class).get(1).getRadius());
        // House 11 is a site of the line, so its marker is drawn selected.
        assertEquals(SELECT, colour(houses().get(0)));
        centerHouses(2, house(11, 31.2234, 121.4454));
        // Any other level removes the circles again.
        assertTrue(drawn(Circle.class).isEmpty());
    }

    @Test
    public void showSubwayDrawsTheLineAndGoesToTheFirstSite() {
        centerHouses(2, house(1, 31.0, 121.0));
        showSubway("line-2", List.of(Map.of("id", 11, "latitude", 31.2292, "longitude", 121.4593)));
        // show_subway removes the house markers; the four markers left have no text.
        assertTrue(houses().isEmpty());
        assertEquals(4, drawn(Marker.class).size());
        assertEquals(5, drawn(Polyline.class).get(0).getPoints().size());
        assertCamera(31.2292, 121.4593, 14);

        centerHouses(2, house(1, 31.0, 121.0));
        // The house marker added after the subway is removed while the line and its markers stay,
        // bringing the counts back to what they were after show_subway.
        dart.call(CHANNEL, "clear_subway_annotations", null);
        assertEquals(4, drawn(Marker.class).size());
        assertEquals(1, drawn(Polyline.class).size());

        // With an empty site list, the camera goes somewhere along the line instead of to a site,
        // so only a latitude range is checked.
        showSubway("line-1", List.of());
        assertEquals(3, drawn(Marker.class).size());
        LatLng target = map.getMapStatus().target;
        assertTrue(target.latitude > 31.1943 && target.latitude < 31.2335);

        showSubway("line-9", List.of());
        // For line-9 the map ends with no overlays at all, the earlier line included.
        assertTrue(map.getOverlays().isEmpty());
    }

    @Test
    public void tapsAndMovesSendEvents() {
        dart.call(CHANNEL, "condition_change", null);
        // condition_change first sends an event of type 2.
        assertEquals(2, ((Map<?, ?>) events.remove(0)).get("type"));

        showSubway("line-2", List.of(Map.of("id", 12, "latitude", 31.0, "longitude", 121.0)));
        // show_subway ends with an event of eight entries that describes the subway view.
        Map<?, ?> settled = (Map<?, ?>) events.remove(0);
        assertEquals(8, settled.size());
        assertEquals(true, settled.get("isSubway"));
        assertEquals(2, settled.get("lineId"));
        assertEquals(14.0f, settled.get("zoomLevel"));
        assertTrue((Double) settled.get("radius") > 0);

        centerHouses(3, house(12, 31.01, 121.01));
        // A tap on a level 3 house sends type 1 with the subway context, the house id and the tap
        // position.
        dart.tap(1, 31.01, 121.01);
        assertEquals(Map.of("type", 1, "level", 3, "city", "上海", "lineUid", "line-2", "lineId", 2, "id", 12,
                "latitude", 31.01, "longitude", 121.01), events.remove(0));
        centerHouses(1, house(12, 31.01, 121.01));
        dart.tap(1, 31.01, 121.01);
        // At level 1, the tap event carries the house's own data instead of the subway context.
        assertEquals(Map.of("type", 1, "level", 1, "latitude", 31.01, "longitude", 121.01, "id", 12, "name", "N12",
                "price", 100, "count", 5), events.remove(0));

        // A tap on empty ground sends type 0 and then type 3; the next condition_change reports
        // that point with zoom 14 and scaleLevel 3.
        dart.tap(1, 30.9, 120.9);
        assertEquals(Arrays.asList(Map.of("type", 0), Map.of("type", 3)), events);
        events.clear();
        dart.call(CHANNEL, "condition_change", null);
        assertEquals(Map.of("latitude", 30.9, "longitude", 120.9, "fLevel", 14.0, "scaleLevel", 3), events.remove(0));

        // After show_area with no ids, a tap on empty ground sends only type 0.
        dart.call(CHANNEL, "show_area", Map.of("ids", List.of()));
        events.clear();
        centerHouses(1, house(12, 31.01, 121.01));
        dart.tap(1, 30.9, 120.9);
        assertEquals(Arrays.asList(Map.of("type", 0)), events);
    }

    @Test
    public void unknownMethodAndDisposingTwice() {
        // A method the view does not know answers notImplemented.
        assertTrue(dart.call(CHANNEL, "zoom_in", null).notImplemented);
        // send() without settle() leaves the work that show_subway posted pending while the view
        // is disposed twice. The map is destroyed only once, the pending work draws no line, and
        // afterwards even a known method answers notImplemented.
        dart.send(CHANNEL, "show_subway", Map.of("city", "上海", "lineUid", "line-2"));
        view.dispose();
        view.dispose();
        dart.waitFor(10);
        assertEquals(1, ((TextureMapView) view.getView()).getDestroyCount());
        assertTrue(drawn(Polyline.class).isEmpty());
        assertTrue(dart.call(CHANNEL, "show_area", null).notImplemented);
    }
}
