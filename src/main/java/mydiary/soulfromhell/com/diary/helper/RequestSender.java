/*
 * Builds one templated SparkPost email to a single recipient and sends it at once, filling the
 * template from the substitutions map and passing the given callback to the mailer.
 */
package mydiary.soulfromhell.com.diary.helper;

import android.content.Context;

import com.f.a.SendCallback;
import com.f.a.SparkPostMailer;
import com.f.a.a.Recipient;

import java.util.Map;

public class RequestSender {
    public static void send(Context context, String email, String template, Map<String, String> substitutions, SendCallback callback) {
        new SparkPostMailer.Builder(context, "YOUR_API_KEY", callback)
                .addRecipient(new Recipient(email))
                .setTemplateId(template)
                .setSubstitutions(
                        substitutions
                )
                .build().send();
    }
}
