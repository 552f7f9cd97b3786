package y6b.externaldev.dalecarnegieapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.lang.reflect.Field;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import y6b.externaldev.dalecarnegieapp.utils.DataParser;
import y6b.externaldev.dalecarnegieapp.utils.NotificationsManager;
import y6b.externaldev.dalecarnegieapp.utils.Utils;

/**
 * Base of the tests: the app started as Android starts it, its static state reset, and the stub
 * backend (stubs/backend) running as its own process, started here when it is not up yet.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	static final File RECORDS = new File("target/stub-records");
	private static Process backend;

	@BeforeClass
	public static void startBackend() throws Exception {
		if (backendUp())
			return;
		ProcessBuilder builder = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Dstub.stdin=watch",
				"stubs/backend/Backend.java", System.getProperty("stub.keystore"), RECORDS.getPath());
		builder.redirectErrorStream(true).redirectOutput(new File("target/stub-backend.log"));
		backend = builder.start();
		Runtime.getRuntime().addShutdownHook(new Thread(backend::destroy));
		long end = System.currentTimeMillis() + 60000;
		while (!backendUp() && System.currentTimeMillis() < end)
			Thread.sleep(200);
		assertTrue("stub backend did not start", backendUp());
	}

	private static boolean backendUp() {
		try (Socket socket = new Socket("127.0.0.1", 443)) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Before
	public void resetAppState() throws Exception {
		DataParser.ScheduledCourses = DataParser.Quotes = DataParser.WhitePages = DataParser.Instructors = null;
		Utils.ScheduleManager.clear();
		Utils.RegisteredCourses.clear();
		Utils.downloadedImages.clear();
		Utils.phoneNumber = Utils.name = null;
		NotificationsManager.notificationListeners.clear();
		MainActivity.isSplash = true;
		Field block = Utils.class.getDeclaredField("BlockLogging");
		block.setAccessible(true);
		block.set(null, false);
	}

	/** A device id of its own, so the backend's records of this test stand apart. */
	static String newDevice() {
		Utils.android_id = "dev" + System.nanoTime();
		return Utils.android_id;
	}

	/** Runs the main looper until the background work has made the condition true. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return;
			Thread.sleep(50);
		}
		throw new AssertionError("timed out waiting");
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static Intent nextStarted() {
		return shadowOf(app()).getNextStartedActivity();
	}

	/** The lines a backend records file holds for this device. */
	static List<String> records(String file, String device) throws Exception {
		List<String> result = new ArrayList<>();
		File f = new File(RECORDS, file);
		if (f.exists())
			for (String line : Files.readAllLines(f.toPath()))
				if (line.contains(device))
					result.add(line);
		return result;
	}
}
