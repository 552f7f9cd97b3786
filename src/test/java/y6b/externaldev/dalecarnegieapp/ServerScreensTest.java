package y6b.externaldev.dalecarnegieapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import y6b.externaldev.dalecarnegieapp.utils.DataParser;
import y6b.externaldev.dalecarnegieapp.utils.Utils;
import y6b.externaldev.dalecarnegieapp.views.LoadingView;
import y6b.externaldev.dalecarnegieapp.views.TrainersView;
import y6b.externaldev.dalecarnegieapp.views.WebImageViewer;

public class ServerScreensTest extends AppTest {

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void quotesAreFetchedOnceThenShownFromTheCache() throws Exception {
		QuotesActivity quotes = Robolectric.setupActivity(QuotesActivity.class);
		LinearLayout rows = quotes.findViewById(R.id.lytQoutesContainer);
		waitFor(() -> rows.getChildCount() == 3);
		assertEquals("Act enthusiastic and you will be enthusiastic.", text(rows.getChildAt(1), R.id.txtQuoteName));

		QuotesActivity again = Robolectric.setupActivity(QuotesActivity.class);
		assertEquals(3, ((LinearLayout) again.findViewById(R.id.lytQoutesContainer)).getChildCount());
	}

	@Test
	public void malformedOrIncompleteListsGiveNoRows() throws Exception {
		QuotesActivity quotes = Robolectric.setupActivity(QuotesActivity.class);
		LinearLayout rows = quotes.findViewById(R.id.lytQoutesContainer);
		waitFor(() -> rows.getChildCount() == 3);
		DataParser.Quotes = null;
		quotes.onResponseProcessed(quotes.processResponce("[{\"quote\":", null), null);
		assertEquals(0, rows.getChildCount());
		quotes.onResponseProcessed(quotes.processResponce("[{\"author\":\"nobody\"},{\"quote\":\"kept\"}]", null), null);
		assertEquals(1, rows.getChildCount());
		assertEquals("kept", text(rows.getChildAt(0), R.id.txtQuoteName));
	}

	@Test
	public void whitePagesListLinksThatOpenOnTap() throws Exception {
		WhitePagesActivity pages = Robolectric.setupActivity(WhitePagesActivity.class);
		LinearLayout rows = pages.findViewById(R.id.lytWhitePagesContainer);
		waitFor(() -> rows.getChildCount() == 2);
		assertEquals("Engaging employees", text(rows.getChildAt(1), R.id.txtWhitePage));
		rows.getChildAt(1).findViewById(R.id.txtWhitePage).performClick();
		Intent view = nextStarted();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://app-backend.example/AndroidDev/AndroidAPP1/whitepages/engage.pdf", view.getDataString());
	}

	private static LinearLayout loadedTrainers(Intent intent, int count) throws Exception {
		TrainersActivity trainers = Robolectric.buildActivity(TrainersActivity.class, intent).setup().get();
		LinearLayout rows = trainers.findViewById(R.id.lytInstructorsContainer);
		waitFor(() -> {
			if (rows.getChildCount() != count)
				return false;
			for (int i = 0; i < count; i++)
				if (!((TrainersView) rows.getChildAt(i)).isLoaded())
					return false;
			return true;
		});
		return rows;
	}

	@Test
	public void trainersShowWithPicturesAndOpenTheirDetails() throws Exception {
		LinearLayout rows = loadedTrainers(new Intent(app(), TrainersActivity.class), 3);
		assertEquals("Sam Trainer", text(rows.getChildAt(0), R.id.lblInstructorName));
		assertEquals("Leadership coach", text(rows.getChildAt(0), R.id.lblInstructorDescription));
		assertEquals("Retail and sales", text(rows.getChildAt(1), R.id.lblInstructorDescription));
		assertEquals("4 years", text(rows.getChildAt(2), R.id.lblInstructorDescription));

		rows.getChildAt(1).performClick();
		Intent details = nextStarted();
		assertEquals(ViewTrainerActivity.class.getName(), details.getComponent().getClassName());
		ViewTrainerActivity trainer = Robolectric.buildActivity(ViewTrainerActivity.class, details).setup().get();
		assertEquals("Lee Coach", text(trainer, R.id.txtTrainerName));
		assertEquals("Retail and sales", text(trainer, R.id.txtTrainerIexp));
		assertEquals(View.VISIBLE, trainer.findViewById(R.id.lblTrainerIexp).getVisibility());
		assertEquals(View.GONE, trainer.findViewById(R.id.lblTrainerCert).getVisibility());
		assertEquals(View.GONE, trainer.findViewById(R.id.txtTrainerCert).getVisibility());
		assertNotNull(((android.widget.ImageView) trainer.findViewById(R.id.imgTrainer)).getDrawable());

		String picture = "http://app-backend.example/AndroidDev/AndroidAPP1/images/1.png";
		assertNotNull(ImageDownloader.getCachedImage(app(), picture, "3"));
		assertNull(ImageDownloader.getCachedImage(app(), picture, "4"));
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void trainerPictureShowsOnlyTheLastRequestedUrl() throws Exception {
		PausedExecutorService downloads = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(downloads);
		WebImageViewer viewer = new WebImageViewer(app());
		String images = "http://app-backend.example/AndroidDev/AndroidAPP1/images/";
		viewer.setImage(images + "1.png");
		viewer.setImage(images + "2.png");
		downloads.runNext();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(viewer.getImage());
		assertNull(ImageDownloader.getCachedImage(app(), images + "2.png", ""));
		downloads.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(viewer.getImage());
		assertSame(Utils.downloadedImages.get(images + "2.png"), viewer.getImage());

		Bitmap kept = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		Utils.downloadedImages.put(images + "3.png", kept);
		viewer.setImage(images + "4.png");
		viewer.setImage(images + "3.png");
		assertEquals(View.GONE, viewer.findViewById(R.id.waitLoadingImage).getVisibility());
		downloads.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(kept, viewer.getImage());
		assertSame(kept, ((BitmapDrawable) viewer.webImageView.getDrawable()).getBitmap());
	}

	@Test
	public void loadingIndicatorDrawsWithinItsLaidOutSize() {
		LoadingView spinner = new LoadingView(app());
		FrameLayout parent = new FrameLayout(app());
		parent.addView(spinner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		parent.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
		parent.layout(0, 0, 200, 40);
		List<float[]> circles = new ArrayList<>();
		spinner.draw(new Canvas() {
			@Override
			public void drawCircle(float cx, float cy, float radius, Paint paint) {
				circles.add(new float[] {cx, cy});
			}
		});
		assertEquals(4, circles.size());
		assertEquals(38f, circles.get(0)[0], 0);
		assertEquals(20f, circles.get(0)[1], 0);
	}

	@Test
	public void trainersIdsExtraListsOnlyThose() throws Exception {
		LinearLayout rows = loadedTrainers(new Intent(app(), TrainersActivity.class).putExtra("ids", "1,3"), 2);
		assertEquals("Kim Mentor", text(rows.getChildAt(1), R.id.lblInstructorName));
		assertNull(DataParser.Instructors);
	}

	@Test
	public void errorReportsReachTheLoggerUntilItAnswersTwo() throws Exception {
		// Reports of earlier tests still queued on the serial executor may yet block logging.
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				return null;
			}
		}.execute().get(15, TimeUnit.SECONDS);
		Field block = Utils.class.getDeclaredField("BlockLogging");
		block.setAccessible(true);
		block.set(null, false);
		String device = newDevice();
		DataParser.parseQuotesJson("[1,");
		waitFor(() -> records("logging.log", device).size() == 1);
		assertTrue(records("logging.log", device).get(0).contains("parseQuotes[1,"));

		for (int i = 2; i <= 4; i++)
			DataParser.parseWhitePagesJson("[" + i + ",");
		waitFor(() -> (Boolean) block.get(null));
		assertEquals(4, records("logging.log", device).size());
		DataParser.parseWhitePagesJson("[5,");
		Thread.sleep(500);
		assertEquals(4, records("logging.log", device).size());
	}
}
