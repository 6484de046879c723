// Stand-in for the legacy Hawk 1.x key-value store (com.orhanobut:hawk 1.x) that AuthHelper migrates
// from. Hawk 2 (the real com.orhanobut:hawk 2.0.1) uses the same package, so this stand-in lives
// under its own name. Only what the app calls: the init builder and get(key, default). Values are
// read as plain SharedPreferences entries of the store's file; Hawk 1's encrypted value format is
// not reproduced (the encryption method is kept for the caller but not applied).
package mydiary.stubs.hawk1;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public final class Hawk1 {
    /** SharedPreferences file of the legacy store. */
    public static final String STORE_NAME = "Hawk1";

    public enum EncryptionMethod { HIGHEST, MEDIUM, NO_ENCRYPTION }

    public enum LogLevel { FULL, NONE }

    /** Where the values are kept. */
    public static final class Storage {
        private final SharedPreferences preferences;

        private Storage(SharedPreferences preferences) {
            this.preferences = preferences;
        }
    }

    public static final class Builder {
        private final Context context;
        private Storage storage;
        private LogLevel logLevel = LogLevel.NONE;

        private Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        /** Accepted for the caller; values are read as stored (see the top of this file). */
        public Builder setEncryptionMethod(EncryptionMethod encryptionMethod) {
            return this;
        }

        public Builder setStorage(Storage storage) {
            this.storage = storage;
            return this;
        }

        public Builder setLogLevel(LogLevel logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public void build() {
            Hawk1.storage = storage != null ? storage : newSharedPrefStorage(context);
            Hawk1.logLevel = logLevel;
        }
    }

    private static Storage storage;
    private static LogLevel logLevel = LogLevel.NONE;

    private Hawk1() {
    }

    public static Builder init(Context context) {
        return new Builder(context);
    }

    public static Storage newSharedPrefStorage(Context context) {
        return new Storage(context.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE));
    }

    /** The stored value, or defaultValue when the key is absent. */
    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T defaultValue) {
        if (storage == null) {
            throw new IllegalStateException("Hawk1.init(context)...build() was not called");
        }
        Object value = storage.preferences.getAll().get(key);
        if (logLevel == LogLevel.FULL) {
            Log.d("Hawk1", "get " + key + " -> " + value);
        }
        // The raw SharedPreferences value is returned as stored, not decoded back into the type
        // that was saved as Hawk 1 does, so a stored type other than T fails with
        // ClassCastException where the caller uses the result.
        return value != null ? (T) value : defaultValue;
    }
}
