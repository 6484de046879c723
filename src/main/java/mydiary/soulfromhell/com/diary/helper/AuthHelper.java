package mydiary.soulfromhell.com.diary.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.orhanobut.hawk.Hawk;

import mydiary.stubs.hawk1.Hawk1;

import mydiary.soulfromhell.com.diary.DiaryApplication;
import mydiary.soulfromhell.com.diary.clean.diary.add.presentation.view.AddDiaryEntryActivity;
import mydiary.soulfromhell.com.diary.ui.LoginActivity;
import mydiary.soulfromhell.com.diary.ui.onboarding.LegacyPasswordActivity;

public class AuthHelper {
    public static void startLogin(Activity context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // Flow type 0 here is the same value that shouldAskPin treats as the login flow.
        intent.putExtra(".LoginActivity.FLOW_TYPE", 0);
        context.startActivity(intent);
    }

    public static boolean hasPin() {
        return Hawk.contains("AuthHelper.KEY_USER_PIN");
    }

    public static boolean checkPin(String password) {
        boolean pinMatch = true;
        // With no stored PIN, any password matches and checkPin returns true.
        if (Hawk.contains("AuthHelper.KEY_USER_PIN")) {
            // password must not be null here, or equals throws.
            pinMatch = password.equals(Hawk.get("AuthHelper.KEY_USER_PIN", null));

            // The tracker is updated only on a match, never on a failed attempt.
            if (pinMatch) {
                DiaryApplication.getInstance().getTracker().setPinLength(password);
            }
        }

        return pinMatch;
    }

    public static void savePin(String password) {
        Hawk.put("AuthHelper.KEY_USER_PIN", password);

        DiaryApplication.getInstance().getTracker().setPinLength(password);
    }

    public static String getPin() {
        return Hawk.get("AuthHelper.KEY_USER_PIN", null);
    }

    public static void clearPin() {
        Hawk.delete("AuthHelper.KEY_USER_PIN");
    }

    public static boolean isRecoveryEmailMatch(String email, Context context) {
        String recoveryEmail = getRecoveryEmail();

        if (!TextUtils.isEmpty(recoveryEmail)) {
            // A null or empty stored value never matches. A null email with a stored value throws.
            return email.equals(recoveryEmail);
        }

        return false;
    }

    public static void saveRecoveryEmail(String recoveryEmail) {
        Hawk.put("AuthHelper.KEY_RECOVERY_EMAIL", recoveryEmail);

        DiaryApplication.getInstance().getTracker().setRecoveryEmail(recoveryEmail);
    }

    public static String getRecoveryEmail() {
        return Hawk.get("AuthHelper.KEY_RECOVERY_EMAIL");
    }

    public static void setAskPin(boolean shouldAsk) {
        Hawk.put("AuthHelper.KEY_ASK_PIN", shouldAsk);
    }

    public static boolean shouldAskPin(Activity activity) {
        // No PIN prompt on the legacy password screen, in the login flow or while an image is being picked.
        if (!(activity instanceof LegacyPasswordActivity)
                && (!(activity instanceof LoginActivity) || ((LoginActivity) activity).getFlowType() != 0)
                && (!(activity instanceof AddDiaryEntryActivity) || !((AddDiaryEntryActivity) activity).isWaitingImagePick())) {
            // When Hawk.contains is false for the key, this method returns false.
            if (Hawk.contains("AuthHelper.KEY_ASK_PIN")) {
                return Hawk.get("AuthHelper.KEY_ASK_PIN", false);
            }
        }

        return false;
    }

    /**
     * Copies the stored auth values from the legacy store once.
     */
    public static void migrateLegacyPreferences() {
        // The flag is written last, so an interrupted run copies all three values again on the
        // next call, overwriting what is already in Hawk.
        if (!Hawk.get("hawk_migrated", false)) {
            // ask pin
            Hawk.put("AuthHelper.KEY_ASK_PIN", Hawk1.get("AuthHelper.KEY_ASK_PIN", false));
            // user pin
            Hawk.put("AuthHelper.KEY_USER_PIN", Hawk1.get("AuthHelper.KEY_USER_PIN", null));
            // email
            Hawk.put("AuthHelper.KEY_RECOVERY_EMAIL", Hawk1.get("AuthHelper.KEY_RECOVERY_EMAIL", null));

            // set migrated
            Hawk.put("hawk_migrated", true);
        }
    }
}
