// Stand-in for Firebase Remote Config's FirebaseRemoteConfigInfo: gives the settings in force.
package com.google.firebase.remoteconfig;

/**
 * Firebase's info also gives the last fetch time and fetch status; this one gives only the
 * settings.
 */
public interface FirebaseRemoteConfigInfo {
    FirebaseRemoteConfigSettings getConfigSettings();
}
