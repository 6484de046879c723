// Stand-in for Fabric Answers' SignUpEvent: a sign-up with custom attributes.
package com.crashlytics.android.answers;

public class SignUpEvent extends AnswersEvent<SignUpEvent> {
}
