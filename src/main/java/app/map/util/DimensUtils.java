/*
 * Converts density-independent pixels to physical pixels using the system display metrics; for
 * example, 10 dp on a screen with density 3.0 gives 30 px.
 */
package app.map.util;

import android.content.res.Resources;
import android.util.TypedValue;

import kotlin.jvm.internal.Intrinsics;

public final class DimensUtils {
   public static final float dpToPx(float dp) {
      Resources system = Resources.getSystem();
      Intrinsics.checkExpressionValueIsNotNull(system, "Resources.getSystem()");
      return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, system.getDisplayMetrics());
   }
}
