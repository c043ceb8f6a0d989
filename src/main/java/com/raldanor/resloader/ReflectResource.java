package com.raldanor.resloader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 按名称查找资源包（ResSetting 指定的 apk 与包名）中的资源；调试模式下查找宿主自身的资源。
 * 布局用包裹调用方 Context 的 ProxyContextImpl 加载，控件因此取得资源包的资源。
 */
public class ReflectResource {

    private static String sResKey;
    private static ProxyContextImpl sResContext;
    private static final Map<Context, WeakReference<ProxyContextImpl>> sProxyContexts = new WeakHashMap<>();

    private final Context mContext;

    private ReflectResource(Context context) {
        mContext = context;
    }

    public static ReflectResource getInstance(Context context) {
        return new ReflectResource(context);
    }

    /**
     * 查找资源用的 Context（基于 Application，资源包变更后重建）
     */
    private static synchronized ProxyContextImpl resContext(Context context) {
        ResSetting setting = ResSetting.getInstance();
        String key = setting.isDebug() + ":" + setting.getResPath() + ":" + setting.getResPackageName();
        if (sResContext == null || !key.equals(sResKey)) {
            Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            sResContext = new ProxyContextImpl(appContext, setting.isDebug());
            sResKey = key;
            sProxyContexts.clear();
        }
        return sResContext;
    }

    /**
     * 加载布局用的 Context：包裹调用方的 Context
     */
    private static synchronized Context proxyContext(Context context) {
        if (context instanceof ProxyContextImpl) {
            return context;
        }
        resContext(context);
        WeakReference<ProxyContextImpl> ref = sProxyContexts.get(context);
        ProxyContextImpl proxy = ref != null ? ref.get() : null;
        if (proxy == null) {
            proxy = new ProxyContextImpl(context, ResSetting.getInstance().isDebug());
            sProxyContexts.put(context, new WeakReference<>(proxy));
        }
        return proxy;
    }

    private Resources resources() {
        return resContext(mContext).getResources();
    }

    private int getId(String name, String type) {
        ProxyContextImpl context = resContext(mContext);
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public View getLayoutView(String name) {
        return getLayoutView(name, null);
    }

    public View getLayoutView(String name, ViewGroup root) {
        return LayoutInflater.from(proxyContext(mContext)).inflate(getLayoutId(name), root);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getWidgetView(View parent, String name) {
        return (T) parent.findViewById(getWidgetViewID(name));
    }

    public int getWidgetViewID(String name) {
        return getId(name, "id");
    }

    public int getLayoutId(String name) {
        return getId(name, "layout");
    }

    public Drawable getDrawable(String name) {
        return getDrawable(getDrawableId(name));
    }

    public Drawable getDrawable(int id) {
        return resources().getDrawable(id);
    }

    public int getDrawableId(String name) {
        return getId(name, "drawable");
    }

    public int getColor(String name) {
        return resources().getColor(getId(name, "color"));
    }

    public String getString(String name) {
        return resources().getString(getId(name, "string"));
    }

    public Animation getAnim(Context context, String name) {
        return AnimationUtils.loadAnimation(proxyContext(context), getId(name, "anim"));
    }

    /**
     * 窗口 / 弹窗的动画样式（style 资源）
     */
    public int getAnimId(String name) {
        return getId(name, "style");
    }

    /**
     * 资源包 assets（解压目录）中文件的 url；调试模式下为宿主 assets 中的文件
     */
    public String getAssetsFilePath(String fileName) {
        ResSetting setting = ResSetting.getInstance();
        if (setting.isDebug()) {
            return "file:///android_asset/" + fileName;
        }
        return "file://" + setting.getAssetsPath() + File.separator + fileName;
    }

    public InputStream openRawResource(String name) {
        return resources().openRawResource(getId(name, "raw"));
    }
}
