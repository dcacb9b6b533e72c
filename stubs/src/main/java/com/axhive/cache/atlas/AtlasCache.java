package com.axhive.cache.atlas;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import java.io.InputStream;
import java.math.BigInteger;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stub: a small working replacement of the axhive atlas image cache, keeping images in memory.
 */
public class AtlasCache {

	public interface LoadDrawableCallback {
		void loaded(Drawable drawable, Object requestId);
	}

	private final Context context;
	private final Map<String, Drawable> drawables = new ConcurrentHashMap<String, Drawable>();
	private final Drawable emptyDrawable = new ColorDrawable(Color.DKGRAY);

	public AtlasCache(Context context) {
		this.context = context;
	}

	public Drawable getEmptyDrawable() {
		return emptyDrawable;
	}

	public void loadOrGetDrawable(String url, String key, String md5, int width, Object options, boolean keepInMemory,
			Object requestId, LoadDrawableCallback callback, Handler handler) {
		Drawable kept = drawables.get(key);
		if(kept != null){
			handler.post(() -> callback.loaded(kept, requestId));
			return;
		}
		new Thread(() -> {
			Drawable drawable = load(url, md5, width);
			if(drawable != null && keepInMemory){
				drawables.put(key, drawable);
			}
			handler.post(() -> callback.loaded(drawable, requestId));
		}).start();
	}

	private Drawable load(String url, String md5, int width) {
		try(InputStream in = new URL(url).openStream()){
			byte[] bytes = in.readAllBytes();
			if(md5 != null && !md5.equalsIgnoreCase(String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes))))){
				return null;
			}
			Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			if(bitmap == null){
				return null;
			}
			if(width > 0){
				bitmap = Bitmap.createScaledBitmap(bitmap, width, bitmap.getHeight() * width / bitmap.getWidth(), true);
			}
			return new BitmapDrawable(context.getResources(), bitmap);
		}catch(Exception ex){
			return null;
		}
	}
}
