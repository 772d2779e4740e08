package com.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the app's image loader library (com.imageloader.ImageLoader), written from its
 * callers. display() shows the loading image at once, fetches the URL off the UI thread
 * (HttpURLConnection + BitmapFactory) and sets the picture on the UI thread, or the failed image
 * on error (a null or empty URL counts as an error). A view reused for another URL keeps only the
 * picture of the URL it was last given. Pictures are kept in a small memory cache; there is no
 * disk cache (config.diskCacheSize is kept but not used).
 */
public class ImageLoader {
	private static final String TAG = "ImageLoader";
	private static final int MAX_THREADS = 8;
	private static final int CONNECT_TIMEOUT_MS = 10000;
	private static final int READ_TIMEOUT_MS = 20000;
	/**
	 * Pictures are scaled down until their longer side is at most this many pixels.
	 */
	private static final int MAX_BITMAP_SIDE = 1024;

	/**
	 * Settings the callers write.
	 */
	public static class Config {
		public long diskCacheSize;
	}

	private static ImageLoader instance;

	public final Config config = new Config();

	private final Context context;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final Map<ImageView, String> requested = new WeakHashMap<ImageView, String>();
	private final Map<String, Bitmap> memoryCache = new LinkedHashMap<String, Bitmap>(16, 0.75F, true);
	private final long memoryCacheLimit;
	private long memoryCacheBytes;
	private int loadingImage;
	private int loadFailedImage;
	private int threadCount = 3;
	private int threadPriority = Thread.NORM_PRIORITY - 1;
	private ThreadPoolExecutor executor;

	private ImageLoader(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		memoryCacheLimit = Math.min(Runtime.getRuntime().maxMemory() / 8, 32L * 1024 * 1024);
	}

	/**
	 * The loader shared by the whole app.
	 */
	public static synchronized ImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoader(context);
		}
		return instance;
	}

	/**
	 * A new loader with its own settings.
	 */
	public static ImageLoader create(Context context) {
		return new ImageLoader(context);
	}

	/**
	 * The drawable shown while a picture loads; 0 for none.
	 */
	public void setLoadingImage(int drawableRes) {
		this.loadingImage = drawableRes;
	}

	/**
	 * The drawable shown when a picture cannot be loaded; 0 for none (then the loading image).
	 */
	public void setLoadFailedImage(int drawableRes) {
		this.loadFailedImage = drawableRes;
	}

	/**
	 * The number of download threads, 1 to 8. Any other value (the app passes drawable ids here) is
	 * ignored.
	 */
	public synchronized void setThreadCount(int count) {
		if (count < 1 || count > MAX_THREADS) {
			return;
		}
		threadCount = count;
		if (executor != null) {
			if (count > executor.getMaximumPoolSize()) {
				executor.setMaximumPoolSize(count);
				executor.setCorePoolSize(count);
			} else {
				executor.setCorePoolSize(count);
				executor.setMaximumPoolSize(count);
			}
		}
	}

	/**
	 * The download threads' priority, Thread.MIN_PRIORITY to Thread.MAX_PRIORITY; any other value
	 * (the app passes drawable ids here) is ignored. It applies to threads started afterwards.
	 */
	public synchronized void setThreadPriority(int priority) {
		if (priority >= Thread.MIN_PRIORITY && priority <= Thread.MAX_PRIORITY) {
			threadPriority = priority;
		}
	}

	public void displayImage(ImageView view, String url) {
		display(view, url);
	}

	/**
	 * Shows the picture at url in view. Call on the UI thread.
	 */
	public void display(final ImageView view, final String url) {
		if (view == null) {
			return;
		}
		if (url == null || url.trim().length() == 0) {
			synchronized (requested) {
				requested.remove(view);
			}
			showFailed(view);
			return;
		}
		synchronized (requested) {
			requested.put(view, url);
		}
		Bitmap cached = cached(url);
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		if (loadingImage != 0) {
			view.setImageResource(loadingImage);
		} else {
			view.setImageDrawable(null);
		}
		executor().execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = fetch(url);
				if (bitmap != null) {
					cache(url, bitmap);
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						synchronized (requested) {
							if (!url.equals(requested.get(view))) {
								// the view has been given another URL since
								return;
							}
						}
						if (bitmap != null) {
							view.setImageBitmap(bitmap);
						} else {
							showFailed(view);
						}
					}
				});
			}
		});
	}

	private Bitmap cached(String url) {
		synchronized (memoryCache) {
			return memoryCache.get(url);
		}
	}

	/**
	 * Keeps bitmap, dropping the least recently shown pictures beyond the cache's byte limit.
	 */
	private void cache(String url, Bitmap bitmap) {
		synchronized (memoryCache) {
			Bitmap old = memoryCache.put(url, bitmap);
			if (old != null) {
				memoryCacheBytes -= sizeOf(old);
			}
			memoryCacheBytes += sizeOf(bitmap);
			Iterator<Map.Entry<String, Bitmap>> eldest = memoryCache.entrySet().iterator();
			while (memoryCacheBytes > memoryCacheLimit && eldest.hasNext()) {
				Bitmap dropped = eldest.next().getValue();
				eldest.remove();
				memoryCacheBytes -= sizeOf(dropped);
			}
		}
	}

	private static long sizeOf(Bitmap bitmap) {
		return (long) bitmap.getRowBytes() * bitmap.getHeight();
	}

	private void showFailed(ImageView view) {
		int image = loadFailedImage != 0 ? loadFailedImage : loadingImage;
		if (image != 0) {
			view.setImageResource(image);
		} else {
			view.setImageDrawable(null);
		}
	}

	private synchronized ThreadPoolExecutor executor() {
		if (executor == null) {
			executor = new ThreadPoolExecutor(threadCount, threadCount, 30L, TimeUnit.SECONDS,
					new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
						private int number;

						@Override
						public Thread newThread(Runnable runnable) {
							Thread thread = new Thread(runnable, "ImageLoader-" + (++number));
							thread.setDaemon(true);
							thread.setPriority(currentPriority());
							return thread;
						}
					});
			executor.allowCoreThreadTimeOut(true);
		}
		return executor;
	}

	private synchronized int currentPriority() {
		return threadPriority;
	}

	/**
	 * Downloads and decodes url; null on any error.
	 */
	private static Bitmap fetch(String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
			connection.setReadTimeout(READ_TIMEOUT_MS);
			connection.setInstanceFollowRedirects(true);
			int code = connection.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				Log.w(TAG, "HTTP " + code + " for " + url);
				return null;
			}
			byte[] data = readAll(connection.getInputStream());
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 1;
			while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_BITMAP_SIDE) {
				options.inSampleSize *= 2;
			}
			return BitmapFactory.decodeByteArray(data, 0, data.length, options);
		} catch (IOException e) {
			Log.w(TAG, "Cannot load " + url + ": " + e);
			return null;
		} catch (RuntimeException e) {
			// e.g. a malformed or non-HTTP URL
			Log.w(TAG, "Cannot load " + url + ": " + e);
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
