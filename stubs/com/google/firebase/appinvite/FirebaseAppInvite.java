// Stand-in for Firebase Invites' FirebaseAppInvite: the invitation a dynamic link came from. Here a
// link counts as an invitation when it carries an "invitation_id" query parameter.
package com.google.firebase.appinvite;

import android.net.Uri;

import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

public class FirebaseAppInvite {
    private static final String INVITATION_ID_PARAMETER = "invitation_id";

    private final String invitationId;

    private FirebaseAppInvite(String invitationId) {
        this.invitationId = invitationId;
    }

    public static FirebaseAppInvite getInvitation(PendingDynamicLinkData data) {
        Uri link = data == null ? null : data.getLink();
        if (link == null || !link.isHierarchical()) {
            return null;
        }
        String id = link.getQueryParameter(INVITATION_ID_PARAMETER);
        return id == null ? null : new FirebaseAppInvite(id);
    }

    public String getInvitationId() {
        return invitationId;
    }
}
