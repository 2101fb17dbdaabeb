/*
 * Estimates transfer speed from byte counts fed in by a downloader. addBytes accumulates bytes
 * since the last sample and starts the clock on first use. getSpeed recomputes bytes per second
 * from that window only once enough time has passed, otherwise it returns the cached value.
 * getFormattedSpeed renders the result in metric units with a /s suffix.
 */
package com.brarato.upgrade.utils;

import android.os.SystemClock;

import java.util.Locale;

import static java.lang.Math.log;
import static java.lang.Math.pow;
import static java.lang.String.format;

public class SpeedMeter {

  long speed;
  long initialTime;
  long lastSampleTime;
  long totalBytes;
  long bytesSinceSample;

  public synchronized void addBytes(long bytes) {
    // The first call sets both timestamps, so the first window is measured from the first
    // addBytes.
    if (lastSampleTime == 0) {
      lastSampleTime = currentTime();
      initialTime = lastSampleTime;
    }
    this.bytesSinceSample += bytes;
    this.totalBytes += bytes;
  }

  public synchronized long getSpeed() {
    long curTime = currentTime();
    long elapsedTimeSinceLastSample = curTime - lastSampleTime;
    // A non-zero speed is reused for up to one second; while the speed is still 0, the first
    // update waits until the window covers 500 ms.
    if (elapsedTimeSinceLastSample < 1000 && speed != 0)
      return speed;
    if (speed == 0 && elapsedTimeSinceLastSample < 500)
      return 0L;
    return updateAndGetSpeed();
  }

  public long updateAndGetSpeed() {
    updateSpeed();
    return this.speed;
  }

  long currentTime() {
    return SystemClock.uptimeMillis();
  }

  public String getFormattedSpeed() {
    return formatSpeedWithUnit(getSpeed(), true);
  }

  private static String formatSpeedWithUnit(long speedBPS, boolean formatUsesMetricUnits) {
    return formatBytes(speedBPS, formatUsesMetricUnits) + "/s";
  }

  public synchronized void updateSpeed() {
    long sampleTime = currentTime();
    long bytesSinceLastSample = bytesSinceSample;
    // Clamped to at least 1 ms so a zero interval cannot divide by zero; for example, 3000 bytes
    // over 1500 ms gives 2000.
    long elapsedSinceSampleMS = Math.max(1L, sampleTime - lastSampleTime);
    bytesSinceSample = 0L;
    lastSampleTime = sampleTime;
    // Bytes per second since the previous sample.
    speed = (long) (bytesSinceLastSample / (float) elapsedSinceSampleMS * 1000L);
  }

  private static String formatBytes(long bytes, boolean formatUsesMetricUnits) {
    int unit = formatUsesMetricUnits ? 1000 : 1024;
    if (bytes < unit) return bytes + " B";
    // exp is the largest power of the unit at or below bytes; for example, 1,500,000 with unit
    // 1000 gives exp 2, prefix M, and "1.5 MB".
    int exp = (int) (log(bytes) / log(unit));
    String pre = (formatUsesMetricUnits ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (formatUsesMetricUnits ? "" : "i");
    return format(Locale.ENGLISH, "%.1f %sB", bytes / pow(unit, exp), pre);
  }

}
