/*
 * Follows the chain of started activities from the launcher intent. Each one is built, then given
 * up to 100 looper steps to start the next. Its visible texts are printed and its window is drawn
 * to target/screens, along with any dialog it shows. The loop ends when an activity starts
 * nothing, or starts an intent without a component. run is also the wait helper for AppTest.
 */
package com.ralbenex.colombiatv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The start, not a test: opens each screen that the app asks for, prints and draws it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Phone {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        new File("target/screens").mkdirs();
        // An intent with no component, such as a market link, ends the walk, since there is no
        // activity class to build.
        for (int screen = 1; intent != null && intent.getComponent() != null; screen++) {
            Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            // The result is ignored: a screen that starts nothing just takes the full 100 steps.
            run(() -> shadowOf(activity).peekNextStartedActivity() != null, 100);
            System.out.println(intent.toUri(0));
            // Names files such as 1-SplashActivity.png, numbered in the order the screens were
            // opened.
            show(screen + "-" + activity.getLocalClassName(), activity.getWindow().getDecorView());
            // The latest dialog may belong to an earlier screen, so only one that is still showing
            // is drawn. Dismissing it keeps it from being drawn again.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                show(screen + "-dialog", dialog.getWindow().getDecorView());
                dialog.dismiss();
            }
            // On the channel list, -Dsearch=TEXT types a search and -Dtap=ROW taps a row.
            if (activity instanceof MainActivity && System.getProperty("tap") != null) {
                ((EditText) activity.findViewById(R.id.etSearch)).setText(System.getProperty("search", ""));
                // The condition is never true, so this always runs all 20 steps, about 1 s,
                // letting the filter publish before the tap.
                run(() -> false, 20);
                ((RecyclerView) activity.findViewById(R.id.recyclerViewAllChannels)).findViewHolderForAdapterPosition(Integer.getInteger("tap")).itemView.performClick();
            }
            // Takes the started intent off the queue; null ends the loop.
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    /** Runs the main looper in steps of 50 ms until done holds, for steps at most. */
    static boolean run(BooleanSupplier done, int steps) throws Exception {
        // The condition is checked before each step, so this returns at once when it already
        // holds.
        for (int i = 0; i < steps && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The real sleep gives other threads, such as downloads, time to progress between
            // looper steps.
            Thread.sleep(50);
        }
        // Checked once more, so a condition that became true on the last step still counts.
        return done.getAsBoolean();
    }

    private static void show(String name, View view) throws Exception {
        System.out.println(name + ":" + texts(view));
        // createBitmap throws for a zero width or height, so the view must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static String texts(View view) {
        // isShown also requires every ancestor to be visible. TextViews, including EditText, are
        // printed and not searched further.
        if (view instanceof TextView && view.isShown()) {
            return " [" + ((TextView) view).getText() + "]";
        }
        String texts = "";
        // A view that is neither a visible TextView nor a ViewGroup adds nothing.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts += texts(((ViewGroup) view).getChildAt(i));
        }
        return texts;
    }
}
