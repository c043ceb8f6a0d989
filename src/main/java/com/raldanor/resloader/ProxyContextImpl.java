/*
 * Redirects class loading, resources, assets, theme, layout inflation and package name to an
 * external package whose path and package name come from the ResSetting singleton, unless debug is
 * true. The constructor reads that path once, builds a DexClassLoader and an AssetManager pointed
 * at it, and wraps the assets in a Resources using the host application's display metrics and
 * configuration. Each override falls back to the base context when debug is true or when its own
 * field is still null. ResSetting must therefore be filled in before this wrapper is constructed.
 */
package com.raldanor.resloader;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;
import android.view.LayoutInflater;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class ProxyContextImpl extends ContextWrapper {
  private Resources mResources;
  private AssetManager mAssetManager;
  private Resources.Theme mTheme;
  public DexClassLoader classLoader;
  private boolean debug = true;

  public ProxyContextImpl(Context base, boolean debug) {
    super(base);

    this.debug = debug;
    // In debug mode nothing is loaded, and classLoader, mAssetManager and mResources all stay
    // null.
    if (!debug) {
      String dexPath = ResSetting.getInstance().getResPath();

      // From Android 14, the platform refuses to load dex files that the app can still write to,
      // so the package file is made read-only first.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
        File file = new File(dexPath);
        try {
          file.setReadOnly();
        } catch (Exception e) {
          e.getMessage();
        }
      }

      // Optimized code goes into the app's files directory, and no native library path is given.
      // The base class loader is the parent, so by normal parent delegation classes it can find
      // win over same-named classes in the package.
      classLoader = new DexClassLoader(
          dexPath,
          base.getApplicationContext().getFilesDir().getAbsolutePath(),
          null,
          base.getClassLoader());

      try {
        // AssetManager has no public constructor, so it is created reflectively, and the package
        // path is added through the non-public addAssetPath.
        mAssetManager = AssetManager.class.newInstance();

        Method method = mAssetManager.getClass().getMethod("addAssetPath", String.class);
        method.invoke(mAssetManager, dexPath);
      } catch (Exception e) {
        e.printStackTrace();
      }
      Resources superRes = base.getApplicationContext().getResources();
      // Reusing the host's display metrics and configuration makes resource qualifiers such as
      // density and locale resolve the same way as in the running app.
      mResources = new Resources(mAssetManager, superRes.getDisplayMetrics(), superRes.getConfiguration());
    }
  }

  public boolean isDebug() {
    return debug;
  }

  @Override
  public ClassLoader getClassLoader() {
    if (!debug) {
      return classLoader == null ? super.getClassLoader() : classLoader;
    }
    return super.getClassLoader();
  }

  @Override
  public Resources getResources() {
    if (!debug) {
      return mResources == null ? super.getResources() : mResources;
    }
    return super.getResources();
  }

  @Override
  public AssetManager getAssets() {
    if (!debug) {
      return mAssetManager == null ? super.getAssets() : mAssetManager;
    }
    return super.getAssets();
  }

  @Override
  public Object getSystemService(String name) {
    if (!debug) {
      try {
        // Only the layout inflater is replaced, and it is bound to this context so inflated views
        // read this getResources and getClassLoader. The strategy depends on the API level: from
        // 29 it clones the base inflater, from 23 it builds the internal PhoneLayoutInflater, and
        // below that it uses PolicyManager. Any reflection failure falls through to the base
        // service.
        if (name.equals(Context.LAYOUT_INFLATER_SERVICE)) {
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return LayoutInflater.from(getBaseContext()).cloneInContext(this);
          } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Class<?> clazz = Class.forName("com.android.internal.policy.PhoneLayoutInflater");
            Constructor<?> con = clazz.getConstructor(Context.class);
            LayoutInflater mLayoutInflater = (LayoutInflater) con.newInstance(this);
            return mLayoutInflater;
          } else {
            Class<?> clazz = Class.forName("com.android.internal.policy.PolicyManager");
            Method method = clazz.getMethod("makeNewLayoutInflater", Context.class);
            LayoutInflater mLayoutInflater = (LayoutInflater) method.invoke(null, this);
            return mLayoutInflater;
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    return super.getSystemService(name);
  }

  @Override
  public Resources.Theme getTheme() {
    if (!debug) {
      // A new Theme is created from the redirected resources on every call, and the base context's
      // theme attributes are copied into it.
      mTheme = getResources().newTheme();
      Resources.Theme baseTheme = getBaseContext().getTheme();
      if (null != baseTheme) {
        mTheme.setTo(baseTheme);
      }
      return mTheme == null ? super.getTheme() : mTheme;
    }
    return super.getTheme();
  }

  @Override
  public String getPackageName() {
    if (!debug) {
      // Callers see the external package's name instead of the host's.
      return ResSetting.getInstance().getResPackageName();
    }
    return super.getPackageName();
  }
}
