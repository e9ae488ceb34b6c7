/*
 * Retrofit interface for the players API, together with Creator, which builds a working instance.
 * Creator registers MyGsonTypeAdapterFactory so that Gson can parse the abstract DortetorPlayer
 * and VideoItem types. It also registers RxJava2CallAdapterFactory so that the call returns an
 * Observable instead of a Call. The context overload only reads the base URL from resources and
 * defers to the string overload.
 */
package online.dortetor.player.cast.data.remote;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

import io.reactivex.Observable;
import online.dortetor.player.cast.R;
import online.dortetor.player.cast.data.model.DortetorPlayer;
import online.dortetor.player.cast.util.MyGsonTypeAdapterFactory;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

/**
 * The players API. Its base URL is the players_api_url setting.
 */
public interface DortetorPlayersService {

    /**
     * Each subscription makes one GET request, emits the parsed list once and completes; a non-2xx
     * response arrives as onError.
     */
    @GET("players")
    Observable<List<DortetorPlayer>> getDortetorPlayers();

    class Creator {

        public static DortetorPlayersService newDortetorPlayersService(Context context) {
            return newDortetorPlayersService(context.getString(R.string.players_api_url));
        }

        /**
         * Builds a new Gson and a new Retrofit on each call, so the returned service should be
         * kept and reused rather than created per request.
         */
        public static DortetorPlayersService newDortetorPlayersService(String baseUrl) {
            Gson gson = new GsonBuilder()
                    .registerTypeAdapterFactory(MyGsonTypeAdapterFactory.create())
                    .create();
            // Retrofit.Builder.baseUrl throws IllegalArgumentException unless the URL ends in '/';
            // the relative path "players" is then appended to it.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            return retrofit.create(DortetorPlayersService.class);
        }
    }
}
