/*
 * Small helpers for map code: an exact coordinate equality test and builders for per-index POI key
 * strings.
 */
package app.map.util;

import com.baidu.mapapi.model.LatLng;

import kotlin.jvm.internal.Intrinsics;

public final class LatLngUtils {
   public static final boolean isSame(LatLng $this$isSame, LatLng latLng) {
      Intrinsics.checkParameterIsNotNull($this$isSame, "$this$isSame");
      Intrinsics.checkParameterIsNotNull(latLng, "latLng");
      // Compares with ==, so two points that differ by any tiny amount count as different.
      boolean same = $this$isSame.latitude == latLng.latitude && $this$isSame.longitude == latLng.longitude;
      return same;
   }

   public static final String poiKey(int index) {
      // Example: index 4 gives "yxr_bd_map_poi_4".
      return "yxr_bd_map_poi_" + index;
   }

   public static final String poiEventKey(int index) {
      return "yxr_bd_map_poi_event_" + index;
   }
}
