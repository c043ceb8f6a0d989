package com.lanritra.basicprj.resource;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;

import com.lanritra.basicprj.common.PathConfig;

import java.io.File;

/**
 * 从 CSDK 资源包（files/CSDK_MainDir_/Resource/YL-CSDK-RES-1.2.apk，包名 com.lanritra.basicprj.res）中
 * 按名称加载布局、查找控件。资源包由 FileUtil.initResourceApk 从 assets 导出。
 */
public class ResourceFinder {

    private static ResourceFinder instance;
    private static Resources resResources;
    private static String resPath;

    private Context context;

    private ResourceFinder() {
    }

    public static synchronized ResourceFinder getInstance(Context context) {
        if (instance == null) {
            instance = new ResourceFinder();
        }
        instance.context = context;
        String path = new File(context.getApplicationContext().getFilesDir(), PathConfig.resourcePath).getAbsolutePath();
        if (resResources == null || !path.equals(resPath)) {
            resResources = loadResources(context, path);
            resPath = resResources == null ? null : path;
        }
        return instance;
    }

    private static Resources loadResources(Context context, String path) {
        if (!new File(path).exists()) {
            return null;
        }
        try {
            AssetManager assetManager = AssetManager.class.newInstance();
            assetManager.getClass().getMethod("addAssetPath", String.class).invoke(assetManager, path);
            Resources superRes = context.getApplicationContext().getResources();
            return new Resources(assetManager, superRes.getDisplayMetrics(), superRes.getConfiguration());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 按名称加载资源包中的布局
     */
    public View inflateLayout(String layoutName) {
        if (resResources == null) {
            throw new Resources.NotFoundException("CSDK resource apk is not loaded: layout/" + layoutName);
        }
        int id = resResources.getIdentifier(layoutName, "layout", PathConfig.resourcePackageName);
        return LayoutInflater.from(new ResContext(context, resResources)).inflate(resResources.getLayout(id), null);
    }

    /**
     * 按资源包中的 id 名称查找控件
     */
    public View findViewByName(View rootView, String idName) {
        if (resResources == null) {
            return null;
        }
        return rootView.findViewById(resResources.getIdentifier(idName, "id", PathConfig.resourcePackageName));
    }

    /**
     * 以资源包的 Resources 加载布局的上下文
     */
    private static class ResContext extends ContextWrapper {
        private final Resources resources;
        private Resources.Theme theme;

        ResContext(Context base, Resources resources) {
            super(base);
            this.resources = resources;
        }

        @Override
        public Resources getResources() {
            return resources;
        }

        @Override
        public AssetManager getAssets() {
            return resources.getAssets();
        }

        @Override
        public Resources.Theme getTheme() {
            if (theme == null) {
                theme = resources.newTheme();
                Resources.Theme baseTheme = getBaseContext().getTheme();
                if (baseTheme != null) {
                    theme.setTo(baseTheme);
                }
            }
            return theme;
        }

        @Override
        public Object getSystemService(String name) {
            if (Context.LAYOUT_INFLATER_SERVICE.equals(name)) {
                return LayoutInflater.from(getBaseContext()).cloneInContext(this);
            }
            return super.getSystemService(name);
        }
    }
}
