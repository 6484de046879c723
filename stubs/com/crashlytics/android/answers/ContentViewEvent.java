// Stand-in for Fabric Answers' ContentViewEvent: a content view with its name and custom attributes.
package com.crashlytics.android.answers;

public class ContentViewEvent extends AnswersEvent<ContentViewEvent> {
    private String contentName;

    public ContentViewEvent putContentName(String contentName) {
        this.contentName = contentName;
        return this;
    }

    @Override
    public String toString() {
        return "ContentViewEvent " + contentName + " " + customAttributes;
    }
}
