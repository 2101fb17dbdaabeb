/*
 * Adds the map plugin and then the upgrade plugin to the given engine's plugin registry, creating
 * new plugin instances on every call.
 */
package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * Registers the app's plugins with the engine. BaiduMapPlugin adds the house map, location and map
 * plugins itself.
 */
public final class GeneratedPluginRegistrant {
    public static void registerWith(FlutterEngine flutterEngine) {
        flutterEngine.getPlugins().add(new baidumap.BaiduMapPlugin());
        flutterEngine.getPlugins().add(new upgrade.UpgradePlugin());
    }
}
