// Stand-in for App Invites (Google Play services appinvite): the invitation becomes a plain
// ACTION_SEND share intent; invitation ids are read back from a result Intent's String[] extra.
package com.google.android.gms.appinvite;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class AppInviteInvitation {

    public static final String EXTRA_INVITATION_IDS = "com.google.android.gms.appinvite.INVITATION_IDS";
    public static final String EXTRA_DEEP_LINK = "com.google.android.gms.appinvite.DEEP_LINK";
    public static final String EXTRA_CUSTOM_IMAGE = "com.google.android.gms.appinvite.CUSTOM_IMAGE";
    public static final String EXTRA_CALL_TO_ACTION_TEXT = "com.google.android.gms.appinvite.CALL_TO_ACTION_TEXT";

    public static String[] getInvitationIds(int resultCode, Intent result) {
        String[] ids = null;
        if (resultCode == Activity.RESULT_OK && result != null) {
            ids = result.getStringArrayExtra(EXTRA_INVITATION_IDS);
        }
        return ids != null ? ids : new String[0];
    }

    public static final class IntentBuilder {
        private final CharSequence title;
        private CharSequence message;
        private Uri deepLink;
        private Uri customImage;
        private CharSequence callToActionText;

        public IntentBuilder(CharSequence title) {
            this.title = title;
        }

        /**
         * No length check here; App Invites rejects a message longer than 100 characters.
         */
        public IntentBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public IntentBuilder setDeepLink(Uri deepLink) {
            this.deepLink = deepLink;
            return this;
        }

        public IntentBuilder setCustomImage(Uri customImage) {
            this.customImage = customImage;
            return this;
        }

        public IntentBuilder setCallToActionText(CharSequence callToActionText) {
            this.callToActionText = callToActionText;
            return this;
        }

        public Intent build() {
            // The message and deep link become one share text: message M with link L gives "M L",
            // a null or empty message gives just L, and no link gives just M.
            String text = message == null ? "" : message.toString();
            if (deepLink != null) {
                text = text.isEmpty() ? deepLink.toString() : text + " " + deepLink;
            }
            return new Intent(Intent.ACTION_SEND)
                    .setType("text/plain")
                    .putExtra(Intent.EXTRA_SUBJECT, title)
                    .putExtra(Intent.EXTRA_TEXT, text)
                    .putExtra(EXTRA_DEEP_LINK, deepLink)
                    .putExtra(EXTRA_CUSTOM_IMAGE, customImage)
                    .putExtra(EXTRA_CALL_TO_ACTION_TEXT, callToActionText);
        }
    }
}
