/*
 * Download callback that, on each progress report, saves the byte count for its URL, feeds the
 * byte delta to the service's speed meter, and broadcasts the percent and the formatted speed
 * through the service. When the percent reaches 100 it also asks the service to send an install
 * for the file. The progress holder is shared mutable state that carries the previous report
 * between calls.
 */
package com.brarato.upgrade.download;

import com.brarato.upgrade.utils.DownloadCache;

import kotlin.jvm.internal.Ref;

public final class DownloadProgressCallback implements DownloadIntentService.DownloadCallBack {
  final DownloadIntentService service;
  final String url;
  final Ref.LongRef progressHolder;
  final String fileName;

  @Override
  public void onStart() {
  }

  @Override
  public void onProgress(long progress, long total) {
    DownloadCache.INSTANCE.saveProgress(service, url, progress);
    long lastProgress = progressHolder.element;
    // The first report, while the holder is still 0, adds no bytes, so the meter starts timing
    // without counting that chunk; for example, reports of 500 then 1200 add 0 then 700.
    long delta = lastProgress != 0 ? progress - lastProgress : 0;
    progressHolder.element = progress;

    DownloadIntentService.getSpeedMeter(service).addBytes(delta);
    String speed = DownloadIntentService.getSpeedMeter(service).getFormattedSpeed();
    // Multiplying before dividing keeps integer precision; for example, 250 of 1000 gives 25.
    long percent = 100 * progress / total;

    DownloadIntentService.sendProgress(service, percent, speed);
    if (percent == 100) {
      DownloadIntentService.sendInstall(service, fileName);
    }
  }

  @Override
  public void onError(String error) {
  }

  DownloadProgressCallback(DownloadIntentService service, String url, Ref.LongRef progressHolder,
      String fileName) {
    this.service = service;
    this.url = url;
    this.progressHolder = progressHolder;
    this.fileName = fileName;
  }
}
