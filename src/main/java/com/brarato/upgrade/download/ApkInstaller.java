/*
 * Hands an APK on disk to the system installer. The file is turned into a content URI through a
 * FileProvider whose authority is the package name plus ".upgrade.fileprovider", and an
 * ACTION_VIEW intent for the package-archive type is started.
 */
package com.brarato.upgrade.download;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

/**
 * Opens the system installer for a downloaded APK, shared through the app's FileProvider.
 */
public final class ApkInstaller {
  public static final ApkInstaller INSTANCE = new ApkInstaller();

  public final void install(Activity activity, String apkPath) {
    Intrinsics.checkParameterIsNotNull(activity, "activity");
    Intrinsics.checkParameterIsNotNull(apkPath, "apkPath");
    // The authority must match a FileProvider declared in the manifest, and the file must lie
    // under one of its paths; otherwise getUriForFile throws IllegalArgumentException.
    Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".upgrade.fileprovider", new File(apkPath));
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setDataAndType(uri, "application/vnd.android.package-archive");
    // The read grant lets the installer open the content URI, and NEW_TASK starts the installer in
    // its own task.
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
    activity.startActivity(intent);
  }

  private ApkInstaller() {
  }
}
