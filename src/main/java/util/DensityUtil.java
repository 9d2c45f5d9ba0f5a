package util;

import android.content.Context;
import android.util.TypedValue;

public class DensityUtil {

    /**
     * Example: at density 3, 53 dp gives 159 px. Callers cast the result to int.
     */
    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
