/*
 * Opens the app's SQLite database at schema version 16, puts each connection in exclusive locking
 * mode, and leaves table creation and upgrades to a PairBuilder built with the shared
 * ResultMapper. Every lifecycle callback first makes sure onConfigure has run, which the
 * configured flag tracks. onCreate migrates from version 0, onUpgrade from the stored version, and
 * onDowngrade only configures.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class AppDatabaseHelper extends SQLiteOpenHelper {
    public boolean configured;
    public final ResultMapper schema;

    public AppDatabaseHelper(Context context, ResultMapper resultMapper, String databaseName) {
        super(context, databaseName, null, 16);
        this.schema = resultMapper;
    }

    @Override  // android.database.sqlite.SQLiteOpenHelper
    public final void onConfigure(SQLiteDatabase db) {
        this.configured = true;
        db.rawQuery("PRAGMA locking_mode = EXCLUSIVE", new String[0]).close();
    }

    @Override  // android.database.sqlite.SQLiteOpenHelper
    public final void onCreate(SQLiteDatabase db) {
        if(!this.configured) {
            this.onConfigure(db);
        }
        // A new database is built by running the migration from version 0.
        new PairBuilder(db, 19, this.schema).migrate(0);
    }

    @Override  // android.database.sqlite.SQLiteOpenHelper
    public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if(!this.configured) {
            this.onConfigure(db);
        }
    }

    @Override  // android.database.sqlite.SQLiteOpenHelper
    public final void onOpen(SQLiteDatabase db) {
        if(!this.configured) {
            this.onConfigure(db);
        }
    }

    @Override  // android.database.sqlite.SQLiteOpenHelper
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if(!this.configured) {
            this.onConfigure(db);
        }
        new PairBuilder(db, 19, this.schema).migrate(oldVersion);
    }
}
