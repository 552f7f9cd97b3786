/*
 * Shows web content in a title-less screen, driven only by intent extras: an optional title and
 * strip color, flags for fitting and zooming, and one content source. Only one source is loaded,
 * checked in the order link, pdf, html. A PDF address is wrapped in an online viewer page rather
 * than opened directly.
 */
package y6b.externaldev.dalecarnegieapp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BrowserActivity extends ConnectionActivity {
	public final static String ACTIVITY_KEY="browser";

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_browser);
		Intent in=getIntent();
		String title=in.getStringExtra("title");
		// With no title extra the strip is hidden, but its background is still set below, falling
		// back to the standard title color.
		if(title!=null){
			TextView txtActivityTitle=(TextView)findViewById(R.id.txtActivityTitle);
			txtActivityTitle.setText(title);}
		else{
			LinearLayout lytActivityTitleContainer=(LinearLayout) findViewById(R.id.lytActivityTitleContainer);
			lytActivityTitleContainer.setVisibility(View.GONE);
		}
		LinearLayout lytActivityTitleContainer=(LinearLayout) findViewById(R.id.lytActivityTitleContainer);
		lytActivityTitleContainer.setBackgroundResource(in.getIntExtra("color", R.color.stander_title_color));
		
		
		WebView web = (WebView) findViewById(R.id.webBrowser);
		web.getSettings().setJavaScriptEnabled(true);
		web.getSettings().setSupportZoom(true);

		// Overview mode together with a wide viewport scales the page so its full width fits the
		// screen.
		boolean fitContent = getIntent().getBooleanExtra("fit", false);
		if (fitContent) {
			web.getSettings().setLoadWithOverviewMode(true);
			web.getSettings().setUseWideViewPort(true);
		}

		boolean zoomContent = getIntent().getBooleanExtra("zoom", false);
		if (zoomContent) {
			web.getSettings().setSupportZoom(true);
			web.getSettings().setBuiltInZoomControls(true);
		}

		web.setBackgroundColor(Color.TRANSPARENT);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			web.getSettings().setAllowFileAccessFromFileURLs(false);
			web.getSettings().setAllowUniversalAccessFromFileURLs(false);
		}

		// Every clicked link is loaded back into this same WebView, which keeps navigation inside
		// the app.
		web.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return false;
			}
		});
		 
		// The link and pdf extras are decoded here; the pdf address is encoded again below because
		// it becomes a query parameter.
		String link=Uri.decode(in.getStringExtra("link"));
		String pdf=Uri.decode(in.getStringExtra("pdf"));
		String html=in.getStringExtra("html");
		
		if(link!=null)
			web.loadUrl(link);
		else if(pdf!=null)
			web.loadUrl("http://docs.google.com/viewer?url=" + Uri.encode(pdf) + "&embedded=true");
		else if(html!=null)
			web.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
	}

}
