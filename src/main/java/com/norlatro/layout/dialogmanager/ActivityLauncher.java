/*
 * Static helpers that open the SDK's plugin activities through explicit intents. Each helper packs
 * the screen's arguments as extras, starts the activity, then asks for the framework's
 * slide-in-left and slide-out-left animations. Methods that take a Context set
 * FLAG_ACTIVITY_NEW_TASK and apply the animation only when the context is really an Activity.
 * Methods that take an Activity open the screen in the caller's task and always apply it. The
 * extra keys are string literals, so they must match the keys the receiving activities read.
 */
package com.norlatro.layout.dialogmanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.activity.H5Activity$TransPluginActivity;
import com.norlatro.layout.activity.PayCenter$TransPluginActivity;
import com.norlatro.layout.activity.QRWebActivity$TransPluginActivity;
import com.norlatro.layout.activity.WebPayActivity$TransPluginActivity;
import com.norlatro.layout.bean.PreOrderInfo;

public class ActivityLauncher {

    /**
     * Opens the H5 web screen, passing title, URL, origin code, close-all toggle and orientation
     * flag as extras. NEW_TASK is set because callers may pass an application or service context,
     * and startActivity from such a context needs that flag.
     */
    public static void startH5Activity(Context context, String title, String url, boolean showCloseAll, int fromWhere, boolean port) {
       Intent intent = new Intent(context, H5Activity$TransPluginActivity.class);
       intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
       intent.putExtra("KEY_TITLE",title);
       intent.putExtra("KEY_URL",url);
       intent.putExtra("KEY_FROM_WHERE",fromWhere);
       intent.putExtra("KEY_SHOW_CLOSE_ALL",showCloseAll);
       intent.putExtra("KEY_PORT",port);
       context.startActivity(intent);
       // overridePendingTransition exists only on Activity, so a non-Activity context gets the
       // default transition. getIdentifier looks up the framework animations by name and returns 0
       // if one is absent, and 0 means no animation for that side.
       if(context instanceof android.app.Activity){
           ((android.app.Activity) context).overridePendingTransition(android.content.res.Resources.getSystem().getIdentifier("slide_in_left", "anim", "android"),
                   android.content.res.Resources.getSystem().getIdentifier("slide_out_left", "anim", "android"));
       }
   }

    /**
     * Takes an Activity and sets no NEW_TASK flag, so the pay center opens in the caller's task.
     * The order info travels as a Serializable extra under "pre_order_info".
     */
    public static void startPayCenter(Activity context, PreOrderInfo preOrderInfo) {
        Intent intent = new Intent(context, PayCenter$TransPluginActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("pre_order_info",preOrderInfo);
        intent.putExtras(bundle);

        context.startActivity(intent);
        context.overridePendingTransition(android.content.res.Resources.getSystem().getIdentifier("slide_in_left", "anim", "android"),
                android.content.res.Resources.getSystem().getIdentifier("slide_out_left", "anim", "android"));//跳转过渡
    }
    
    /**
     * Same launch pattern as startH5Activity, but it carries an order string instead of the origin
     * and close-all extras.
     */
    public static void startWebPay(Context context, String title, String url, boolean port, String order) {
       Intent intent = new Intent(context, WebPayActivity$TransPluginActivity.class);
       intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
       intent.putExtra("KEY_TITLE",title);
       intent.putExtra("KEY_URL",url);
       intent.putExtra("KEY_PORT",port);
       intent.putExtra("KEY_ORDER",order);
       context.startActivity(intent);
       if(context instanceof android.app.Activity){
           ((android.app.Activity) context).overridePendingTransition(android.content.res.Resources.getSystem().getIdentifier("slide_in_left", "anim", "android"),
                   android.content.res.Resources.getSystem().getIdentifier("slide_out_left", "anim", "android"));
       }
   }


    /**
     * Like startWebPay, but without the orientation extra.
     */
    public static void startQRWeb(Context context, String title, String url, String order) {
       Intent intent = new Intent(context, QRWebActivity$TransPluginActivity.class);
       intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
       intent.putExtra("KEY_TITLE",title);
       intent.putExtra("KEY_URL",url);
       intent.putExtra("KEY_ORDER",order);
       context.startActivity(intent);
       if(context instanceof android.app.Activity){
           ((android.app.Activity) context).overridePendingTransition(android.content.res.Resources.getSystem().getIdentifier("slide_in_left", "anim", "android"),
                   android.content.res.Resources.getSystem().getIdentifier("slide_out_left", "anim", "android"));
       }
   }

    public static void startFloat(Activity context, Bundle bundle) {
        Intent intent = new Intent(context, Float$TransPluginActivity.class);
        // A null bundle is allowed and simply opens the screen with no extras.
        if(bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
        context.overridePendingTransition(android.content.res.Resources.getSystem().getIdentifier("slide_in_left", "anim", "android"),
                android.content.res.Resources.getSystem().getIdentifier("slide_out_left", "anim", "android"));//跳转过渡
    }
}
