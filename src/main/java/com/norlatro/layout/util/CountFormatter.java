package com.norlatro.layout.util;

/**
 * 数量显示格式
 */
public class CountFormatter {

    /** 超过 99 显示为 99+ */
    public static String formatCount(int count) {
        return count > 99 ? "99+" : String.valueOf(count);
    }

    /** 带括号的数量，如 (3) */
    public static String formatBadgeCount(int count) {
        return "(" + formatCount(count) + ")";
    }
}
