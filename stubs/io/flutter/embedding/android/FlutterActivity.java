// Stand-in for Flutter's FlutterActivity: makes a FlutterEngine, registers the generated plugins by
// name as the real embedding does, and attaches itself to the ActivityAware ones.
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.platform.PlatformView;

public class FlutterActivity extends Activity {
    private FlutterEngine flutterEngine;
    private FrameLayout screen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screen = new FrameLayout(this);
        setContentView(screen);
        flutterEngine = new FlutterEngine(this);
        try {
            Class.forName("io.flutter.plugins.GeneratedPluginRegistrant")
                    .getMethod("registerWith", FlutterEngine.class)
                    .invoke(null, flutterEngine);
        } catch (ReflectiveOperationException e) {
            // A missing or failing registrant stops the activity here; Flutter's embedding only
            // logs the error and goes on without plugins.
            throw new IllegalStateException("GeneratedPluginRegistrant failed", e);
        }
        flutterEngine.attachToActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Plugins always get onDetachedFromActivity here, even on a configuration change, unlike
        // Flutter's activity.
        flutterEngine.destroy();
        super.onDestroy();
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    /** Host side: the Flutter screen shows a platform view, full size, as Dart's view widget does. */
    public PlatformView showPlatformView(String viewType, int viewId, Object creationParams) {
        PlatformView view = flutterEngine.createPlatformView(viewType, viewId, creationParams);
        screen.addView(view.getView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }
}
