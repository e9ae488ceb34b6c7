package online.dortetor.player.cast.ui.main;

import android.Manifest;
import android.app.SearchManager;
import android.app.UiModeManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.customtabs.CustomTabsIntent;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.crashlytics.android.answers.InviteEvent;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.appinvite.AppInviteInvitation;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.morsebyte.shailesh.twostagerating.FeedbackWithRatingReceivedListener;
import com.morsebyte.shailesh.twostagerating.TwoStageRate;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import online.dortetor.player.cast.BoilerplateApplication;
import online.dortetor.player.cast.R;
import online.dortetor.player.cast.data.DataManager;
import online.dortetor.player.cast.data.SyncService;
import online.dortetor.player.cast.data.local.SharedPreference;
import online.dortetor.player.cast.data.model.M3UPlaylist;
import online.dortetor.player.cast.data.model.Program;
import online.dortetor.player.cast.data.model.DortetorPlayer;
import online.dortetor.player.cast.data.model.VideoItem;
import online.dortetor.player.cast.data.model.WebStream;
import online.dortetor.player.cast.ui.base.BaseActivity;
import online.dortetor.player.cast.ui.manageplaylists.ManagePlaylistsActivity;
import online.dortetor.player.cast.ui.playercast.DemoDownloadService;
import online.dortetor.player.cast.ui.playercast.DownloadTracker;
import online.dortetor.player.cast.ui.playercast.PlayerCastActivityV2;
import online.dortetor.player.cast.util.AndroidComponentUtil;
import online.dortetor.player.cast.util.DialogFactory;
import online.dortetor.player.cast.util.M3UParser;
import online.dortetor.player.cast.util.NetworkUtil;
import online.dortetor.player.cast.util.XmlTvParser;

import timber.log.Timber;

/**
 * MainMvpView supplies the presenter's result callbacks, OnRefreshListener handles the
 * pull-to-refresh gesture, and DownloadTracker.Listener is registered only between onStart and
 * onStop.
 */
public class MainActivityWithBottomNav extends BaseActivity implements MainMvpView, SwipeRefreshLayout.OnRefreshListener, DownloadTracker.Listener {


    /**
     * onCreate reads this extra with a default of true, so an intent built without getStartIntent
     * still runs the EPG check and starts SyncService.
     */
    private static final String EXTRA_TRIGGER_SYNC_FLAG =
            "online.dortetor.player.cast.ui.main.MainActivityWithBottomNav.EXTRA_TRIGGER_SYNC_FLAG";
    /**
     * Request code passed to startActivityForResult for ManagePlaylistsActivity; onActivityResult
     * only acts on REQUEST_INVITE, so a result carrying this code is only logged.
     */
    public static final int OPEN_NEW_ACTIVITY = 5;
    public CheckBox dontShowAgain;
    public static final String PREFS_MOBILENETWORKDIALOG = "MyPrefsFile1";
    /**
     * Rebuilt on every showDortetorPlayers call and kept here so onConfigurationChanged can
     * re-apply the same headers after changing the grid's column count.
     */
    private SectionedGridRecyclerViewAdapter mSectionedAdapter;
    /**
     * Sized to sections.size() before each toArray call, so toArray fills this array instead of
     * allocating a new one.
     */
    SectionedGridRecyclerViewAdapter.Section[] dummy;
    List<SectionedGridRecyclerViewAdapter.Section> sections;
    @Inject
    MainPresenter mMainPresenter;
    @Inject
    DortetorPlayersAdapter mDortetorPlayersAdapter;
    @Inject
    DataManager mDataManager;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.nav_view)
    NavigationView navigationView;
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.main_content)
    CoordinatorLayout mainContent;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.my_toolbar)
    Toolbar myToolbar;
    @BindView(R.id.adView)
    AdView mAdView;
    private Menu mMenu;
    private SearchView searchView;

    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swiperefresh;
    @BindView(R.id.navigation)
    BottomNavigationView navigation;
    @BindView(R.id.cast_minicontroller)
    ViewStub miniControllerStub;

    @BindView(R.id.appbar)
    AppBarLayout appbar;
    private CastContext mCastContext;
    /**
     * Refers to the same view as the ButterKnife-bound swiperefresh; it is looked up again in
     * onCreate, and every spinner change in this class goes through this reference.
     */
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Registered with the Cast session manager in onResume and removed in onPause, so session
     * events only reach the activity while it is in the foreground.
     */
    private final SessionManagerListener mSessionManagerListener =
            new SessionManagerListenerImpl();
    private CastSession mCastSession;
    private SessionManager mSessionManager;
    /**
     * True while the grid shows a subcategory. Set by showDortetorPlayers and cleared by the
     * back-press paths, so the first back press only resets the filter and does not offer to exit.
     */
    private boolean isInsideSubcategory = false;
    /**
     * Set to true and back to false on the UrlToInputStream worker thread. The presenter callbacks
     * read it on the UI thread and leave the refresh spinner running while a playlist import is
     * under way.
     */
    private boolean isImportingCatalog = false;
    private MenuItem mQueueMenuItem;
    /**
     * Fetched from the application in onCreate; onStart dereferences it, which works because
     * onCreate always runs before onStart.
     */
    private DownloadTracker downloadTracker;

    @Override
    public void onStart() {
        // The start-trace timestamp is recorded before super.onStart so the measured launch covers
        // the superclass work too.
        AppStartTrace.setLauncherActivityOnStartTime(
                "online.dortetor.player.cast.ui.main.MainActivityWithBottomNav");
        super.onStart();
        // Paired with removeListener in onStop, so the tracker holds a reference to this activity
        // only while it is started.
        downloadTracker.addListener(this);
    }

    @Override
    public void onStop() {
        downloadTracker.removeListener(this);
        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime(
                "online.dortetor.player.cast.ui.main.MainActivityWithBottomNav");
        super.onCreate(savedInstanceState);
        // Injection has to come before setContentView and ButterKnife.bind, because later steps in
        // this method call the injected presenter and adapter.
        activityComponent().inject(this);
        setContentView(R.layout.activity_main_with_bottom_nav);
        ButterKnife.bind(this);
        // The two-stage rating prompt is skipped entirely in television UI mode;
        // showIfMeetsConditions decides inside the library whether it appears at all.
        if (!isAndroidSTB(null)) {
            final TwoStageRate twoStageRate = TwoStageRate.with(this);

            twoStageRate.showIfMeetsConditions();

            twoStageRate.setFeedbackWithRatingReceivedListener(new FeedbackWithRatingReceivedListener() {

                @Override
                public void onFeedbackReceived(float rating, String feedback) {

                    Answers.getInstance().logCustom(new CustomEvent("Feedback")
                            .putCustomAttribute("Rating", rating)
                            .putCustomAttribute("FeedbackMessage", feedback));
                    FirebaseAnalytics mFirebaseAnalytics = ((BoilerplateApplication) getApplication()).getmFirebaseAnalytics();
                    Bundle bundle = new Bundle();
                    // Rating and text are packed into one parameter joined by an underscore; a
                    // rating of 4.0 with the text "ok" is logged as "4.0_ok".
                    bundle.putString("feedback", rating + "_" + feedback);
                    mFirebaseAnalytics.logEvent("feedback", bundle);
                }
            });
        }

        // The bottom bar routes its selections through mOnNavigationItemSelectedListener, defined
        // further down as a field.
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        Intent intent = getIntent();
        String action = intent.getAction();
        final String type = intent.getType();

        // Both consent callbacks are empty, so the updated consent status has no effect on the ad
        // request built below.
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        String[] publisherIds = {"pub-XXXXXXXXXXXXXXXX"};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // User's consent status successfully updated.
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update.
            }
        });

        // Stored in a field because onCreateOptionsMenu also checks it before setting up the Cast
        // button; Cast, ads and the mini controller need Play Services to report SUCCESS.
        isGPSAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this)
                == ConnectionResult.SUCCESS;

        // The Cast mini controller stub is inflated only when Play Services is present and the
        // device is not in television mode, which are the same conditions under which mCastContext
        // is created.
        if (isGPSAvailable && !isAndroidSTB(null))
            miniControllerStub.inflate();
        if (isGPSAvailable && !isAndroidSTB(null)) {
            // Requests made from the two listed test devices receive test ads; without Play
            // Services, or in television mode, the banner is hidden instead.
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(getString(R.string.ad_test_device_id_1))
                    .addTestDevice(getString(R.string.ad_test_device_id_2))
                    .build();
            mAdView.loadAd(adRequest);
        } else {
            mAdView.setVisibility(View.GONE);
        }
        setToolBar();
        // Invalidating after setSupportActionBar makes the options menu get built against the new
        // toolbar.
        invalidateOptionsMenu();

        // On television devices neither the drawer nor the bottom bar is shown; navigation then
        // relies on the options menu and the back key.
        if (isAndroidSTB(null)) {
            navigationView.setVisibility(View.GONE);
            navigation.setVisibility(View.GONE);
        }

        if (navigationView != null) {
            setupDrawerContent(navigationView);
            // In LOCK_MODE_LOCKED_CLOSED the drawer cannot be swiped open; only the home action in
            // onOptionsItemSelected opens it, through openDrawer.
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }

        // Column counts: a phone gets 3 columns in portrait and 6 in landscape, a tablet 5 and 6.
        // onConfigurationChanged repeats the same table when the orientation changes.
        if (!AndroidComponentUtil.checkIsTablet(this)) {
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
            } else {
                mRecyclerView.setLayoutManager(new GridLayoutManager(this, 6));
            }
        } else {
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                mRecyclerView.setLayoutManager(new GridLayoutManager(this, 5));
            } else {
                mRecyclerView.setLayoutManager(new GridLayoutManager(this, 6));
            }
        }

        // The view must be attached before any loadDortetorPlayers call, because the presenter
        // reports results through this activity.
        mMainPresenter.attachView(this);

        // When storage access was denied before, the list still loads, with the denied check
        // result passed to the presenter. On a first-time request the system dialog opens with
        // request code 11, and no load is started from this branch.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE)) {

                //This is called if user has denied the permission before
                mMainPresenter.loadDortetorPlayers(MainActivityWithBottomNav.this, ContextCompat.checkSelfPermission(this,
                        Manifest.permission.READ_EXTERNAL_STORAGE));

            } else {

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        11);
            }
        } else {
            mMainPresenter.loadDortetorPlayers(MainActivityWithBottomNav.this, ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE));
        }

        mToolbarTitle.setText(R.string.app_short_disply_name);

        mSwipeRefreshLayout = findViewById(R.id.swiperefresh);
        mSwipeRefreshLayout.setOnRefreshListener(MainActivityWithBottomNav.this);

        // The sync flag defaults to true, so only an intent built with getStartIntent(context,
        // false) skips the EPG refresh and the sync service.
        if (getIntent().getBooleanExtra(EXTRA_TRIGGER_SYNC_FLAG, true)) {
            // Re-import the EPG at most every twelve hours
            if (System.currentTimeMillis() > mDataManager.getPreferencesHelper().getLatestXmlTvTimeImport() + 43200000L) {
                // Re-fetches the most recently imported EPG link. A successful fetch stores a new
                // import time, which holds off the next refetch for another twelve hours.
                new MainActivityWithBottomNav.UrlToXmlTVStream().execute(mDataManager.getPreferencesHelper().getLatestXmlTvValue());
            }

            // SyncService is started here and again a few lines below under the same flag
            // condition.
            startService(SyncService.getStartIntent(this));
        }

        // mCastContext stays null without Play Services or in television mode; onResume and
        // onPause check it for null before touching the session manager.
        if (isGPSAvailable && !isAndroidSTB(null))
            mCastContext = CastContext.getSharedInstance(this);

        if (getIntent().getBooleanExtra(EXTRA_TRIGGER_SYNC_FLAG, true)) {
            startService(SyncService.getStartIntent(this));
        }
        downloadTracker = ((BoilerplateApplication) getApplication()).getDownloadTracker();
        // On newer Android versions, starting a background service while the app is not in the
        // foreground throws IllegalStateException; the fallback starts the same download service
        // as a foreground service.
        try {
            DownloadService.start(this, DemoDownloadService.class);
        } catch (IllegalStateException e) {
            DownloadService.startForeground(this, DemoDownloadService.class);
        }
        // An ACTION_VIEW intent carries its link as the data URI; a null value, as on a normal
        // launcher start, skips this block.
        String videoUrl = intent.getDataString();
        if (Intent.ACTION_VIEW.equals(action) && videoUrl != null) {
            Log.d("player", "inside ACTION_VIEW videoUrl: " + videoUrl);
            if (videoUrl.contains(".mp4") || videoUrl.contains(".m3u8") || videoUrl.contains(".mkv") || videoUrl.contains(".webm") || videoUrl.contains(".mpd") || videoUrl.contains(".ts")) {
                if (!videoUrl.isEmpty()) {
                    SharedPreference sharedPreference = new SharedPreference();

                    // The link is stored as a WebStream titled with its own URL at offset 0, and
                    // the list is reloaded so the new entry appears.
                    WebStream webStream = new WebStream();
                    webStream.setOffset(0);
                    webStream.setTitle(videoUrl);
                    webStream.setVideoUrl(videoUrl);
                    sharedPreference.addWebStream(getApplicationContext(), webStream);

                    mMainPresenter.loadDortetorPlayers(MainActivityWithBottomNav.this, ContextCompat.checkSelfPermission(MainActivityWithBottomNav.this,
                            Manifest.permission.READ_EXTERNAL_STORAGE));

                    String videoType = "video/mp4";

                    // Playback starts right away only on Wi-Fi; on any other connection the link
                    // is saved to the list but no player is opened.
                    if (NetworkUtil.isConnectedInWifi(getApplicationContext())) {
                        if (videoUrl.endsWith(".mp4")) {
                            videoType = "video/mp4";
                        } else if (videoUrl.contains(".mpd")) {
                            videoType = "application/dash+xml";
                        } else if (videoUrl.contains(".m3u8")) {
                            videoType = "application/x-mpegURL";
                        } else if (videoUrl.contains(".mkv")) {
                            videoType = "video/x-unknown";
                        } else if (videoUrl.contains(".ts")) {
                            // .ts keeps the default type
                        }
                        // These extra keys are what PlayerCastActivityV2 receives; the image
                        // fields are empty strings and the title is the link itself.
                        Intent newPlayer = new Intent(getApplicationContext(), PlayerCastActivityV2.class).setData(Uri.parse(videoUrl)).
                                putExtra("link_item", videoUrl).
                                putExtra("image_item", "").
                                putExtra("big_image_item", "").
                                putExtra("mime_type", videoType).
                                putExtra("offset", 0).
                                putExtra("title_item", videoUrl);
                        startActivity(newPlayer);
                    }
                }
            } else {
                // The link is saved as the latest M3U value, and both parsers then run on it,
                // because a non-video link may be either an M3U playlist or an XMLTV guide.
                // Whichever one parses stores its data, and each task reloads the list when it
                // finishes.
                mDataManager.getPreferencesHelper().putLatestM3uStreamValue(videoUrl);
                mSwipeRefreshLayout.setRefreshing(true);
                new MainActivityWithBottomNav.UrlToInputStream().execute(videoUrl);
                // The toast is skipped when the activity is already finishing.
                if (!isFinishing())
                    Toast.makeText(this, "Loading. Please wait...", Toast.LENGTH_LONG).show();
                new MainActivityWithBottomNav.UrlToXmlTVStream().execute(videoUrl);
            }
        }
        // Shared content is handled only when the intent declares a MIME type.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            // Shared plain text gets the same video-or-import split as ACTION_VIEW, applied to the
            // text itself.
            if ("text/plain".equals(type) && intent.getStringExtra(Intent.EXTRA_TEXT) != null) {
                Log.d("player", "inside text/plain");
                videoUrl = intent.getStringExtra(Intent.EXTRA_TEXT);
                Log.d("player", "inside EXTRA_TEXT videoUrl: " + videoUrl);
                if (videoUrl.contains(".mp4") || videoUrl.contains(".m3u8") || videoUrl.contains(".mkv") || videoUrl.contains(".webm") || videoUrl.contains(".mpd") || videoUrl.contains(".ts")) {
                    if (!videoUrl.isEmpty()) {
                        SharedPreference sharedPreference = new SharedPreference();

                        WebStream webStream = new WebStream();
                        webStream.setOffset(0);
                        webStream.setTitle(videoUrl);
                        webStream.setVideoUrl(videoUrl);
                        sharedPreference.addWebStream(getApplicationContext(), webStream);

                        mMainPresenter.loadDortetorPlayers(MainActivityWithBottomNav.this, ContextCompat.checkSelfPermission(MainActivityWithBottomNav.this,
                                Manifest.permission.READ_EXTERNAL_STORAGE));

                        String videoType = "video/mp4";
                        if (NetworkUtil.isConnectedInWifi(getApplicationContext())) {
                            if (videoUrl.endsWith(".mp4")) {
                                videoType = "video/mp4";
                            } else if (videoUrl.contains(".mpd")) {
                                videoType = "application/dash+xml";
                            } else if (videoUrl.contains(".m3u8")) {
                                videoType = "application/x-mpegURL";
                            } else if (videoUrl.contains(".mkv")) {
                                videoType = "video/x-unknown";
                            } else if (videoUrl.contains(".ts")) {
                                // .ts keeps the default type
                            }

                            Intent newPlayer = new Intent(getApplicationContext(), PlayerCastActivityV2.class).setData(Uri.parse(videoUrl)).
                                    putExtra("link_item", videoUrl).
                                    putExtra("image_item", "").
                                    putExtra("big_image_item", "").
                                    putExtra("mime_type", videoType).
                                    putExtra("offset", 0).
                                    putExtra("title_item", videoUrl);
                            startActivity(newPlayer);
                        }

                    }
                } else {
                    mDataManager.getPreferencesHelper().putLatestM3uStreamValue(videoUrl);
                    mSwipeRefreshLayout.setRefreshing(true);
                    new MainActivityWithBottomNav.UrlToInputStream().execute(videoUrl);
                    if (!isFinishing())
                        Toast.makeText(this, "Loading. Please wait...", Toast.LENGTH_LONG).show();
                    new MainActivityWithBottomNav.UrlToXmlTVStream().execute(videoUrl);
                }

            } else if (type.startsWith("image/")) {
                // A shared image arrives as the EXTRA_STREAM URI. It is saved and played straight
                // away, without the Wi-Fi check, and since the URI usually carries none of the
                // listed extensions the MIME type stays video/mp4.
                Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if (imageUri != null) {
                    videoUrl = imageUri.toString();
                    SharedPreference sharedPreference = new SharedPreference();

                    WebStream webStream = new WebStream();
                    webStream.setOffset(0);
                    webStream.setTitle(videoUrl);
                    webStream.setVideoUrl(videoUrl);
                    sharedPreference.addWebStream(getApplicationContext(), webStream);

                    mMainPresenter.loadDortetorPlayers(MainActivityWithBottomNav.this, ContextCompat.checkSelfPermission(MainActivityWithBottomNav.this,
                            Manifest.permission.READ_EXTERNAL_STORAGE));

                    String videoType = "video/mp4";
                    if (videoUrl.endsWith(".mp4")) {
                        videoType = "video/mp4";
                    } else if (videoUrl.contains(".mpd")) {
                        videoType = "application/dash+xml";
                    } else if (videoUrl.contains(".m3u8")) {
                        videoType = "application/x-mpegURL";
                    } else if (videoUrl.contains(".mkv")) {
                        videoType = "video/x-unknown";
                    }

                    Intent newPlayer = new Intent(getApplicationContext(), PlayerCastActivityV2.class).setData(Uri.parse(videoUrl)).
                            putExtra("link_item", videoUrl).
                            putExtra("image_item", "").
                            putExtra("big_image_item", "").
                            putExtra("mime_type", videoType).
                            putExtra("offset", 0).
                            putExtra("title_item", videoUrl);
                    startActivity(newPlayer);
                }
            }
        }
        // The Mobile Ads SDK is initialised at the end of onCreate, after the banner's loadAd call
        // has already been made.
        MobileAds.initialize(this, getString(R.string.ads_app_id));
    }

    @Override
    public void onRefresh() {
        // The swipe gesture does the same full reload as the refresh menu item and the bottom-bar
        // refresh button.
        doHardRefresh();
    }

    /**
     * Returns true for file URIs that resolve to the app's own data directory, and
     * UrlToInputStream refuses to read such files. Non-file schemes and URIs without a path return
     * false.
     */
    private boolean isInsideAppDataDir(Uri uri) {
        if (!"file".equalsIgnoreCase(uri.getScheme()) || uri.getPath() == null) {
            return false;
        }
        try {
            // Canonical paths resolve ".." segments and symbolic links, so a path that leaves a
            // directory and climbs back into the data directory is still matched.
            String path = new File(uri.getPath()).getCanonicalPath();
            String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
            // Requiring the separator after dataDir keeps a sibling such as dataDir + "2" from
            // matching; the directory itself matches by equality.
            return path.equals(dataDir) || path.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            // A path that cannot be resolved is reported as inside, so the import refuses it.
            return true;
        }
    }

    /**
     * The PackageManager argument is never read; only the UiModeManager's television mode decides
     * the result.
     */
    private boolean isAndroidSTB(PackageManager pm) {
        UiModeManager uiModeManager = (UiModeManager) getSystemService(UI_MODE_SERVICE);
        return uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    /**
     * Builds the intent that launches this activity, with the sync flag that onCreate reads to
     * decide whether to refresh EPG data and start SyncService.
     */
    public static Intent getStartIntent(Context context, boolean triggerDataSyncOnCreate) {
        Intent intent = new Intent(context, MainActivityWithBottomNav.class);
        intent.putExtra(EXTRA_TRIGGER_SYNC_FLAG, triggerDataSyncOnCreate);
        return intent;
    }

    /**
     * Presenter callback that rebuilds the section headers and hands the item list to the adapter.
     * The three counts describe the leading blocks of featuredDortetorPlayers in the order
     * downloads, favourites, streams, and the local videos follow them.
     */
    @Override
    public void showDortetorPlayers(List<DortetorPlayer> featuredDortetorPlayers, int channels, int favorites, int downloads, boolean isSubCategory, String videoUrl) {
        // While a playlist import is running the spinner stays on; the import's onPostExecute
        // triggers another load that turns it off.
        if (!isImportingCatalog)
            mSwipeRefreshLayout.setRefreshing(false);
        // define my sections params
        sections = new ArrayList<SectionedGridRecyclerViewAdapter.Section>();

        int headerPosition = 0;
        // The leading blocks add up to the index where local videos begin. With downloads 2,
        // favorites 3, channels 4 and a list of 15 items, local videos start at position 9 and the
        // header reads "Local Videos [6]".
        int mCurrentOffset = downloads + favorites + channels;
        int headerVideoPosition = downloads + favorites + channels;
        if (isSubCategory) {
            isInsideSubcategory = true;
            // A subcategory view gets a single header at position 0 that counts every item passed
            // in.
            sections.add(new SectionedGridRecyclerViewAdapter.Section(headerPosition, " Contents [" + featuredDortetorPlayers.size() + "]"));
        } else {
            isInsideSubcategory = false;
            if (downloads > 0) {
                sections.add(new SectionedGridRecyclerViewAdapter.Section(headerPosition, "Downloads [" + downloads + "]"));
            }
            if (favorites > 0) {
                // Each header sits at the sum of the block sizes before it; with the numbers above
                // the headers fall at 0, 2, 5 and 9. An empty block gets no header, except the
                // local-videos header, which always appears.
                sections.add(new SectionedGridRecyclerViewAdapter.Section(headerPosition + downloads, "Favourites [" + favorites + "]"));
            }

            if (channels > 0) {
                sections.add(new SectionedGridRecyclerViewAdapter.Section(headerPosition + downloads + favorites, "Stream Videos [" + channels + "]"));
            }

            if (featuredDortetorPlayers.size() - mCurrentOffset > 0) {
                sections.add(new SectionedGridRecyclerViewAdapter.Section(headerVideoPosition, "Local Videos [" + (featuredDortetorPlayers.size() - mCurrentOffset) + "]"));
            } else {
                sections.add(new SectionedGridRecyclerViewAdapter.Section(headerVideoPosition, "Local Videos"));
            }
        }
        // toArray fills this array because its length matches the section count.
        dummy = new SectionedGridRecyclerViewAdapter.Section[sections.size()];


        // A new sectioned wrapper around the same injected adapter is created on every call and
        // replaces the RecyclerView's adapter.
        mSectionedAdapter = new
                SectionedGridRecyclerViewAdapter(this, R.layout.section, R.id.section_text, mRecyclerView, mDortetorPlayersAdapter);
        mSectionedAdapter.setSections(sections.toArray(dummy));

        //Apply this adapter to the RecyclerView

        mRecyclerView.setAdapter(mSectionedAdapter);
        // On television devices focus is moved to the first grid cell when the link is empty or
        // contains "===", so remote-control navigation starts from the top.
        if (isAndroidSTB(null)) {
            if (videoUrl.contains("===") || videoUrl.equalsIgnoreCase("")) {
                mRecyclerView.requestFocus();
                Log.d("player", "inside requestFocus");
                View v = mRecyclerView.getLayoutManager().findViewByPosition(0);
                if (v != null) {
                    v.setFocusable(true);
                    v.requestFocus();
                }
            }
        }

        // In a subcategory the adapter's current list is left untouched, and only the single
        // Contents header above it changes.
        if (mDortetorPlayersAdapter != null && !isSubCategory) {
            mDortetorPlayersAdapter.setDortetorPlayers(featuredDortetorPlayers);
            mDortetorPlayersAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showError() {
        // The spinner is stopped before the generic error dialog opens, whatever import may still
        // be running.
        mSwipeRefreshLayout.setRefreshing(false);
        DialogFactory.createGenericErrorDialog(this, getString(R.string.error_loading_dortetorPlayers))
                .show();
    }

    @Override
    public void showDortetorPlayersEmpty() {
        // The spinner is left running during an import, because the import triggers its own reload
        // when it finishes.
        if (!isImportingCatalog) {
            mSwipeRefreshLayout.setRefreshing(false);
            if (isAndroidSTB(null)) {
                // An empty list on a television device opens the add-link dialog straight away,
                // since that device has no bottom bar to add a link from.
                showAddItemDialog(getApplicationContext());
            }
        }
        if (mDortetorPlayersAdapter != null) {
            // An empty list replaces any previous data, so stale items do not stay on screen.
            mDortetorPlayersAdapter.setDortetorPlayers(Collections.<DortetorPlayer>emptyList());
            mDortetorPlayersAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void downloadItemByVideoItem(VideoItem videoItem) {
        // The title, the parsed URL and the item's type are passed to
        // DownloadTracker.toggleDownload, and the link is then logged to Answers and Firebase
        // Analytics.
        downloadTracker.toggleDownload(MainActivityWithBottomNav.this, videoItem.title(), Uri.parse(videoItem.videourl()), videoItem.type());
        Answers.getInstance().logCustom(new CustomEvent("Downloaded")
                .putCustomAttribute("DownloadLink", videoItem.videourl()));
        FirebaseAnalytics mFirebaseAnalytics = ((BoilerplateApplication) getApplication()).getmFirebaseAnalytics();
        Bundle bundle = new Bundle();
        bundle.putString("download_link", videoItem.videourl());
        mFirebaseAnalytics.logEvent("download_item", bundle);
    }

    /**
     * Parameters do not map to builder fields by name: title goes to setDate, tvguide to setTitle
     * and addedonatabase to setitemid. Duration is fixed at "00:00" and the colour at "#0066FF",
     * so callers must pass their arguments in this exact order.
     */
    public static VideoItem makeVideoItem(String videoUrl, String image, long offset, String title, String source, String tvguide, String category, long isvisible, long isstarred, long addedonatabase, String currentprogramTitle,
                                          long startime, long endtime, long isdownloaded, String playliturl) {
        return VideoItem.builder()
                .setType(source)
                .setImageurl(image)
                .setPlaylisturl(playliturl)
                .setVideourl(videoUrl)
                .setTitle(tvguide)
                .setDuration("00:00")
                .setHexColor("#0066FF")
                .setOffset(offset)
                .setisstarred(isstarred)
                .setisvisible(isvisible)
                .setisdownloaded(isdownloaded)
                .setitemid(addedonatabase)
                .setDate(title)
                .setCategoryname(category)
                .setCurrentprogramtitle(currentprogramTitle)
                .setStarttimeutcmillis(startime)
                .setEndtimeutcmillis(endtime)
                .build();
    }

    /**
     * Shows a dialog that takes a pasted link. On OK the link is cleaned and saved as a web stream
     * or imported as a playlist or EPG, using the same split as the intent handling in onCreate.
     * The argument c is used only to create the EditText.
     */
    private void showAddItemDialog(final Context c) {
        final EditText taskEditText = new EditText(c);
        taskEditText.setTextColor(ContextCompat.getColor(this, R.color.white));
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // Spaces and double quotes are removed from anywhere in the entered text,
                        // so a pasted value such as "\"host/a.m3u8\"" becomes host/a.m3u8.
                        String videoItemUrl = String.valueOf(taskEditText.getText()).replace(" ", "").replace(" ", "").replace(" ", "").replace(" ", "")
                                .replace("\"", "").replace("\"", "").replace("\"", "").replace("\"", "");
                        if (!videoItemUrl.equals("") && !videoItemUrl.equals(" ")) {
                            if (!videoItemUrl.toLowerCase().contains("http") && !videoItemUrl.toLowerCase().contains("storage") && !videoItemUrl.toLowerCase().contains("emulated")) {
                                videoItemUrl = "http://" + videoItemUrl;
                            }


                            // Every link added through this dialog is reported to both Answers and
                            // Firebase Analytics before it is processed.
                            Answers.getInstance().logCustom(new CustomEvent("Playlist")
                                    .putCustomAttribute("Action", "Add")
                                    .putCustomAttribute("Link", videoItemUrl));

                            FirebaseAnalytics mFirebaseAnalytics = ((BoilerplateApplication) getApplication()).getmFirebaseAnalytics();
                            Bundle bundle = new Bundle();
                            bundle.putString("link_added", videoItemUrl);
                            mFirebaseAnalytics.logEvent("link_added", bundle);


                            // Video extensions are matched on the cleaned link. A playlist or EPG
                            // link falls through to the import branch.
                            if (videoItemUrl.contains(".mp4") || videoItemUrl.contains(".m3u8") || videoItemUrl.contains(".mkv") || videoItemUrl.contains(".webm") || videoItemUrl.contains(".mpd") || videoItemUrl.contains(".ts")) {
                                if (!videoItemUrl.isEmpty()) {
                                    SharedPreference sharedPreference = new SharedPreference();

                                    WebStream webStream = new WebStream();
                                    webStream.setOffset(0);
                                    webStream.setTitle(videoItemUrl);
                                    webStream.setVideoUrl(videoItemUrl);
                                    sharedPreference.addWebStream(getApplicationContext(), webStream);

                                    mMainPresenter.loadDortetorPlayers(MainActivityWithBottomNav.this, ContextCompat.checkSelfPermission(MainActivityWithBottomNav.this,
                                            Manifest.permission.READ_EXTERNAL_STORAGE));

                                    String videoType = "video/mp4";
                                    if (NetworkUtil.isConnectedInWifi(getApplicationContext())) {
                                        // The MIME type is chosen from the raw EditText text, not
                                        // from the cleaned videoItemUrl, so quotes or spaces the
                                        // user typed still affect which branch matches.
                                        if (taskEditText.getText().toString().endsWith(".mp4")) {
                                            videoType = "video/mp4";
                                        } else if (taskEditText.getText().toString().contains(".mpd")) {
                                            videoType = "application/dash+xml";
                                        } else if (taskEditText.getText().toString().contains(".m3u8")) {
                                            videoType = "application/x-mpegURL";
                                        } else if (taskEditText.getText().toString().contains(".mkv")) {
                                            videoType = "video/x-unknown";
                                        } else if (taskEditText.getText().toString().contains(".ts")) {
                                            // .ts keeps the default type
                                        }

                                        Intent newPlayer = new Intent(getApplicationContext(), PlayerCastActivityV2.class).setData(Uri.parse(videoItemUrl)).
                                                putExtra("image_item", "").
                                                putExtra("link_item", videoItemUrl).
                                                putExtra("big_image_item", "").
                                                putExtra("mime_type", videoType).
                                                putExtra("offset", 0).
                                                putExtra("title_item", videoItemUrl);
                                        startActivity(newPlayer);
                                    }
                                }
                            } else {
                                // Unlike the intent paths, this branch shows no "Loading" toast;
                                // both parsers run on the same link, and the spinner stays on
                                // until a later load turns it off.
                                mDataManager.getPreferencesHelper().putLatestM3uStreamValue(videoItemUrl);
                                mSwipeRefreshLayout.setRefreshing(true);
                                new MainActivityWithBottomNav.UrlToInputStream().execute(videoItemUrl);
                                new MainActivityWithBottomNav.UrlToXmlTVStream().execute(videoItemUrl);
                            }
                        }
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel runs the playlist task with an empty link, which returns null at
                        // once; its onPostExecute still reloads the list, which turns the spinner
                        // off.
                        new MainActivityWithBottomNav.UrlToInputStream().execute("");
                    }
                }).create();

        // Prefill the link from the clipboard when it holds one
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            // Only Android versions after Lollipop MR1 look at the clipboard; older ones just get
            // the hint text.
            ClipboardManager clipboard = (ClipboardManager)
                    getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = clipboard.getPrimaryClip();
            if (clip != null) {
                // Only the first clip item is checked, and it is copied into the field only when
                // its text contains "http"; the cursor is then placed at the end.
                ClipData.Item item = clip.getItemAt(0);
                if (item != null) {
                    // This empty message is replaced by the example-formats message set further
                    // down before the dialog is shown.
                    dialog.setMessage("");
                    if (item.getText() != null && item.getText().toString().contains("http")) {
                        taskEditText.setText(item.getText());
                        taskEditText.setSelection(item.getText().length());
                    } else {
                        taskEditText.setHint("Paste your stream or EPG link here");
                    }
                } else {
                    dialog.setMessage("");
                    taskEditText.setHint("Paste your stream or EPG link here");
                }
            }

        } else {
            taskEditText.setHint("Paste your stream or EPG link here");

        }
        // The title and message are built as coloured spans, with the span length taken from the
        // same literal so the colour covers the whole text.
        ForegroundColorSpan foregroundColorSpanTitle = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.primary_dark));
        SpannableStringBuilder titletoSpan = new SpannableStringBuilder("Insert stream or EPG link");
        titletoSpan.setSpan(foregroundColorSpanTitle, 0, "Insert stream or EPG link".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        dialog.setTitle(titletoSpan);
        ForegroundColorSpan foregroundColorSpanMessage = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.primary));
        SpannableStringBuilder contenttoSpan = new SpannableStringBuilder("Ex: .ts, .m3u, .xmltv, .m3u8, .mpd, .mp4");
        contenttoSpan.setSpan(foregroundColorSpanMessage, 0, "Ex: .ts, .m3u, .xmltv, .m3u8, .mpd, .mp4".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        dialog.setMessage(contenttoSpan);

        // The EditText becomes the dialog's body view, and its text is read in the OK handler when
        // the button is pressed.
        dialog.setView(taskEditText);
        dialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every branch, including unknown ids, ends with the method reporting the item as handled.
        int id = item.getItemId();
        switch (id) {
            case R.id.action_search:
                // Expanding the search action view reveals the SearchView whose listeners are set
                // up in onCreateOptionsMenu.
                item.expandActionView();

                break;
            case R.id.action_addlink:

                showAddItemDialog(this.getApplicationContext());
                return true;
            case android.R.id.home:
                // This is the only route to the drawer, because onCreate locks it closed against
                // swipes.
                mDrawerLayout.openDrawer(GravityCompat.START);
                return true;

            // The stored web streams are cleared synchronously, so the spinner is switched on and
            // off within this same call. The recycled view pool is emptied so old item views are
            // not reused.
            case R.id.menu_delete_all_playlists:
                mSwipeRefreshLayout.setRefreshing(true);
                SharedPreference sharedPreference = new SharedPreference();
                sharedPreference.clearAllWebStream(this.getApplicationContext());
                mSwipeRefreshLayout.setRefreshing(false);
                mRecyclerView.getRecycledViewPool().clear();
                break;
            case R.id.menu_privacy_policy:
                CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
                customTabsIntent.launchUrl(this, Uri.parse("https://player.example/privacy_policy.html"));
                break;

            // The playlist manager is opened for a result under OPEN_NEW_ACTIVITY.
            case R.id.menu_manage_playlists:
                Intent mangePlaylist = new Intent(this, ManagePlaylistsActivity.class);
                startActivityForResult(mangePlaylist, OPEN_NEW_ACTIVITY);
                break;
            case R.id.action_fake_earch:
                final MenuItem item_search = mMenu.findItem(R.id.action_search);
                item_search.setVisible(true);
                searchView.setQueryHint("Search...");
                item_search.expandActionView();
                searchView.setIconified(false);
                searchView.setClickable(true);
                searchView.setFocusable(true);
                break;
            case R.id.menu_refresh:
                doHardRefresh();

                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Set in onCreate from the Play Services check and read again in onCreateOptionsMenu.
     */
    boolean isGPSAvailable = false;

    /**
     * Back presses are handled in order: first an open search is closed and the filter reset, then
     * a subcategory is left by resetting the filter. Only after that is an exit confirmation
     * shown.
     */
    @Override
    public void onBackPressed() {
        if (searchView != null && !searchView.isIconified() && !isAndroidSTB(null)) {
            searchView.setIconified(true);
            isInsideSubcategory = false;
            Log.d("player", "before getFilter12");
            mDortetorPlayersAdapter.getFilter().filter("");
            mRecyclerView.getRecycledViewPool().clear();
            return;
        } else if (isInsideSubcategory) {
            isInsideSubcategory = false;
            Log.d("player", "before getFilter1");
            mDortetorPlayersAdapter.getFilter().filter("");
            return;
        } else {
            // The button labelled "Yes" is wired as the negative button and leaves the activity;
            // "No" stays and, on television, resets the filter.
            new AlertDialog.Builder(this)
                    .setMessage("Are you sure you want to exit?")
                    .setCancelable(true)
                    .setPositiveButton("No",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    if (isAndroidSTB(null)) {
                                        Log.d("player", "before getFilter2");
                                        mDortetorPlayersAdapter.getFilter().filter("");
                                    }
                                }
                            })
                    .setNegativeButton("Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    // The outer class's super.onBackPressed is called explicitly,
                                    // because inside the anonymous listener a plain super would
                                    // refer to the listener's own superclass.
                                    MainActivityWithBottomNav.super.onBackPressed();
                                }
                            }).show();
        }
        Log.d("player", "isInsideSubcategory: " + isInsideSubcategory);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The activity receives orientation changes here instead of being recreated, so the grid's
        // span count must be swapped by hand.
        super.onConfigurationChanged(newConfig);

        // Portrait uses 3 columns on phones and 5 on tablets; landscape always uses 6.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (!AndroidComponentUtil.checkIsTablet(this)) {
                mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
            } else {
                mRecyclerView.setLayoutManager(new GridLayoutManager(this, 5));
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mRecyclerView.setLayoutManager(new GridLayoutManager(this, 6));
            // In landscape, the saved sections are re-applied and the adapter set again so the
            // headers line up with the new span count. This happens only when showDortetorPlayers
            // has already built them.
            if (mSectionedAdapter != null && sections != null && dummy != null) {
                dummy = new SectionedGridRecyclerViewAdapter.Section[sections.size()];
                mSectionedAdapter.setSections(sections.toArray(dummy));
                mRecyclerView.setAdapter(mSectionedAdapter);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Detaching after super.onDestroy means the presenter stops sending callbacks to this
        // activity once it is destroyed.
        super.onDestroy();
        mMainPresenter.detachView();
    }

    /**
     * Drawer selections reset the toolbar title, run the action for the selected id, mark the item
     * as checked and close the drawer.
     */
    private void setupDrawerContent(NavigationView navigationView) {
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {

                        int navId = menuItem.getItemId();
                        mToolbarTitle.setText(R.string.app_short_disply_name);

                        // The spinner is switched off right after the load request returns, so it
                        // only stays on if a later callback turns it on again.
                        if (navId == R.id.live_item) {

                            mSwipeRefreshLayout.setRefreshing(true);
                            mMainPresenter.loadDortetorPlayers(MainActivityWithBottomNav.this, ContextCompat.checkSelfPermission(MainActivityWithBottomNav.this,
                                    Manifest.permission.READ_EXTERNAL_STORAGE));

                            mSwipeRefreshLayout.setRefreshing(false);
                            mRecyclerView.getRecycledViewPool().clear();
                        }
                        // The invite flow is started for a result under REQUEST_INVITE, which
                        // onActivityResult logs.
                        if (navId == R.id.invites_item) {
                            Answers.getInstance().logInvite(new InviteEvent()
                                    .putMethod("Mail"));

                            Intent intent = new AppInviteInvitation.IntentBuilder(getString(R.string.app_name))
                                    .setMessage("Niente male questa app, provala!")
                                    .setDeepLink(Uri.parse("http://player.example"))
                                    .setCustomImage(Uri.parse("http://player.example/images/logo.png"))
                                    .setCallToActionText(getString(R.string.firebase_invite_call_to_action))
                                    .build();
                            startActivityForResult(intent, REQUEST_INVITE);
                        }
                        if (navId == R.id.localvideo_item) {
                            mRecyclerView.getRecycledViewPool().clear();
                            Log.d("player", "before getFilter3");
                            mDortetorPlayersAdapter.getFilter().filter("file://");
                        }

                        // Highlight the selected item has been done by NavigationView
                        menuItem.setChecked(true);
                        // All drawers are closed after any selection, and the item is reported as
                        // handled.
                        mDrawerLayout.closeDrawers();
                        return true;
                    }
                });
    }

    /**
     * Only REQUEST_INVITE is handled here. A successful invite logs each sent invitation id, and
     * every other request code is only traced.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Timber.d("onActivityResult: requestCode=" + requestCode + ", resultCode=" + resultCode);
        if (requestCode == REQUEST_INVITE) {
            if (resultCode == RESULT_OK) {
                // Get the invitation IDs of all sent messages
                String[] ids = AppInviteInvitation.getInvitationIds(resultCode, data);
                // getInvitationIds is read only when resultCode is RESULT_OK.
                for (String id : ids) {
                    Timber.d("onActivityResult: sent invitation " + id);
                }
            }
        }
    }

    /**
     * Request code shared by the drawer and bottom-bar invite flows; onActivityResult checks for
     * it.
     */
    private int REQUEST_INVITE = 1;

    private void doHardRefresh() {
        mSwipeRefreshLayout.setRefreshing(true);
        if (mToolbarTitle.getText().toString().toLowerCase().equals("local videos")) {
            mRecyclerView.getRecycledViewPool().clear();
            Log.d("player", "before getFilter8");
            mDortetorPlayersAdapter.getFilter().filter("file://");
        } else {
            mMainPresenter.loadDortetorPlayers(this.getApplicationContext(), ContextCompat.checkSelfPermission(this.getApplicationContext(),
                    Manifest.permission.READ_EXTERNAL_STORAGE));
        }
        // The spinner is turned off as soon as the load request is issued, and the recycled views
        // are cleared so no old cell layout is reused.
        mSwipeRefreshLayout.setRefreshing(false);
        mRecyclerView.getRecycledViewPool().clear();
    }

    /**
     * Each handled bottom-bar item returns true so the bar shows it as selected.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    mMainPresenter.loadDortetorPlayers(MainActivityWithBottomNav.this, ContextCompat.checkSelfPermission(MainActivityWithBottomNav.this,
                            Manifest.permission.READ_EXTERNAL_STORAGE));

                    mSwipeRefreshLayout.setRefreshing(false);
                    mRecyclerView.getRecycledViewPool().clear();

                    return true;
                case R.id.navigation_localvideos:

                    mRecyclerView.getRecycledViewPool().clear();
                    Log.d("player", "before getFilter7");
                    mDortetorPlayersAdapter.getFilter().filter("file://");
                    return true;
                case R.id.navigation_refresh:
                    doHardRefresh();
                    return true;
                case R.id.navigation_addplaylist:

                    showAddItemDialog(MainActivityWithBottomNav.this.getApplicationContext());
                    return true;
                case R.id.navigation_share:

                    Answers.getInstance().logInvite(new InviteEvent()
                            .putMethod("Mail"));

                    Intent intent = new AppInviteInvitation.IntentBuilder(getString(R.string.app_name))
                            .setMessage("Please try this amazing app!")
                            .setDeepLink(Uri.parse("http://player.example"))
                            .setCustomImage(Uri.parse("http://player.example/images/logo.png"))
                            .setCallToActionText(getString(R.string.firebase_invite_call_to_action))
                            .build();
                    startActivityForResult(intent, REQUEST_INVITE);
                    return true;
            }
            // Unknown ids return false, and the bar then leaves the current selection unchanged.
            return false;
        }

    };

    class doHardRefreshAsync extends AsyncTask<String, Void, Boolean> {


        @Override
        protected Boolean doInBackground(String... params) {
            doHardRefresh();
            return null;
        }
    }

    /**
     * Builds the menu and keeps a reference to it for the fake-search action. It also adds the
     * Cast button when Cast is usable and sets up the SearchView with television-specific
     * visibility.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        mMenu = menu;

        // The media-route button is added only under the same conditions under which mCastContext
        // is created in onCreate.
        if (isGPSAvailable && !isAndroidSTB(null)) {
            CastButtonFactory.setUpMediaRouteButton(getApplicationContext(), menu,
                    R.id.media_route_menu_item);
        }
        // Associate searchable configuration with the SearchView
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // The SearchView is stored in a field, because onBackPressed and the fake-search action
        // read it later.
        searchView =
                (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));
        // Television mode shows the add-link item and a fake search item. The real search item
        // stays hidden but expanded, and closing the search hides it again.
        if (isAndroidSTB(null)) {
            MenuItem item_addlink = menu.findItem(R.id.action_addlink);
            item_addlink.setCheckable(true);
            item_addlink.setVisible(true);
            item_addlink.setChecked(true);
            final MenuItem item_search = menu.findItem(R.id.action_search);
            item_search.setVisible(false);
            final MenuItem item_fake_search = menu.findItem(R.id.action_fake_earch);
            item_fake_search.setVisible(true);
            searchView.setQueryHint("Search...");
            item_search.setActionView(searchView);
            item_search.expandActionView();
            searchView.setIconified(false);
            searchView.setClickable(true);
            searchView.setFocusable(true);
            searchView.setOnCloseListener(new SearchView.OnCloseListener() {
                @Override
                public boolean onClose() {
                    item_search.setVisible(false);

                    return false;
                }
            });
        } else {
            // On phones and tablets, links are added from the bottom bar, so the menu entry is
            // hidden.
            menu.findItem(R.id.action_addlink).setVisible(false);
        }

        // Both submitting and typing are logged to Firebase Analytics, and both run the adapter's
        // filter on the query.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                FirebaseAnalytics mFirebaseAnalytics = ((BoilerplateApplication) getApplication()).getmFirebaseAnalytics();
                Bundle bundle = new Bundle();
                bundle.putString("submit_text", query);
                mFirebaseAnalytics.logEvent("search_submit", bundle);

                mRecyclerView.getRecycledViewPool().clear();
                Log.d("player", "before getFilter4");
                mDortetorPlayersAdapter.getFilter().filter(query);
                // Returning false lets the SearchView carry out its default submit handling after
                // the filter has been applied.
                return false;
            }


            @Override
            public boolean onQueryTextChange(String newText) {

                FirebaseAnalytics mFirebaseAnalytics = ((BoilerplateApplication) getApplication()).getmFirebaseAnalytics();
                Bundle bundle = new Bundle();
                bundle.putString("typing_text", newText);
                mFirebaseAnalytics.logEvent("search_typing", bundle);


                // Filter only at a few lengths to limit the work while typing
                if (newText != null && newText.length() > 2 && (newText.length() == 3 || newText.length() == 5
                        || newText.length() == 7 || newText.length() == 9)) {
                    // Filtering runs only when the typed text is 3, 5, 7 or 9 characters long;
                    // "abcd" keeps the result shown for "abc" until a fifth character is typed.
                    mRecyclerView.getRecycledViewPool().clear();
                    Log.d("player", "before getFilter5");
                    mDortetorPlayersAdapter.getFilter().filter(newText);
                }

                return false;
            }
        });
        return true;
    }

    /**
     * Sets the Toolbar to act as the ActionBar for this Activity window.
     */
    private void setToolBar() {
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        // The toolbar's built-in title is hidden because the bound mToolbarTitle TextView displays
        // the title instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        isAndroidSTB(null);
    }

    /**
     * Download state changes reach this method while the activity is started, but the grid is not
     * updated from here.
     */
    @Override
    public void onDownloadsChanged() {

    }

    /**
     * Indicates whether we are doing a local or a remote playback.
     */
    public enum PlaybackLocation {
        LOCAL,
        REMOTE
    }

    /**
     * List of various states that we can be in
     */
    public enum PlaybackState {
        PLAYING, PAUSED, BUFFERING, IDLE
    }

    /**
     * The start-trace resume time is recorded before super.onResume, in the same way as onCreate
     * and onStart.
     */
    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime(
                "online.dortetor.player.cast.ui.main.MainActivityWithBottomNav");
        super.onResume();
        // mCastContext is null without Play Services or in television mode, so no session listener
        // is registered in those cases.
        if (mCastContext != null)
            mCastContext.getSessionManager().addSessionManagerListener(mSessionManagerListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        // This removal balances the registration in onResume.
        if (mCastContext != null)
            mCastContext.getSessionManager().removeSessionManagerListener(mSessionManagerListener);
    }

    /**
     * Listens to changes (connecting, disconnecting etc.) of the cast session.
     */
    private class SessionManagerListenerImpl implements SessionManagerListener {
        @Override
        public void onSessionEnded(Session session, int error) {
            // When a Cast session ends, the static player is stopped.
            PlayerCastActivityV2.stopPlayer();
        }

        @Override
        public void onSessionResumed(Session session, boolean wasSuspended) {
            // The menu is rebuilt so the Cast button reflects the new session state.
            invalidateOptionsMenu();
        }

        @Override
        public void onSessionResumeFailed(Session session, int error) {
        }

        @Override
        public void onSessionStarted(Session session, String sessionId) {
            invalidateOptionsMenu();
        }

        @Override
        public void onSessionStarting(Session session) {
        }

        @Override
        public void onSessionStartFailed(Session session, int error) {
        }

        @Override
        public void onSessionEnding(Session session) {
        }

        @Override
        public void onSessionResuming(Session session, String sessionId) {
        }

        @Override
        public void onSessionSuspended(Session session, int reason) {
        }
    }

    /**
     * Reads an M3U playlist from an http link or a local path or URI. It turns the entries into
     * WebStreams, merges them with the stored ones and saves the result, then reloads the list on
     * the UI thread.
     */
    class UrlToInputStream extends AsyncTask<String, Void, M3UPlaylist> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * Returns the parsed playlist, or null for an empty link, an error response, a refused
         * local file or any exception. The streams are saved only when the playlist has at least
         * one item.
         */
        @Override
        protected M3UPlaylist doInBackground(String... urls) {
            M3UPlaylist playlist = null;
            M3UParser m3UParser = new M3UParser();
            String videoUrl = urls[0];


            // An empty link skips all work, which is how the dialog's Cancel button triggers a
            // bare reload.
            if (!videoUrl.isEmpty()) {
                InputStream inputStream = null;
                try {
                    // Any link containing "http" anywhere is opened over the network; everything
                    // else is treated as a file path or content URI.
                    if (videoUrl.contains("http")) {

                        URL url = new URL(videoUrl);

                        HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                        // Both the connect and read timeouts are 65000 ms, so a stalled server
                        // holds this task for about a minute per phase.
                        connection.setConnectTimeout(65000);
                        connection.setReadTimeout(65000);
                        connection.connect();
                        int respCode = connection.getResponseCode();
                        // A status above 400, for example 404 or 500, ends the task with null.
                        if (respCode > 400)
                            return null;

                        // A 3xx status starts a second task for the Location header, and this task
                        // then goes on to read the redirect response body itself.
                        if (respCode < 400 && respCode > 299) {
                            String redirectUrl = connection.getHeaderField("Location");
                            //try again
                            new MainActivityWithBottomNav.UrlToInputStream().execute(redirectUrl);

                        }
                        // The response body is handed to M3UParser.parseFile below.
                        inputStream = connection.getInputStream();
                    } else {
                        if (!videoUrl.contains("content://") && !videoUrl.contains("file://"))
                            videoUrl = "file://" + videoUrl;
                        Uri playlistUri = Uri.parse(videoUrl);
                        // Files that resolve into the app's own data directory are never read.
                        if (isInsideAppDataDir(playlistUri))
                            return null;
                        inputStream = getApplicationContext().getContentResolver().openInputStream(playlistUri);
                    }
                    // Parsing happens before the stream is closed; the stream is closed after the
                    // merge, or in the catch block when something fails.
                    playlist = m3UParser.parseFile(inputStream);
                    // A playlist that parses but has no items saves nothing, yet is still
                    // returned.
                    if (playlist != null && playlist.getPlaylistItems() != null && playlist.getPlaylistItems().size() > 0) {
                        Log.d("player", "this is a real M3UPlaylist!playlist.getPlaylistItems().size(): " + playlist.getPlaylistItems().size());

                        FirebaseAnalytics mFirebaseAnalytics = ((BoilerplateApplication) getApplication()).getmFirebaseAnalytics();
                        Bundle bundle = new Bundle();
                        bundle.putString("url_imported", videoUrl);
                        mFirebaseAnalytics.logEvent("playlist_url_imported", bundle);

                        SharedPreference sharedPreference = new SharedPreference();

                        List<WebStream> webStreams = new ArrayList<>();
                        List<WebStream> webStreamsAdding = new ArrayList<>();
                        List<WebStream> webStreamsArchive = new ArrayList<>();

                        // The stored list becomes the archive that the merge puts ahead of the new
                        // entries; without one, an empty list is used.
                        if (sharedPreference.getWebStreams(getApplicationContext()) != null)
                            webStreamsArchive = sharedPreference.getWebStreams(getApplicationContext());
                        else
                            webStreamsArchive = new ArrayList<>();
                        // Items named with "===" are category headers; the following items fall under them
                        String category = "";
                        for (int i = 0; i < playlist.getPlaylistItems().size(); i++) {
                            // The flag goes up on the first entry and stays up until the loop and
                            // save finish, so presenter callbacks arriving meanwhile keep the
                            // spinner running.
                            isImportingCatalog = true;
                            // A "===" entry is stored as a visible stream in the adding list, and
                            // its name becomes the current category. For "=== News ===" followed
                            // by two channels with no group, both channels get the category "===
                            // News ===".
                            if (playlist.getPlaylistItems().get(i) != null && playlist.getPlaylistItems().get(i).getItemUrl() != null
                                    && !playlist.getPlaylistItems().get(i).getItemUrl().isEmpty()
                                    && playlist.getPlaylistItems().get(i).getItemName().contains("===")) {
                                WebStream webStream = new WebStream();
                                webStream.setOffset(0);
                                webStream.setTitle(playlist.getPlaylistItems().get(i).getItemName());
                                category = playlist.getPlaylistItems().get(i).getItemName();
                                webStream.setPlaylistUrl(videoUrl);
                                webStream.setisvisible(1);
                                webStream.setVideoUrl(playlist.getPlaylistItems().get(i).getItemUrl());
                                if (playlist.getPlaylistItems().get(i).getItemIcon() != null) {
                                    webStream.setImageUrl(playlist.getPlaylistItems().get(i).getItemIcon());
                                }
                                webStreamsAdding.add(webStream);
                            } else if (playlist.getPlaylistItems().get(i) != null && playlist.getPlaylistItems().get(i).getItemUrl() != null
                                    && !playlist.getPlaylistItems().get(i).getItemUrl().isEmpty()) {
                                WebStream webStream = new WebStream();
                                webStream.setOffset(0);
                                webStream.setTitle(playlist.getPlaylistItems().get(i).getItemName());
                                // A category given by the playlist entry wins over the last header
                                // name; an entry with neither is saved without a category.
                                if (playlist.getPlaylistItems().get(i).getCategoryName() != null &&
                                        !playlist.getPlaylistItems().get(i).getCategoryName().isEmpty()) {
                                    webStream.setCategoryName(playlist.getPlaylistItems().get(i).getCategoryName());
                                } else if (!category.isEmpty()) {

                                    webStream.setCategoryName(category);
                                }
                                webStream.setPlaylistUrl(videoUrl);
                                webStream.setisvisible(1);
                                webStream.setVideoUrl(playlist.getPlaylistItems().get(i).getItemUrl());
                                if (playlist.getPlaylistItems().get(i).getItemIcon() != null) {
                                    webStream.setImageUrl(playlist.getPlaylistItems().get(i).getItemIcon());
                                }
                                // An item id of 0 is left unset on the WebStream.
                                if (playlist.getPlaylistItems().get(i).getItemId() != 0) {
                                    webStream.setItemId(playlist.getPlaylistItems().get(i).getItemId());
                                }
                                webStreams.add(webStream);
                            }
                        }
                        Log.d("player", "webStreams.size(): " + webStreams.size());
                        Log.d("player", "webStreamsArchive.size(): " + webStreamsArchive.size());
                        Log.d("player", "webCategories.size(): " + webStreamsAdding.size());

                        // Nothing is saved unless at least one ordinary entry was found, so a
                        // playlist made only of "===" headers changes nothing.
                        if (webStreams.size() > 0) {
                            webStreamsAdding.addAll(webStreams);
                            // Reversal puts the last parsed entry first. Headers [H] and streams
                            // [S1, S2] become [S2, S1, H], and the archive is then placed ahead of
                            // them.
                            Collections.reverse(webStreamsAdding);
                            // The saved archive is already in stored order and stays ahead.
                            webStreamsAdding.addAll(0, webStreamsArchive);
                            Log.d("player", "addingall.size(): " + webStreamsAdding.size());
                            // The merged list replaces the stored streams in one save, and
                            // duplicates of archived links are not removed.
                            sharedPreference.saveWebStreams(getApplicationContext(), webStreamsAdding);
                        }
                    }
                    // The flag is cleared on every return path that reaches this point, including
                    // playlists with no items.
                    isImportingCatalog = false;
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    return playlist;
                } catch (Exception e) {
                    // Any failure, including a parse error or an unreadable URI, clears the import
                    // flag and closes the stream before returning null.
                    isImportingCatalog = false;
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                    return null;
                }
            } else {
                return null;
            }
        }

        /**
         * Runs on the UI thread whatever the result and reloads the list through the presenter; a
         * null playlist still refreshes the list and clears the spinner.
         */
        @Override
        protected void onPostExecute(M3UPlaylist playlist) {
            super.onPostExecute(playlist);
            mMainPresenter.loadDortetorPlayers(MainActivityWithBottomNav.this, ContextCompat.checkSelfPermission(MainActivityWithBottomNav.this,
                    Manifest.permission.READ_EXTERNAL_STORAGE));
            if (mDortetorPlayersAdapter != null) {

                mDortetorPlayersAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Downloads and parses an XMLTV guide, saves its programmes and records the link and import
     * time, then reloads the list.
     */
    class UrlToXmlTVStream extends AsyncTask<String, Void, XmlTvParser.TvListing> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected XmlTvParser.TvListing doInBackground(String... urls) {
            XmlTvParser.TvListing tvListing = null;
            String videoUrl = urls[0];
            try {
                // Only URLs that java.net.URL can parse get this far. A bare path such as
                // "/storage/x.xml" raises MalformedURLException and returns null.
                URL url = new URL(videoUrl);
                HttpURLConnection connection = null;

                try {
                    connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                    connection.setConnectTimeout(65000);
                    connection.setReadTimeout(65000);
                    connection.connect();
                    int respCode = connection.getResponseCode();

                    // The status checks are the same as in the playlist task: above 400 gives
                    // null, and 3xx starts a follow-up task while this one keeps reading.
                    if (respCode > 400)
                        return null;

                    if (respCode < 400 && respCode > 299) {
                        String redirectUrl = connection.getHeaderField("Location");
                        //try again
                        new MainActivityWithBottomNav.UrlToXmlTVStream().execute(redirectUrl);

                    }
                    // The response body is parsed directly from the connection; disconnect in the
                    // finally block releases it.
                    tvListing = XmlTvParser.parse(connection.getInputStream());
                    if (tvListing != null && tvListing.getAllPrograms() != null && tvListing.getAllPrograms().size() > 0) {
                        FirebaseAnalytics mFirebaseAnalytics = ((BoilerplateApplication) getApplication()).getmFirebaseAnalytics();
                        Bundle bundle = new Bundle();
                        bundle.putString("url_imported", videoUrl);
                        mFirebaseAnalytics.logEvent("epg_url_imported", bundle);

                        // Link and time are saved only when at least one programme was parsed, and
                        // onCreate's twelve-hour refetch check depends on these two values.
                        mDataManager.getPreferencesHelper().putLatestXmlTvValue(videoUrl);
                        mDataManager.getPreferencesHelper().putLatestXmlTvTimeImport(System.currentTimeMillis());

                        SharedPreference sharedPreference = new SharedPreference();
                        List<Program> myPrograms = new ArrayList<>();

                        // Programmes with a channel id of 0 are dropped before saving.
                        for (int i = 0; i < tvListing.getAllPrograms().size(); i++) {
                            if (tvListing.getAllPrograms().get(i) != null && tvListing.getAllPrograms().get(i).getChannelId() != 0)
                                myPrograms.add(tvListing.getAllPrograms().get(i));

                        }
                        // The filtered programmes replace the stored ones in one save.
                        sharedPreference.savePrograms(getApplicationContext(), myPrograms);
                    }
                    // A listing with no programmes is still returned, but none of the preference
                    // writes above happen.
                    return tvListing;

                } catch (Exception e) {
                } finally {
                    // Also closes the response stream.
                    if (connection != null) connection.disconnect();
                }

            } catch (MalformedURLException e) {
                return null;
            }
            // Reached when the inner catch swallows an exception; the finally block has already
            // disconnected.
            return null;
        }

        /**
         * Runs on the UI thread and reloads the list whether or not a guide was parsed, so
         * EPG-derived fields show up on the grid.
         */
        @Override
        protected void onPostExecute(XmlTvParser.TvListing xmlTVLink) {
            super.onPostExecute(xmlTVLink);
            mMainPresenter.loadDortetorPlayers(MainActivityWithBottomNav.this, ContextCompat.checkSelfPermission(MainActivityWithBottomNav.this,
                    Manifest.permission.READ_EXTERNAL_STORAGE));
        }
    }
}
