package com.igaworks.adpopcorn.cores.common;

import android.content.Context;
import android.content.res.Resources;

public class DisplayUtils {
    /**
     * Pixels for dp at the context's density, rounded. For example, 48dp at density 3 is 144px.
     */
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * The screen's width in pixels.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
