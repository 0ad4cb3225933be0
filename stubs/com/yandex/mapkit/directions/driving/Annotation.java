// Stand-in for Yandex MapKit (com.yandex.android:maps.mobile), which no registry serves here.
package com.yandex.mapkit.directions.driving;

/** What to do at the start of a section: the action, the street (null if unknown) and a text. */
public class Annotation {
    private final Action action;
    private final String toponym;
    private final String descriptionText;

    public Annotation(Action action, String toponym, String descriptionText) {
        this.action = action;
        this.toponym = toponym;
        this.descriptionText = descriptionText;
    }

    public Action getAction() {
        return action;
    }

    public String getToponym() {
        return toponym;
    }

    public String getDescriptionText() {
        return descriptionText;
    }
}
