package com.minevia.military;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.ForumStandIn;

/**
 * Runs the app in its host here, Robolectric: starts the server stand-in, starts SplashScreen, lets
 * its delay pass, opens MilitaryForumActivity and prints what each shows. Run it with the README's
 * start command; the tests leave it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	@Test
	public void run() throws Exception {
		ForumStandIn.startShared();
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		System.out.println("SplashScreen shows:");
		print(splash.getWindow().getDecorView());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(splash.defaultDelayMillis));
		MilitaryForumActivity main = Robolectric.buildActivity(MilitaryForumActivity.class,
				shadowOf(splash).getNextStartedActivity()).setup().get();
		System.out.println("then MilitaryForumActivity shows:");
		print(main.getWindow().getDecorView());
		System.out.println("Every other screen of the forum is reached from these buttons.");
	}

	/** Prints the texts that the view and its children show, one a line. */
	private static void print(View view) {
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			System.out.println("  [" + ((TextView) view).getText() + "]");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
