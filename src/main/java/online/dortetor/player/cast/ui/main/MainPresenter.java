/*
 * Builds the list of playable items for the main screen and hands it to the MVP view.
 * loadDortetorPlayers subscribes to the DataManager's player list. When asked to, it first
 * replaces that list with device videos that getAllMedia reads from MediaStore. On the main thread
 * it then merges in web streams stored in SharedPreference, in this order: visible, then starred,
 * then downloaded. Each stream may be paired with a program taken from a per-channel map. The
 * result is sorted with ContactComparator, extended, reversed and shown with per-group counts;
 * otherwise the view is told the list is empty or that loading failed. The latest subscription
 * sits in mDisposable so a new load or detachView can cancel it.
 */
package online.dortetor.player.cast.ui.main;

import android.content.Context;
import android.database.Cursor;
import android.database.MergeCursor;
import android.provider.MediaStore;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import online.dortetor.player.cast.data.DataManager;
import online.dortetor.player.cast.data.local.SharedPreference;
import online.dortetor.player.cast.data.model.Program;
import online.dortetor.player.cast.data.model.DortetorPlayer;
import online.dortetor.player.cast.data.model.WebStream;
import online.dortetor.player.cast.injection.ConfigPersistent;
import online.dortetor.player.cast.ui.base.BasePresenter;
import online.dortetor.player.cast.util.RxUtil;

import timber.log.Timber;

/**
 * Apart from the DataManager, the only state kept is the latest subscription, and detachView
 * cancels it, so one instance can go through repeated attach and detach cycles.
 */
@ConfigPersistent
public class MainPresenter extends BasePresenter<MainMvpView> {

    /**
     * The player list from this source drives every load. It is set once in the constructor and
     * never replaced.
     */
    private final DataManager mDataManager;
    /**
     * Holds the latest subscription made by loadDortetorPlayers and is assigned in onSubscribe. It
     * is null until the first load, which is why detachView checks it. A subscription that has
     * finished or been cancelled stays here until the next load overwrites it.
     */
    private Disposable mDisposable;

    /**
     * The DataManager arrives through constructor injection, so the field can be final and is
     * never null after construction unless the injector passes null.
     */
    @Inject
    public MainPresenter(DataManager dataManager) {
        mDataManager = dataManager;
    }

    /**
     * Adds nothing to the base class and starts no load on attach, so the view has to call
     * loadDortetorPlayers itself once attached.
     */
    @Override
    public void attachView(MainMvpView mvpView) {
        super.attachView(mvpView);
    }

    @Override
    public void detachView() {
        super.detachView();
        // Cancelling here stops any emission still on its way from reaching onNext after the view
        // is gone. The null check covers a detach that happens before any load has subscribed.
        if (mDisposable != null) mDisposable.dispose();
    }

    /**
     * Starts a load and reports the outcome through the view. A usestorage of 0 swaps the
     * DataManager's list for device videos; any other value keeps it. Each emission from
     * getDortetorPlayers is handled on its own, so a source that emits twice makes the view
     * receive two complete lists. The context is used in two places: off the main thread for the
     * MediaStore query and on the main thread for the preference reads.
     */
    public void loadDortetorPlayers(final Context context, final int usestorage) {

        checkViewAttached();
        // The previous subscription goes to RxUtil before the new chain is built. The field is
        // overwritten only later, in onSubscribe, so until then it still refers to the old
        // subscription.
        RxUtil.dispose(mDisposable);
        // Emissions are delivered on the main thread, so the whole of onNext runs there. That
        // includes the SharedPreference reads. The subscription to getDortetorPlayers and, when
        // usestorage is 0, the MediaStore queries in getAllMedia run on the io scheduler.
        mDataManager.getDortetorPlayers()
                .map(new Function<List<DortetorPlayer>, List<DortetorPlayer>>() {
                    @Override
                    public List<DortetorPlayer> apply(@NonNull List<DortetorPlayer> dortetorPlayers) {
                        // With usestorage 0 the emitted list is thrown away. A DataManager list of
                        // five items, for example, becomes whatever getAllMedia finds, which may
                        // be empty. With usestorage 1 or -1 the same five items pass through
                        // untouched.
                        return usestorage == 0 ? getAllMedia(context) : dortetorPlayers;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<List<DortetorPlayer>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // The subscription is kept here so that detachView and the next
                        // loadDortetorPlayers call can cancel it.
                        mDisposable = d;
                    }

                    // Rebuilds the whole displayed list on each emission. Preferences are read
                    // again and programs regrouped, and stream items are appended to the emitted
                    // list itself rather than to a copy. That list therefore has to accept both
                    // sorting and adding.
                    @Override
                    public void onNext(@NonNull List<DortetorPlayer> dortetorPlayers) {

                        // A new SharedPreference is made for each emission, and every read below
                        // passes the same context.
                        SharedPreference sharedPreference = new SharedPreference();
                        // Any of these three lists may come back null or empty, so each use below
                        // checks both before indexing.
                        List<WebStream> streamList = sharedPreference.getWebStreamsVisibles(context);
                        List<WebStream> starredWebStreamList = sharedPreference.getStarredItems(context);
                        List<WebStream> downloadedWebStreamList = sharedPreference.getDownloadedItems(context);

                        // Group the currently running programs by channel id
                        List<Program> programs = sharedPreference.getPrograms(context);
                        // Maps a channel id to the programs that passed the time test below, kept
                        // in the order the preferences returned them. Only the first of them is
                        // ever shown.
                        Map<Long, List<Program>> programMap = new HashMap<>();
                        // A null or empty program list leaves the map empty. That later makes
                        // every stream skip the program lookup and get the no-program values.
                        if (programs != null && programs.size() > 0) {
                            for (Program program : programs) {
                                // The list for a channel is created before the time test. A
                                // channel whose programs all fail the test therefore still has a
                                // key with an empty list, which is why the lookups below check the
                                // size as well as null.
                                List<Program> programList = programMap.get(program.getChannelId());
                                if (programList == null) {
                                    programList = new ArrayList<>();
                                    programMap.put(program.getChannelId(), programList);
                                }

                                // A program counts as running when its start is at or before now
                                // and its end is after now. With now = 10,000, a program from
                                // 9,000 to 12,000 is added and one from 10,000 to 10,001 is added,
                                // but one ending exactly at 10,000 is not. Each call to
                                // System.currentTimeMillis reads the clock again, so the values
                                // compared can differ slightly.
                                if (program.getStartTimeUtcMillis() <= System.currentTimeMillis() && program.getEndTimeUtcMillis() > System.currentTimeMillis()) {
                                    programList.add(program);
                                } else if (program.getStartTimeUtcMillis() < 3299999 && program.getStartTimeUtcMillis() > System.currentTimeMillis() && program.getEndTimeUtcMillis() > System.currentTimeMillis()) {
                                    // The second test accepts a program whose start time is below
                                    // 3299999 yet later than the current time, and whose end is
                                    // after the current time. It adds to the same per-channel list
                                    // as the first test.
                                    programList.add(program);
                                }
                            }
                        }

                        // Device videos or the DataManager result, as chosen by the map above.
                        List<DortetorPlayer> dortetorPlayerList = dortetorPlayers;

                        // Sorts the base list ascending by ContactComparator before any stream is
                        // appended, so the stream items added afterwards are never sorted.
                        // Example: base dates A < B < C give A, B, C; streams S1 and S2 are
                        // appended to give A, B, C, S1, S2; the reverse further down yields S2,
                        // S1, C, B, A.
                        Collections.sort(dortetorPlayerList, new ContactComparator());

                        // Both the starred merge and the downloaded merge sit inside this block.
                        // When the visible-stream list is null or empty, no starred or downloaded
                        // item is added and the view gets zero counts from the branches below.
                        if (streamList != null && streamList.size() > 0) {
                            for (int i = 0; i < streamList.size(); i++) {
                                // Entries that are null or have no video URL are skipped without
                                // adding anything. They still count in the visible size given to
                                // the view, because that size is taken from the full stored list.
                                if (streamList != null && streamList.get(i) != null && streamList.get(i).geVideoUrl() != null) {
                                    // The branches under this test and those under its else differ
                                    // mainly in the image argument: the stored image URL here, and
                                    // the video URL in the else part.
                                    if (streamList.get(i).getImageUrl() != null) {
                                        // The stored category is passed in this branch; when the
                                        // category is missing, the else part passes "/" instead.
                                        if (streamList.get(i).getCategoryName() != null) {
                                            // The program lookup is tried only for item ids other
                                            // than -1 and 0, and only when the map has at least
                                            // one channel. Otherwise the item gets an empty
                                            // program title and -1 for both program times.
                                            if (streamList.get(i).getItemId() != -1 && streamList.get(i).getItemId() != 0 && programMap != null && programMap.size() > 0) {
                                                // The item id serves as the channel key, so a stream
                                                // is paired with programs only when its id matches a
                                                // program's channel id as a map key.
                                                List<Program> programList = programMap.get(streamList.get(i).getItemId());
                                                // Only the first program kept for the channel is
                                                // used, and only when its title is set. A null title
                                                // falls back to the same values as having no
                                                // program.
                                                if (programList != null && programList.size() > 0 && programList.get(0).getTitle() != null) {
                                                    // Each stream item gets the current time, as text,
                                                    // for its date and "0" in the position where
                                                    // getAllMedia passes "1". In the visible-stream
                                                    // branches that have a category, and in all branches
                                                    // without an image, the argument after the
                                                    // visibility flag is fixed at 0. Only the
                                                    // image-present, category-missing branches pass
                                                    // getisstarred.
                                                    dortetorPlayerList.add(DortetorPlayer.create(MainActivityWithBottomNav.makeVideoItem(streamList.get(i).geVideoUrl(), streamList.get(i).getImageUrl(), streamList.get(i).getOffset(), Calendar.getInstance().getTime().toString(), "0", streamList.get(i).getTitle(), streamList.get(i).getCategoryName(), streamList.get(i).getisvisible(), 0, streamList.get(i).getItemId(), programList.get(0).getTitle(), programList.get(0).getStartTimeUtcMillis(), programList.get(0).getEndTimeUtcMillis(), streamList.get(i).getisdownloaded(), streamList.get(i).getPlaylistUrl())));
                                                } else {
                                                    // Reached when the channel has no usable program:
                                                    // the program fields become an empty title and -1
                                                    // for both start and end, the same values used when
                                                    // no lookup happens.
                                                    dortetorPlayerList.add(DortetorPlayer.create(MainActivityWithBottomNav.makeVideoItem(streamList.get(i).geVideoUrl(), streamList.get(i).getImageUrl(), streamList.get(i).getOffset(), Calendar.getInstance().getTime().toString(), "0", streamList.get(i).getTitle(), streamList.get(i).getCategoryName(), streamList.get(i).getisvisible(), 0, streamList.get(i).getItemId(), "", -1, -1, streamList.get(i).getisdownloaded(), streamList.get(i).getPlaylistUrl())));
                                                }
                                            } else {
                                                // No lookup happens in this branch because the id is
                                                // -1 or 0 or the program map is empty.
                                                dortetorPlayerList.add(DortetorPlayer.create(MainActivityWithBottomNav.makeVideoItem(streamList.get(i).geVideoUrl(), streamList.get(i).getImageUrl(), streamList.get(i).getOffset(), Calendar.getInstance().getTime().toString(), "0", streamList.get(i).getTitle(), streamList.get(i).getCategoryName(), streamList.get(i).getisvisible(), 0, streamList.get(i).getItemId(), "", -1, -1, streamList.get(i).getisdownloaded(), streamList.get(i).getPlaylistUrl())));
                                            }
                                        } else {
                                            // Same lookup as above, for entries without a
                                            // category. From here to the end of this image branch
                                            // the category argument is "/".
                                            if (streamList.get(i).getItemId() != -1 && streamList.get(i).getItemId() != 0 && programMap != null && programMap.size() > 0) {
                                                List<Program> programList = programMap.get(streamList.get(i).getItemId());
                                                if (programList != null && programList.size() > 0 && programList.get(0).getTitle() != null) {
                                                    // Unlike the neighbouring branches, this one passes
                                                    // the entry's own getisstarred value after the
                                                    // visibility flag.
                                                    dortetorPlayerList.add(DortetorPlayer.create(MainActivityWithBottomNav.makeVideoItem(streamList.get(i).geVideoUrl(), streamList.get(i).getImageUrl(), streamList.get(i).getOffset(), Calendar.getInstance().getTime().toString(), "0", streamList.get(i).getTitle(), "/", streamList.get(i).getisvisible(), streamList.get(i).getisstarred(), streamList.get(i).getItemId(), programList.get(0).getTitle(), programList.get(0).getStartTimeUtcMillis(), programList.get(0).getEndTimeUtcMillis(), streamList.get(i).getisdownloaded(), streamList.get(i).getPlaylistUrl())));
                                                } else {
                                                    // The channel lacked a first program with a title,
                                                    // so the no-program values fill the program fields
                                                    // while the entry's starred value is still passed.
                                                    dortetorPlayerList.add(DortetorPlayer.create(MainActivityWithBottomNav.makeVideoItem(streamList.get(i).geVideoUrl(), streamList.get(i).getImageUrl(), streamList.get(i).getOffset(), Calendar.getInstance().getTime().toString(), "0", streamList.get(i).getTitle(), "/", streamList.get(i).getisvisible(), streamList.get(i).getisstarred(), streamList.get(i).getItemId(), "", -1, -1, streamList.get(i).getisdownloaded(), streamList.get(i).getPlaylistUrl())));
                                                }
                                            } else {
                                                // Id -1 or 0, or an empty map: no program, category
                                                // "/", and the entry's starred value.
                                                dortetorPlayerList.add(DortetorPlayer.create(MainActivityWithBottomNav.makeVideoItem(streamList.get(i).geVideoUrl(), streamList.get(i).getImageUrl(), streamList.get(i).getOffset(), Calendar.getInstance().getTime().toString(), "0", streamList.get(i).getTitle(), "/", streamList.get(i).getisvisible(), streamList.get(i).getisstarred(), streamList.get(i).getItemId(), "", -1, -1, streamList.get(i).getisdownloaded(), streamList.get(i).getPlaylistUrl())));
                                            }
                                        }
                                    } else {
                                        // Without an image URL the video URL is used as the image
                                        if (streamList.get(i).getCategoryName() != null) {
                                            // Same lookup again, for an entry with a category but
                                            // no image URL.
                                            if (streamList.get(i).getItemId() != -1 && streamList.get(i).getItemId() != 0 && programMap != null && programMap.size() > 0) {
                                                List<Program> programList = programMap.get(streamList.get(i).getItemId());
                                                if (programList != null && programList.size() > 0 && programList.get(0).getTitle() != null) {
                                                    // The video URL appears twice, once as the video and
                                                    // once as the image, and the program fields come
                                                    // from the first running program of the matching
                                                    // channel.
                                                    dortetorPlayerList.add(DortetorPlayer.create(MainActivityWithBottomNav.makeVideoItem(streamList.get(i).geVideoUrl(), streamList.get(i).geVideoUrl(), streamList.get(i).getOffset(), Calendar.getInstance().getTime().toString(), "0", streamList.get(i).getTitle(), streamList.get(i).getCategoryName(), streamList.get(i).getisvisible(), 0, streamList.get(i).getItemId(), programList.get(0).getTitle(), programList.get(0).getStartTimeUtcMillis(), programList.get(0).getEndTimeUtcMillis(), streamList.get(i).getisdownloaded(), streamList.get(i).getPlaylistUrl())));
                                                } else {
                                                    // No usable program for the channel, so the title is
                                                    // empty and both times are -1.
                                                    dortetorPlayerList.add(DortetorPlayer.create(MainActivityWithBottomNav.makeVideoItem(streamList.get(i).geVideoUrl(), streamList.get(i).geVideoUrl(), streamList.get(i).getOffset(), Calendar.getInstance().getTime().toString(), "0", streamList.get(i).getTitle(), streamList.get(i).getCategoryName(), streamList.get(i).getisvisible(), 0, streamList.get(i).getItemId(), "", -1, -1, streamList.get(i).getisdownloaded(), streamList.get(i).getPlaylistUrl())));
                                                }
                                            } else {
                                                // Lookup skipped: the id is -1 or 0, or there are no
                                                // programs at all.
                                                dortetorPlayerList.add(DortetorPlayer.create(MainActivityWithBottomNav.makeVideoItem(streamList.get(i).geVideoUrl(), streamList.get(i).geVideoUrl(), streamList.get(i).getOffset(), Calendar.getInstance().getTime().toString(), "0", streamList.get(i).getTitle(), streamList.get(i).getCategoryName(), streamList.get(i).getisvisible(), 0, streamList.get(i).getItemId(), "", -1, -1, streamList.get(i).getisdownloaded(), streamList.get(i).getPlaylistUrl())));
                                            }
                                        } else {
                                            // Neither an image nor a category: the video URL
                                            // stands in for the image and "/" for the category.
                                            if (streamList.get(i).getItemId() != -1 && streamList.get(i).getItemId() != 0 && programMap != null && programMap.size() > 0) {
                                                List<Program> programList = programMap.get(streamList.get(i).getItemId());
                                                if (programList != null && programList.size() > 0 && programList.get(0).getTitle() != null) {
                                                    // As in the other no-image branches, the argument
                                                    // after the visibility flag is 0 rather than the
                                                    // entry's starred value.
                                                    dortetorPlayerList.add(DortetorPlayer.create(MainActivityWithBottomNav.makeVideoItem(streamList.get(i).geVideoUrl(), streamList.get(i).geVideoUrl(), streamList.get(i).getOffset(), Calendar.getInstance().getTime().toString(), "0", streamList.get(i).getTitle(), "/", streamList.get(i).getisvisible(), 0, streamList.get(i).getItemId(), programList.get(0).getTitle(), programList.get(0).getStartTimeUtcMillis(), programList.get(0).getEndTimeUtcMillis(), streamList.get(i).getisdownloaded(), streamList.get(i).getPlaylistUrl())));
                                                } else {
                                                    // The channel exists but has no program with a
                                                    // title, so empty title and -1 times are used.
                                                    dortetorPlayerList.add(DortetorPlayer.create(MainActivityWithBottomNav.makeVideoItem(streamList.get(i).geVideoUrl(), streamList.get(i).geVideoUrl(), streamList.get(i).getOffset(), Calendar.getInstance().getTime().toString(), "0", streamList.get(i).getTitle(), "/", streamList.get(i).getisvisible(), 0, streamList.get(i).getItemId(), "", -1, -1, streamList.get(i).getisdownloaded(), streamList.get(i).getPlaylistUrl())));
                                                }
                                            } else {
                                                // Fallback for entries with neither image nor
                                                // category when no lookup is made.
                                                dortetorPlayerList.add(DortetorPlayer.create(MainActivityWithBottomNav.makeVideoItem(streamList.get(i).geVideoUrl(), streamList.get(i).geVideoUrl(), streamList.get(i).getOffset(), Calendar.getInstance().getTime().toString(), "0", streamList.get(i).getTitle(), "/", streamList.get(i).getisvisible(), 0, streamList.get(i).getItemId(), "", -1, -1, streamList.get(i).getisdownloaded(), streamList.get(i).getPlaylistUrl())));
                                            }
                                        }
                                    }
                                }
                            }

                            // The starred merge runs once per emission, after all visible items.
                            // Nothing here compares entries across lists, so a stream stored as
                            // both visible and starred is added twice, once from each list.
                            if (starredWebStreamList != null && starredWebStreamList.size() > 0) {
                                for (int i = 0; i < starredWebStreamList.size(); i++) {
                                    // Logs the index and video URL of each starred entry before
                                    // its null checks run.
                                    Timber.d("i: " + i + " starredItems.get(i).geVideoUrl(): " + starredWebStreamList.get(i).geVideoUrl());
                                    // Uses the same null filters and branch shapes as the visible
                                    // loop, but every branch here passes the entry's own starred
                                    // value after the visibility flag.
                                    if (starredWebStreamList != null && starredWebStreamList.get(i) != null && starredWebStreamList.get(i).geVideoUrl() != null) {
                                        if (starredWebStreamList.get(i).getImageUrl() != null) {
                                            if (starredWebStreamList.get(i).getCategoryName() != null) {
                                                // The program lookup follows the same id and
                                                // empty-map rules as for visible streams.
                                                if (starredWebStreamList.get(i).getItemId() != -1 && starredWebStreamList.get(i).getItemId() != 0 && programMap != null && programMap.size() > 0) {
                                                    List<Program> programList = programMap.get(starredWebStreamList.get(i).getItemId());
                                                    if (programList != null && programList.size() > 0 && programList.get(0).getTitle() != null) {
                                                        // A starred stream with image, category and a titled
                                                        // running program carries that program's title,
                                                        // start and end.
                                                        dortetorPlayerList.add(DortetorPlayer.create(MainActivityWithBottomNav.makeVideoItem(starredWebStreamList.get(i).geVideoUrl(), starredWebStreamList.get(i).getImageUrl(), starredWebStreamList.get(i).getOffset(), Calendar.getInstance().getTime().toString(), "0", starredWebStreamList.get(i).getTitle(), starredWebStreamList.get(i).getCategoryName(), starredWebStreamList.get(i).getisvisible(), starredWebStreamList.get(i).getisstarred(), starredWebStreamList.get(i).getItemId(), programList.get(0).getTitle(), programList.get(0).getStartTimeUtcMillis(), programList.get(0).getEndTimeUtcMillis(), starredWebStreamList.get(i).getisdownloaded(), starredWebStreamList.get(i).getPlaylistUrl())));
                                                    } else {
                                                        dortetorPlayerList.add(DortetorPlayer.create(MainActivityWithBottomNav.makeVideoItem(starredWebStreamList.get(i).geVideoUrl(), starredWebStreamList.get(i).getImageUrl(), starredWebStreamList.get(i).getOffset(), Calendar.getInstance().getTime().toString(), "0", starredWebStreamList.get(i).getTitle(), starredWebStreamList.get(i).getCategoryName(), starredWebStreamList.get(i).getisvisible(), starredWebStreamList.get(i).getisstarred(), starredWebStreamList.get(i).getItemId(), "", -1, -1, starredWebStreamList.get(i).getisdownloaded(), starredWebStreamList.get(i).getPlaylistUrl())));
                                                    }
                                                } else {
                                                    // Without a lookup, a starred item still keeps its
                                                    // image and category but gets the no-program values.
                                                    dortetorPlayerList.add(DortetorPlayer.create(MainActivityWithBottomNav.makeVideoItem(starredWebStreamList.get(i).geVideoUrl(), starredWebStreamList.get(i).getImageUrl(), starredWebStreamList.get(i).getOffset(), Calendar.getInstance().getTime().toString(), "0", starredWebStreamList.get(i).getTitle(), starredWebStreamList.get(i).getCategoryName(), starredWebStreamList.get(i).getisvisible(), starredWebStreamList.get(i).getisstarred(), starredWebStreamList.get(i).getItemId(), "", -1, -1, starredWebStreamList.get(i).getisdownloaded(), starredWebStreamList.get(i).getPlaylistUrl())));
                                                }
                                            } else {
                                                // A missing category becomes "/" in this branch and
                                                // the three below it.
                                                if (starredWebStreamList.get(i).getItemId() != -1 && starredWebStreamList.get(i).getItemId() != 0 && programMap != null && programMap.size() > 0) {
                                                    List<Program> programList = programMap.get(starredWebStreamList.get(i).getItemId());
                                                    if (programList != null && programList.size() > 0 && programList.get(0).getTitle() != null) {
                                                        dortetorPlayerList.add(DortetorPlayer.create(MainActivityWithBottomNav.makeVideoItem(starredWebStreamList.get(i).geVideoUrl(), starredWebStreamList.get(i).getImageUrl(), starredWebStreamList.get(i).getOffset(), Calendar.getInstance().getTime().toString(), "0", starredWebStreamList.get(i).getTitle(), "/", starredWebStreamList.get(i).getisvisible(), starredWebStreamList.get(i).getisstarred(), starredWebStreamList.get(i).getItemId(), programList.get(0).getTitle(), programList.get(0).getStartTimeUtcMillis(), programList.get(0).getEndTimeUtcMillis(), starredWebStreamList.get(i).getisdownloaded(), starredWebStreamList.get(i).getPlaylistUrl())));
                                                    } else {
                                                        dortetorPlayerList.add(DortetorPlayer.create(MainActivityWithBottomNav.makeVideoItem(starredWebStreamList.get(i).geVideoUrl(), starredWebStreamList.get(i).getImageUrl(), starredWebStreamList.get(i).getOffset(), Calendar.getInstance().getTime().toString(), "0", starredWebStreamList.get(i).getTitle(), "/", starredWebStreamList.get(i).getisvisible(), starredWebStreamList.get(i).getisstarred(), starredWebStreamList.get(i).getItemId(), "", -1, -1, starredWebStreamList.get(i).getisdownloaded(), starredWebStreamList.get(i).getPlaylistUrl())));
                                                    }
                                                } else {
                                                    // Fallback for a starred entry that has an image but
                                                    // no category, when no lookup is made.
                                                    dortetorPlayerList.add(DortetorPlayer.create(MainActivityWithBottomNav.makeVideoItem(starredWebStreamList.get(i).geVideoUrl(), starredWebStreamList.get(i).getImageUrl(), starredWebStreamList.get(i).getOffset(), Calendar.getInstance().getTime().toString(), "0", starredWebStreamList.get(i).getTitle(), "/", starredWebStreamList.get(i).getisvisible(), starredWebStreamList.get(i).getisstarred(), starredWebStreamList.get(i).getItemId(), "", -1, -1, starredWebStreamList.get(i).getisdownloaded(), starredWebStreamList.get(i).getPlaylistUrl())));
                                                }
                                            }
                                        } else {
                                            // Without an image URL the video URL is passed as the
                                            // image in all branches from here on.
                                            if (starredWebStreamList.get(i).getCategoryName() != null) {
                                                if (starredWebStreamList.get(i).getItemId() != -1 && starredWebStreamList.get(i).getItemId() != 0 && programMap != null && programMap.size() > 0) {
                                                    List<Program> programList = programMap.get(starredWebStreamList.get(i).getItemId());
                                                    if (programList != null && programList.size() > 0 && programList.get(0).getTitle() != null) {
                                                        // Uses the video URL for both video and image, the
                                                        // stored category, and the matched program's title
                                                        // and times.
                                                        dortetorPlayerList.add(DortetorPlayer.create(MainActivityWithBottomNav.makeVideoItem(starredWebStreamList.get(i).geVideoUrl(), starredWebStreamList.get(i).geVideoUrl(), starredWebStreamList.get(i).getOffset(), Calendar.getInstance().getTime().toString(), "0", starredWebStreamList.get(i).getTitle(), starredWebStreamList.get(i).getCategoryName(), starredWebStreamList.get(i).getisvisible(), starredWebStreamList.get(i).getisstarred(), starredWebStreamList.get(i).getItemId(), programList.get(0).getTitle(), programList.get(0).getStartTimeUtcMillis(), programList.get(0).getEndTimeUtcMillis(), starredWebStreamList.get(i).getisdownloaded(), starredWebStreamList.get(i).getPlaylistUrl())));
                                                    } else {
                                                        dortetorPlayerList.add(DortetorPlayer.create(MainActivityWithBottomNav.makeVideoItem(starredWebStreamList.get(i).geVideoUrl(), starredWebStreamList.get(i).geVideoUrl(), starredWebStreamList.get(i).getOffset(), Calendar.getInstance().getTime().toString(), "0", starredWebStreamList.get(i).getTitle(), starredWebStreamList.get(i).getCategoryName(), starredWebStreamList.get(i).getisvisible(), starredWebStreamList.get(i).getisstarred(), starredWebStreamList.get(i).getItemId(), "", -1, -1, starredWebStreamList.get(i).getisdownloaded(), starredWebStreamList.get(i).getPlaylistUrl())));
                                                    }
                                                } else {
                                                    dortetorPlayerList.add(DortetorPlayer.create(MainActivityWithBottomNav.makeVideoItem(starredWebStreamList.get(i).geVideoUrl(), starredWebStreamList.get(i).geVideoUrl(), starredWebStreamList.get(i).getOffset(), Calendar.getInstance().getTime().toString(), "0", starredWebStreamList.get(i).getTitle(), starredWebStreamList.get(i).getCategoryName(), starredWebStreamList.get(i).getisvisible(), starredWebStreamList.get(i).getisstarred(), starredWebStreamList.get(i).getItemId(), "", -1, -1, starredWebStreamList.get(i).getisdownloaded(), starredWebStreamList.get(i).getPlaylistUrl())));
                                                }
                                            } else {
                                                // Neither image nor category: "/" for the category
                                                // and the video URL for the image.
                                                if (starredWebStreamList.get(i).getItemId() != -1 && starredWebStreamList.get(i).getItemId() != 0 && programMap != null && programMap.size() > 0) {
                                                    List<Program> programList = programMap.get(starredWebStreamList.get(i).getItemId());
                                                    if (programList != null && programList.size() > 0 && programList.get(0).getTitle() != null) {
                                                        dortetorPlayerList.add(DortetorPlayer.create(MainActivityWithBottomNav.makeVideoItem(starredWebStreamList.get(i).geVideoUrl(), starredWebStreamList.get(i).geVideoUrl(), starredWebStreamList.get(i).getOffset(), Calendar.getInstance().getTime().toString(), "0", starredWebStreamList.get(i).getTitle(), "/", starredWebStreamList.get(i).getisvisible(), starredWebStreamList.get(i).getisstarred(), starredWebStreamList.get(i).getItemId(), programList.get(0).getTitle(), programList.get(0).getStartTimeUtcMillis(), programList.get(0).getEndTimeUtcMillis(), starredWebStreamList.get(i).getisdownloaded(), starredWebStreamList.get(i).getPlaylistUrl())));
                                                    } else {
                                                        dortetorPlayerList.add(DortetorPlayer.create(MainActivityWithBottomNav.makeVideoItem(starredWebStreamList.get(i).geVideoUrl(), starredWebStreamList.get(i).geVideoUrl(), starredWebStreamList.get(i).getOffset(), Calendar.getInstance().getTime().toString(), "0", starredWebStreamList.get(i).getTitle(), "/", starredWebStreamList.get(i).getisvisible(), starredWebStreamList.get(i).getisstarred(), starredWebStreamList.get(i).getItemId(), "", -1, -1, starredWebStreamList.get(i).getisdownloaded(), starredWebStreamList.get(i).getPlaylistUrl())));
                                                    }
                                                } else {
                                                    // Last starred fallback: no image, no category, no
                                                    // program.
                                                    dortetorPlayerList.add(DortetorPlayer.create(MainActivityWithBottomNav.makeVideoItem(starredWebStreamList.get(i).geVideoUrl(), starredWebStreamList.get(i).geVideoUrl(), starredWebStreamList.get(i).getOffset(), Calendar.getInstance().getTime().toString(), "0", starredWebStreamList.get(i).getTitle(), "/", starredWebStreamList.get(i).getisvisible(), starredWebStreamList.get(i).getisstarred(), starredWebStreamList.get(i).getItemId(), "", -1, -1, starredWebStreamList.get(i).getisdownloaded(), starredWebStreamList.get(i).getPlaylistUrl())));
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            // Downloaded entries are appended last. After the final reverse they
                            // therefore come first in the list the view receives, in reverse of
                            // their stored order.
                            if (downloadedWebStreamList != null && downloadedWebStreamList.size() > 0) {
                                for (int i = 0; i < downloadedWebStreamList.size(); i++) {
                                    // Logs the index and video URL of each downloaded entry before
                                    // its null checks run.
                                    Timber.d("i: " + i + " downloadedItems.get(i).geVideoUrl(): " + downloadedWebStreamList.get(i).geVideoUrl());
                                    // The filters and branch shapes match the starred loop,
                                    // including passing the entry's own starred and downloaded
                                    // values in every branch.
                                    if (downloadedWebStreamList != null && downloadedWebStreamList.get(i) != null && downloadedWebStreamList.get(i).geVideoUrl() != null) {
                                        if (downloadedWebStreamList.get(i).getImageUrl() != null) {
                                            if (downloadedWebStreamList.get(i).getCategoryName() != null) {
                                                // The lookup uses the same id and map rules as the
                                                // two loops above.
                                                if (downloadedWebStreamList.get(i).getItemId() != -1 && downloadedWebStreamList.get(i).getItemId() != 0 && programMap != null && programMap.size() > 0) {
                                                    List<Program> programList = programMap.get(downloadedWebStreamList.get(i).getItemId());
                                                    if (programList != null && programList.size() > 0 && programList.get(0).getTitle() != null) {
                                                        // Full case: stored image, stored category and the
                                                        // matched program's fields.
                                                        dortetorPlayerList.add(DortetorPlayer.create(MainActivityWithBottomNav.makeVideoItem(downloadedWebStreamList.get(i).geVideoUrl(), downloadedWebStreamList.get(i).getImageUrl(), downloadedWebStreamList.get(i).getOffset(), Calendar.getInstance().getTime().toString(), "0", downloadedWebStreamList.get(i).getTitle(), downloadedWebStreamList.get(i).getCategoryName(), downloadedWebStreamList.get(i).getisvisible(), downloadedWebStreamList.get(i).getisstarred(), downloadedWebStreamList.get(i).getItemId(), programList.get(0).getTitle(), programList.get(0).getStartTimeUtcMillis(), programList.get(0).getEndTimeUtcMillis(), downloadedWebStreamList.get(i).getisdownloaded(), downloadedWebStreamList.get(i).getPlaylistUrl())));
                                                    } else {
                                                        dortetorPlayerList.add(DortetorPlayer.create(MainActivityWithBottomNav.makeVideoItem(downloadedWebStreamList.get(i).geVideoUrl(), downloadedWebStreamList.get(i).getImageUrl(), downloadedWebStreamList.get(i).getOffset(), Calendar.getInstance().getTime().toString(), "0", downloadedWebStreamList.get(i).getTitle(), downloadedWebStreamList.get(i).getCategoryName(), downloadedWebStreamList.get(i).getisvisible(), downloadedWebStreamList.get(i).getisstarred(), downloadedWebStreamList.get(i).getItemId(), "", -1, -1, downloadedWebStreamList.get(i).getisdownloaded(), downloadedWebStreamList.get(i).getPlaylistUrl())));
                                                    }
                                                } else {
                                                    dortetorPlayerList.add(DortetorPlayer.create(MainActivityWithBottomNav.makeVideoItem(downloadedWebStreamList.get(i).geVideoUrl(), downloadedWebStreamList.get(i).getImageUrl(), downloadedWebStreamList.get(i).getOffset(), Calendar.getInstance().getTime().toString(), "0", downloadedWebStreamList.get(i).getTitle(), downloadedWebStreamList.get(i).getCategoryName(), downloadedWebStreamList.get(i).getisvisible(), downloadedWebStreamList.get(i).getisstarred(), downloadedWebStreamList.get(i).getItemId(), "", -1, -1, downloadedWebStreamList.get(i).getisdownloaded(), downloadedWebStreamList.get(i).getPlaylistUrl())));
                                                }
                                            } else {
                                                // A missing category becomes "/" for the rest of
                                                // this image branch.
                                                if (downloadedWebStreamList.get(i).getItemId() != -1 && downloadedWebStreamList.get(i).getItemId() != 0 && programMap != null && programMap.size() > 0) {
                                                    List<Program> programList = programMap.get(downloadedWebStreamList.get(i).getItemId());
                                                    if (programList != null && programList.size() > 0 && programList.get(0).getTitle() != null) {
                                                        dortetorPlayerList.add(DortetorPlayer.create(MainActivityWithBottomNav.makeVideoItem(downloadedWebStreamList.get(i).geVideoUrl(), downloadedWebStreamList.get(i).getImageUrl(), downloadedWebStreamList.get(i).getOffset(), Calendar.getInstance().getTime().toString(), "0", downloadedWebStreamList.get(i).getTitle(), "/", downloadedWebStreamList.get(i).getisvisible(), downloadedWebStreamList.get(i).getisstarred(), downloadedWebStreamList.get(i).getItemId(), programList.get(0).getTitle(), programList.get(0).getStartTimeUtcMillis(), programList.get(0).getEndTimeUtcMillis(), downloadedWebStreamList.get(i).getisdownloaded(), downloadedWebStreamList.get(i).getPlaylistUrl())));
                                                    } else {
                                                        dortetorPlayerList.add(DortetorPlayer.create(MainActivityWithBottomNav.makeVideoItem(downloadedWebStreamList.get(i).geVideoUrl(), downloadedWebStreamList.get(i).getImageUrl(), downloadedWebStreamList.get(i).getOffset(), Calendar.getInstance().getTime().toString(), "0", downloadedWebStreamList.get(i).getTitle(), "/", downloadedWebStreamList.get(i).getisvisible(), downloadedWebStreamList.get(i).getisstarred(), downloadedWebStreamList.get(i).getItemId(), "", -1, -1, downloadedWebStreamList.get(i).getisdownloaded(), downloadedWebStreamList.get(i).getPlaylistUrl())));
                                                    }
                                                } else {
                                                    dortetorPlayerList.add(DortetorPlayer.create(MainActivityWithBottomNav.makeVideoItem(downloadedWebStreamList.get(i).geVideoUrl(), downloadedWebStreamList.get(i).getImageUrl(), downloadedWebStreamList.get(i).getOffset(), Calendar.getInstance().getTime().toString(), "0", downloadedWebStreamList.get(i).getTitle(), "/", downloadedWebStreamList.get(i).getisvisible(), downloadedWebStreamList.get(i).getisstarred(), downloadedWebStreamList.get(i).getItemId(), "", -1, -1, downloadedWebStreamList.get(i).getisdownloaded(), downloadedWebStreamList.get(i).getPlaylistUrl())));
                                                }
                                            }
                                        } else {
                                            // Without an image URL the video URL doubles as the
                                            // image here and in the branches below.
                                            if (downloadedWebStreamList.get(i).getCategoryName() != null) {
                                                if (downloadedWebStreamList.get(i).getItemId() != -1 && downloadedWebStreamList.get(i).getItemId() != 0 && programMap != null && programMap.size() > 0) {
                                                    List<Program> programList = programMap.get(downloadedWebStreamList.get(i).getItemId());
                                                    if (programList != null && programList.size() > 0 && programList.get(0).getTitle() != null) {
                                                        dortetorPlayerList.add(DortetorPlayer.create(MainActivityWithBottomNav.makeVideoItem(downloadedWebStreamList.get(i).geVideoUrl(), downloadedWebStreamList.get(i).geVideoUrl(), downloadedWebStreamList.get(i).getOffset(), Calendar.getInstance().getTime().toString(), "0", downloadedWebStreamList.get(i).getTitle(), downloadedWebStreamList.get(i).getCategoryName(), downloadedWebStreamList.get(i).getisvisible(), downloadedWebStreamList.get(i).getisstarred(), downloadedWebStreamList.get(i).getItemId(), programList.get(0).getTitle(), programList.get(0).getStartTimeUtcMillis(), programList.get(0).getEndTimeUtcMillis(), downloadedWebStreamList.get(i).getisdownloaded(), downloadedWebStreamList.get(i).getPlaylistUrl())));
                                                    } else {
                                                        dortetorPlayerList.add(DortetorPlayer.create(MainActivityWithBottomNav.makeVideoItem(downloadedWebStreamList.get(i).geVideoUrl(), downloadedWebStreamList.get(i).geVideoUrl(), downloadedWebStreamList.get(i).getOffset(), Calendar.getInstance().getTime().toString(), "0", downloadedWebStreamList.get(i).getTitle(), downloadedWebStreamList.get(i).getCategoryName(), downloadedWebStreamList.get(i).getisvisible(), downloadedWebStreamList.get(i).getisstarred(), downloadedWebStreamList.get(i).getItemId(), "", -1, -1, downloadedWebStreamList.get(i).getisdownloaded(), downloadedWebStreamList.get(i).getPlaylistUrl())));
                                                    }
                                                } else {
                                                    dortetorPlayerList.add(DortetorPlayer.create(MainActivityWithBottomNav.makeVideoItem(downloadedWebStreamList.get(i).geVideoUrl(), downloadedWebStreamList.get(i).geVideoUrl(), downloadedWebStreamList.get(i).getOffset(), Calendar.getInstance().getTime().toString(), "0", downloadedWebStreamList.get(i).getTitle(), downloadedWebStreamList.get(i).getCategoryName(), downloadedWebStreamList.get(i).getisvisible(), downloadedWebStreamList.get(i).getisstarred(), downloadedWebStreamList.get(i).getItemId(), "", -1, -1, downloadedWebStreamList.get(i).getisdownloaded(), downloadedWebStreamList.get(i).getPlaylistUrl())));
                                                }
                                            } else {
                                                // Neither image nor category: "/" and the video URL
                                                // stand in for them.
                                                if (downloadedWebStreamList.get(i).getItemId() != -1 && downloadedWebStreamList.get(i).getItemId() != 0 && programMap != null && programMap.size() > 0) {
                                                    List<Program> programList = programMap.get(downloadedWebStreamList.get(i).getItemId());
                                                    if (programList != null && programList.size() > 0 && programList.get(0).getTitle() != null) {
                                                        dortetorPlayerList.add(DortetorPlayer.create(MainActivityWithBottomNav.makeVideoItem(downloadedWebStreamList.get(i).geVideoUrl(), downloadedWebStreamList.get(i).geVideoUrl(), downloadedWebStreamList.get(i).getOffset(), Calendar.getInstance().getTime().toString(), "0", downloadedWebStreamList.get(i).getTitle(), "/", downloadedWebStreamList.get(i).getisvisible(), downloadedWebStreamList.get(i).getisstarred(), downloadedWebStreamList.get(i).getItemId(), programList.get(0).getTitle(), programList.get(0).getStartTimeUtcMillis(), programList.get(0).getEndTimeUtcMillis(), downloadedWebStreamList.get(i).getisdownloaded(), downloadedWebStreamList.get(i).getPlaylistUrl())));
                                                    } else {
                                                        dortetorPlayerList.add(DortetorPlayer.create(MainActivityWithBottomNav.makeVideoItem(downloadedWebStreamList.get(i).geVideoUrl(), downloadedWebStreamList.get(i).geVideoUrl(), downloadedWebStreamList.get(i).getOffset(), Calendar.getInstance().getTime().toString(), "0", downloadedWebStreamList.get(i).getTitle(), "/", downloadedWebStreamList.get(i).getisvisible(), downloadedWebStreamList.get(i).getisstarred(), downloadedWebStreamList.get(i).getItemId(), "", -1, -1, downloadedWebStreamList.get(i).getisdownloaded(), downloadedWebStreamList.get(i).getPlaylistUrl())));
                                                    }
                                                } else {
                                                    // Last downloaded fallback: no image, no category
                                                    // and no program, so the title is empty and both
                                                    // times are -1.
                                                    dortetorPlayerList.add(DortetorPlayer.create(MainActivityWithBottomNav.makeVideoItem(downloadedWebStreamList.get(i).geVideoUrl(), downloadedWebStreamList.get(i).geVideoUrl(), downloadedWebStreamList.get(i).getOffset(), Calendar.getInstance().getTime().toString(), "0", downloadedWebStreamList.get(i).getTitle(), "/", downloadedWebStreamList.get(i).getisvisible(), downloadedWebStreamList.get(i).getisstarred(), downloadedWebStreamList.get(i).getItemId(), "", -1, -1, downloadedWebStreamList.get(i).getisdownloaded(), downloadedWebStreamList.get(i).getPlaylistUrl())));
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            // The count is the raw size of the stored list, not the number of
                            // items actually added. A starred list of four entries with one null
                            // entry adds three items but reports 4. A null list reports 0.
                            int starredItemsCount = 0;
                            if (starredWebStreamList != null && starredWebStreamList.size() > 0) {
                                starredItemsCount = starredWebStreamList.size();
                            }

                            // Counted the same way as the starred entries: the full stored size,
                            // including entries skipped for a missing video URL.
                            int downloadedItemsCount = 0;
                            if (downloadedWebStreamList != null && downloadedWebStreamList.size() > 0) {
                                downloadedItemsCount = downloadedWebStreamList.size();
                            }

                            // Reverses the combined list in place. Downloaded items move to the
                            // front, then starred, then visible, then the base items in descending
                            // comparator order.
                            Collections.reverse(dortetorPlayerList);
                            // The first count is read again from preferences rather than taken
                            // from streamList. The last two arguments are the same in every
                            // showDortetorPlayers call here.
                            getMvpView().showDortetorPlayers(dortetorPlayerList, sharedPreference.getWebStreamsVisibles(context).size(), starredItemsCount, downloadedItemsCount, false, "Streams");
                        } else if (dortetorPlayerList.isEmpty()) {
                            // Reached only when the visible-stream list is null or empty and the
                            // emitted list is empty. Stored starred or downloaded entries do not
                            // prevent this call, since they are merged only in the branch above.
                            getMvpView().showDortetorPlayersEmpty();
                        } else {
                            Collections.reverse(dortetorPlayerList);
                            // The emitted list has items but there are no visible streams. It is
                            // shown alone in descending comparator order, and all three counts are
                            // 0.
                            getMvpView().showDortetorPlayers(dortetorPlayerList, 0, 0, 0, false, "Streams");
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // The error is logged and reported to the view once. There is no retry, so
                        // another loadDortetorPlayers call is needed.
                        Timber.e(e, "There was an error loading the dortetorPlayers.");
                        // Nothing is shown besides the error, and mDisposable keeps the finished
                        // subscription until the next load replaces it.
                        getMvpView().showError();
                    }

                    // Completion adds nothing. If the source completes without emitting, the view
                    // receives no call at all from this load.
                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Collects device videos for the map step when usestorage is 0. It queries the external and
     * internal video tables with the same projection and a DATE_TAKEN descending order, merges the
     * two cursors and turns each row whose path does not end in ".ts" into an item. The HashSet
     * drops items that DortetorPlayer's equals treats as the same and loses the query order, which
     * is why onNext sorts again.
     */
    public List<DortetorPlayer> getAllMedia(final Context context) {
        HashSet<DortetorPlayer> videoItemHashSet = new HashSet<>();
        // Only DATA, TITLE and DATE_TAKEN feed the created items. The other projected columns are
        // read solely for the log lines below.
        String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media._ID, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DATE_TAKEN};
        // The external table comes first in the array, so its rows come first in the merged
        // cursor.
        Cursor[] cursors = new Cursor[]{context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Video.Media.DATE_TAKEN + " DESC"),
                context.getContentResolver().query(MediaStore.Video.Media.INTERNAL_CONTENT_URI, projection, null, null, MediaStore.Video.Media.DATE_TAKEN + " DESC")};


        // Merging the results
        MergeCursor mergeCursor = new MergeCursor(cursors);

        try {
            // Its important to move the cursor to first position
            mergeCursor.moveToFirst();
            // The do-while reads a row before asking for the next one, so the cursor must already
            // sit on a row. When both results are empty, moveToFirst returns false, the first
            // getString throws, the catch handles it and the method returns an empty list.
            do {
                // These log lines read every projected column of the current row; DATA is logged
                // twice, under two labels.
                Timber.d("DATA: " + mergeCursor.getString(mergeCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
                Timber.d("DISPLAY_NAME: " + mergeCursor.getString(mergeCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)));
                Timber.d("TITLE: " + mergeCursor.getString(mergeCursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE)));
                Timber.d("_ID: " + mergeCursor.getString(mergeCursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)));
                Timber.d("MIME_TYPE: " + mergeCursor.getString(mergeCursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE)));
                Timber.d("DURATION: " + mergeCursor.getString(mergeCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)));
                Timber.d("SIZE: " + mergeCursor.getString(mergeCursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)));
                Timber.d("Thumbnails.DATA: " + mergeCursor.getString(mergeCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));

                // Skip transport stream files
                if (!mergeCursor.getString(mergeCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)).endsWith(".ts")) {
                    videoItemHashSet.add(DortetorPlayer.create(MainActivityWithBottomNav.makeVideoItem("file://" + mergeCursor.getString(mergeCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)), "file://" + mergeCursor.getString(mergeCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)), 0, mergeCursor.getString(mergeCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_TAKEN)), "1", mergeCursor.getString(mergeCursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE)), "", 1, 0, -1, "", -1, -1, 0, "none")));
                }
            } while (mergeCursor.moveToNext());

        } catch (Exception e) {
            // Any failure, including a null DATA value reaching endsWith, ends the scan early.
            // Items already collected are still returned, so the result can be a partial list.
            e.printStackTrace();
        } finally {
            // Runs whether or not the scan failed. Closing the MergeCursor also closes the cursors
            // it wraps.
            mergeCursor.close();
        }

        // Copies the set into a new ArrayList, which onNext can sort and append to.
        return new ArrayList<>(videoItemHashSet);
    }

    /**
     * Orders items by the natural order of videoItem().date(); a null date on the first item
     * throws when compare is called. As an inner class, each instance holds a reference to its
     * presenter.
     */
    public class ContactComparator implements Comparator<DortetorPlayer> {
        @Override
        public int compare(DortetorPlayer contact1, DortetorPlayer contact2) {
            // A negative result puts contact1 before contact2 in the ascending sort at the start
            // of onNext, the only place this comparator is used.
            return contact1.videoItem().date().compareTo(contact2.videoItem().date());
        }
    }
}
