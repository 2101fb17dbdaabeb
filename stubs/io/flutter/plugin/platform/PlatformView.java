// Stand-in for Flutter's PlatformView: a native view that the Flutter screen shows.
package io.flutter.plugin.platform;

import android.view.View;

public interface PlatformView {
    View getView();

    void dispose();
}
