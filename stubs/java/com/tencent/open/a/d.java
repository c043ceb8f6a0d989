package com.tencent.open.a;

import android.os.Environment;

import java.io.File;

/**
 * Stand-in for the Tencent open SDK's log helpers (com.tencent.open.a.d; the open SDK's logger is
 * not served by any registry): the level check and the external storage's free space.
 */
public class d {

	public static class a {
		/** Whether the level is one of the levels in the mask. */
		public static boolean a(int mask, int level) {
			return (mask & level) == level;
		}
	}

	public static class b {
		/** The external storage, or null when it is not mounted. */
		public static c b() {
			if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				return null;
			}
			return new c(Environment.getExternalStorageDirectory());
		}
	}

	public static class c {
		private final File root;

		c(File root) {
			this.root = root;
		}

		/** The free bytes. */
		public long c() {
			return root.getUsableSpace();
		}
	}
}
