// Stand-in for Firebase In-App Messaging display (com.google.firebase:firebase-inappmessaging-display), which no registry serves here.
package com.google.firebase.inappmessaging.model;

/** The layout of an in-app message. */
public enum MessageType {
    /**
     * Only BANNER here; the library also has MODAL, IMAGE_ONLY, CARD and UNSUPPORTED.
     */
    BANNER
}
