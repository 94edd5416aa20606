package com.valvotra.marshmelloeditor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part of a start (not a test; the README runs it with -Dtest=Launcher): Robolectric
 * creates the manifest's application, then this starts the launcher activity, runs the looper
 * until the splash hands over to the picker, and prints each screen that shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void launch() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = show(intent);
        TestSupport.waitFor(splash::isFinishing);
        show(shadowOf(splash).getNextStartedActivity());
    }

    private static Activity show(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        StringBuilder texts = new StringBuilder();
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("Showing " + screen.getSimpleName() + ":" + texts);
        return activity;
    }

    private static void collectTexts(View view, StringBuilder texts) {
        if (view instanceof TextView && view.isShown())
            texts.append(" [").append(((TextView) view).getText()).append(']');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
    }
}
