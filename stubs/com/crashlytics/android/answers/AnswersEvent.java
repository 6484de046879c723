// Stand-in for Fabric Answers' AnswersEvent: an event with custom attributes (string or number).
package com.crashlytics.android.answers;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class AnswersEvent<T extends AnswersEvent> {
    final Map<String, Object> customAttributes = new LinkedHashMap<>();

    /**
     * Stores the attribute without any checks; Answers itself validates keys, values and attribute
     * count.
     */
    public T putCustomAttribute(String key, String value) {
        customAttributes.put(key, value);
        return self();
    }

    public T putCustomAttribute(String key, Number value) {
        customAttributes.put(key, value);
        return self();
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + customAttributes;
    }
}
