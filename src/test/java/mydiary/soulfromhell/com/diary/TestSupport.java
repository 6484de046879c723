package mydiary.soulfromhell.com.diary;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.util.List;
import java.util.concurrent.Callable;

import mydiary.soulfromhell.com.diary.database.DiaryDatabase;
import mydiary.soulfromhell.com.diary.ui.MainActivity;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the job tests: the app's work runs on RxJava's io threads and answers on the main
 * looper, so a test idles the main looper until what it waits for has arrived.
 */
public final class TestSupport {

    private static DiaryApplication resetFor;

    private TestSupport() {
    }

    /** Idles the main looper until the condition holds; fails after five seconds. */
    public static void idleUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 5000;
        try {
            while (true) {
                shadowOf(getMainLooper()).idle();
                if (condition.call()) return;
                if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
                Thread.sleep(10);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Idles the main looper for a while, letting background work finish. */
    public static void settle() {
        for (int i = 0; i < 30; i++) {
            shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Starts the launcher activity as Android does, through the app's own start. DiaryDatabase
     * keeps its helper in static fields, which Robolectric keeps from one test to the next, so they
     * are pointed at this test's app first, as in a new process.
     */
    public static MainActivity startApp() {
        resetDatabase();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return activity;
    }

    /**
     * Once per app: the graph keeps the BriteDatabase it first hands out, so it is called before
     * the graph's first use.
     */
    public static void resetDatabase() {
        if (resetFor == DiaryApplication.getInstance()) return;
        resetFor = DiaryApplication.getInstance();
        try {
            for (String name : new String[]{"instance", "database", "briteDatabase"}) {
                java.lang.reflect.Field field = DiaryDatabase.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        DiaryDatabase.getInstance(DiaryApplication.getInstance());
    }

    /** The texts of the visible TextViews under the view, in layout order. */
    public static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The activity that the given one started last, built and resumed as Android would. */
    public static <T extends Activity> T startNext(Activity from, Class<T> type) {
        android.content.Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to be started, was " + intent);
        }
        T next = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return next;
    }
}
