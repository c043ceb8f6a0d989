package com.dranolix.gamesdk.utils;

import android.content.Context;
import android.widget.Toast;

public class OUniToastUtil {

    public static void showToast(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
