/*
 * Wraps the User Messaging Platform consent flow for one Activity: a Builder picks debug or normal
 * mode, and checkConsentInformation requests the consent status and, when a form is available and
 * consent is REQUIRED, loads and shows it through loadForm. Every path ends in one
 * ConsentCallback.onResult call carrying the form-availability flag, the consent status and any
 * FormError. The consentInformation and mConsentForm fields are shared state: loadForm reports
 * UNKNOWN until checkConsentInformation has run, and presentForm reports UNKNOWN until a form has
 * been loaded. The availability flag is also saved in SharedPreferences for
 * isUserLocationWithinEea.
 */
package com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.Basic.Tills;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public class ConsentSDK {

    /**
     * Preference key under which updateUserStatus stores the form-availability flag, in a
     * preferences file named after the package.
     */
    private static final String user_status = "user_status";
    private final Activity context;
    private final boolean DEBUG;
    /**
     * Hashed test device id; it stays empty unless the Builder supplied one.
     */
    private String DEVICE_ID = "";
    public static abstract class ConsentCallback {
        /**
         * The first argument receives consentInformation.isConsentFormAvailable(), or false when
         * no consent information or loaded form exists yet.
         */
        public abstract void onResult(
                boolean isEeaOrUnknown, int consentStatus, FormError error);
    }

    private ConsentInformation consentInformation;
    private ConsentForm mConsentForm;
    /**
     * Set to this instance by the constructor.
     */
    public ConsentSDK consentSDK;

    private void updateUserStatus(Activity context, boolean status) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(
                    context.getPackageName(), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(user_status, status);
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so isUserLocationWithinEea sees the new value right away.
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isUserLocationWithinEea(Activity context) {
        // Returns false until the first successful consent info update has stored a value.
        return context.getSharedPreferences(
                context.getPackageName(), Context.MODE_PRIVATE).getBoolean(user_status, false);
    }

    public static class Builder {
        private final Activity context;
        private String DEVICE_ID = "";
        private boolean DEBUG = false;

        public Builder(Activity context) {
            this.context = context;
        }

        /**
         * Supplying a test device id also switches the built instance into debug mode.
         */
        public Builder addTestDeviceId(String testDeviceId) {
            DEVICE_ID = testDeviceId;
            DEBUG = true;
            return this;
        }

        public ConsentSDK build() {
            // The device id is copied only in debug mode; the non-debug instance keeps an empty
            // DEVICE_ID.
            if(DEBUG){
                ConsentSDK consentSDK = new ConsentSDK(context,true);
                consentSDK.DEVICE_ID = this.DEVICE_ID;
                return consentSDK;
            }else
                return new ConsentSDK(context,false);
        }
    }
    public ConsentSDK(Activity context, boolean DEBUG) {
        this.context = context;
        this.DEBUG = DEBUG;
        consentSDK = this;
    }

    public void loadForm(Activity context, ConsentCallback consentCallback) {
        // consentInformation is assigned only in checkConsentInformation, so calling this first
        // reports false and UNKNOWN without loading anything.
        if(consentInformation != null){
        UserMessagingPlatform.loadConsentForm(
                context,
                consentForm -> {
                    // The loaded form is kept so presentForm can show it later.
                    this.mConsentForm = consentForm;
                    // Status is checked again after loading, so a form loaded while consent is not
                    // REQUIRED is stored but not shown, and the callback fires at once with a null
                    // error.
                    if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                        // The callback waits until the user dismisses the form, and formError is
                        // null when dismissal had no error.
                        consentForm.show(
                                context,
                                formError -> consentCallback.onResult(
                                        consentInformation.isConsentFormAvailable(), consentInformation.getConsentStatus(), formError));
                    } else {
                        consentCallback.onResult(
                                consentInformation.isConsentFormAvailable(), consentInformation.getConsentStatus(), null);
                    }
                },
                formError -> consentCallback.onResult(
                        consentInformation.isConsentFormAvailable(), consentInformation.getConsentStatus(), formError));
        }else {
            consentCallback.onResult(false, ConsentInformation.ConsentStatus.UNKNOWN, null);
        }

    }

    public void checkConsentInformation(ConsentCallback consentCallback) {
        consentInformation = UserMessagingPlatform.getConsentInformation(context);

        ConsentRequestParameters requestParameters;
        if (DEBUG) {
            // reset() clears stored consent so each debug run starts fresh, and the EEA debug
            // geography treats the device as located in the EEA.
            consentInformation.reset();
            ConsentDebugSettings debugSettings ;
            if(!DEVICE_ID.isEmpty()){
            debugSettings = new ConsentDebugSettings.Builder(context)
                        .setDebugGeography(
                                ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                        .addTestDeviceHashedId(DEVICE_ID)
                        .build();
            }else {
                debugSettings = new ConsentDebugSettings.Builder(context)
                        .setDebugGeography(
                                ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                        .build();
            }

            requestParameters =
                    new ConsentRequestParameters.Builder().setConsentDebugSettings(debugSettings).build();
        } else {
            // Outside debug mode the request only tags the user as not under the age of consent.
            requestParameters =
                    new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build();
        }
        consentInformation.requestConsentInfoUpdate(
                context,
                requestParameters,
                () -> {
                    // The availability flag is saved before branching, so it is stored whichever
                    // path follows.
                    updateUserStatus(
                            context, consentInformation.isConsentFormAvailable());
                    // A form is loaded only when one is available and consent is REQUIRED; every
                    // other outcome reports the status directly with a null error.
                    if (consentInformation.isConsentFormAvailable()) {
                        if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                            loadForm(context,consentCallback);
                        } else {
                            consentCallback.onResult(
                                    consentInformation.isConsentFormAvailable(),
                                    consentInformation.getConsentStatus(),null);
                        }
                    } else {
                        consentCallback.onResult(
                                consentInformation.isConsentFormAvailable(),
                                consentInformation.getConsentStatus(), null);
                    }
                },
                requestConsentError -> consentCallback.onResult(consentInformation.isConsentFormAvailable(),consentInformation.getConsentStatus(), requestConsentError));
    }

    public void presentForm(Activity context, ConsentCallback consentCallback) {
        // mConsentForm is set only inside loadForm's success callback.
        if (mConsentForm != null) {
            // After dismissal, loadForm fetches a fresh form, which is shown again only if consent
            // is still REQUIRED, and that call delivers the callback.
            mConsentForm.show(
                    context,
                    formError -> loadForm(context,consentCallback));
        } else {
            consentCallback.onResult(false, ConsentInformation.ConsentStatus.UNKNOWN,null);
        }
    }
}
