/*
 * Immutable value built once per permission: the constructor sets all three public final fields,
 * which callers read directly because there are no getters.
 */
package com.e.a;

/**
 * The answer for one permission from a PermissionFragment request.
 */
public class PermissionResult {

    public final String name;
    public final boolean granted;
    /**
     * Whether the app should show the user why it needs the permission before asking again.
     */
    public final boolean shouldShowRequestPermissionRationale;

    /**
     * Arguments are stored as given, and name is not checked for null.
     */
    public PermissionResult(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }
}
