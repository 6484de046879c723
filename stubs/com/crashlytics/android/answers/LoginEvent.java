// Stand-in for Fabric Answers' LoginEvent: a login with custom attributes.
package com.crashlytics.android.answers;

public class LoginEvent extends AnswersEvent<LoginEvent> {
}
