// Stand-in for Fabric's Kit: the base of the SDK parts (such as Crashlytics) given to Fabric.with.
package io.fabric.sdk.android;

/**
 * Empty here, unlike Fabric's Kit, which declares abstract identifier, version and background-work
 * methods.
 */
public abstract class Kit<Result> {
}
