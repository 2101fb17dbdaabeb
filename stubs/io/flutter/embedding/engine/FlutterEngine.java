// Stand-in for Flutter's FlutterEngine: holds the messenger, the plugins and the platform view
// factories. Its host side creates a platform view by its registered type, as the Flutter screen does.
package io.flutter.embedding.engine;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;
import io.flutter.plugin.platform.PlatformViewRegistry;

public class FlutterEngine {
    private final Context context;
    private final DartExecutor dartExecutor = new DartExecutor();
    private final Map<Class<?>, FlutterPlugin> plugins = new LinkedHashMap<>();
    private final FlutterPlugin.FlutterPluginBinding pluginBinding = new FlutterPlugin.FlutterPluginBinding(this);
    private final Map<String, PlatformViewFactory> factories = new HashMap<>();
    private final Map<Integer, PlatformView> views = new HashMap<>();
    private ActivityPluginBinding activityBinding;

    /**
     * Loads no native runtime, unlike Flutter's engine, which does so when built.
     */
    public FlutterEngine(Context context) {
        this.context = context;
    }

    public Context getApplicationContext() {
        return context.getApplicationContext();
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public PlatformViewRegistry getPlatformViewRegistry() {
        return (viewTypeId, factory) -> {
            if (factories.containsKey(viewTypeId)) {
                return false;
            }
            factories.put(viewTypeId, factory);
            return true;
        };
    }

    public PluginRegistry getPlugins() {
        return new PluginRegistry() {
            @Override
            public void add(FlutterPlugin plugin) {
                if (plugins.containsKey(plugin.getClass())) {
                    return;
                }
                plugins.put(plugin.getClass(), plugin);
                plugin.onAttachedToEngine(pluginBinding);
                if (activityBinding != null && plugin instanceof ActivityAware) {
                    ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
                }
            }

            @Override
            public FlutterPlugin get(Class<? extends FlutterPlugin> pluginClass) {
                return plugins.get(pluginClass);
            }
        };
    }

    /** The embedding attaches its activity to every ActivityAware plugin, and to later ones. */
    public void attachToActivity(Activity activity) {
        activityBinding = () -> activity;
        for (FlutterPlugin plugin : new ArrayList<>(plugins.values())) {
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
            }
        }
    }

    /** Host side: the Flutter screen asks for a platform view of a registered type. */
    public PlatformView createPlatformView(String viewType, int viewId, Object creationParams) {
        PlatformViewFactory factory = factories.get(viewType);
        if (factory == null) {
            throw new IllegalStateException("no view factory for " + viewType);
        }
        PlatformView view = factory.create(context, viewId, creationParams);
        views.put(viewId, view);
        return view;
    }

    public PlatformView getPlatformView(int viewId) {
        return views.get(viewId);
    }

    /** Detaches the activity and every plugin, as the real engine does when it is destroyed. */
    public void destroy() {
        List<FlutterPlugin> attached = new ArrayList<>(plugins.values());
        for (FlutterPlugin plugin : attached) {
            if (activityBinding != null && plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onDetachedFromActivity();
            }
            plugin.onDetachedFromEngine(pluginBinding);
        }
        plugins.clear();
        activityBinding = null;
    }
}
