/*
 * Routes log calls through a lazily created singleton. Each message goes to e.a, and also to the
 * instance's writer b_3 when d.a.a accepts its level for c.b. On the first call after an instance
 * is created, a header from com.tencent.open.utils.e.b() with an SDK version suffix is written to
 * both sinks at level 32 before the message. b() calls a() and b() on the writer, drops it and
 * clears the singleton, so the next call builds a fresh instance and writes the header again.
 */
package com.tencent.open.a;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class f {

  public static f a_3 = null;

  private static boolean d_3 = false;

  /**
   * Built once when the class loads, from the directory chosen by c(), so every instance's writer
   * shares this config even after b() resets the singleton.
   */
  protected final static b c_3 = new b(c(),
      c.m, c.g, c.h, c.c, c.i, 10, c.e,
      c.n);

  protected a b_3 = new a(c_3);

  private f() {

  }

  public static f a() {
    if (a_3 == null) {
      synchronized (f.class) {
        if (a_3 == null) {
          a_3 = new f();
          d_3 = true;
        }
      }
    }
    return a_3;
  }

  protected void a(int logType, String tag, String msg, Throwable throwable) {
    // 首次输出日志时先写入一次头信息
    if (d_3)
    {
      String head = com.tencent.open.utils.e.b();
      // An empty header leaves d_3 set, so the header is tried again on the next call.
      if (!TextUtils.isEmpty(head)) {
        head = head + " SDK_VERSION:3.3.0.lite";
        // Returning here skips the current message too, including its e.a output.
        if (b_3 == null)
        {
          return;
        }
        e.a.b(32, Thread.currentThread(),
            System.currentTimeMillis(), "openSDK_LOG", head, null);
        b_3.b(32, Thread.currentThread(),
            System.currentTimeMillis(), "openSDK_LOG", head, null);
        d_3 = false;
      }
    }
    e.a.b(logType, Thread.currentThread(),
        System.currentTimeMillis(), tag, msg, throwable);

    // 判断一下配置文件中的最低输出日志等级

    if (d.a.a(c.b, logType)) {
      if (b_3 == null)
      {
        return;
      }
      b_3.b(logType, Thread.currentThread(),
          System.currentTimeMillis(), tag,
          msg, throwable);
    }

  }

  public static final void a(String tag, String msg) {
    a().a(1, tag, msg, null);
  }

  public static final void b(String tag, String msg) {
    a().a(2, tag, msg, null);
  }

  /**
   * The helpers reuse levels: this overload logs at 2 like b(tag, msg), and b(tag, msg, e) logs at
   * 16 like e(tag, msg).
   */
  public static final void a(String tag, String msg, Throwable e) {
    a().a(2, tag, msg, e);
  }

  public static final void c(String tag, String msg) {

    a().a(4, tag, msg, null);
  }

  public static final void d(String tag, String msg) {
    a().a(8, tag, msg, null);
  }

  public static final void e(String tag, String msg) {
    a().a(16, tag, msg, null);
  }

  public static final void b(String tag, String msg, Throwable e) {
    a().a(16, tag, msg, e);
  }

  public static void b() {
    synchronized (f.class) {
      f loc = a();
      loc.d();
      if (a_3 != null) {
        a_3 = null;
      }
    }
  }

  // 外部存储的数值大于 c.f 时写到外部存储，否则写到应用目录
  protected static File c() {

    String path = c.d;
    boolean isStoreInExternal = false;
    try {
      d.c storage = d.b.b();
      // The comparison is strict, so a value equal to c.f, a null result or any thrown error all
      // fall back to the app directory from com.tencent.open.utils.e.c().
      if (storage != null && storage.c() > c.f) {
        isStoreInExternal = true;
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }

    File dir = null;
    if (isStoreInExternal) {
      dir = new File(Environment.getExternalStorageDirectory(), path);
    } else {
      dir = new File(com.tencent.open.utils.e.c(), path);
    }
    return dir;
  }

  protected void d() {
    if (b_3 != null) {
      b_3.a();

      b_3.b();

      b_3 = null;
    }
  }

}
