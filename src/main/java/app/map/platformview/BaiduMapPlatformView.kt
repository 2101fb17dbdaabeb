/*
 * Shows a map centred on a home location given at creation, runs nearby keyword searches and draws
 * a coloured label marker for each place found. Picking a marker, either by tap or by the "select"
 * call, highlights it and starts a walking route search from home to it, and the route is drawn
 * when the result arrives. Flutter drives the view through a per-view method channel and hears
 * about selections through an event channel. Search replies wait in a queue until onGetPoiResult
 * refills poiItems, markers and positions, which are read by the same index. Every camera move
 * goes through moveTo, which shifts the target by a screen offset that moveCenter sets.
 */
package app.map.platformview

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.RotateDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import app.map.R
import app.map.overlay.PoiOverlayManager
import app.map.overlay.RouteOverlay
import app.map.util.DimensUtils
import app.map.util.LatLngUtils

import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BaiduMapOptions
import com.baidu.mapapi.map.BitmapDescriptor
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.MyLocationConfiguration
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.map.OverlayOptions
import com.baidu.mapapi.map.TextureMapView
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener
import com.baidu.mapapi.search.poi.PoiDetailResult
import com.baidu.mapapi.search.poi.PoiDetailSearchResult
import com.baidu.mapapi.search.poi.PoiIndoorResult
import com.baidu.mapapi.search.poi.PoiNearbySearchOption
import com.baidu.mapapi.search.poi.PoiResult
import com.baidu.mapapi.search.poi.PoiSearch
import com.baidu.mapapi.search.route.BikingRouteResult
import com.baidu.mapapi.search.route.DrivingRouteResult
import com.baidu.mapapi.search.route.IndoorRouteResult
import com.baidu.mapapi.search.route.MassTransitRouteResult
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener
import com.baidu.mapapi.search.route.PlanNode
import com.baidu.mapapi.search.route.RoutePlanSearch
import com.baidu.mapapi.search.route.TransitRouteResult
import com.baidu.mapapi.search.route.WalkingRoutePlanOption
import com.baidu.mapapi.search.route.WalkingRouteResult
import com.brarato.yxr_baidu_map.poi.widgets.PositionView

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView

import org.json.JSONException
import org.json.JSONObject

/**
 * The map, search callbacks, status callbacks and channel handlers all run through this one
 * object, so they share the fields below.
 */
class BaiduMapPlatformView(
    activity: Activity, context: Context, messenger: BinaryMessenger?, params: Map<String, Any>?, viewId: Int
) : LinearLayout(context), PlatformView, BaiduMap.OnMarkerClickListener, MethodChannel.MethodCallHandler,
    OnGetRoutePlanResultListener, OnGetPoiSearchResultListener,
    BaiduMap.OnMapStatusChangeListener, EventChannel.StreamHandler {
    private val mapView: TextureMapView
    private val baiduMap: BaiduMap
    private val routePlanSearch: RoutePlanSearch
    private val poiSearch: PoiSearch
    private var routeOverlay: RouteOverlay? = null
    /**
     * Pixel distance by which the camera target is shifted along direction; 0 means no shift.
     */
    private var offset = 0f
    /**
     * Last centre reported when a map gesture or animation ends; null until the first one, so
     * moveCenter falls back to the home location.
     */
    private var centerLatLng: LatLng? = null
    private var eventSink: EventChannel.EventSink? = null
    /**
     * Index of the highlighted marker in markers and poiItems, or -1 when none is highlighted.
     */
    private var selectedIndex = -1
    private var location = LatLng(0.0, 0.0)
    /**
     * Each entry holds the title, address and distance for the marker at the same index in
     * markers.
     */
    private val poiItems: ArrayList<Map<String, Any?>> = ArrayList()
    private val markers: ArrayList<OverlayOptions> = ArrayList()
    private val positions: ArrayList<LatLng> = ArrayList()
    /**
     * Search calls waiting for their results, oldest first, as the results arrive in order.
     */
    private val pendingSearches = ArrayDeque<MethodChannel.Result>()
    /**
     * Read by adjustForOffset; any value other than up, down, left or right leaves the target
     * unshifted.
     */
    private var direction = "up"
    private var zoomLevel = 16.0
    /**
     * Colours are kept as "#RRGGBB" strings for Color.parseColor; the creation map supplies them
     * without the leading '#'.
     */
    private var selectColor = "#FF553F"
    private var normalColor = "#3072F6"

    /**
     * mapView must exist before baiduMap is read from it, and both search listeners are set before
     * any search can be sent.
     */
    init {
        val options = BaiduMapOptions()
        options.zoomControlsEnabled(false)
            .overlookingGesturesEnabled(false).scaleControlEnabled(false).rotateGesturesEnabled(false)
        mapView = TextureMapView(activity, options)
        mapView.removeViewAt(1)
        // Channel names come from viewId, so each map instance gets its own method and event
        // channels.
        MethodChannel(messenger, LatLngUtils.poiKey(viewId)).setMethodCallHandler(this)
        EventChannel(messenger, LatLngUtils.poiEventKey(viewId)).setStreamHandler(this)
        baiduMap = mapView.map
        // 初始化搜索
        routePlanSearch = RoutePlanSearch.newInstance()
        routePlanSearch.setOnGetRoutePlanResultListener(this)
        poiSearch = PoiSearch.newInstance()
        poiSearch.setOnGetPoiSearchResultListener(this)
        // Without creation params, initMap is never called: the location layer, marker tap
        // listener and status listener stay unset and home stays at 0,0.
        if (params != null) {
            // Values are read via toString, so a missing key becomes "null" and fails to parse
            // with NumberFormatException.
            zoomLevel = params["fLevel"].toString().toDouble()
            selectColor = "#" + params["selectColor"]
            normalColor = "#" + params["normalColor"]
            val latitude = params["latitude"].toString().toDouble()
            val longitude = params["longitude"].toString().toDouble()
            location = LatLng(latitude, longitude)
            initMap()
        }
    }

    /**
     * Animates to the offset-adjusted target at the fixed creation zoom, so any zoom the user
     * chose is reset.
     */
    private fun moveTo(latLng: LatLng){
        val target =adjustForOffset(latLng)
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(MapStatus.Builder().target(target).zoom(zoomLevel.toFloat()).build()))
    }


    override fun getView(): View {
        return mapView
    }

    /**
     * Every branch answers result exactly once, except a sent search, whose reply is held in
     * pendingSearches until its results arrive.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        val arguments = call.arguments
        when (call.method) {
            "select" -> {
                // The index must be within markers; it sends the same type-0 event that a marker
                // tap sends.
                selectMarker(arguments as Int)
                eventSink?.success(
                    mapOf(
                        "type" to 0,
                        "index" to arguments
                    )
                )
                result.success(null)
            }

            "restoration" -> {
                moveTo(location)
                result.success(null)
            }

            "moveCenter" -> {
                try {
                    val jsonObject = JSONObject(arguments.toString())
                    val direction = jsonObject.getString("direction")
                    val value = jsonObject.getDouble("value")
                    this.direction = direction
                    //向下时，使用总高度 - 偏移值
                    offset = if (direction == "down") {
                        DimensUtils.dpToPx(value.toFloat()) - offset
                    } else {
                        DimensUtils.dpToPx(value.toFloat())
                    }
                    // Recentres on where the user left the map or, before any move, on home.
                    moveTo(centerLatLng?:location);
                    result.success(null)
                } catch (ex: JSONException) {
                    ex.printStackTrace()
                    result.error("JSONException", ex.message, null)
                }
            }

            "search" -> {
                //进行搜索
                try {
                    // The selection is cleared before the new results replace the lists, so
                    // selectMarker will not restore an index from the old list.
                    selectedIndex = -1
                    val jsonObject = JSONObject(arguments.toString())
                    val keyWord = jsonObject.getString("keyWord")
                    val radius = jsonObject.getInt("radius")
                    if (searchNearby(keyWord, radius)) {
                        // The reply is sent when onGetPoiResult brings this search's places.
                        pendingSearches.addLast(result)
                    } else {
                        // A search that was not sent brings no result: the reply holds the places
                        // already shown.
                        ResultRunnable(this, result).run()
                    }
                } catch (ex: JSONException) {
                    ex.printStackTrace()
                    result.error("JSONException", ex.message, null)
                }
            }
            else -> result.notImplemented()
        }
    }

    /**
     * Both branches leave poiItems, markers and positions consistent with each other: either all
     * empty or all rebuilt from the same allPoi.
     */
    override fun onGetPoiResult(result: PoiResult?) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            clearMarkers()
            poiItems.clear()
            markers.clear()
            positions.clear()
        } else {
            positions.clear()
            clearMarkers()
            // One normal-coloured label is made per place in allPoi order, the same order used for
            // poiItems and positions below.
            val manager = PoiOverlayManager(baiduMap, result.allPoi.map {
                createLabelIcon(normalColor, it.name)
            })
            poiItems.clear()
            result.allPoi.forEach {
                poiItems.add(
                    mapOf(
                        "title" to it.name,
                        "address" to it.address,
                        "distance" to it.poiDetailInfo.distance
                    )
                )
            }
            manager.setPoiResult(result)
            manager.reloadOverlays()
            manager.zoomToFit()
            markers.addAll(manager.createOverlayOptions())
            result.allPoi.forEach {
                positions.add(it.location)
            }
            // After the overlays are fitted, the camera is moved back to home at the creation
            // zoom.
            moveTo(location)
        }
        // Replies go in arrival order; a result that arrives with no waiting call is applied to
        // the map but answers nothing.
        pendingSearches.removeFirstOrNull()?.let { ResultRunnable(this, it).run() }
    }

    override fun onGetPoiDetailResult(result: PoiDetailSearchResult?) {
        // The list is emptied even when the detail search fails, and markers and positions are
        // left as they were.
        poiItems.clear()
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            return
        }
        val list = result.poiDetailInfoList
        if (list == null || list.isEmpty()) {
            return
        }
        list.forEach {
            poiItems.add(mapOf("title" to it.detail, "address" to it.address, "distance" to it.distance))
        }
    }

    override fun onGetPoiDetailResult(result: PoiDetailResult?) {}

    override fun onGetPoiIndoorResult(result: PoiIndoorResult?) {}

    /**
     * Arrives after selectMarker starts a walking search, so only the latest selection's route is
     * drawn.
     */
    override fun onGetWalkingRouteResult(walkingRouteResult: WalkingRouteResult) {
        drawRoute(walkingRouteResult)
    }

    override fun onGetBikingRouteResult(bikingRouteResult: BikingRouteResult) {}

    override fun onGetDrivingRouteResult(drivingRouteResult: DrivingRouteResult) {}

    override fun onGetIndoorRouteResult(indoorRouteResult: IndoorRouteResult) {}

    override fun onGetMassTransitRouteResult(massTransitRouteResult: MassTransitRouteResult) {}

    override fun onGetTransitRouteResult(transitRouteResult: TransitRouteResult) {}

    override fun onMapStatusChange(status: MapStatus?) {}

    override fun onMapStatusChangeStart(status: MapStatus?) {}

    override fun onMapStatusChangeStart(status: MapStatus?, reason: Int) {}

    /**
     * Stores the settled centre, which moveCenter uses as its target.
     */
    override fun onMapStatusChangeFinish(status: MapStatus?) {
        if (status != null) {
            centerLatLng = status.target
        }
    }

    /**
     * Finds the tapped marker by comparing positions with every stored option; the first match
     * wins, and a marker not in markers sends nothing.
     */
    override fun onMarkerClick(marker: Marker?): Boolean {
        if (marker == null) {
            return false
        }
        var index = -1
        run ll@{
            markers.forEachIndexed { i: Int, options: OverlayOptions ->
                if (LatLngUtils.isSame((options as MarkerOptions).position, marker.position)) {
                    index = i
                    return@ll
                }
            }
        }
        if (index != -1) {
            eventSink?.success(
                mapOf(
                    "type" to 0,
                    "index" to index
                )
            )
            selectMarker(index)
        }
        return false
    }

    /**
     * Places the location icon, drawn in selectColor, at the home point given at creation, not at
     * a live device position.
     */
    private fun initMap() {
        // 设置定位
        baiduMap.isMyLocationEnabled = true
        val data = MyLocationData.Builder().latitude(location.latitude)
            .longitude(location.longitude).build()
        baiduMap.setMyLocationData(data)
        //设置定位样式
        val configuration = MyLocationConfiguration(
            null,
            false,
            createPositionIcon(selectColor)
        )
        baiduMap.setMyLocationConfiguration(configuration)
        // 设置Marker 事件
        baiduMap.setOnMarkerClickListener(this)
        baiduMap.setOnMapStatusChangeListener(this)
        moveTo(location);
    }

    private fun searchNearby(keyword: String, radius: Int): Boolean {
        // Only the first page of up to 20 results is requested, limited to radius around the home
        // location. False when the search was not sent.
        return poiSearch.searchNearby(PoiNearbySearchOption().location(location).scope(2).radiusLimit(true)
            .radius(radius)
            .keyword(keyword).pageCapacity(20).pageNum(0))
    }

    /**
     * Both searches are destroyed before the map, so late callbacks no longer reach a destroyed
     * map.
     */
    override fun dispose() {
        poiSearch.destroy()
        routePlanSearch.destroy()
        baiduMap.clear()
        mapView.onDestroy()
    }

    /**
     * Drops the stored options as well as the map's overlays, so onMarkerClick matches nothing
     * until markers is refilled.
     */
    private fun clearMarkers() {
        markers.clear()
        baiduMap.clear()
    }

    /**
     * The index must be valid in both markers and poiItems. The old highlight is first reset to
     * normal, then the new one is coloured; the changed options are only seen after the map is
     * cleared and every marker is added again. That clear also removes the previous route before
     * the new walking search is sent.
     */
    private fun selectMarker(index: Int) {
        if (selectedIndex != -1) {
            (markers[selectedIndex] as MarkerOptions).icon(
                createLabelIcon(
                    normalColor,
                    poiItems[selectedIndex]["title"].toString()
                )
            )
        }
        val option = markers[index] as MarkerOptions
        option.icon(createLabelIcon(selectColor, poiItems[index]["title"].toString()))
        moveTo(option.position)
        baiduMap.clear()
        baiduMap.addOverlays(markers)
        selectedIndex = index

        val from = PlanNode.withLocation(location)
        val to = PlanNode.withLocation(option.position)
        routePlanSearch.walkingSearch(
            WalkingRoutePlanOption()
                .from(from)
                .to(to)
        )
    }

    /**
     * The route overlay is created once and reused; the old route is always removed, and an empty
     * result leaves no route drawn.
     */
    private fun drawRoute(result: WalkingRouteResult) {
        if (routeOverlay == null) {
            routeOverlay = RouteOverlay(baiduMap)
        }
        routeOverlay?.let {
            it.clearOverlays()
            if (!result.routeLines.isEmpty()) {
                it.setRouteLines(result.routeLines.toList())
                it.reloadOverlays()
            }
        }
    }

    /**
     * Converts to screen pixels, shifts, and converts back. With direction up and an offset of
     * 200, a point at (540, 900) gives a target at (540, 1100), so the point ends up 200 px above
     * the centre. Shifted coordinates are truncated to whole pixels; with no projection yet, the
     * point is returned unchanged.
     */
    private fun adjustForOffset(latLng: LatLng): LatLng {
        val projection = baiduMap.projection
        if (projection != null) {
            //将经纬度转换成屏幕坐标
            val point = projection.toScreenLocation(latLng)
            var x = point.x.toFloat()
            var y = point.y.toFloat()
            when(direction){
                "up"->{
                    y += offset
                }
                "down"->{
                    y -= offset
                }
                "left"->{
                    x += offset
                }
                "right"->{
                    x -= offset
                }
            }
            //将偏移之后的屏幕坐标再转换成经纬度
            return projection.fromScreenLocation(Point(x.toInt(), y.toInt()))
        }
        return latLng
    }

    /**
     * Events sent before Flutter listens are dropped, because eventSink is still null.
     */
    override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
        eventSink = events
    }

    /**
     * The sink is kept after cancel, so later events still go to it.
     */
    override fun onCancel(arguments: Any?) {
    }

    /**
     * The inflated view is drawn to a bitmap once, so a later colour change needs a new icon.
     */
    private fun createPositionIcon(color: String): BitmapDescriptor {
        val root = LayoutInflater.from(context).inflate(R.layout.view_position, null)
        (root.findViewById<View>(R.id.position) as PositionView).setBgColor(color)
        return BitmapDescriptorFactory.fromView(root)
    }

    companion object {
        /**
         * Hands out the live list itself, which the next search result clears and refills.
         */
        @JvmStatic fun getPoiItems(view: BaiduMapPlatformView): ArrayList<Map<String, Any?>> = view.poiItems
    }

    /**
     * The same colour fills both the label background and the arrow layer, and a malformed colour
     * string makes Color.parseColor throw.
     */
    private fun createLabelIcon(color: String, title: String): BitmapDescriptor {
        val root = LayoutInflater.from(context).inflate(R.layout.view_label, null)
        val imgArrow = root.findViewById<ImageView>(R.id.img_triangle)
        val txtLabel = root.findViewById<TextView>(R.id.txt_babel)
        txtLabel.text = title
        (txtLabel.background as GradientDrawable).setColor(Color.parseColor(color))
        val layerDrawable = imgArrow.drawable as LayerDrawable
        val rotateDrawable = layerDrawable.findDrawableByLayerId(R.id.arrow) as RotateDrawable
        val gradientDrawable = rotateDrawable.drawable as GradientDrawable
        gradientDrawable.setColor(Color.parseColor(color))
        return BitmapDescriptorFactory.fromView(root)
    }


}
