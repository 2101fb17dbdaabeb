/*
 * Shows the POIs of a search result as clickable markers. After setPoiResult, the inherited
 * reloadOverlays calls createOverlayOptions. That makes one marker per located POI, each carrying
 * its list index in an extras bundle. A tap on one of this manager's markers reads the index back
 * and passes it to onPoiMarkerClick, which subclasses override to react.
 */
package app.map.overlay;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.search.poi.PoiResult;

import java.util.ArrayList;
import java.util.List;

public class PoiOverlayManager extends BaseOverlayManager {
   private List<BitmapDescriptor> icons;
   private PoiResult poiResult = null;

   @Override
   public final boolean onMarkerClick(Marker marker) {
      // Markers this manager did not add are declined by returning false.
      if (!this.overlays.contains(marker)) {
         return false;
      } else {
         boolean handled = false;
         if (marker.getExtraInfo() != null) {
            int index = marker.getExtraInfo().getInt("index");
            handled = this.onPoiMarkerClick(index);
         }

         return handled;
      }
   }

   public boolean onPoiMarkerClick(int index) {
      return false;
   }

   @Override
   public final List<OverlayOptions> createOverlayOptions() {
      if (this.poiResult != null && this.poiResult.getAllPoi() != null) {
         List<OverlayOptions> options = new ArrayList<>();
         // A byte is enough because the loop stops once count reaches 20.
         byte count = 0;

         // At most 20 markers, only for POIs that have a location
         for (int i = 0; i < this.poiResult.getAllPoi().size() && count < 20; ++i) {
            if (this.poiResult.getAllPoi().get(i).location != null) {
               ++count;
               Bundle bundle = new Bundle();
               bundle.putInt("index", i);
               // The icon is chosen by the POI's list position i, not by count: if the first POI
               // has no location, the first marker uses icons.get(1).
               OverlayOptions option = new MarkerOptions().icon(this.icons.get(i)).extraInfo(bundle).position(this.poiResult.getAllPoi().get(i).location);
               options.add(option);
            }
         }

         return options;
      } else {
         return null;
      }
   }

   @Override
   public boolean onPolylineClick(Polyline polyline) {
      return false;
   }

   public void setPoiResult(PoiResult poiResult) {
      this.poiResult = poiResult;
   }

   public PoiOverlayManager(BaiduMap map, List<BitmapDescriptor> icons) {
      super(map);
      this.icons = icons;
   }
}
