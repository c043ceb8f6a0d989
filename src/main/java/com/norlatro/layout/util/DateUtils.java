package com.norlatro.layout.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * 日期与文本工具
 */
public class DateUtils {

    private static final String DAY_PATTERN = "yyyy-MM-dd";
    private static final Random RANDOM = new Random();

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /** 秒级时间戳格式化为 yyyy-MM-dd */
    public static String formatDate(long seconds) {
        return formatDate(new Date(seconds * 1000), DAY_PATTERN);
    }

    /** yyyy-MM-dd 转为毫秒时间戳，格式不对时返回当前时间 */
    public static long parseDate(String date) {
        try {
            return new SimpleDateFormat(DAY_PATTERN, Locale.getDefault()).parse(date).getTime();
        } catch (ParseException e) {
            return System.currentTimeMillis();
        }
    }

    /** 0-9 的随机数字 */
    public static int randomDigit() {
        return RANDOM.nextInt(10);
    }

    /** 文本长度，汉字等非 ASCII 字符计为 2 */
    public static int getLength(String text) {
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            length += text.charAt(i) < 128 ? 1 : 2;
        }
        return length;
    }
}
