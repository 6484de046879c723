package mydiary.soulfromhell.com.diary.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.soulfromhell.myvampdiary.R;

/**
 * Lets the user write feedback by email.
 */
public final class FeedbackUtils {

    private FeedbackUtils() {
    }

    /**
     * Opens a chooser of email apps with a feedback mail whose subject names the app and whose
     * body starts with the device and Android version, for the user to address and complete.
     */
    public static void sendFeedback(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, "\n\n" + Build.MANUFACTURER + " " + Build.MODEL
                + ", Android " + Build.VERSION.RELEASE);
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
