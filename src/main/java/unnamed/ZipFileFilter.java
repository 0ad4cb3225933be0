/*
 * Accepts file names that start with the name from getThemeName() and end in .zip; with Dark,
 * Dark_1.zip passes and Dark.txt does not.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

public final class ZipFileFilter implements FilenameFilter {

    public final SaveLoadFragment settings;

    public ZipFileFilter(SaveLoadFragment SaveLoadFragment) {
        this.settings = SaveLoadFragment;
    }

    @Override
    public boolean accept(final File dir, final String thmname) {
        SaveLoadFragment SaveLoadFragment = this.settings;
        return thmname.startsWith(SaveLoadFragment.getThemeName()) && thmname.endsWith(".zip");
    }

}
