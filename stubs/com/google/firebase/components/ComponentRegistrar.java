// Stand-in for Firebase components (com.google.firebase:firebase-components), which no registry serves here.
package com.google.firebase.components;

import java.util.List;

/** Lists the components a library registers with Firebase. */
public interface ComponentRegistrar {
    List<?> getComponents();
}
