// Stand-in for Flutter's engine PluginRegistry: the plugins added to one engine.
package io.flutter.embedding.engine.plugins;

/**
 * Flutter's registry can also check for and remove plugins.
 */
public interface PluginRegistry {
    void add(FlutterPlugin plugin);

    FlutterPlugin get(Class<? extends FlutterPlugin> pluginClass);
}
