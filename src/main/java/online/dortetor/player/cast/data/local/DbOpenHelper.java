/*
 * Opens and versions the app's SQLite database, and creates the video item table the first time
 * the database file is made. Dagger provides the single instance, and DatabaseHelper wraps it for
 * all reads and writes.
 */
package online.dortetor.player.cast.data.local;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import javax.inject.Inject;
import javax.inject.Singleton;

import online.dortetor.player.cast.injection.ApplicationContext;

/**
 * The single open helper for dortetorPlayers.db, shared with DatabaseHelper.
 */
@Singleton
public class DbOpenHelper extends SQLiteOpenHelper {

    /**
     * SQLiteOpenHelper compares this value with the version stored in an existing database file. A
     * higher number makes it call onUpgrade instead of onCreate.
     */
    public static final int DATABASE_VERSION = 10;
    public static final String DATABASE_NAME = "dortetorPlayers.db";

    @Inject
    public DbOpenHelper(@ApplicationContext Context context) {
        // A null cursor factory means the platform's default cursor type is used.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        super.onConfigure(db);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // endTransaction in the finally block commits only if setTransactionSuccessful was
        // reached. If execSQL throws, the table creation is rolled back.
        db.beginTransaction();
        try {
            db.execSQL(Db.DortetorPlayerVideoItemTable.CREATE);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
