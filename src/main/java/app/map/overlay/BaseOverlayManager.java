/*
 * Base for map overlay groups. A subclass supplies option objects through createOverlayOptions.
 * reloadOverlays removes the overlays added before, then adds one overlay per option to the map,
 * keeping both lists in step. zoomToFit moves the camera so that all Marker overlays fit inside
 * the map window. With a null map every operation does nothing.
 */
package app.map.overlay;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseOverlayManager implements BaiduMap.OnMarkerClickListener, BaiduMap.OnPolylineClickListener {
   BaiduMap map = null;
   /**
    * Options and the overlays made from them are kept in the same order; the constructor creates
    * both lists, and afterwards they are only cleared, never replaced.
    */
   private List<OverlayOptions> overlayOptions = null;
   List<Overlay> overlays = null;

   public abstract List<OverlayOptions> createOverlayOptions();

   public final void reloadOverlays() {
      if (this.map != null) {
         this.clearOverlays();
         // A null result from the subclass leaves both lists empty, so the reload ends with no
         // overlays on the map.
         if (this.createOverlayOptions() != null) {
            this.overlayOptions.addAll(this.createOverlayOptions());
         }

         for (OverlayOptions options : this.overlayOptions) {
            this.overlays.add(this.map.addOverlay(options));
         }

      }
   }

   public final void clearOverlays() {
      if (this.map != null) {
         for (Overlay overlay : this.overlays) {
            overlay.remove();
         }

         this.overlayOptions.clear();
         this.overlays.clear();
      }
   }

   public void zoomToFit() {
      if (this.map != null) {
         if (this.overlays.size() > 0) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (Overlay overlay : this.overlays) {
               // Only markers count toward the bounds; polylines and other overlay kinds are
               // ignored.
               if (overlay instanceof Marker) {
                  builder.include(((Marker) overlay).getPosition());
               }
            }

            MapStatus mapStatus = this.map.getMapStatus();
            if (mapStatus != null) {
               // Fit the markers into the window minus a 400px margin
               int width = mapStatus.winRound.right - this.map.getMapStatus().winRound.left - 400;
               // Example: a window 1080 wide and 1920 tall at origin 0 gives a target box of 680
               // by 1520.
               int height = mapStatus.winRound.bottom - this.map.getMapStatus().winRound.top - 400;
               this.map.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build(), width, height));
            }

         }
      }
   }

   public BaseOverlayManager(BaiduMap map) {
      this.map = map;
      if (this.overlayOptions == null) {
         this.overlayOptions = new ArrayList<>();
      }

      if (this.overlays == null) {
         this.overlays = new ArrayList<>();
      }

   }
}
