package com.garnonia.apollon.coreframework.utils;

import android.content.Context;

public class DensityUtil {

    /**
     * dp 转为像素（四舍五入）。
     */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
