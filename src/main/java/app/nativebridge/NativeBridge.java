/*
 * Exposes one native string call; initNative must run first, since e fails until the library is
 * loaded.
 */
package app.nativebridge;

import android.content.Context;

import com.valbeza.common.AssetFileCache;

public class NativeBridge {
	public static native String e(String command, String data, int flags, int version);
	
	public static void initNative(Context context) {
		System.loadLibrary("baidust");
		AssetFileCache.copyAssetsToCacheDir(context);
	}
}
