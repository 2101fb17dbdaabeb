// Stand-in for Flutter's FlutterPlugin: what the engine hands a plugin that it adds.
package io.flutter.embedding.engine.plugins;

import android.content.Context;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.platform.PlatformViewRegistry;

public interface FlutterPlugin {
    void onAttachedToEngine(FlutterPluginBinding binding);

    void onDetachedFromEngine(FlutterPluginBinding binding);

    /**
     * Gives fewer getters than Flutter's binding, which also has the texture registry and assets.
     */
    class FlutterPluginBinding {
        private final FlutterEngine engine;

        public FlutterPluginBinding(FlutterEngine engine) {
            this.engine = engine;
        }

        public Context getApplicationContext() {
            return engine.getApplicationContext();
        }

        public BinaryMessenger getBinaryMessenger() {
            return engine.getDartExecutor();
        }

        public FlutterEngine getFlutterEngine() {
            return engine;
        }

        public PlatformViewRegistry getPlatformViewRegistry() {
            return engine.getPlatformViewRegistry();
        }
    }
}
