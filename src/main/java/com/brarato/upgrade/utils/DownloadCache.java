/*
 * Singleton that keeps the last reported download progress for each URL in the private
 * download_cache preferences file, keyed by the URL string. Writes go through apply, so they are
 * asynchronous. Reads return 0 for a URL that was never saved.
 */
package com.brarato.upgrade.utils;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

public final class DownloadCache {
  public static final DownloadCache INSTANCE;

  public final void saveProgress(Context context, String url, long progress) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    Intrinsics.checkParameterIsNotNull(url, "url");
    Context applicationContext = context.getApplicationContext();
    SharedPreferences preferences = applicationContext.getSharedPreferences("download_cache", Context.MODE_PRIVATE);
    // A later save for the same URL overwrites the earlier value.
    preferences.edit().putLong(url, progress).apply();
  }

  public final long loadProgress(Context context, String url) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    Intrinsics.checkParameterIsNotNull(url, "url");
    Context applicationContext = context.getApplicationContext();
    SharedPreferences preferences = applicationContext.getSharedPreferences("download_cache", Context.MODE_PRIVATE);
    return preferences.getLong(url, 0L);
  }

  private DownloadCache() {
  }

  static {
    INSTANCE = new DownloadCache();
  }
}
