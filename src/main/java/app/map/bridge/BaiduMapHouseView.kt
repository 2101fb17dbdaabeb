/*
 * Shows a Baidu map inside a Flutter platform view and draws price-labelled listing markers,
 * radius circles and a searched bus or subway line on it, driven by calls on a per-view method
 * channel. Dart sends commands such as show_area, show_subway and center_houses to onMethodCall;
 * each one updates shared mode state (subwayMode, selectedIds, radiusData, the subway line fields)
 * and then moves the camera or redraws overlays. Map clicks, camera moves and marker taps turn
 * into maps sent back over the event channel, whose sink is set only once Dart listens.
 * show_subway starts an asynchronous line search whose result comes back through
 * onGetBusLineResult, and its stored sites are what a later level-1 center_houses uses to draw
 * circles. dispose tears down the search, both channels and the map view once.
 */
package app.map.bridge

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.RotateDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.map.R
import app.map.overlay.BusLineOverlay
import app.map.util.LatLngUtils
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BaiduMap.OnMapStatusChangeListener
import com.baidu.mapapi.map.BaiduMapOptions
import com.baidu.mapapi.map.BitmapDescriptor
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.CircleOptions
import com.baidu.mapapi.map.MapPoi
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.MyLocationConfiguration
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.map.Overlay
import com.baidu.mapapi.map.OverlayOptions
import com.baidu.mapapi.map.Stroke
import com.baidu.mapapi.map.TextureMapView
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.busline.BusLineResult
import com.baidu.mapapi.search.busline.BusLineSearch
import com.baidu.mapapi.search.busline.BusLineSearchOption
import com.baidu.mapapi.search.busline.OnGetBusLineSearchResultListener
import com.baidu.mapapi.search.core.SearchResult
import com.brarato.yxr_baidu_map.poi.widgets.PositionView
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.EventChannel.EventSink
import io.flutter.plugin.common.EventChannel.StreamHandler
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.platform.PlatformView

/**
 * Both channel names end in viewId, so each embedded map talks on its own pair of channels;
 * createParams must carry the keys read by applyParams or construction throws.
 */
class BaiduMapHouseView(
    private val activity: Activity,
    private val messenger: BinaryMessenger?,
    private val viewId: Int,
    options: BaiduMapOptions,
    createParams: Map<String, Any>
) : PlatformView, MethodCallHandler, StreamHandler,BaiduMap.OnMarkerClickListener,OnGetBusLineSearchResultListener {

    private var destroyed = false
    /**
     * Subway line id, uid and city are set together by show_subway and echoed back in level-3
     * marker tap events.
     */
    private var subwayLineId: Int? = null
    private var subwayLineUid: String? = null
    /**
     * Stays null until Dart listens on the event channel; every send uses ?. so events before that
     * are dropped.
     */
    private var eventSink: EventSink? = null
    private val mapView: TextureMapView by lazy(TextureMapLazy(this, options))
    private val baiduMap: BaiduMap by lazy(MapLazy(this))
    /**
     * The Lazy object is kept on its own so dispose can ask isInitialized() and avoid creating a
     * search only to destroy it.
     */
    private val busLineSearchLazy = lazy(BusLineSearchLazy(this))
    private val busLineSearch: BusLineSearch by busLineSearchLazy
    private val busLineOverlay: BusLineOverlay by lazy(OverlayLazy(this))
    /**
     * Ids drawn in selectColor instead of normalColor the next time markers are built; replaced as
     * a whole by setSelectedId or setSelectedIds.
     */
    private val selectedIds = ArrayList<Int>()
    /**
     * One entry per subway site (a "latLng" and a shared "radius"), kept between calls so a later
     * level-1 center_houses can redraw the circles.
     */
    private val radiusData=ArrayList<Map<String,Any>>()

    /**
     * True when show_subway had no sites; the line overlay then zooms to its own span, since no
     * site supplies a camera target.
     */
    private var lineSitesEmpty:Boolean=false
    private var subwayCity:String?=null
    private var subwayMode:Boolean=false
    /**
     * Colors are six hex digits without '#', which each use prepends before Color.parseColor.
     */
    private var selectColor = "FF553F"
    private var normalColor = "3072F6"
    private var lineColor = "3072F6"
    /**
     * markersByLevel and detailsByLevel hold lists built from the same data, so index i in one
     * matches index i in the other; onMarkerClick relies on that.
     */
    private val markersByLevel = HashMap<Int, List<OverlayOptions>>()
    private var selectedLevel:Int?=null
    private val detailsByLevel = HashMap<Int, List<Map<String, Any>>>()
    private var userLocationIcon: BitmapDescriptor?=null
    private var lineWidth = 20.0
    /**
     * Map overlays from the last center_houses and last circle draw, kept so they can be removed
     * before the next draw.
     */
    private val levelOverlays=ArrayList<Overlay>()
    private val circleOverlays=ArrayList<Overlay>()
    /**
     * Last camera snapshot (position, zoom and scaleLevel 3 in subway mode, 1 otherwise), re-sent
     * on demand by condition_change.
     */
    private var conditions:Map<String,Any>?=null

    /**
     * Channels are registered before the map is touched. baiduMap's first use in
     * enableMyLocation creates the TextureMapView. applyParams runs last, so the camera move
     * happens after listeners are in place.
     */
    init {
        registerChannels()
        enableMyLocation()
        setMapListeners()
        applyParams(createParams)
    }

    private fun registerChannels() {
        val methodChannel = MethodChannel(messenger, "yxr_bd_map_house_$viewId")
        methodChannel.setMethodCallHandler(this)
        val eventChannel = EventChannel(messenger, "yxr_bd_map_house_event_$viewId")
        eventChannel.setStreamHandler(this)
    }

    private fun setMapListeners() {
        // The click only records conditions and sends a bare type 0 event; Dart fetches the detail
        // with condition_change. latLng!! throws if the SDK passes null.
        baiduMap.setOnMapClickListener(object :BaiduMap.OnMapClickListener{
            override fun onMapPoiClick(poi: MapPoi?) {
            }

            override fun onMapClick(latLng: LatLng?) {
                if(subwayMode){
                    conditions=mapOf("latitude" to latLng!!.latitude,"longitude" to latLng.longitude,"fLevel" to baiduMap.mapStatus.zoom.toDouble(),"scaleLevel" to 3)
                }else{
                    conditions=mapOf("latitude" to latLng!!.latitude,"longitude" to latLng.longitude,"fLevel" to baiduMap.mapStatus.zoom.toDouble(),"scaleLevel" to 1)
                }
                eventSink?.success(mapOf("type" to 0))
            }
        })
        baiduMap.setOnMapStatusChangeListener(object :OnMapStatusChangeListener{
            override fun onMapStatusChangeStart(status: MapStatus?) {

            }

            override fun onMapStatusChangeStart(status: MapStatus?, reason: Int) {
            }

            override fun onMapStatusChange(status: MapStatus?) {

            }

            // Only the end of a camera move updates conditions; start and in-progress callbacks do
            // nothing.
            override fun onMapStatusChangeFinish(status: MapStatus?) {
                if(subwayMode){
                    //地铁画面
                    conditions=mapOf("latitude" to status!!.target.latitude,"longitude" to status.target.longitude,"fLevel" to baiduMap.mapStatus.zoom.toDouble(),"scaleLevel" to 3)
                }else{
                    conditions=mapOf("latitude" to status!!.target.latitude,"longitude" to status.target.longitude,"fLevel" to baiduMap.mapStatus.zoom.toDouble(),"scaleLevel" to 1)
                }
            }
        })
        baiduMap.setOnMapClickListener(MapClickListener(this))
        baiduMap.setOnMapStatusChangeListener(MapStatusListener(this))
    }

    private fun enableMyLocation() {
        baiduMap.isMyLocationEnabled = true
    }

    private fun removeCircleOverlays(){
        circleOverlays.forEach{it.remove()}
    }

    override fun getView(): View {
        return mapView
    }

    /**
     * Runs on the SDK's callback after searchBusLine from show_subway; the old line is destroyed
     * first so only one line is shown.
     */
    override fun onGetBusLineResult(result: BusLineResult?) {
        // A line that arrives after show_area or show_near has left subway mode is not drawn.
        if (subwayMode && result?.error == SearchResult.ERRORNO.NO_ERROR) {
            busLineOverlay.onDestroy()
            busLineOverlay.setData(result)
            busLineOverlay.addToMap()

            if(lineSitesEmpty){
                //只需显示
                busLineOverlay.zoomToSpan()
            }
        }
    }

    /**
     * Finds the tapped marker by comparing its position to each stored MarkerOptions of the
     * current level; the same index in detailsByLevel gives the data row. The index < data.size
     * check guards a size mismatch. Returning false leaves the SDK's default tap handling in
     * place.
     */
    override fun onMarkerClick(marker: Marker): Boolean {
        val selectedLevel = this.selectedLevel?:return false
        val markers = markersByLevel[selectedLevel]?:return false
        val data = detailsByLevel[selectedLevel]?:return false
        val index = markers.indexOfFirst {
            LatLngUtils.isSame((it as MarkerOptions).position,marker.position)
        }

        if(index!=-1 && index < data.size){
            val find = data[index]
            // Level 1 sends name, minimum price and count; level 3 adds the subway city and line
            // ids, using "" and 0 when none were set; levels 2 and 4 send only id and position;
            // any other level sends an empty map.
            eventSink?.success(when (selectedLevel) {
                1 -> {
                    //小区
                    mapOf(
                        "type" to 1,
                        "level" to selectedLevel,
                        "latitude" to marker.position.latitude,
                        "longitude" to marker.position.longitude,
                        "id" to find["id"],
                        "name" to find["name"],
                        "price" to find["minPrice"],
                        "count" to find["count"])
                }
                2-> {
                    mapOf(
                        "type" to 1,
                        "level" to selectedLevel,
                        "latitude" to marker.position.latitude,
                        "longitude" to marker.position.longitude,
                        "id" to find["id"])
                }
                3->{
                    //地铁线
                    mapOf(
                        "type" to 1,
                        "level" to selectedLevel,
                        "city" to subwayCity,
                        "lineUid" to (subwayLineUid?:""),
                        "lineId" to (subwayLineId?:0),
                        "id" to find["id"],
                        "latitude" to marker.position.latitude,
                        "longitude" to marker.position.longitude
                        )
                }
                4->{
                    //地铁站
                    mapOf(
                        "type" to 1,
                        "level" to selectedLevel,
                        "latitude" to marker.position.latitude,
                        "longitude" to marker.position.longitude,
                        "id" to find["id"])
                }
                else -> mapOf()
            })
        }

        return false
    }

    /**
     * The destroyed flag makes a second call do nothing. The handlers are cleared by building
     * fresh channel objects on the same names, which reach the same registrations.
     */
    override fun dispose() {
        if (destroyed) {
            return
        }
        destroyed = true
        if (busLineSearchLazy.isInitialized()) {
            busLineSearch.destroy()
        }
        MethodChannel(messenger, "yxr_bd_map_house_$viewId").setMethodCallHandler(null)
        EventChannel(messenger, "yxr_bd_map_house_event_$viewId").setStreamHandler(null)
        mapView.onDestroy()
    }

    /**
     * Static accessors through which the Java listener and lazy classes beside this one read its
     * state.
     */
    companion object {
        @JvmStatic fun getActivity(view: BaiduMapHouseView): Activity = view.activity
        @JvmStatic fun getMapView(view: BaiduMapHouseView): TextureMapView = view.mapView
        @JvmStatic fun getBaiduMap(view: BaiduMapHouseView): BaiduMap = view.baiduMap
        @JvmStatic fun getSelectedLevel(view: BaiduMapHouseView): Int? = view.selectedLevel
        @JvmStatic fun getSelectedIds(view: BaiduMapHouseView): List<Int> = view.selectedIds
        @JvmStatic fun getEventSink(view: BaiduMapHouseView): EventSink? = view.eventSink
        @JvmStatic fun isSubwayMode(view: BaiduMapHouseView): Boolean = view.subwayMode
        @JvmStatic fun getSubwayLineId(view: BaiduMapHouseView): Int? = view.subwayLineId
        @JvmStatic fun getConditions(view: BaiduMapHouseView): Map<String, Any>? = view.conditions
        @JvmStatic fun setConditions(view: BaiduMapHouseView, conditions: Map<String, Any>?) {
            view.conditions = conditions
        }
    }

    private fun applyParams(params: Map<String, Any>) {
        lineWidth = params["lineWidth"] as Double
        lineColor = params["lineColor"] as String
        selectColor = params["selectColor"] as String
        normalColor = params["normalColor"] as String


        val fLevel = params["fLevel"] as Double
        val longitude = params["longitude"] as String
        val latitude = params["latitude"] as String

        moveMapTo(LatLng(latitude.toDouble(), longitude.toDouble()), fLevel)
    }

    /**
     *
     * Method to handle calls from the Dart side.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Coordinate arguments default to 0.0 and zoom to 16.0 when missing; an unknown method
        // returns notImplemented without reaching result.success.
        when (call.method) {
            "show_area" -> {
                //大区域模式
                subwayMode=false
                val latitude = call.argument<Double>("latitude") ?: 0.0
                val longitude = call.argument<Double>("longitude") ?: 0.0
                val fLevel = call.argument<Double>("fLevel") ?: 16.0
                val ids = call.argument<List<Int>>("ids")
                // Leaving subway mode removes the drawn line; a search still in flight is ignored
                // by onGetBusLineResult because subwayMode is now false.
                busLineOverlay.onDestroy()

                setSelectedIds(ids)
                moveMapTo(LatLng(latitude,longitude),fLevel)
                // In show_area, circles are removed only from the map; the list is cleared on the
                // next drawRadiusCircles.
                removeCircleOverlays()
            }
            "show_near"->{
                subwayMode=false
                val latitude = call.argument<Double>("latitude") ?: 0.0
                val longitude = call.argument<Double>("longitude") ?: 0.0
                val fLevel = call.argument<Double>("fLevel") ?: 16.0
                val radius = call.argument<Double>("radius")
                busLineOverlay.onDestroy()

                moveMapTo(LatLng(latitude,longitude),fLevel)
                // One circle around the new centre; with no radius the earlier circles stay as
                // they are.
                drawRadiusCircles(listOf(LatLng(latitude,longitude)),radius)
            }
            "location_user" -> {
                //更新定位
                updateLocation(call)
            }
            "clear_estate_select"->{
                setSelectedId(null)
            }
            "show_estate"->{
                //小区模式
                val latitude = call.argument<Double>("latitude") ?: 0.0
                val longitude = call.argument<Double>("longitude") ?: 0.0
                val fLevel = call.argument<Double>("fLevel") ?: 16.0
                val id = call.argument<Int>("id")
                val offsetY = call.argument<Double>("offsetY")

                setSelectedId(id)
                // A non-zero offsetY moves the target south by a fixed 0.001774 degrees, e.g.
                // latitude 30.0 becomes 29.998226; a null or 0.0 offset keeps the latitude.
                moveMapTo(LatLng(if(offsetY!=null && offsetY!=0.0) latitude - 0.001774 else latitude,longitude),fLevel)
            }
            "center_houses"->{
                //聚合显示数据
                showLevelMarkers(call)
            }
            "show_subway"->{
                subwayMode=true
                val city = call.argument<String>("city")
                val lineSites = call.argument<List<Map<String, Any>>>("lineSites")
                val lineUid = call.argument<String>("lineUid")
                val radius = call.argument<Double>("radius")
                val lineId = call.argument<Int>("lineId")
                val fLevel = call.argument<Double>("fLevel") ?: 16.0
                lineSitesEmpty=lineSites==null || lineSites.isEmpty()
                subwayCity=city
                subwayLineId=lineId
                subwayLineUid=lineUid
                // Order matters: the old line and every map overlay are cleared before the new
                // search, so the result lands on an empty map. baiduMap.clear() does not empty
                // levelOverlays or circleOverlays, and later removals act on those stale entries.
                busLineOverlay.onDestroy()//清除公交
                //移除其他位置
                baiduMap.clear()
                busLineSearch.searchBusLine(BusLineSearchOption().city(city).uid(lineUid))
                if(lineSites!=null && lineSites.isNotEmpty()){
                    val first = lineSites[0]
                    // Every site must carry an Int "id" and Double "latitude"/"longitude", or
                    // these casts throw. The camera goes to the first site.
                    val siteIds = lineSites.map { it["id"] as Int }
                    setSelectedIds(siteIds)
                    moveMapTo(LatLng(first["latitude"] as Double,
                        first["longitude"] as Double),fLevel)
                    radiusData.clear()
                    // radiusData is rebuilt here, and with no radius it stays empty, so a later
                    // level-1 draw removes circles instead of drawing them.
                    if(radius!=null){
                        lineSites.forEach {
                            radiusData.add(mapOf("latLng" to LatLng(it["latitude"] as Double,it["longitude"] as Double),"radius" to radius))
                        }
                    }
                }else{
                    radiusData.clear()
                }
            }
            "clear_subway_annotations"->{
                // Only the level markers go; circles and the line overlay stay on the map.
                clearOverlays()
            }
            "condition_change"->{
                // Does nothing until a map click or camera move has set conditions.
                conditions?.apply {
                    eventSink?.success(this)
                }
            }
            else -> return result.notImplemented()

        }
        // Every handled method completes the Dart call with no value.
        result.success(null)
    }



    /**
     * Replaces the selection with one id, or empties it for null; markers only change color on the
     * next center_houses.
     */
    private fun setSelectedId(id: Int?=null){
        selectedIds.clear()
        if(id!=null){
            selectedIds.add(id)
        }
    }
    private fun setSelectedIds(ids:List<Int>?=null){
        selectedIds.clear()
        if(ids!=null){
            selectedIds.addAll(ids)
        }
    }

    /**
     * A null level clears selectedLevel so taps stop matching, and draws nothing. Otherwise each
     * data row needs Double "lat" and "lon", and its marker is colored by whether its id is
     * selected.
     */
    private fun showLevelMarkers(call: MethodCall) {
        val level = call.argument<Int>("level")
        this.selectedLevel=level
        if(level!=null){
            val data = call.argument<List<Map<String, Any>>>("data")?:ArrayList()
            val markers = data.map {
                val color = if (selectedIds.contains(it["id"])) selectColor else normalColor
                MarkerOptions().icon(
                    when (level) {
                        1 ->{
                            //小区
                            createLabelBitmap(
                                "${it["name"]} ¥${it["minPrice"]}起（${it["count"]}套）",
                                color
                            )
                        }
                        3,4 ->{
                            createCircleBitmap("${it["name"]}\n¥${it["minPrice"]}起\n(${it["count"]}套)",color)
                        }
                        else -> {
                            createCircleBitmap("${it["name"]}\n¥${it["minPrice"]}起",color)
                        }
                    }
                ).position(LatLng(it["lat"] as Double,it["lon"] as Double)).zIndex(11)
                    .anchor(0.5f, 0.5f)
            }

            // Old markers are removed before the new ones are added, so only one level's markers
            // are on the map at a time.
            levelOverlays.forEach{it.remove()}
            val overlays = baiduMap.addOverlays(markers)
            levelOverlays.clear()
            levelOverlays.addAll(overlays)


            markersByLevel[level]=markers
            detailsByLevel[level]=data
            // Removing before setting keeps this object registered once, no matter how often
            // center_houses runs.
            baiduMap.removeMarkerClickListener(this)
            baiduMap.setOnMarkerClickListener(this)

            // Circles follow only level-1 markers when subway sites left radius data; the first
            // entry's radius is used for all, since show_subway stores the same radius in each.
            if(level==1 && radiusData.isNotEmpty() ){
                //显示范围
                drawRadiusCircles(radiusData.map { it["latLng"] as LatLng },radiusData[0]["radius"] as? Double)
            }else{
                removeCircleOverlays()
            }

        }
    }


    private fun clearOverlays(){
        levelOverlays.forEach{it.remove()}
        levelOverlays.clear()
    }

    /**
     * A null radius or no centres returns early and leaves the current circles. The radius is
     * truncated to whole metres, e.g. 1500.7 becomes 1500.
     */
    private fun drawRadiusCircles(latLngs: List<LatLng>,radius:Double?){
        if(radius==null){
            return
        }
        if(latLngs.isEmpty()){
            return
        }

        val radiusCircle = latLngs.map {
            // The fill is lineColor with alpha 0x25 put in front, e.g. "3072F6" gives "#253072F6",
            // a faint version of the stroke color.
            CircleOptions().fillColor(android.graphics.Color.parseColor("#25${lineColor}")).stroke(
                Stroke(
                    lineWidth.toInt(),
                    android.graphics.Color.parseColor("#${lineColor}")
                )
            ).center(it).radius(radius.toInt())
        }

        circleOverlays.forEach { it.remove() }
        val overlays = baiduMap.addOverlays(radiusCircle)
        circleOverlays.clear()
        circleOverlays.addAll(overlays)
    }

    /**
     * Only the latest sink is kept; every event in this view is sent through it.
     */
    override fun onListen(args: Any?, eventSink: EventSink?) {
        this.eventSink = eventSink
    }

    override fun onCancel(args: Any?) {

    }


    /**
     * The change is animated rather than applied at once.
     */
    private fun moveMapTo(latLng: LatLng,zoom: Double) {
        // Zoom is narrowed to Float for the SDK, e.g. 16.0 becomes 16.0f.
        val status = MapStatus.Builder().target(latLng)
            .zoom(zoom.toFloat()).build()
        val update = MapStatusUpdateFactory.newMapStatus(status)
        baiduMap.animateMapStatus(update)
    }


    @SuppressLint("InflateParams")
    private fun createPositionBitmap(color:String):BitmapDescriptor{
        // The inflated view is never attached; fromView renders it into the descriptor used as the
        // location icon.
        val positionView: View =
            LayoutInflater.from(activity).inflate(R.layout.view_position, null)
        positionView.findViewById<PositionView>(R.id.position).setBgColor("#${color}")
        return BitmapDescriptorFactory.fromView(positionView)
    }


    @SuppressLint("InflateParams")
    private fun createCircleBitmap(text:String,color:String):BitmapDescriptor{
        val labelView: View = LayoutInflater.from(activity).inflate(R.layout.view_circle, null)
        val txt = labelView.findViewById<TextView>(R.id.tv_name)
        (txt.background as GradientDrawable).setColor(android.graphics.Color.parseColor("#" + color))
        txt.text = text
        return BitmapDescriptorFactory.fromView(labelView)
    }

    @SuppressLint("InflateParams")
    private fun createLabelBitmap(text:String, color:String):BitmapDescriptor{
        val labelView: View = LayoutInflater.from(activity).inflate(R.layout.view_label, null)
        val txt = labelView.findViewById<TextView>(R.id.txt_babel)
        (txt.background as GradientDrawable).setColor(android.graphics.Color.parseColor("#" + color))
        txt.text = text
        // The arrow is a RotateDrawable layer inside the ImageView's LayerDrawable; its inner
        // GradientDrawable is tinted so the arrow matches the label body.
        val triangle: ImageView = labelView.findViewById(R.id.img_triangle)
        val triangleLayerDrawable: LayerDrawable = triangle.drawable as LayerDrawable
        val arrow = triangleLayerDrawable.findDrawableByLayerId(R.id.arrow) as RotateDrawable
        val arrowGradientDrawable: GradientDrawable = arrow.drawable as GradientDrawable
        arrowGradientDrawable.setColor(android.graphics.Color.parseColor("#" + color))
        return BitmapDescriptorFactory.fromView(labelView)
    }


    private fun updateLocation(call: MethodCall) {
        val latitude = call.argument<Double>("latitude") ?: 0.0
        val longitude = call.argument<Double>("longitude") ?: 0.0
        val fLevel = call.argument<Double>("fLevel") ?: 16.0

        val locData = MyLocationData.Builder().latitude(latitude).longitude(longitude).build()
        baiduMap.setMyLocationData(locData)

        // The icon is built once, in the selectColor at the first call; later location updates
        // reuse it.
        if(userLocationIcon==null){
            userLocationIcon = createPositionBitmap(selectColor)
        }

        // The location layer is set up again on each update with the cached icon, and the camera
        // then moves to the new position.
        val config = MyLocationConfiguration(null,false,userLocationIcon)
        baiduMap.setMyLocationConfiguration(config)
        moveMapTo( LatLng(latitude, longitude),fLevel)

    }
}
