/*
 * Asks the package manager for the package's launch intent, starts the activity it names and
 * prints that class name and the visible texts of its screen, then asserts it is MainActivity.
 */
package com.lorvoto.moo;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as a phone's launcher does and prints the texts its screen shows. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    @SuppressWarnings("unchecked")
    public void launcherOpensMainActivity() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.lorvoto.moo");
        Class<?> launched = Class.forName(intent.getComponent().getClassName());
        // Class.forName gives Class<?>, so the cast to Class<Activity> is unchecked.
        Activity activity = Robolectric.buildActivity((Class<Activity>) launched, intent).setup().get();
        System.out.println("Opened " + activity.getClass().getName());
        print(activity.getWindow().getDecorView());
        assertTrue(activity instanceof MainActivity);
    }

    private static void print(View view) {
        // isShown is true only when the view and all its ancestors are visible, so hidden fields
        // are skipped.
        if (view instanceof TextView && view.isShown()) {
            TextView text = (TextView) view;
            // An empty field prints its hint in brackets instead.
            System.out.println(text.length() > 0 ? text.getText() : "[" + text.getHint() + "]");
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
