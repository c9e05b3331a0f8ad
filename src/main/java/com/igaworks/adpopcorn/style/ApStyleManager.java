package com.igaworks.adpopcorn.style;

import android.graphics.Color;

import java.util.HashMap;
import java.util.Map;

/**
 * The shared card style, by key. Every key that the cards read starts with a default. The outlined
 * CTA reads NATIVE_RCPM_CTA_BTN_COLOR as text for Color.parseColor, the filled one as an int.
 */
public class ApStyleManager {
    private static ApStyleManager instance;
    private Map<String, Object> styles = new HashMap<>();

    private ApStyleManager() {
        styles.put("NATIVE_RCPM_ENABLE_TEXT_BOX_OUTLINE", false);
        styles.put("NATIVE_RCPM_CTA_BTN_LINE_TYPE", false);
        styles.put("NATIVE_RCPM_CTA_BTN_COLOR", Color.parseColor("#3478f6"));
        styles.put("NATIVE_RCPM_CTA_REWARD_ICON_RESOURCE_ID", -100);
        styles.put("NATIVE_RCPM_CTA_REWARD_ICON_RESOURCE_SIZE", new APSize(14, 14));
        styles.put("NATIVE_RCPM_TITLE_TEXT_SIZE_DP", 15);
        styles.put("NATIVE_RCPM_TITLE_TEXT_COLOR", Color.parseColor("#222222"));
        styles.put("NATIVE_RCPM_DESC_TEXT_SIZE_DP", 12);
        styles.put("NATIVE_RCPM_DESC_TEXT_COLOR", Color.parseColor("#777777"));
        styles.put("NATIVE_RCPM_CTA_TEXT_COLOR", Color.parseColor("#ffffff"));
        styles.put("NATIVE_RCPM_CTA_DEFAULT_TEXT", "Points");
        styles.put("NATIVE_RCPM_CTA_COMPLETE_DEFAULT_TEXT", "Completed");
    }

    public static synchronized ApStyleManager getInstance() {
        if (instance == null) {
            instance = new ApStyleManager();
        }
        return instance;
    }

    /**
     * Changes one style value. Holders and cards built after the change use it.
     */
    public void setStyle(String key, Object value) {
        styles.put(key, value);
    }

    public boolean getBoolean(String key) {
        return (Boolean) styles.get(key);
    }

    public int getInt(String key) {
        return (Integer) styles.get(key);
    }

    public String getString(String key) {
        return (String) styles.get(key);
    }

    public APSize getSize(String key) {
        return (APSize) styles.get(key);
    }
}
