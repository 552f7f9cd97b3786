package y6b.externaldev.dalecarnegieapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import y6b.externaldev.dalecarnegieapp.utils.Utils;

/**
 * Downloads images in the background and keeps them on disk, keyed by url and update version.
 */
public class ImageDownloader {

	public interface ImageDownloadedCallback {
		public void onImageDownloaded(Bitmap map);
	}

	/**
	 * Fetches and decodes the image off the UI thread, then calls back on the UI thread. A failed
	 * download is logged and the callback is not called.
	 */
	public static void downloadImage(final ImageDownloadedCallback callback, final String url) {
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				InputStream is = null;
				try {
					is = Utils.openConnection(url);
					return BitmapFactory.decodeStream(is);
				} catch (Exception e) {
					Utils.LogExceptionToServer("ImageDownloader", "downloadImage " + url, e);
					return null;
				} finally {
					try {
						if (is != null)
							is.close();
					} catch (Exception e) {
					}
				}
			}

			@Override
			protected void onPostExecute(Bitmap map) {
				if (map != null)
					callback.onImageDownloaded(map);
			}
		}.execute();
	}

	/**
	 * The image stored for this url and update version, or null when there is none.
	 */
	public static Bitmap getCachedImage(Context context, String url, String updatever) {
		File file = getCacheFile(context, url, updatever);
		if (!file.exists())
			return null;
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}

	public static void cacheImage(Context context, String url, Bitmap map, String updatever) {
		try {
			FileOutputStream out = new FileOutputStream(getCacheFile(context, url, updatever));
			map.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (Exception e) {
			Utils.LogExceptionToServer("ImageDownloader", "cacheImage " + url, e);
		}
	}

	private static File getCacheFile(Context context, String url, String updatever) {
		return new File(context.getCacheDir(), "img_" + Integer.toHexString(url.hashCode()) + "_" + updatever);
	}
}
