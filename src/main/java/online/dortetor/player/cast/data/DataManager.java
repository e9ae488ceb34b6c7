/*
 * Gives the UI and the sync service one place to reach data: the remote players API, the local
 * database and the preferences. syncDortetorPlayers chains a network fetch into a database write,
 * while getDortetorPlayers reads only the local copy. Callers therefore see remote changes only
 * after a sync has finished. The Singleton scope means one instance is shared across the whole
 * app.
 */
package online.dortetor.player.cast.data;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import online.dortetor.player.cast.data.local.DatabaseHelper;
import online.dortetor.player.cast.data.local.PreferencesHelper;
import online.dortetor.player.cast.data.model.DortetorPlayer;
import online.dortetor.player.cast.data.remote.DortetorPlayersService;

@Singleton
public class DataManager {

    private final DortetorPlayersService mDortetorPlayersService;
    private final PreferencesHelper mPreferencesHelper;
    private final DatabaseHelper mDatabaseHelper;

    @Inject
    public DataManager(DortetorPlayersService dortetorPlayersService, PreferencesHelper preferencesHelper,
                       DatabaseHelper databaseHelper) {
        mDortetorPlayersService = dortetorPlayersService;
        mPreferencesHelper = preferencesHelper;
        mDatabaseHelper = databaseHelper;
    }

    public PreferencesHelper getPreferencesHelper() {
        return mPreferencesHelper;
    }

    /**
     * Fetches the players list and replaces the stored one with it, emitting each stored player.
     */
    public Observable<DortetorPlayer> syncDortetorPlayers() {
        // concatMap handles each fetched list fully and keeps emissions in order. The result emits
        // whatever setDortetorPlayers emits and completes only when both the fetch and the write
        // have completed. An error from either step ends the stream.
        return mDortetorPlayersService.getDortetorPlayers()
                .concatMap(new Function<List<DortetorPlayer>, ObservableSource<? extends DortetorPlayer>>() {
                    @Override
                    public ObservableSource<? extends DortetorPlayer> apply(List<DortetorPlayer> dortetorPlayers) {
                        return mDatabaseHelper.setDortetorPlayers(dortetorPlayers);
                    }
                });
    }

    /**
     * Reads from the database only and makes no network call.
     */
    public Observable<List<DortetorPlayer>> getDortetorPlayers() {
        return mDatabaseHelper.getDortetorPlayers();
    }
}
