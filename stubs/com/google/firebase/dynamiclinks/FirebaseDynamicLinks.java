/*
 * Stand-in for Firebase Dynamic Links (com.google.firebase:firebase-dynamic-links). The served client
 * needs the maker's Firebase project settings and asks Google's server, through Google Play services,
 * for its short links; neither is here. Only the members that Solitaire.shareApp calls.
 */
package com.google.firebase.dynamiclinks;

public class FirebaseDynamicLinks {

    private static final FirebaseDynamicLinks instance = new FirebaseDynamicLinks();

    public static FirebaseDynamicLinks getInstance() {
        return instance;
    }

    public DynamicLink.Builder createDynamicLink() {
        return new DynamicLink.Builder();
    }
}
