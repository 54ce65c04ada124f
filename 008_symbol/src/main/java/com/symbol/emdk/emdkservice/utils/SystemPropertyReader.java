package com.symbol.emdk.emdkservice.utils;

import android.content.Context;
import android.os.SystemProperties;

/**
 * Reads a system property such as ro.symbol.hwconfig.dex; an unset property reads as "".
 */
public class SystemPropertyReader {

    public static String get(Context context, String key) {
        return SystemProperties.get(key, "");
    }
}
