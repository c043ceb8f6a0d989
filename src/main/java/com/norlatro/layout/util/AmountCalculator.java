package com.norlatro.layout.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 精确的小数运算（金额、尺寸比例）
 */
public class AmountCalculator {

    private static final int DIVIDE_SCALE = 10;

    public static double subtract(double v1, double v2) {
        return BigDecimal.valueOf(v1).subtract(BigDecimal.valueOf(v2)).doubleValue();
    }

    public static double multiply(double v1, double v2) {
        return BigDecimal.valueOf(v1).multiply(BigDecimal.valueOf(v2)).doubleValue();
    }

    public static double divide(double v1, double v2) {
        return BigDecimal.valueOf(v1).divide(BigDecimal.valueOf(v2), DIVIDE_SCALE, RoundingMode.HALF_UP).doubleValue();
    }

    /** [min, max) 之间的随机数 */
    public static double randomInRange(double min, double max) {
        return min + Math.random() * (max - min);
    }
}
