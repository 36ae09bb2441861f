package com.dorvetec;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Drives and reads the app's screens in tests, as a user would; save draws one into a PNG. */
public final class Screens {
    private Screens() {}

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper for ms of real time, as background calls answer. */
    public static void idle(long ms) {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; sleep(20))
            idle();
        idle();
    }

    /** Runs the main looper until done holds (asked once a round); fails after 20 s. */
    public static void until(BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + 20_000; ; sleep(50)) {
            idle();
            if (done.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
        }
    }

    /** Runs steps; returns what reached the uncaught-exception handler meanwhile, on any thread. */
    public static List<Throwable> uncaught(Runnable steps) {
        List<Throwable> out = new java.util.concurrent.CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> out.add(e));
        try {
            steps.run();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        return out;
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A tap, past the app's guard against double taps. */
    public static void tap(View v) {
        RFApplication.lastCallClick = 0;
        RFApplication.lastCallFragment = 0;
        assertTrue(v.performClick());
        idle();
    }

    public static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    public static void back(Activity a) {
        RFApplication.lastCallClick = 0;
        RFApplication.lastCallFragment = 0;
        a.onBackPressed();
        idle();
    }

    public static String text(View v) {
        return String.valueOf(((TextView) v).getText());
    }

    public static String text(View root, int id) {
        return text(root.findViewById(id));
    }

    public static String text(Activity a, int id) {
        return text(a.findViewById(id));
    }

    public static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The screen in the activity's main container. */
    public static Fragment screen(FragmentActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Every fragment under fm, each before its children. */
    public static List<Fragment> all(FragmentManager fm) {
        List<Fragment> out = new ArrayList<>();
        for (Fragment f : fm.getFragments()) {
            out.add(f);
            if (f.isAdded()) out.addAll(all(f.getChildFragmentManager()));
        }
        return out;
    }

    /** The first resumed fragment of that type under fm, or null. */
    public static <T> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : all(fm))
            if (type.isInstance(f) && f.isResumed()) return type.cast(f);
        return null;
    }

    public static <T> T find(FragmentActivity a, Class<T> type) {
        return find(a.getSupportFragmentManager(), type);
    }

    /** The list measured and laid out on a phone-sized screen, so its rows are views. */
    public static RecyclerView laidOut(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv;
    }

    /** Waits until the sync work of that unique name has succeeded. */
    public static void synced(String work) {
        until(() -> {
            try {
                List<WorkInfo> w = WorkManager.getInstance(RFApplication.getInstance()).getWorkInfosForUniqueWork(work).get();
                return !w.isEmpty() && w.get(0).getState() == WorkInfo.State.SUCCEEDED;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    public static File save(Activity activity, String path) throws IOException {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
