// Stand-in for Google App Invites' AppInviteInvitation (play-services-appinvite): IntentBuilder makes
// the intent that opens the invitation screen of Google Play services (action
// com.google.android.gms.appinvite.ACTION_APP_INVITE, with the title, message, deep link, image,
// call-to-action text and referral parameters as extras); getInvitationIds reads the ids of the sent
// invitations from that screen's result (string-array extra
// "com.google.android.gms.appinvite.RESULT_INVITATION_IDS").
package com.google.android.gms.appinvite;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.Map;

public class AppInviteInvitation {
    private static final String PREFIX = "com.google.android.gms.appinvite.";
    private static final String EXTRA_INVITATION_IDS = PREFIX + "RESULT_INVITATION_IDS";

    private AppInviteInvitation() {
    }

    public static String[] getInvitationIds(int resultCode, Intent result) {
        String[] ids = resultCode == Activity.RESULT_OK && result != null
                ? result.getStringArrayExtra(EXTRA_INVITATION_IDS) : null;
        return ids != null ? ids : new String[0];
    }

    public static final class IntentBuilder {
        private final Intent intent = new Intent(PREFIX + "ACTION_APP_INVITE")
                .setPackage("com.google.android.gms");

        public IntentBuilder(CharSequence title) {
            intent.putExtra(PREFIX + "TITLE", title);
        }

        /**
         * Keeps a message of any length; the Play services builder rejects messages of 100
         * characters or more.
         */
        public IntentBuilder setMessage(CharSequence message) {
            intent.putExtra(PREFIX + "MESSAGE", message);
            return this;
        }

        public IntentBuilder setDeepLink(Uri deepLink) {
            intent.putExtra(PREFIX + "DEEP_LINK", deepLink);
            return this;
        }

        public IntentBuilder setCustomImage(Uri imageUri) {
            intent.putExtra(PREFIX + "CUSTOM_IMAGE", imageUri);
            return this;
        }

        /**
         * Keeps the text as given; the Play services builder throws IllegalArgumentException
         * unless it is 2 to 20 characters long.
         */
        public IntentBuilder setCallToActionText(CharSequence callToActionText) {
            intent.putExtra(PREFIX + "CALL_TO_ACTION_TEXT", callToActionText);
            return this;
        }

        public IntentBuilder setAdditionalReferralParameters(Map<String, String> params) {
            Bundle bundle = new Bundle();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
            intent.putExtra(PREFIX + "REFERRAL_PARAMETERS", bundle);
            return this;
        }

        public Intent build() {
            return new Intent(intent);
        }
    }
}
