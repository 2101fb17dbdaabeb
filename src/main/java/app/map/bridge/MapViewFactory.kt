/*
 * Builds the native map view for each Flutter platform-view request: create turns off the compass,
 * scale control, zoom controls, overlooking and rotation gestures, then passes these options with
 * the activity, messenger, view id and creation map to BaiduMapHouseView.
 */
package app.map.bridge

import android.app.Activity
import android.content.Context

import com.baidu.mapapi.map.BaiduMapOptions

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

/**
 * Native 端用于生成 MapView 的工厂类
 */
class MapViewFactory(
    private val activity: Activity,
    private val messenger: BinaryMessenger?
) : PlatformViewFactory(StandardMessageCodec.INSTANCE) {
    override fun create(context: Context, id: Int, args: Any?): PlatformView {
        // The creation arguments must be a string-keyed map decoded by the standard codec;
        // anything else, null included, fails this cast.
        val params = args as Map<String, Any>
        // MapOptions
        val options = BaiduMapOptions()
        options.compassEnabled(false)
            .scaleControlEnabled(false)
            .zoomControlsEnabled(false)
            .overlookingGesturesEnabled(false)
            .rotateGesturesEnabled(false)

        return BaiduMapHouseView(activity, messenger, id, options, params)
    }
}
