package app.map.util;

import android.content.res.Resources;
import android.util.TypedValue;

import kotlin.jvm.internal.Intrinsics;

public final class DimensUtils {
   public static final float dpToPx(float dp) {
      // At display density 3.0, 10dp returns 30px, using system metrics.
      Resources system = Resources.getSystem();
      Intrinsics.checkExpressionValueIsNotNull(system, "Resources.getSystem()");
      // 1 == TypedValue.COMPLEX_UNIT_DIP
      float px = TypedValue.applyDimension(1, dp, system.getDisplayMetrics());
      return px;
   }
}
