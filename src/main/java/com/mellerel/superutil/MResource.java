package com.mellerel.superutil;

import android.content.Context;

public class MResource {

    /**
     * 按名称查找应用自身包中的资源 id
     *
     * @param type 资源类型，如 "layout"、"id"、"style"
     */
    public static int getIdByName(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
