/*
 * Shared no-argument factory that returns a new SpeedMeter on each invoke, so callers never share
 * meter state through it.
 */
package com.brarato.upgrade.download;

import com.brarato.upgrade.utils.SpeedMeter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class SpeedMeterFactory extends Lambda<SpeedMeter> implements Function0<SpeedMeter> {
  public static final SpeedMeterFactory INSTANCE = new SpeedMeterFactory();

  @Override
  public final SpeedMeter invoke() {
    return new SpeedMeter();
  }

  SpeedMeterFactory() {
    super(0);
  }
}
