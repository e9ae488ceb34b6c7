// Stand-in for the Google Consent SDK's ConsentStatus: only the status the stand-in answers with.
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN
}
