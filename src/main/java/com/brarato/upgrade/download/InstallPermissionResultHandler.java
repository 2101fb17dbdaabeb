/*
 * Two-argument activity-result callback built by UnknownSourcesClickListener. When the settings
 * screen returns RESULT_OK and the package manager now allows this app to request package
 * installs, it installs the listener's APK path.
 */
package com.brarato.upgrade.download;

import android.app.Activity;
import android.content.Intent;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class InstallPermissionResultHandler extends Lambda implements Function2 {
  final UnknownSourcesClickListener listener;

  public void handleResult(int result, Intent data) {
    if (result == Activity.RESULT_OK && listener.activity.getPackageManager().canRequestPackageInstalls()) {
      ApkInstaller.INSTANCE.install(listener.activity, listener.apkPath);
    }
  }

  InstallPermissionResultHandler(UnknownSourcesClickListener listener) {
    super(2);
    this.listener = listener;
  }

  @Override
  public Object invoke(Object resultCode, Object data) {
    // Unboxes the result code and casts the data before delegating, and returns Unit to satisfy
    // Function2.
    this.handleResult(((Number) resultCode).intValue(), (Intent) data);
    return Unit.INSTANCE;
  }
}
