// Stand-in for Firebase Messaging (not served by any registry here): there is nothing to initialise.
package com.google.firebase.messaging;

public class FirebaseMessaging {

    private static final FirebaseMessaging instance = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    /**
     * Does nothing here; Firebase keeps this setting.
     */
    public void setAutoInitEnabled(boolean enable) {
    }
}
