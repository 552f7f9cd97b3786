/*
 * Shows an image fetched by URL, with a spinning loading view until the bitmap arrives. setImage
 * looks the URL up first in the shared memory map Utils.downloadedImages, then in
 * ImageDownloader's disk cache (keyed also by updatever), and only then downloads it. Every path
 * ends in onImageDownloaded, which displays the bitmap and stores it in the memory map. It also
 * writes the bitmap to disk when cacheImage or updateImage is set. updatever must be assigned
 * before setImage to take effect.
 */
package y6b.externaldev.dalecarnegieapp.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import y6b.externaldev.dalecarnegieapp.ImageDownloader;
import y6b.externaldev.dalecarnegieapp.R;
import y6b.externaldev.dalecarnegieapp.utils.Utils;

public class WebImageViewer extends FrameLayout implements ImageDownloader.ImageDownloadedCallback {
	
	private String url = "";
	public ImageView webImageView;
	private LoadingView waitImageLoading;
	/**
	 * setImage sets this to true only for a network fetch, so memory and disk hits are not written
	 * back to disk.
	 */
	public boolean cacheImage = true;
	/**
	 * When true, onImageDownloaded writes to disk even for bitmaps that came from a cache.
	 */
	public boolean updateImage = false;
	
	private Paint borderPaint;
	
	/**
	 * Version string passed with the URL to both the disk cache lookup and the disk write.
	 */
	public String updatever = "";
	
	
	
	public WebImageViewer(Context context) {
		super(context);
		init();
	}
	
	public WebImageViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
	
	public WebImageViewer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
	
	private void init()
	{
		inflate(getContext(), R.layout.view_web_images_viewer, this);
		webImageView = (ImageView)findViewById(R.id.webImageViewer);
		waitImageLoading = (LoadingView)findViewById(R.id.waitLoadingImage);
		webImageView.setBackgroundColor(Color.TRANSPARENT);
		waitImageLoading.setCyclingSpeed(1.0f);
		
		borderPaint = new Paint();
		borderPaint.setColor(Color.RED);
		borderPaint.setStrokeWidth(1.0f);
		borderPaint.setStyle(Paint.Style.STROKE);
	}
	
	public void setImage(String url)
	{
		try
		{
			// A memory hit is shown like a disk hit, and a download still pending for an earlier
			// url is dropped when it arrives.
			this.url = url;
			if(Utils.downloadedImages.containsKey(url))
			{
				cacheImage = false;
				onImageDownloaded(Utils.downloadedImages.get(url));
			}else
			{
		  		waitImageLoading.setVisibility(View.VISIBLE);
		  		waitImageLoading.startCycling();
		  		// The disk lookup runs on the calling thread, after the spinner has started.
		  		Bitmap map = ImageDownloader.getCachedImage(getContext(),url, updatever);
		  		if(map == null)
		  		{
		  			cacheImage = true;
		  			final String requested = url;
		  			ImageDownloader.downloadImage(new ImageDownloader.ImageDownloadedCallback() {
		  				@Override
		  				public void onImageDownloaded(Bitmap map) {
		  					if (requested.equals(WebImageViewer.this.url))
		  						WebImageViewer.this.onImageDownloaded(map);
		  				}
		  			}, url);
		  		}
		  		else
		  		{
		  			cacheImage = false;
		  			onImageDownloaded(map);
		  		}
		  		
			}
		}catch(Exception e)
		{
			Utils.LogExceptionToServer(this.getClass().toString(),"setImage", e);
		}
  		
	}
	/**
	 * The last bitmap passed to onImageDownloaded. TrainersView.isLoaded tests it for null.
	 */
	private Bitmap map = null;
	public Bitmap getImage()
	{
		return map;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Strokes a 1-pixel rectangle at the top-left corner with the red border paint.
		canvas.drawRect(new RectF(0.0f,0.0f,1.0f,1.0f), borderPaint);
	}
	
	@Override
	public void onImageDownloaded(Bitmap map) {
		try
		{
			waitImageLoading.setVisibility(View.GONE);
			waitImageLoading.stopCycling();
			webImageView.setImageBitmap(map);
			this.map = map;
			// Both branches leave the memory map holding this bitmap for the current url.
			if(Utils.downloadedImages.containsKey(url))
			{
				Utils.downloadedImages.remove(url);
				Utils.downloadedImages.put(url, map);
			}
			else
				Utils.downloadedImages.put(url, map);
			// Uses this.url, so the disk entry is keyed by the url most recently passed to
			// setImage.
			if(cacheImage || updateImage)
				ImageDownloader.cacheImage(getContext(), url, map,updatever);
		}catch(Exception e)
		{
			Utils.LogExceptionToServer(this.getClass().toString(),"onImageDownloaded", e);
		}
	}
	
	
	
	
}
