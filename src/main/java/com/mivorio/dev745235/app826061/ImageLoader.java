/*
 * Loads bitmaps from the app's assets by path, using a soft-reference memory cache when it can and
 * a background worker otherwise. On a cache hit, load returns a drawable at once. Otherwise it
 * queues a Request, starts or replaces the worker thread, and returns null. The worker drains the
 * queue, decodes each asset within size limits taken from the maximum texture size, caches the
 * bitmap, and posts the callback to the Handler of the thread that built the loader.
 */
package com.mivorio.dev745235.app826061;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ImageLoader {

	/**
	 * Used by both load and the worker; MemoryCache methods lock the cache, so their calls never
	 * interleave.
	 */
	final ImageCache cache;

	private final Handler handler = new Handler();
	private final Worker worker = new Worker();

	private final List<Request> queue;

	private Thread thread;

	/**
	 * Held weakly so the loader does not keep the context alive; once it is cleared, the worker
	 * drops its requests.
	 */
	private WeakReference<Context> contextRef = null;

	private static final String TAG = "com.mivorio.dev745235.app826061.ImageLoader";

	private ImageLoader(final ImageCache imageCache, Context context) {
		thread = new Thread(worker);
		cache = imageCache;
		// Shared with the worker thread, so each access is synchronized.
		queue = Collections.synchronizedList(new ArrayList<Request>());
		contextRef = new WeakReference<Context>(context);
	}

	public static ImageLoader create(Context context) {
		final ImageCache cache = new MemoryCache();
		return new ImageLoader(cache, context);
	}

	public final BitmapDrawable load(final String path, final Callback callback) {

		// contains can be true while get returns null, because the soft reference may have been
		// cleared; that case falls through to a reload.
		if (cache.contains(path)) {
			final Bitmap bitmap = cache.get(path);
			if (bitmap != null) {
				return new BitmapDrawable(bitmap);
			}
		}

		final Request request = new Request(path, callback);
		queue.add(request);

		// A Thread runs only once, so a finished worker thread is replaced rather than restarted.
		// A request that finds the queue empty may come after the worker's last look at it, while
		// that worker is still ending; a new one takes it once the Worker's lock lets it in.
		if (thread.getState() == Thread.State.NEW) {
			thread.start();
		} else if (thread.getState() == Thread.State.TERMINATED || queue.size() == 1) {
			thread = new Thread(worker);
			thread.start();
		}

		// Null means the drawable will arrive later through the callback, on the handler's thread.
		return null;
	}

	final class Worker implements Runnable {

		@Override
		public final void run() {
			// Locking the Worker stops two worker threads from draining the queue at once; a
			// replacement thread waits here until the old one leaves.
			synchronized (this) {
				while (queue.size() > 0) {
					// Requests are served oldest first.
					final Request request = queue.remove(0);
					if (request == null) {
						return;
					}

					if (!cache.contains(request.path)
							|| cache.get(request.path) == null) {

						Context context = null;

						if (contextRef != null) {
							context = contextRef.get();
						}

						// Without a context the asset cannot be opened, so the request is dropped
						// with no callback.
						if (context == null)
							continue;

						try {
							final InputStream is = context.getResources()
									.getAssets().open(request.path);

							try {

								// initialise the decode limits from the maximum texture size once
								if (!BitmapDecoder.hasMaxSize()) {
									final int maxTextureSize = TextureUtils
											.getMaxTextureSize();
									if (maxTextureSize > 0) {
										BitmapDecoder.maxHeight = maxTextureSize;
										BitmapDecoder.maxWidth = maxTextureSize;
									}
								}

								final Bitmap bitmap = BitmapDecoder
										.decode(
												is,
												BitmapDecoder.getMaxWidth(),
												BitmapDecoder
														.getMaxHeight());
								if (bitmap != null) {
									cache.put(request.path, bitmap);
									final BitmapDrawable d = new BitmapDrawable(
											context.getResources(), bitmap);

									handler.post(new Runnable() {
										@Override
										public void run() {
											if (request.callback != null) {
												request.callback.onLoaded(d);
											}
										}
									});
								}
							} finally {
								// Runs even when decoding throws, so the asset stream is closed on
								// every path.
								is.close();
							}
						} catch (final IOException ignored) {
						}
					} else {
						// The bitmap is read again on the handler thread because it may have been
						// collected by then; in that case no callback runs.
						handler.post(new Runnable() {
							@Override
							public void run() {
								if (request.callback != null) {
									final Bitmap bitmap = cache
											.get(request.path);
									if (bitmap != null) {
										request.callback
												.onLoaded(new BitmapDrawable(
														bitmap));
									}
								}
							}
						});
					}
				}
			}
		}
	}

	protected static interface ImageCache {
		Bitmap get(final String path);

		void put(final String path, final Bitmap bitmap);

		boolean contains(final String path);
	}

	protected static final class MemoryCache implements ImageCache {

		/**
		 * Soft values let the collector reclaim bitmaps under memory pressure while their keys
		 * stay in the map.
		 */
		private final HashMap<String, SoftReference<Bitmap>> map;

		public MemoryCache() {
			map = new HashMap<String, SoftReference<Bitmap>>();
		}

		@Override
		public final synchronized boolean contains(final String path) {
			return map.containsKey(path);
		}

		@Override
		public final synchronized Bitmap get(final String path) {
			// Callers must check contains first, since a missing key makes map.get return null; a
			// null result means the bitmap was reclaimed.
			return map.get(path).get();
		}

		@Override
		public final synchronized void put(final String path, final Bitmap bitmap) {
			map.put(path, new SoftReference<Bitmap>(bitmap));
		}
	}

	public static interface Callback {
		void onLoaded(final BitmapDrawable d);
	}

	final class Request {

		final String path;
		final Callback callback;

		public Request(final String path, final Callback callback) {
			this.path = path;
			this.callback = callback;
		}
	}
}
