/*
 * Persists four lists as JSON strings in one SharedPreferences file: programs, web streams,
 * starred items and downloaded items. Each list sits under its own key. Every getter parses the
 * stored array into a new mutable ArrayList, and returns null when the key is absent. Every add,
 * remove, update or delete reads the whole list, changes that copy, and writes the whole list back
 * with Gson through a synchronized save method.
 */
package online.dortetor.player.cast.data.local;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import online.dortetor.player.cast.data.model.Program;
import online.dortetor.player.cast.data.model.WebStream;

import timber.log.Timber;

public class SharedPreference {
    /**
     * All four keys share this file, so clearing the file clears all four lists.
     */
    public static final String PREFS_NAME = "PLAYER_CAST_APP";
    public static final String WEBSTREAM = "Player_Cast_Web_Stream";
    public static final String STARREDITEM = "Player_Cast_Starred_Item";
    public static final String DOWNLOADEDITEM = "Player_Cast_Downloaded_Item";
    public static final String PROGRAM = "Player_Cast_Program";

    /**
     * Returns null when nothing has been saved yet. Callers must handle null, not only an empty
     * list.
     */
    public ArrayList<Program> getPrograms(Context context) {
        ArrayList<Program> webStreams;
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        if (settings.contains(PROGRAM)) {
            String jsonFavorites = settings.getString(PROGRAM, null);
            if (jsonFavorites != null) {
                Gson gson = new Gson();
                Program[] favoriteItems = gson.fromJson(jsonFavorites, Program[].class);

                List<Program> favorites = Arrays.asList(favoriteItems);
                // Arrays.asList gives a fixed-size view, so the elements are copied into an
                // ArrayList that callers can add to and remove from.
                webStreams = new ArrayList<Program>(favorites);
            } else
                return null;
        } else
            return null;
        return webStreams;
    }

    /**
     * Replaces the stored program list as a whole; no merging with the old value is done.
     */
    public synchronized void savePrograms(Context context, List<Program> favorites) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        Gson gson = new Gson();
        String jsonFavorites = gson.toJson(favorites);

        editor.putString(PROGRAM, jsonFavorites);

        editor.apply();
    }

    public synchronized void saveWebStreams(Context context, List<WebStream> favorites) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        Gson gson = new Gson();
        String jsonFavorites = gson.toJson(favorites);

        editor.putString(WEBSTREAM, jsonFavorites);

        editor.apply();
    }

    /**
     * Appends without checking for duplicates, so adding the same stream twice stores it twice. A
     * missing list starts out empty.
     */
    public void addWebStream(Context context, WebStream webStream) {
        List<WebStream> favorites = getWebStreams(context);
        if (favorites == null)
            favorites = new ArrayList<WebStream>();
        favorites.add(webStream);
        saveWebStreams(context, favorites);
    }

    public void clearAllWebStream(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // clear() removes every key in PLAYER_CAST_APP, including programs, starred items and
        // downloaded items, not only the web streams. commit() writes synchronously.
        editor.clear().commit();
    }

    /**
     * Removes every stored stream whose video URL equals the given stream's video URL. Entries
     * that are null or have a null URL are kept.
     */
    public void removeWebStream(Context context, WebStream webStream) {
        ArrayList<WebStream> webStreams = getWebStreams(context);
        if (webStreams != null) {

			Timber.d("before webStreamssize: " + webStreams.size());
            for (int i = 0; i < webStreams.size(); i++) {
                if (null != webStreams.get(i) && null != webStreams.get(i).geVideoUrl() && webStreams.get(i).geVideoUrl().equals(webStream.geVideoUrl())) {
                    webStreams.remove(i);
                    // Stepping i back rechecks the slot that the removal shifted an element into.
                    // For example, removing a from [a, a, b]: i=0 removes the first a, i becomes
                    // -1 and then 0 again, and the second a is caught.
                    i--;
                }
            }
			Timber.d("after webStreamssize: " + webStreams.size());
            saveWebStreams(context, webStreams);
        }
    }

    /**
     * Returns the stored streams that should be shown, or null if none are stored. The order may
     * be reversed in the returned list, but the stored order is never changed here.
     */
    public ArrayList<WebStream> getWebStreamsVisibles(Context context) {
        ArrayList<WebStream> webStreams;
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        if (settings.contains(WEBSTREAM)) {
            String jsonFavorites = settings.getString(WEBSTREAM, null);
            if (jsonFavorites != null) {
                Gson gson = new Gson();
                WebStream[] favoriteItems = gson.fromJson(jsonFavorites, WebStream[].class);

                List<WebStream> favorites = Arrays.asList(favoriteItems);
                List<WebStream> webStreamsVisibles = new ArrayList<WebStream>();
                for (int i = 0; i < favorites.size(); i++) {
					// A stream is kept if it has no playlist URL (null or empty), or if its
					// isvisible flag is 1. For example, [A no playlist, B playlist flag 0, C
					// playlist flag 1] becomes [A, C].
					if (null == favorites.get(i).getPlaylistUrl() || favorites.get(i).getPlaylistUrl().isEmpty() || favorites.get(i).getisvisible() == 1)
						webStreamsVisibles.add(favorites.get(i));
				}
                Log.d("appdebug", "after webStreamsVisiblessize: " + webStreamsVisibles.size());

				if(webStreamsVisibles.size() > 0){
					WebStream firstItem = webStreamsVisibles.get(0);
					// If the title of the first kept stream contains "===", the whole result is
					// reversed. For example, [X "=== Sports", Y] becomes [Y, X].
					if(firstItem.getTitle().contains("===")){
						Collections.reverse(webStreamsVisibles);
					}
				}
                webStreams = new ArrayList<WebStream>(webStreamsVisibles);
            } else
                return null;
        } else
            return null;
        return webStreams;
    }


    /**
     * Returns every stored stream with no filtering and no reordering. This is the read step for
     * all the mutators below.
     */
    public ArrayList<WebStream> getWebStreams(Context context) {
        ArrayList<WebStream> webStreams;
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        if (settings.contains(WEBSTREAM)) {
            String jsonFavorites = settings.getString(WEBSTREAM, null);
            if (jsonFavorites != null) {
                Gson gson = new Gson();
                WebStream[] favoriteItems = gson.fromJson(jsonFavorites, WebStream[].class);

                List<WebStream> favorites = Arrays.asList(favoriteItems);
                webStreams = new ArrayList<WebStream>(favorites);
            } else
                return null;
        } else
            return null;
        return webStreams;
    }

    /**
     * Drops every stream whose playlist URL equals the given stream's playlist URL. Streams with a
     * null playlist URL, and null entries, are kept.
     */
    public void deleteWebStream(Context context, WebStream webStream) {
        ArrayList<WebStream> webStreams = getWebStreams(context);
		ArrayList<WebStream> webStreamsFiltered = new ArrayList<WebStream>();

 		// This first save writes an empty array, so after this method the key exists even if
 		// nothing was stored before. When there is a stored list, the save further down replaces
 		// the empty array with the filtered list.
 		saveWebStreams(context, webStreamsFiltered);

		Log.d("appdebug", "webStream.getPlaylistUrl(): " + webStream.getPlaylistUrl());
        if (webStreams != null) {
			Log.d("appdebug", "before webStreamssize: " + webStreams.size());
            for (int i = 0; i < webStreams.size(); i++) {
                if (null == webStreams.get(i) || null == webStreams.get(i).getPlaylistUrl() || !webStreams.get(i).getPlaylistUrl().equals(webStream.getPlaylistUrl())) {
                    webStreamsFiltered.add(webStreams.get(i));
                }
            }
			Log.d("appdebug", "after webStreamssize: " + webStreams.size());
			// Unlike getWebStreamsVisibles, the reversal triggered by a first title containing
			// "===" is written back, so it changes the stored order.
			if(webStreamsFiltered.size() > 0){
				WebStream firstItem = webStreamsFiltered.get(0);
				if(firstItem.getTitle().contains("===")){
					Collections.reverse(webStreamsFiltered);
				}
			}
            saveWebStreams(context, webStreamsFiltered);
        }
    }

    /**
     * Sets the given isvisible value on every stream of the matching playlist, so a whole playlist
     * is shown or hidden together. Setting the value to 1 makes those streams pass the filter in
     * getWebStreamsVisibles.
     */
    public void updateWebStream(Context context, WebStream webStream, long isvisible) {
        ArrayList<WebStream> webStreams = getWebStreams(context);
        if (webStreams != null) {

			Timber.d("before webStreamssize: " + webStreams.size());
            for (int i = 0; i < webStreams.size(); i++) {
                if (null != webStreams.get(i) && null != webStreams.get(i).getPlaylistUrl() && webStreams.get(i).getPlaylistUrl().equals(webStream.getPlaylistUrl())) {
					// This changes the deserialized copy; the change becomes stored only when
					// saveWebStreams runs below.
					webStreams.get(i).setisvisible(isvisible);
					Log.d("appdebug", "webStreams.get(i): " + webStreams.get(i).getisvisible());
                }
            }
			Timber.d("after webStreamssize: " + webStreams.size());
            saveWebStreams(context, webStreams);
        }
    }

     /**
      * Same read pattern as getWebStreams, but under STARREDITEM: null when absent, otherwise a
      * new mutable list.
      */
     public ArrayList<WebStream> getStarredItems(Context context) {
        ArrayList<WebStream> favorites;
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        if (settings.contains(STARREDITEM)) {
            String jsonFavorites = settings.getString(STARREDITEM, null);
            if (jsonFavorites != null) {
                Gson gson = new Gson();
                WebStream[] favoriteItems = gson.fromJson(jsonFavorites,
                        WebStream[].class);

                List<WebStream> favs = Arrays.asList(favoriteItems);
                favorites = new ArrayList<WebStream>(favs);
            } else
                return null;
        } else
            return null;
        return favorites;
    }

    public synchronized void saveStarredItems(Context context, List<WebStream> favorites) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;

        settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        editor = settings.edit();

        Gson gson = new Gson();
        String jsonFavorites = gson.toJson(favorites);

        editor.putString(STARREDITEM, jsonFavorites);

        editor.apply();
    }

    /**
     * Appends without a duplicate check, so starring the same stream twice stores two entries.
     */
    public void addStarredItem(Context context, WebStream webStream) {
        List<WebStream> favorites = getStarredItems(context);
        if (favorites == null)
            favorites = new ArrayList<WebStream>();
        favorites.add(webStream);
        saveStarredItems(context, favorites);
    }

    /**
     * Removes every starred stream whose video URL equals the given one. Stepping i back rechecks
     * the element that shifted into slot i, as in removeWebStream.
     */
    public void removeStarredItem(Context context, WebStream webStream) {
        ArrayList<WebStream> webStreams = getStarredItems(context);
        if (webStreams != null) {

			Timber.d("before webStreamssize: " + webStreams.size());
            for (int i = 0; i < webStreams.size(); i++) {
                if (webStreams.get(i).geVideoUrl().equals(webStream.geVideoUrl())) {
                    webStreams.remove(i);
                    i--;
                }
            }

			Timber.d("after webStreamssize: " + webStreams.size());
            saveStarredItems(context, webStreams);
        }
    }

    public ArrayList<WebStream> getDownloadedItems(Context context) {
        ArrayList<WebStream> downloadedItems;
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        if (settings.contains(DOWNLOADEDITEM)) {
            String jsonFavorites = settings.getString(DOWNLOADEDITEM, null);
            if (jsonFavorites != null) {
                Gson gson = new Gson();
                WebStream[] downloadedItemsSavedStr = gson.fromJson(jsonFavorites,
                        WebStream[].class);

                List<WebStream> downloadedItemsSaved = Arrays.asList(downloadedItemsSavedStr);
                downloadedItems = new ArrayList<WebStream>(downloadedItemsSaved);
            } else
                return null;
        } else
            return null;
        return downloadedItems;
    }

    /**
     * Overwrites the whole downloaded list under DOWNLOADEDITEM.
     */
    public synchronized void saveDownloadedItems(Context context, List<WebStream> downloadedItems) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;
        settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        editor = settings.edit();
        Gson gson = new Gson();
        String jsonFavorites = gson.toJson(downloadedItems);
        editor.putString(DOWNLOADEDITEM, jsonFavorites);
        editor.apply();
    }

    /**
     * Appends to the existing downloaded list, or to a new one if none is stored; duplicates are
     * not checked.
     */
    public void addDownloadedItem(Context context, WebStream webStream) {
        List<WebStream> downloadedItems = getDownloadedItems(context);
        if (downloadedItems == null)
            downloadedItems = new ArrayList<WebStream>();
        downloadedItems.add(webStream);
        saveDownloadedItems(context, downloadedItems);
    }

    /**
     * Removes every downloaded entry whose video URL matches, then saves the rest. If no list is
     * stored, nothing is written.
     */
    public void removeDownloadedItem(Context context, WebStream webStream) {
        ArrayList<WebStream> webStreams = getDownloadedItems(context);
        if (webStreams != null) {
			Timber.d("before webStreamssize: " + webStreams.size());
            for (int i = 0; i < webStreams.size(); i++) {
                if (webStreams.get(i).geVideoUrl().equals(webStream.geVideoUrl())) {
                    webStreams.remove(i);
                    i--;
                }
            }
			Timber.d("after webStreamssize: " + webStreams.size());
            saveDownloadedItems(context, webStreams);
        }
    }

}
