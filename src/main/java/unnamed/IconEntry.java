/*
 * Holds one icon choice by drawable name. A null or empty name marks the app's own icon.
 */
package unnamed;

/**
 * One icon of the icon pack grid in Choes_icon_for_iconPack: the name of a drawable of the pack.
 * The first entry has no name; it stands for the app's own icon.
 */
public final class IconEntry {
    public final String drawableName;

    public IconEntry(String drawableName) {
        this.drawableName = drawableName;
    }
}
