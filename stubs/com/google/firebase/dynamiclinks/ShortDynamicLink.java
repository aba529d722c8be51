/*
 * Stand-in for Firebase Dynamic Links (see FirebaseDynamicLinks): the answer of
 * DynamicLink.Builder.buildShortDynamicLink().
 */
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public interface ShortDynamicLink {

    Uri getShortLink();
}
