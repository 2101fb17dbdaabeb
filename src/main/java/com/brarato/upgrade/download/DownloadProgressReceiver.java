/*
 * Broadcast receiver that routes download broadcasts to two callbacks. The install action passes
 * the fileName extra, with an empty string if it is absent. The progress action passes the
 * progress long, defaulting to 0, and the speed string, which is null if absent. Any other action
 * is ignored.
 */
package com.brarato.upgrade.download;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class DownloadProgressReceiver extends BroadcastReceiver {
  final Function1 installCallback;
  final Function2 progressCallback;

  @Override
  @SuppressLint(
      value = "SetTextI18n"
  )
  public void onReceive(Context context, Intent intent) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    Intrinsics.checkParameterIsNotNull(intent, "intent");
    String action = intent.getAction();
    if (action != null) {
      // The switch matches on the action's hash first and then confirms with equals, so a
      // different action with the same hash returns without invoking anything.
      switch(action.hashCode()) {
      case 105629961:
        if (!action.equals("DOWNLOAD_ACTION_INSTALL")) {
          return;
        }
        String fileName = intent.getStringExtra("fileName");
        this.installCallback.invoke(fileName == null ? "" : fileName);
        break;
      case 1718324319:
        if (!action.equals("DOWNLOAD_ACTION_PROGRESS")) {
          return;
        }

        long progress = intent.getLongExtra("progress", 0L);
        String speed = intent.getStringExtra("speed");
        this.progressCallback.invoke(progress, speed);
      }
    }
  }

  DownloadProgressReceiver(Function1 installCallback, Function2 progressCallback) {
    this.installCallback = installCallback;
    this.progressCallback = progressCallback;
  }
}
