package mydiary.soulfromhell.com.diary.helper;

import android.content.Context;

import com.f.a.a.d;

import java.util.Map;

public class RequestSender {
    /**
     * Sends to the single address in email, with template and substitutions passed as given.
     */
    public static void send(Context context, String email, String template, Map<String, String> substitutions, com.f.a.a_2 callback) {
        new com.f.a.c.a_2(context, "YOUR_API_KEY", callback)
                .a(new d(email))
                .a(template)
                .a(
                        substitutions
                )
                .a().a();
    }
}
