package com.igaworks.adpopcorn.cores.common;

import android.graphics.Typeface;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.widget.TextView;

public class CommonUtils {
    public static boolean isNotEmpty(String value) {
        return value != null && value.length() > 0;
    }

    /**
     * Sets the text and its look: size in dp, colour, typeface and style, line count and
     * ellipsis. Bold draws the text bold even where the typeface has no bold face; titles use it.
     */
    public static void setTextStyle(TextView view, String text, int sizeDp, int color, Typeface typeface, int typefaceStyle, int maxLines, TruncateAt ellipsize, boolean bold) {
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
        view.setTextColor(color);
        view.setTypeface(typeface, typefaceStyle);
        view.setMaxLines(maxLines);
        view.setEllipsize(ellipsize);
        view.getPaint().setFakeBoldText(bold);
    }
}
