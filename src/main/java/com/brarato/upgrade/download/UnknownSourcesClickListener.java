/*
 * Dialog button listener that dismisses the dialog and opens the system screen for letting this
 * package install unknown apps. It passes the result to InstallPermissionResultHandler, which
 * reads this listener's activity and APK path.
 */
package com.brarato.upgrade.download;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.brarato.upgrade.utils.ActivityResultUtils;

final class UnknownSourcesClickListener implements DialogInterface.OnClickListener {
  final Activity activity;
  final String apkPath;

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    // The package: URI scopes the settings screen to this app.
    Uri packageUri = Uri.parse("package:" + activity.getPackageName());
    Intent intent = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", packageUri);
    ActivityResultUtils.startForResult(activity, intent, new InstallPermissionResultHandler(this));
  }

  UnknownSourcesClickListener(Activity activity, String apkPath) {
    this.activity = activity;
    this.apkPath = apkPath;
  }
}
