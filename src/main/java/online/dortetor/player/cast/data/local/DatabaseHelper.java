/*
 * Keeps the video item table in the app's SQLite database and exposes it as reactive streams.
 * Every read and write goes through one SqlBrite BriteDatabase, which wraps the injected
 * DbOpenHelper. setDortetorPlayers replaces the whole table inside a single transaction.
 * getDortetorPlayers returns a query that re-runs whenever the table is changed through that same
 * BriteDatabase, so a write made with setDortetorPlayers reaches open queries without any extra
 * call.
 */
package online.dortetor.player.cast.data.local;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.VisibleForTesting;

import com.squareup.sqlbrite2.BriteDatabase;
import com.squareup.sqlbrite2.SqlBrite;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Scheduler;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Collection;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import online.dortetor.player.cast.data.local.Db.DortetorPlayerVideoItemTable;
import online.dortetor.player.cast.data.model.DortetorPlayer;

/**
 * One instance per component, so every caller shares the same BriteDatabase and sees its change
 * notifications.
 */
@Singleton
public class DatabaseHelper{

    /**
     * Changes made to the table through this object trigger the queries created on it; writes made
     * directly on DbOpenHelper do not.
     */
    private final BriteDatabase mDb;

    @Inject
    public DatabaseHelper(DbOpenHelper dbOpenHelper) {
        // Uses Schedulers.io() as the scheduler on which SqlBrite delivers query results.
        this(dbOpenHelper, Schedulers.io());
    }

    @VisibleForTesting
    public DatabaseHelper(DbOpenHelper dbOpenHelper, Scheduler scheduler) {
        // The scheduler can be passed in so a test can receive query results on a thread it
        // controls.
        mDb = new SqlBrite.Builder().build().wrapDatabaseHelper(dbOpenHelper, scheduler);
    }

    public BriteDatabase getBriteDb() {
        return mDb;
    }

    /**
     * The returned Observable does nothing until it is subscribed, and each subscription clears
     * the table and inserts the whole collection again.
     */
    public Observable<DortetorPlayer> setDortetorPlayers(final Collection<DortetorPlayer> newDortetorPlayers) {
        return Observable.create(new ObservableOnSubscribe<DortetorPlayer>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<DortetorPlayer> subscriber) throws Exception {
				// A subscriber that is already disposed causes no database work.
				if (subscriber.isDisposed()) return;
				BriteDatabase.Transaction transaction = mDb.newTransaction();
				try {
					// A null where clause deletes every row, so the table ends up holding only
					// newNewDortetorPlayers.
					mDb.delete(DortetorPlayerVideoItemTable.TABLE_NAME, null);
					for (DortetorPlayer dortetorPlayer : newDortetorPlayers) {
						long result = mDb.insert(DortetorPlayerVideoItemTable.TABLE_NAME,
								DortetorPlayerVideoItemTable.toContentValues(dortetorPlayer.videoItem()),
								SQLiteDatabase.CONFLICT_REPLACE);
						// The SQLite insert result is -1 on failure, so only rows that were
						// written are emitted. Items are emitted before the transaction commits.
						if (result >= 0) subscriber.onNext(dortetorPlayer);
					}
					// If an exception is thrown before this line, the transaction is never marked
					// successful, and end() in the finally block rolls back both the delete and
					// the inserts.
					transaction.markSuccessful();
					subscriber.onComplete();
				} finally {
					transaction.end();
				}
            }
        });
    }

    public Observable<List<DortetorPlayer>> getDortetorPlayers() {
        // Emits the full table as a list when first subscribed and again after every change to
        // TABLE_NAME. mapToList turns each row into an item.
        return mDb.createQuery(DortetorPlayerVideoItemTable.TABLE_NAME,
                "SELECT * FROM " + DortetorPlayerVideoItemTable.TABLE_NAME)
                .mapToList(new Function<Cursor, DortetorPlayer>() {
                    @Override
                    public DortetorPlayer apply(@NonNull Cursor cursor) throws Exception {
                        return DortetorPlayer.create(DortetorPlayerVideoItemTable.parseCursor(cursor));
                    }
                });
    }

}
