/*
 * Singleton entry point of the APK upgrade flow. register attaches install and progress callbacks
 * to the two broadcasts that DownloadIntentService sends. download starts that service with the
 * URL, timeout and file name as extras. installApk hands a finished file to ApkInstaller, or first
 * shows a dialog when the app may not yet install packages. Only one receiver is held, so register
 * and unregister should be paired on the same context.
 */
package com.brarato.upgrade.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import app.map.R;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * Starts APK downloads in DownloadIntentService, passes its broadcasts to the registered callbacks
 * and installs the finished file.
 */
public final class ApkDownloader {
  public static final ApkDownloader INSTANCE = new ApkDownloader();
  /** Connect and read timeout of a download, in milliseconds, when the caller gives none. */
  public static final int DEFAULT_TIMEOUT = 15000;
  /**
   * The receiver from the latest register(); unregister() needs this reference to detach it.
   */
  private DownloadProgressReceiver receiver;

  public final void register(Context context, Function1 install, Function2 progress) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    Intrinsics.checkParameterIsNotNull(install, "install");
    Intrinsics.checkParameterIsNotNull(progress, "progress");
    IntentFilter filter = new IntentFilter();
    filter.addAction(DownloadIntentService.DOWNLOAD_ACTION_PROGRESS);
    filter.addAction(DownloadIntentService.DOWNLOAD_ACTION_INSTALL);
    this.receiver = new DownloadProgressReceiver(install, progress);
    // RECEIVER_NOT_EXPORTED limits the receiver to broadcasts from within the app; the service
    // addresses its broadcasts to this package, so they still arrive.
    ContextCompat.registerReceiver(context, this.receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
  }

  public final void unregister(Context context) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    // Without an earlier register, or on a second call, nothing happens.
    if (this.receiver != null) {
      context.unregisterReceiver(this.receiver);
      this.receiver = null;
    }
  }

  public final void download(Activity activity, String url, int timeout, String apkName) {
    Intrinsics.checkParameterIsNotNull(activity, "activity");
    Intrinsics.checkParameterIsNotNull(url, "url");
    Intrinsics.checkParameterIsNotNull(apkName, "apkName");
    Intent intent = new Intent(activity, DownloadIntentService.class);
    intent.putExtra(DownloadIntentService.EXTRA_URL, url);
    intent.putExtra(DownloadIntentService.EXTRA_TIMEOUT, timeout);
    intent.putExtra(DownloadIntentService.EXTRA_APK_NAME, apkName);
    // IntentService handles queued intents one at a time on its worker thread, so a second
    // download waits until the first has finished.
    activity.startService(intent);
  }

  public static /* synthetic */ void download$default(ApkDownloader downloader, Activity activity, String url, int timeout, String apkName, int mask, Object marker) {
    // A value of 4 set in mask marks timeout as not given, so it becomes 15000: mask 4 with
    // timeout 0 downloads with 15000 ms. The other bits and marker are ignored.
    if ((mask & 4) != 0) {
      timeout = DEFAULT_TIMEOUT;
    }
    downloader.download(activity, url, timeout, apkName);
  }

  /**
   * Installs at once where the app may install packages; else asks the user to allow it first.
   */
  public final void installApk(Activity activity, String fileName) {
    Intrinsics.checkParameterIsNotNull(activity, "activity");
    Intrinsics.checkParameterIsNotNull(fileName, "fileName");
    // canRequestPackageInstalls is true once the user has allowed this app to install packages.
    // Otherwise a dialog is shown, and the listener of its positive button is given the activity
    // and fileName.
    if (activity.getPackageManager().canRequestPackageInstalls()) {
      ApkInstaller.INSTANCE.install(activity, fileName);
      return;
    }
    new AlertDialog.Builder(activity)
        .setTitle(R.string.upgrade_install_title)
        .setMessage(R.string.upgrade_install_message)
        .setPositiveButton(R.string.upgrade_install_allow, new UnknownSourcesClickListener(activity, fileName))
        .setNegativeButton(R.string.upgrade_install_cancel, DismissClickListener.INSTANCE)
        .show();
  }

  private ApkDownloader() {
  }
}
