package com.welnetix;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.WindowManagerGlobal;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starts the backend replacement once per run and idles the main looper while replies arrive. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	@BeforeClass
	public static void startBackend() {
		stubserver.Backend.start();
	}

	/**
	 * Closes the windows that the test left open, as leaving a screen does, so that a reply coming
	 * late lays out none of its views during the next test.
	 */
	@After
	public void closeWindows() {
		WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
		for (String name : windows.getViewRootNames()) {
			windows.removeView(windows.getRootView(name), true);
		}
	}

	/** Runs the main looper until the condition holds, for at most 20 seconds. */
	protected static boolean idleUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
	}

	/** Scrolls the list to the position and lets the scroll come to rest there, as a user's scroll does. */
	protected static void scrollTo(ListView list, int position) {
		list.setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** Runs the main looper for a while, letting replies that may come arrive. */
	protected static void idleFor(long millis) {
		long end = System.currentTimeMillis() + millis;
		idleUntil(() -> System.currentTimeMillis() > end);
	}
}
