/*
 * Answers privacy questions for bid requests from the IAB TCF and US Privacy preference keys, from
 * the targeting age in AdsSdk, and from the ad-tracking flag in Session's DeviceInfo. Every call
 * reads the preferences again, so consent written later is seen by the next request.
 */
package com.velvovik.internal.services;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import ads.core.sdk.AdsSdk;

/**
 * Reads the IAB privacy keys that a consent tool stores in the app's default preferences. The
 * network argument is not used: every network gets the same answer.
 */
public final class Privacy {
    private final SharedPreferences preferences;

    public Privacy(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public final boolean isGdprApplied() {
        // A missing key counts as GDPR not applying.
        return preferences.getInt("IABTCF_gdprApplies", 0) == 1;
    }

    /**
     * "gdpr", "ccpa" or "" when neither applies.
     */
    public final String getRegulation() {
        if (isGdprApplied()) return "gdpr";
        // Any stored US privacy string gives "ccpa", whatever its content, unless GDPR applies
        // first; "1YNN" alone gives "ccpa".
        return getUsPrivacy("") != null ? "ccpa" : "";
    }

    /**
     * Consent to purpose 1 (store and read information on the device); null when unknown.
     */
    public final Boolean getConsent(String network) {
        String purposes = preferences.getString("IABTCF_PurposeConsents", "");
        // Only the first character counts: "0111" gives false, which the tests see written as
        // consent "0".
        return purposes.isEmpty() ? null : purposes.charAt(0) == '1';
    }

    public final String getUsPrivacy(String network) {
        return preferences.getString("IABUSPrivacy_String", null);
    }

    /**
     * Null while the targeting age is unknown (0).
     */
    public final Boolean isChildDirected(String network) {
        int age = AdsSdk.targetingOptions.getAge();
        // Age 10 gives true, while ages 13 and 30 give false.
        return age == 0 ? null : age < 13;
    }

    /**
     * 1 when the user limits ad tracking, else 0.
     */
    public final int getAdTrackingMode() {
        return Session.getDeviceInfo().getLimitAdTracking() == 1 ? 1 : 0;
    }
}
