/*
 * Flutter host activity: all behavior comes from FlutterActivity, since nothing is overridden.
 */
package com.brarato.c.change;

import io.flutter.embedding.android.FlutterActivity;

public final class MainActivity extends FlutterActivity {
}
