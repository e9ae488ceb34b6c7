/*
 * Plays one media item from intent extras through a PlayerManager on the local PlayerView, with
 * Cast support only when Google Play services is present and the device is not in television UI
 * mode. Parallel list extras (URIs, titles, images, big images, MIME types) feed both the
 * related-items row and channel switching. Switching releases the static playerManager, builds a
 * new one for the chosen item and starts it at offset 0. Touches on the player or root view go
 * through swipeLogic, which turns drags in the side strips into volume and brightness steps and
 * longer swipes into channel changes or showing and hiding the related row. Pause, stop and back
 * save progress and release the player; onResume rebuilds it from offset when it was cleared.
 */
package online.dortetor.player.cast.ui.playercast;

import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.MediaRouteButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.offline.StreamKey;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.perf.metrics.AppStartTrace;

import java.util.ArrayList;
import java.util.List;

import online.dortetor.player.cast.BoilerplateApplication;
import online.dortetor.player.cast.R;
import online.dortetor.player.cast.data.local.SharedPreference;
import online.dortetor.player.cast.data.model.RelatedItem;
import online.dortetor.player.cast.data.model.WebStream;
import online.dortetor.player.cast.ui.base.BaseActivity;
import online.dortetor.player.cast.util.AndroidComponentUtil;
import online.dortetor.player.cast.util.NetworkUtil;
import online.dortetor.player.cast.util.ViewUtil;

/**
 * Serves as click listener for the play, lock and back views, as queue and controller visibility
 * listener for PlayerManager and the PlayerView, and as the MyAdapter.MyInterface callback for
 * related-item taps.
 */
public class PlayerCastActivityV2 extends BaseActivity implements View.OnClickListener, PlayerManager.QueuePositionListener, PlayerControlView.VisibilityListener, MyAdapter.MyInterface {

    /**
     * Intent extra keys. The single-item keys describe what plays first. The *_LIST_EXTRA keys
     * hold ArrayLists read by the same index, so entry i of each list belongs to the same item.
     */
    public static final String MIME_TYPE = "mime_type";
    public static final String LINK_ITEM = "link_item";
    public static final String IMAGE_ITEM = "image_item";
    public static final String TITLE_ITEM = "title_item";
    public static final String OFFSET_ITEM = "offset";
    public static final String BIG_IMAGE_ITEM = "big_image_item";
    public static final String IMAGE_LIST_EXTRA = "image_list";
    public static final String BIG_IMAGE_LIST_EXTRA = "big_image_list";
    public static final String TITLE_LIST_EXTRA = "title_list";
    public static final String URI_LIST_EXTRA = "uri_list";
    public static final String EXTENSION_LIST_EXTRA = "extension_list";
    public static final String MIME_TYPE_LIST_EXTRA = "mime_type_list";
    /**
     * Set from the Play services check in onCreate and true only on SUCCESS. It gates Cast setup,
     * session listener registration and every Firebase Analytics event.
     */
    boolean isGPSAvailable = false;
    /**
     * Minimum horizontal travel in pixels, measured on ACTION_UP, for a swipe to change channel.
     */
    static final int MIN_DISTANCE = 400;
    /**
     * Minimum vertical travel in pixels for one volume or brightness step, and for a middle-band
     * swipe that shows or hides the related row.
     */
    static final int MIN_DISTANCE_Y = 100;
    /**
     * x1 and y1 hold where the current touch started, and y1 also moves forward after each volume
     * or brightness step. x2 and y2 hold the latest or final touch point.
     */
    private float x1, y1, x2, y2;
    private FrameLayout rootView;
    private SessionManager mSessionManager;
    private CastContext castContext;
    private SeekBar customBrightnessSeekBar, customVolumeSeekBar;
    private PlayerControlView castControlView;
    /**
     * Static, so releasePlayer and stopPlayer can reach it without an instance. The pause, stop
     * and back paths set it to null after release, and that null is what makes onResume build a
     * new one.
     */
    private static PlayerManager playerManager;
    private PlayerView localPlayerView;

    private ImageButton rewButton;
    private ImageButton ffwrdButton;

    private TextView itemTitleTextView;
    private ImageView backImageView;

    private CastSession mCastSession;
    /**
     * Registered in onResume and removed in onPause or onStop, in both cases only when
     * isGPSAvailable and the UI mode is not television, because mSessionManager is otherwise never
     * assigned.
     */
    private final SessionManagerListener mSessionManagerListener =
            new SessionManagerListenerImpl();

    private MediaRouteButton media_route_button = null;
    private ImageButton exo_expand_screen = null;
    /**
     * Current resize mode of the player view. It starts at 0, which is RESIZE_MODE_FIT in
     * ExoPlayer, so the first tap on exo_expand_screen moves to ZOOM. onConfigurationChanged
     * resets it to FIT outside phone landscape.
     */
    private int playerAspectRatio = 0;

    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;

    private ImageView lockButton;
    /**
     * False while the screen is locked. The touch listeners then only flash lockButton and consume
     * the event instead of running swipeLogic.
     */
    public boolean isUnlocked = true;

    private ImageView playButton;
    private RelativeLayout controlsTopbarView;
    private DefaultTimeBar exo_progress_seekbar = null;

    /**
     * These fields describe the item now playing. Channel changes and related-item selection
     * overwrite them, and offset is the start position handed to selectQueueItem, in the unit that
     * currentPlayerGetCurrentPosition returns.
     */
    private String titleItem;
    private String imageItem;
    private String bigImageItem;
    private String mimeType;
    private String linkItem;

    private long offset;


    /**
     * Switches playback to a tapped related item. It hides the row, finds the item's index by a
     * case-insensitive URL match against the URI list, and then rebuilds the player at offset 0.
     */
    @Override
    public void onRelatedItemSelected(String url) {
        Log.d("vidplay", "urllite: " + url);
        mRecyclerView.setVisibility(View.GONE);
        ArrayList<String> uriStrings = getIntent().getExtras().getStringArrayList(URI_LIST_EXTRA);
        ArrayList<String> titleStrings = getIntent().getExtras().getStringArrayList(TITLE_LIST_EXTRA);
        ArrayList<String> imgStrings = getIntent().getExtras().getStringArrayList(IMAGE_LIST_EXTRA);
        ArrayList<String> bigImgStrings = getIntent().getExtras().getStringArrayList(BIG_IMAGE_LIST_EXTRA);
        ArrayList<String> mimeTypeStrings = getIntent().getExtras().getStringArrayList(MIME_TYPE_LIST_EXTRA);
        // Stays 0 when the URL matches nothing, so the first item plays. With duplicate URLs the
        // loop does not stop, so the last matching index wins.
        int pointer = 0;

        // Needs the URI and title lists and at least one title. The image lists are read at the
        // same index without a null check, so they have to be supplied alongside and be at least
        // as long.
        if (uriStrings != null && titleStrings != null && titleStrings.size() > 0)

        {

            // Releases the old player before a new manager replaces the static reference.
            releasePlayer();

            for (int i = 0; i < uriStrings.size(); i++) {
                if (url.equalsIgnoreCase(uriStrings.get(i)) && i < uriStrings.size())
                    pointer = i;
            }

            // The new manager is built against the same views and castContext, which is null when
            // Cast was not set up in onCreate.
            playerManager = PlayerManager.createPlayerManager(this, localPlayerView, castControlView, this, castContext);

            titleItem = titleStrings.get(pointer);
            imageItem = imgStrings.get(pointer);
            bigImageItem = bigImgStrings.get(pointer);
            linkItem = uriStrings.get(pointer);

            Log.d("vidplay", "mimeTypeStrings.size(): " + (mimeTypeStrings != null ? mimeTypeStrings.size() : 0));
            Log.d("vidplay", "pointer: " + pointer + " titleItem: " + titleItem);
            // mimeType keeps the previous item's value when the MIME list is missing or too short
            // for the index.
            if (mimeTypeStrings != null && mimeTypeStrings.size() > pointer) {
                mimeType = mimeTypeStrings.get(pointer);
            }
            // A newly chosen item always starts from the beginning.
            offset = 0;

            itemTitleTextView.setText(titleItem);

            if (pointer >= 0) {

                // Hands the item, its offline stream keys and the application's data source
                // factory to the new manager, then selects queue index 0 at offset.
                playerManager.addItem(new DemoUtil.Sample(linkItem,
                        titleItem,
                        mimeType,
                        imageItem,
                        bigImageItem,
                        offset, getOfflineStreamKeys(Uri.parse(linkItem)), buildDataSourceFactory()));
                playerManager.selectQueueItem(0, offset);
            }
        }
    }

    /**
     * Returns the DownloadTracker's stream keys for uri. Every DemoUtil.Sample built here receives
     * them, and the two log lines query the tracker as well.
     */
    private List<StreamKey> getOfflineStreamKeys(Uri uri) {
        DownloadTracker downloadTracker = ((BoilerplateApplication)getApplication()).getDownloadTracker();
        Log.d("vidplay", "downloadTracker.isDownloaded(uri): "+downloadTracker.isDownloaded(uri));
        Log.d("vidplay", "StreamKeys size: "+downloadTracker.getOfflineStreamKeys(uri).size());
        return downloadTracker.getOfflineStreamKeys(uri);

    }

    /**
     * Delegates to the application object, so every item built here uses the factory it supplies.
     */
    private DataSource.Factory buildDataSourceFactory() {
        return ((BoilerplateApplication) getApplication()).buildDataSourceFactory();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Records the onCreate time for Firebase Performance app-start tracing before any other
        // work. onStart and onResume record their own phases the same way.
        AppStartTrace.setLauncherActivityOnCreateTime(PlayerCastActivityV2.class.getName());

        Log.d("vidplay", "inside onCreate: PlayerCastActivityV2 ");
        super.onCreate(savedInstanceState);

        ViewStub stub = findViewById(R.id.cast_minicontroller);
        // Play services availability decides isGPSAvailable. CastContext is obtained only when
        // services are present and the UI mode is not television, so castContext and
        // mSessionManager stay null otherwise.
        int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
        Log.d("vidplay", "resultCode: " + resultCode);
        if (resultCode == ConnectionResult.SUCCESS) {
            isGPSAvailable = true;
        } else
            isGPSAvailable = false;
        if (isGPSAvailable && !isAndroidSTB(null)) {
            mSessionManager = CastContext.getSharedInstance(this).getSessionManager();
            castContext = CastContext.getSharedInstance(this);
        }
        // The layout has to be set before any findViewById below. The Cast lookup above needs no
        // views, so it can run first.
        setContentView(R.layout.playercast_activity);

        Intent intent = getIntent();

        // getStringExtra returns null for an absent key. linkItem is later passed to Uri.parse, so
        // the launching intent must supply LINK_ITEM.
        titleItem = intent.getStringExtra(TITLE_ITEM);
        linkItem = intent.getStringExtra(LINK_ITEM);
        imageItem = intent.getStringExtra(IMAGE_ITEM);
        bigImageItem = intent.getStringExtra(BIG_IMAGE_ITEM);
        mimeType = intent.getStringExtra(MIME_TYPE);
        // Without OFFSET_ITEM, playback starts at 0.
        offset = intent.getLongExtra(OFFSET_ITEM, 0);

        Log.d("vidplay", "inside else " + titleItem);

        localPlayerView = findViewById(R.id.player_view);
        localPlayerView.setControllerVisibilityListener(this);
        localPlayerView.requestFocus();

        exo_expand_screen = findViewById(R.id.exo_expand_screen);


        // These display metrics are only logged. The width-over-height log uses integer division
        // and truncates, so 1920 by 1080 logs 1.
        DisplayMetrics displayMetrics2 = getResources().getDisplayMetrics();

        Log.d("vidplay", "displayMetrics.densityDpi: " + displayMetrics2.densityDpi);
        Log.d("vidplay", "displayMetrics.widthPixels: " + displayMetrics2.widthPixels);
        Log.d("vidplay", "displayMetrics.heightPixels: " + displayMetrics2.heightPixels);
        Log.d("vidplay", "displayMetrics.xdpi: " + displayMetrics2.xdpi);
        Log.d("vidplay", "displayMetrics.ydpi: " + displayMetrics2.ydpi);
        Log.d("vidplay", "displayMetrics.density: " + displayMetrics2.density);

        Log.d("vidplay", "displayMetrics.widthPixels / displayMetrics.heightPixels: " + displayMetrics2.widthPixels / displayMetrics2.heightPixels);
        Log.d("vidplay", "aspectRatio: " + (displayMetrics2.heightPixels * 1.0) / (displayMetrics2.widthPixels *

                1.0));

        // At launch the expand button shows only in landscape. onConfigurationChanged later also
        // hides it on tablets.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            exo_expand_screen.setVisibility(View.VISIBLE);
        } else {
            exo_expand_screen.setVisibility(View.GONE);
        }
        // Each tap advances the mode FIT, then ZOOM, then FILL, then back to FIT, swaps the icon,
        // and logs the new mode to Firebase when Play services is present. Any value other than
        // FIT or ZOOM falls into the last branch and resets to FIT.
        exo_expand_screen.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (playerAspectRatio == AspectRatioFrameLayout.RESIZE_MODE_FIT) {
                    Log.d("vidplay", "playerAspectRatio AspectRatioFrameLayout.RESIZE_MODE_FIT");
                    localPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
                    exo_expand_screen.setImageDrawable(getResources().getDrawable(R.drawable.ic_fullscreen_white_24dp));
                    playerAspectRatio = AspectRatioFrameLayout.RESIZE_MODE_ZOOM;
                    if (isGPSAvailable) {
                        FirebaseAnalytics mFirebaseAnalytics = ((BoilerplateApplication) getApplication()).getmFirebaseAnalytics();
                        Bundle params = new Bundle();
                        params.putString("player_resized_ratio", "zoom");
                        mFirebaseAnalytics.logEvent("player_resized", params);
                    }


                } else if (playerAspectRatio == AspectRatioFrameLayout.RESIZE_MODE_ZOOM) {
                    Log.d("vidplay", "playerAspectRatio RESIZE_MODE_FILL");
                    localPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                    exo_expand_screen.setImageDrawable(getResources().getDrawable(R.drawable.ic_fullscreen_exit_white_24dp));
                    playerAspectRatio = AspectRatioFrameLayout.RESIZE_MODE_FILL;
                    if (isGPSAvailable) {
                        FirebaseAnalytics mFirebaseAnalytics = ((BoilerplateApplication) getApplication()).getmFirebaseAnalytics();
                        Bundle params = new Bundle();
                        params.putString("player_resized_ratio", "fill");
                        mFirebaseAnalytics.logEvent("player_resized", params);
                    }

                } else {
                    Log.d("vidplay", "playerAspectRatio else");
                    localPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                    exo_expand_screen.setImageDrawable(getResources().getDrawable(R.drawable.ic_crop_white_24dp));
                    playerAspectRatio = AspectRatioFrameLayout.RESIZE_MODE_FIT;
                    if (isGPSAvailable) {
                        FirebaseAnalytics mFirebaseAnalytics = ((BoilerplateApplication) getApplication()).getmFirebaseAnalytics();
                        Bundle params = new Bundle();
                        params.putString("player_resized_ratio", "fit");
                        mFirebaseAnalytics.logEvent("player_resized", params);
                    }
                }
            }

        });

        // While locked, a touch shows lockButton for 10 seconds and is consumed. Unlocked touches
        // go to swipeLogic and return false, so the PlayerView's own touch handling still runs.
        localPlayerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (!isUnlocked) {

                    lockButton.setVisibility(View.VISIBLE);
                    // Each touch posts another hide. An earlier runnable can therefore hide the
                    // button before the newest 10-second window has ended.
                    lockButton.postDelayed(new Runnable() {

                        public void run() {
                            lockButton.setVisibility(View.GONE);
                        }

                    }, 10000);

                    return true;
                } else
                    swipeLogic(motionEvent, view);
                return false;
            }
        });

        exo_progress_seekbar = findViewById(R.id.exo_progress);

        ffwrdButton = findViewById(R.id.ffwd_button);

        ffwrdButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // playerManager is read at tap time, so the button acts on whichever manager is
                // current. It is not null-checked here.
                playerManager.currentPlayerSeekToFfwd();

            }

        });

        rewButton = findViewById(R.id.rew_button);

        rewButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                playerManager.currentPlayerSeekToRwd();

            }

        });

        castControlView = findViewById(R.id.cast_control_view);

        rootView = findViewById(R.id.root);

        // Mirrors the player view's listener, but always returns true, so the root consumes every
        // gesture that reaches it.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Log.d("vidplay", "inside castControlView touch");

                if (!isUnlocked) {

                    lockButton.setVisibility(View.VISIBLE);
                    lockButton.postDelayed(new Runnable() {

                        public void run() {
                            lockButton.setVisibility(View.GONE);
                        }

                    }, 10000);
                    return true;
                } else
                    swipeLogic(motionEvent, view);
                return true;
            }
        });

        media_route_button = findViewById(R.id.media_route_button);
        Context mContextThemeWrapper = new ContextThemeWrapper(getApplicationContext(), R.style.Theme_MediaRouter);
        // Creating a themed context to read the media route button's drawable
        TypedArray styledAttributes = mContextThemeWrapper.obtainStyledAttributes(null,
                android.support.v7.mediarouter.R.styleable.MediaRouteButton, R.attr.mediaRouteButtonStyle, 0);
        Drawable mediaRouteDrawable = styledAttributes.getDrawable(android.support.v7.mediarouter.R.styleable.MediaRouteButton_externalRouteEnabledDrawable);
        // The TypedArray is recycled once the drawable has been read from it. The drawable itself
        // is still used for tinting below.
        styledAttributes.recycle();
        DrawableCompat.setTint(mediaRouteDrawable, Color.parseColor("#FFFFFF"));
        // To view the drawable set this..
        media_route_button.setRemoteIndicatorDrawable(mediaRouteDrawable);
        // Hands the styled button to the Cast framework so it reflects available routes.
        CastButtonFactory.setUpMediaRouteButton(getApplicationContext(), media_route_button);
        // The button appears only when a CastContext exists and reports some device. Otherwise it
        // keeps the visibility the layout gives it.
        if (castContext != null && castContext.getCastState() != CastState.NO_DEVICES_AVAILABLE && !isAndroidSTB(null))
            media_route_button.setVisibility(View.VISIBLE);

        // Builds the manager for the first item and starts it at offset. Because playerManager is
        // then set, onResume on first start skips its own rebuild.
        playerManager = PlayerManager.createPlayerManager(this, localPlayerView, castControlView, this, castContext);
        Log.d("vidplay", "linkItem: " + linkItem);
        Log.d("vidplay", "titleItem: " + titleItem);
        Log.d("vidplay", "mimeType: " + mimeType);

        Log.d("vidplay", "imageItem: " + imageItem);
        Log.d("vidplay", "bigImageItem: " + bigImageItem);
        Log.d("vidplay", "offset: " + offset);

        playerManager.addItem(new DemoUtil.Sample(linkItem,
                titleItem,
                mimeType,
                imageItem,
                bigImageItem,
                offset, getOfflineStreamKeys(Uri.parse(linkItem)), buildDataSourceFactory()));

        playerManager.selectQueueItem(0, offset);

        controlsTopbarView = findViewById(R.id.controls_topbar);

        itemTitleTextView = findViewById(R.id.item_title_view);
        itemTitleTextView.setText(titleItem);
        itemTitleTextView.setGravity(Gravity.CENTER);

        customBrightnessSeekBar = findViewById(R.id.customBrightnessSeekBar);

        // Both seek bars consume touches, and their click listeners do nothing. They only display
        // values that swipeLogic sets.
        customBrightnessSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        customBrightnessSeekBar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }

        });

        customVolumeSeekBar = findViewById(R.id.customVolumeSeekBar);

        customVolumeSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        customVolumeSeekBar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }

        });

        // The lock, play and back views all route to this activity's onClick.
        lockButton = findViewById(R.id.lock_button);
        lockButton.setOnClickListener(this);

        playButton = findViewById(R.id.play_button);
        playButton.setOnClickListener(this);

        backImageView = findViewById(R.id.back_image_view);
        backImageView.setOnClickListener(this);

        mRecyclerView = findViewById(R.id.recycler_view);
        // improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        mRecyclerView.setHasFixedSize(true);
        // use a linear layout manager
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        // Related items scroll horizontally in a single row.
        mRecyclerView.setLayoutManager(mLayoutManager);

        // Builds one RelatedItem per URI. The title and image lists are indexed without checks, so
        // each must be at least as long as the URI list. The MIME list is not used for the row.
        ArrayList<String> uriStrings = getIntent().getExtras().getStringArrayList(URI_LIST_EXTRA);
        ArrayList<String> titleStrings = getIntent().getExtras().getStringArrayList(TITLE_LIST_EXTRA);
        ArrayList<String> imgStrings = getIntent().getExtras().getStringArrayList(IMAGE_LIST_EXTRA);
        ArrayList<String> bigImgStrings = getIntent().getExtras().getStringArrayList(BIG_IMAGE_LIST_EXTRA);
        ArrayList<String> mimeTypeStrings = getIntent().getExtras().getStringArrayList(MIME_TYPE_LIST_EXTRA);

        List<RelatedItem> relatedItems = new ArrayList<RelatedItem>();
        if (uriStrings != null && uriStrings.size() > 0) {
            for (int i = 0; i < uriStrings.size(); i++) {
                RelatedItem relatedItem = new RelatedItem();
                relatedItem.setTitle(titleStrings.get(i));
                relatedItem.setVideoUrl(uriStrings.get(i));
                relatedItem.setImageUrl(imgStrings.get(i));
                relatedItem.setBigImageUrl(bigImgStrings.get(i));
                relatedItems.add(relatedItem);
            }
        }

        // specify an adapter
        RelatedItem[] relatedItemsA = relatedItems.toArray(new RelatedItem[0]);
        // Passes this activity, which implements MyAdapter.MyInterface, along with the items as an
        // array.
        mAdapter = new MyAdapter(this, relatedItemsA);
        mRecyclerView.setAdapter(mAdapter);

        // Applies full-screen flags once the layout is in place.
        makeImmersive();

    }

    /**
     * Makes the related row visible and animates its bottom margin over 300 ms from its current
     * value to 56 px, with no density scaling. For example, starting at -104, halfway gives -104 +
     * 160 * 0.5 = -24.
     */
    private class ShowRelatedVideoRaw {
        public void invoke() {
            if (mRecyclerView != null) {

                mRecyclerView.setVisibility(View.VISIBLE);

                final int startheight = ((ViewGroup.MarginLayoutParams) mRecyclerView.getLayoutParams()).bottomMargin;
                Animation a = new Animation() {
                    @Override
                    protected void applyTransformation(float interpolatedTime,
                                                       Transformation t) {
                        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mRecyclerView
                                .getLayoutParams();

                        lp.bottomMargin = startheight + (int) (((56 - startheight) * interpolatedTime));
                        mRecyclerView.setLayoutParams(lp);
                    }
                };

                a.setDuration(300);
                mRecyclerView.startAnimation(a);
                // Asks for a layout pass so the margin change made while the animation runs is
                // applied.
                mRecyclerView.requestLayout();
            }
        }
    }

    /**
     * Makes the row visible, then animates its bottom margin to a negative value over 300 ms.
     */
    private class HideRelatedVideoRaw {
        public void invoke() {
            if (mRecyclerView != null) {

                mRecyclerView.setVisibility(View.VISIBLE);

                final int startheight = ((ViewGroup.MarginLayoutParams) mRecyclerView.getLayoutParams()).bottomMargin;

                // Animates only when the current margin is positive. A row already at 0 or below
                // is just made visible and left in place.
                if (startheight > 0) {
                    Animation a = new Animation() {
                        @Override
                        protected void applyTransformation(float interpolatedTime,
                                                           Transformation t) {

                            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mRecyclerView
                                    .getLayoutParams();

                            Log.d("vidplay", "bottomMarginStart: " + startheight + " tot: " + startheight + (int) (((104 - startheight) * interpolatedTime)));
                            // The target is -(start + (104 - start) * t) dp, converted to pixels
                            // with rounding. For example, with start 56, density 2 and t = 1: 56 +
                            // 48 = 104, and 104 * 2 + 0.5 truncates to 208, so the margin ends at
                            // -208.
                            lp.bottomMargin = 0 - ((int) (((startheight + (int) (((104 - startheight) * interpolatedTime))) * getResources().getDisplayMetrics().density + 0.5f)));
                            mRecyclerView.setLayoutParams(lp);

                        }
                    };

                    a.setDuration(300);
                    mRecyclerView.startAnimation(a);
                    mRecyclerView.requestLayout();
                }
            }
        }
    }


    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(getString(R.string.ad_test_device_id_1))
                .addTestDevice(getString(R.string.ad_test_device_id_2))
                .build();
    }

    /**
     * Hides the status and navigation bars using the flags available at the running API level.
     * Above 18, the sticky immersive flag lets the bars reappear on an edge swipe and hide again
     * by themselves.
     */
    private void makeImmersive() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        final View decorView = getWindow().getDecorView();

        // hide navigationbar
        if (android.os.Build.VERSION.SDK_INT > 18) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else if (Build.VERSION.SDK_INT > 15) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT > 13) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    @Override
    public void onResume() {

        AppStartTrace.setLauncherActivityOnResumeTime(PlayerCastActivityV2.class.getName());

        super.onResume();

        // On first start onCreate has already set playerManager, so nothing below rebuilds it.
        Log.d("vidplay", "inside onResume playerManager: " + playerManager);

        // Refreshes mCastSession and registers the session listener, under the same gate as
        // onCreate's Cast setup.
        if (isGPSAvailable && !isAndroidSTB(null)) {
            mCastSession = mSessionManager.getCurrentCastSession();
            mSessionManager.addSessionManagerListener(mSessionManagerListener);
        }
        // A pause or stop release left this null, so playback is rebuilt from the saved offset and
        // resumes where it stood.
        if (playerManager == null) {
            playerManager = PlayerManager.createPlayerManager(this, localPlayerView, castControlView, this, castContext);
            playerManager.addItem(new DemoUtil.Sample(linkItem,
                    titleItem,
                    mimeType,
                    imageItem,
                    bigImageItem,
                    offset, getOfflineStreamKeys(Uri.parse(linkItem)), buildDataSourceFactory()));
            Log.d("vidplay", "inside onResume offset: " + offset);

            playerManager.selectQueueItem(0, offset);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // In picture-in-picture the activity is paused but still visible, so the player and the
        // Cast listener are kept until onStop.
        if (Build.VERSION.SDK_INT > 25 && isInPictureInPictureMode())
            return;

        if (isGPSAvailable && !isAndroidSTB(null)) {
            mSessionManager.removeSessionManagerListener(mSessionManagerListener);
            mCastSession = null;
        }

        Log.d("vidplay", "inside onPause playerManager: " + playerManager);
        // updatewebStream has to run before release, because it reads the position from the live
        // player.
        if (localPlayerView.getVisibility() != View.GONE && playerManager != null) {
            if (playerManager != null) {
                updatewebStream("onPause offset: ");
                // onResume rebuilds the player from offset, so it resumes where playback stood.
                offset = playerManager.currentPlayerGetCurrentPosition();
                playerManager.release();
                playerManager = null;
            }

        }


    }

    /**
     * Leaving through Home on API 26 and above switches the screen to picture-in-picture. Lower
     * API levels do nothing extra.
     */
    @Override
    public void onUserLeaveHint() {
        if (Build.VERSION.SDK_INT > 25) {
            enterPictureInPictureMode();
        }
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        // Hide the full-screen UI (controls, etc.) while in picture-in-picture mode.
        if (isInPictureInPictureMode) {
            itemTitleTextView.setVisibility(View.INVISIBLE);
            controlsTopbarView.setVisibility(View.INVISIBLE);
            playButton.setVisibility(View.INVISIBLE);
        } else {

            // Leaving picture-in-picture shows these three views again even if the lock had hidden
            // them, while isUnlocked stays as it was.
            itemTitleTextView.setVisibility(View.VISIBLE);
            controlsTopbarView.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // onPause keeps the listener in picture-in-picture; once the window stops it goes, and
        // onResume registers it again.
        if (isGPSAvailable && !isAndroidSTB(null)) {
            mSessionManager.removeSessionManagerListener(mSessionManagerListener);
            mCastSession = null;
        }

        // Same save and release as onPause. In picture-in-picture this is where the player is
        // finally released, and a later onResume rebuilds it from offset.
        if (localPlayerView.getVisibility() != View.GONE && playerManager != null) {
            if (playerManager != null) {
                updatewebStream("onStop offset: ");
                offset = playerManager.currentPlayerGetCurrentPosition();
                playerManager.release();
                playerManager = null;
            }

        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Log.d("vidplay", "inside onBackPressed : ");
        // Unlike onPause and onStop, offset is not copied here. updatewebStream still stores the
        // position when it is past the threshold.
        if (localPlayerView.getVisibility() != View.GONE && playerManager != null) {

            if (playerManager != null) {
                updatewebStream("onBackPressed offset: ");
                playerManager.release();
                playerManager = null;
            }

        }
        finish();
    }


    /**
     * Stores a resume point for http links once playback passes 60000. HLS links (.m3u8 or .ts)
     * and links on NetworkUtil.DEFAULT_PORT's video path are skipped. For example, at 61000 on an
     * http MP4 link, the entry for that URL and title is removed and one with offset 61000 and the
     * image URL is added. At 59000 nothing is stored.
     */
    private void updatewebStream(String msg) {
        if (playerManager != null && playerManager.currentPlayerGetCurrentPosition() > 60000) {

            Log.d("vidplay", "updatewebStream linkItem: " + linkItem);
            Log.d("vidplay", " updatewebStream titleItem: " + titleItem);

            if (linkItem != null && !linkItem.contains(":" + NetworkUtil.DEFAULT_PORT + "/video?videofilepath") && linkItem.startsWith("http")
                    && !linkItem.contains(".ts") && !linkItem.contains(".m3u8")) {

                if (playerManager != null) {

                    SharedPreference sharedPreference = new SharedPreference();
                    // This WebStream carries only the URL, title, type and a zero offset, and is
                    // used to remove the existing entry before the new one is added.
                    WebStream removeWebStream = new WebStream();
                    removeWebStream.setOffset(0);

                    removeWebStream.setType("0");
                    removeWebStream.setVideoUrl(linkItem);
                    removeWebStream.setTitle(titleItem);


                    Log.d("vidplay", "before removeWebStream");

                    sharedPreference.removeWebStream(getApplicationContext(), removeWebStream);

                    Log.d("vidplay", "after removeWebStream");


                    // offset is updated here as well, so callers that release right afterwards
                    // still leave it current.
                    offset = playerManager.currentPlayerGetCurrentPosition();

                    Log.d("vidplay", msg + offset);

                    WebStream webStream = new WebStream();
                    webStream.setOffset(playerManager.currentPlayerGetCurrentPosition());


                    webStream.setType("0");
                    webStream.setVideoUrl(linkItem);
                    webStream.setTitle(titleItem);
                    webStream.setImageUrl(imageItem);

                    sharedPreference.addWebStream(getApplicationContext(), webStream);
                } else {
                    Log.d("vidplay", "playerManager is null!");
                }
            }
        }
    }


    // Activity input

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // The back key releases the player and closes the screen.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            Log.d("vidplay", "inside dispatchKeyEvent");

            // Saves progress, then releases before finishing. This runs on the key press, and the
            // later key release falls through to the code below.
            if (localPlayerView.getVisibility() != View.GONE && playerManager != null) {
                if (playerManager != null) {
                    updatewebStream("back key offset: ");
                    playerManager.release();
                    playerManager = null;
                }

            }

            finish();
            return true;
        }


        // See whether the activity wants to handle play/pause or channel zapping keys.
        if (event.getAction() == KeyEvent.ACTION_DOWN)
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER
                    || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {

                //Play-Pause
                if (playButton.getTag() != null && playButton.getTag().equals(R.drawable.exo_controls_play)) {
                    // A play tag marks the paused state, so this resumes playback and switches to
                    // the pause icon and tag.
                    playButton.setImageResource(R.drawable.exo_controls_pause);
                    playButton.setTag(R.drawable.exo_controls_pause);
                    if (playerManager != null)
                        playerManager.currentPlayerSetPlayWhenReady(true);
                } else {
                    // Also taken when the button has no tag yet, so the first press pauses
                    // playback.
                    if (playerManager != null)
                        playerManager.currentPlayerSetPlayWhenReady(false);
                    playButton.setImageResource(R.drawable.exo_controls_play);
                    playButton.setTag(R.drawable.exo_controls_play);
                }

                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_SOFT_RIGHT
                    || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // move to next channel
                if (isGPSAvailable) {
                    FirebaseAnalytics mFirebaseAnalytics = ((BoilerplateApplication) getApplication()).getmFirebaseAnalytics();
                    Bundle params = new Bundle();
                    params.putString("player_zapping_direction", "next");
                    mFirebaseAnalytics.logEvent("player_zapping", params);
                }
                // DPAD right advances one item in the URI list and DPAD left goes back one. Both
                // log to Firebase first when Play services is present.
                moveToNextChannel();
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_SOFT_LEFT
                    || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                // move to previous channel
                if (isGPSAvailable) {
                    FirebaseAnalytics mFirebaseAnalytics = ((BoilerplateApplication) getApplication()).getmFirebaseAnalytics();
                    Bundle params = new Bundle();
                    params.putString("player_zapping_direction", "previous");
                    mFirebaseAnalytics.logEvent("player_zapping", params);
                }
                moveToPrevChannel();
                return true;
            }

        // If the event was not handled then see if the player view can handle it as a media key event.
        if (playerManager != null)
            return playerManager.dispatchKeyEvent(event);

        // Reached only when playerManager is null, because otherwise the manager's result is
        // returned above.
        return super.dispatchKeyEvent(event);
    }

    // OnClickListener methods

    @Override
    public void onClick(View view) {
        // The play button uses the same tag-based toggle as the DPAD center and Enter keys.
        if (view == playButton) {
            //Play-Pause
            if (playButton.getTag() != null && playButton.getTag().equals(R.drawable.exo_controls_play)) {
                playButton.setImageResource(R.drawable.exo_controls_pause);
                playButton.setTag(R.drawable.exo_controls_pause);
                if (playerManager != null)
                    playerManager.currentPlayerSetPlayWhenReady(true);
            } else {
                if (playerManager != null)
                    playerManager.currentPlayerSetPlayWhenReady(false);
                playButton.setImageResource(R.drawable.exo_controls_play);
                playButton.setTag(R.drawable.exo_controls_play);
            }
        } else if (view == lockButton) {
            // Locking hides the title, top bar and play button and clears isUnlocked, which stops
            // the touch listeners from calling swipeLogic. Unlocking restores those views.
            if (isUnlocked) {
                itemTitleTextView.setVisibility(View.INVISIBLE);
                controlsTopbarView.setVisibility(View.INVISIBLE);
                playButton.setVisibility(View.INVISIBLE);
                lockButton.setImageResource(R.drawable.ic_lock_white_24dp);
                isUnlocked = false;
            } else {
                lockButton.setImageResource(R.drawable.ic_lock_open_white_24dp);
                itemTitleTextView.setVisibility(View.VISIBLE);
                controlsTopbarView.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.VISIBLE);
                isUnlocked = true;
            }
            // Logs the state after the toggle, so tapping while unlocked logs locked.
            if (isGPSAvailable) {
                FirebaseAnalytics mFirebaseAnalytics = ((BoilerplateApplication) getApplication()).getmFirebaseAnalytics();
                Bundle params = new Bundle();
                if (isUnlocked)
                    params.putString("player_lock_state", "unlocked");
                else
                    params.putString("player_lock_state", "locked");
                mFirebaseAnalytics.logEvent("player_lock", params);
            }
        } else if (view == backImageView) {
            // Same save, release and finish as the back key.
            if (localPlayerView.getVisibility() != View.GONE && playerManager != null) {
                if (playerManager != null) {
                    updatewebStream("back button offset: ");
                    playerManager.release();
                    playerManager = null;
                }
            }
            finish();
        } else if (view.getTag() != null && !view.getTag().toString().isEmpty()) {
            // Any other clicked view with a non-empty tag releases the current player but leaves
            // the reference in place.
            playerManager.release();
        }
    }

    // QueuePositionListener implementation

    @Override
    public void onQueuePositionChanged(int previousIndex, int newIndex) {
    }

    // PlayerControlView.VisibilityListener implementation

    @Override
    public void onVisibilityChange(int v) {

        if (playerManager != null)
            Log.d("vidplay", "inside onVisibilityChange playerManager.currentPlayerPlaybackState() " + playerManager.currentPlayerPlaybackState());

        // Overlay views follow the controller's visibility, unless playback has ended on a link
        // containing none of .mp3, .avi, .mp4 or .mkv. With no manager they always follow. For
        // example, an ended .m3u8 stream leaves the overlay as it was, while an ended .mp4 link
        // still hides it with the controller.
        if (playerManager == null || playerManager.currentPlayerPlaybackState() != Player.STATE_ENDED || linkItem.contains(".mp3") || linkItem.contains(".avi") || linkItem.contains(".mp4") || linkItem.contains(".mkv")) {
            if (mRecyclerView != null)
                mRecyclerView.setVisibility(v);

            if (itemTitleTextView != null)
                itemTitleTextView.setVisibility(v);

            if (controlsTopbarView != null)
                controlsTopbarView.setVisibility(v);

            if (lockButton != null)
                lockButton.setVisibility(v);

            if (playButton != null)
                playButton.setVisibility(v);

            // The seek bars are only hidden here, never shown. They appear only during a landscape
            // swipe in swipeLogic.
            if (customBrightnessSeekBar != null && v != View.VISIBLE)
                customBrightnessSeekBar.setVisibility(v);

            if (customVolumeSeekBar != null && v != View.VISIBLE)
                customVolumeSeekBar.setVisibility(v);
        }

        // Reapplies the immersive flags once the controller is gone, in case the system bars were
        // shown in the meantime.
        if (v == View.GONE) {
            makeImmersive();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Checks the orientation of the screen
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        int heightPx = displayMetrics.heightPixels;
        int widthPx = displayMetrics.widthPixels;

        boolean isTablet = AndroidComponentUtil.checkIsTablet(this);

        // On a phone in landscape the expand button is shown. Every other case resets the player
        // to FIT, resets the icon and the stored mode, and hides the button.
        if (!isTablet && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            exo_expand_screen.setVisibility(View.VISIBLE);

        } else {
            localPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
            exo_expand_screen.setImageDrawable(getResources().getDrawable(R.drawable.ic_crop_white_24dp));
            playerAspectRatio = AspectRatioFrameLayout.RESIZE_MODE_FIT;

            exo_expand_screen.setVisibility(View.GONE);
        }


    }

    /**
     * Static, so code outside this instance can release the shared player. It does not clear
     * playerManager, so the channel-switch callers here assign a new manager right after.
     */
    public static void releasePlayer() {
        Log.d("vidplay", "releasingPlayer");
        if (playerManager != null)
            playerManager.release();
    }

    /**
     * Calls the manager's stopPlayer rather than release, and leaves the manager in place.
     */
    public static void stopPlayer() {
        Log.d("vidplay", "releasingPlayer");
        if (playerManager != null)
            playerManager.stopPlayer();
    }

    /**
     * Reacts to cast sessions. It is registered from onResume until onPause, or until onStop in
     * picture-in-picture, where onPause skips removal.
     */
    private class SessionManagerListenerImpl implements SessionManagerListener {
        @Override
        public void onSessionStarted(Session session, String sessionId) {
            // Starting or resuming a session refreshes the options menu.
            invalidateOptionsMenu();
        }

        @Override
        public void onSessionEnded(Session session, int error) {
            Log.d("vidplay", "onSessionEnded inside playercastactivityv2");

            // Pauses whichever manager is current when a Cast session ends.
            playerManager.currentPlayerSetPlayWhenReady(false);
        }

        @Override
        public void onSessionResumed(Session session, boolean wasSuspended) {
            invalidateOptionsMenu();


        }

        @Override
        public void onSessionEnding(Session session) {

        }

        @Override
        public void onSessionResumeFailed(Session session, int error) {

        }

        @Override
        public void onSessionStarting(Session session) {

        }

        @Override
        public void onSessionStartFailed(Session session, int error) {

        }

        @Override
        public void onSessionSuspended(Session session, int reason) {

        }

        @Override
        public void onSessionResuming(Session session, String sessionId) {

        }

    }

    /**
     * True when the touch start x1 lies in the left strip: the left quarter of the width in
     * portrait and the left sixth in landscape. For example, a portrait width of 1080 gives 1080 -
     * 810 = 270, so x1 must be below 270.
     */
    private boolean isBrightnessZone() {
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (x1 < ViewUtil.getScreenWidthHeight(getApplicationContext())[0] - ViewUtil.getScreenWidthHeight(getApplicationContext())[0] * 3 / 4) {
                return true;
            } else return false;
        } else {
            if (x1 < ViewUtil.getScreenWidthHeight(getApplicationContext())[0] - ViewUtil.getScreenWidthHeight(getApplicationContext())[0] * 5 / 6) {
                return true;
            } else return false;
        }
    }

    /**
     * True when x1 is left of the right strip: below width - width/4 in portrait (810 of 1080) or
     * width - width/6 in landscape. Together with isNotVolumeZone it selects the middle band.
     */
    private boolean isNotBrightnessZone() {
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (x1 < ViewUtil.getScreenWidthHeight(getApplicationContext())[0] - ViewUtil.getScreenWidthHeight(getApplicationContext())[0] / 4) {
                return true;
            } else return false;
        } else {
            if (x1 < ViewUtil.getScreenWidthHeight(getApplicationContext())[0] - ViewUtil.getScreenWidthHeight(getApplicationContext())[0] / 6) {
                return true;
            } else return false;
        }
    }

    /**
     * Right strip: x1 beyond width - width/4 in portrait (above 810 of 1080) or width - width/6 in
     * landscape (above 1600 of 1920).
     */
    private boolean isVolumeZone() {
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (x1 > ViewUtil.getScreenWidthHeight(getApplicationContext())[0] - ViewUtil.getScreenWidthHeight(getApplicationContext())[0] / 4) {
                return true;
            } else return false;
        } else {
            if (x1 > ViewUtil.getScreenWidthHeight(getApplicationContext())[0] - ViewUtil.getScreenWidthHeight(getApplicationContext())[0] / 6) {
                return true;
            } else return false;
        }
    }

    /**
     * True when x1 is right of the left strip, for example above 270 of 1080 in portrait or above
     * 320 of 1920 in landscape. Together with isNotBrightnessZone it selects the middle band.
     */
    private boolean isNotVolumeZone() {
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (x1 > ViewUtil.getScreenWidthHeight(getApplicationContext())[0] - ViewUtil.getScreenWidthHeight(getApplicationContext())[0] *3 / 4) {
                return true;
            } else return false;
        } else {
            if (x1 > ViewUtil.getScreenWidthHeight(getApplicationContext())[0] - ViewUtil.getScreenWidthHeight(getApplicationContext())[0] * 5 / 6) {
                return true;
            } else return false;
        }
    }

    /**
     * ACTION_DOWN and ACTION_MOVE adjust volume or brightness in the edge strips. ACTION_UP turns
     * a horizontal swipe of over 400 px into a channel change, or a vertical swipe of over 100 px
     * in the middle band into showing or hiding the related row. Other actions are ignored.
     */
    private void swipeLogic(MotionEvent event, View view) {

        Log.d("vidplay", "inside swipeLogic touch vent.getAction() " + event.getAction());
        switch (event.getAction()) {
            // Where the touch events start
            case MotionEvent.ACTION_DOWN:
                // ACTION_DOWN has no break, so it falls through to the ACTION_MOVE code. There y2
                // equals y1 and the delta is 0, so only a zone's HideRelatedVideoRaw call has any
                // effect.
                x1 = event.getX();
                y1 = event.getY();
            case MotionEvent.ACTION_MOVE: {
                // Volume and brightness follow the drag within this touch: y1 is where it started
                // or last took a step, y2 where the finger is now (y1 itself on ACTION_DOWN).
                // Example: down at y1=600, moved to y2=900 gives 300, which is over 100, and
                // y2 > y1 lowers the value.
                y2 = event.getY();
                float deltaYsmall = y2 - y1;
                if (isVolumeZone()) {
                    // A drag in a side strip first hides the related row, which only animates
                    // while the row's margin is positive.
                    new HideRelatedVideoRaw().invoke();
                    // Each 100 px of drag moves volume by exactly 0.1.
                    if (Math.abs(deltaYsmall) > MIN_DISTANCE_Y) {
                        Log.d("vidplayy", "start playerManager.getVolume(): " + playerManager.getVolume());
                        if (y2 > y1) {
                            playerManager.setVolume(playerManager.getVolume() - 0.1f);
                            // The seek bar update is posted and runs after this event. Volumes
                            // under 0.1 show as 1 instead of 0, and a volume of 0.5 shows 50.
                            customVolumeSeekBar.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (playerManager.getVolume() < 0.1) {
                                        customVolumeSeekBar.setProgress(1);
                                    } else
                                        customVolumeSeekBar.setProgress((int) (playerManager.getVolume() * 100));
                                }
                            });
                            // The bar becomes visible only in landscape. onVisibilityChange hides
                            // it again along with the controller.
                            if (PlayerCastActivityV2.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                customVolumeSeekBar.setVisibility(View.VISIBLE);
                            }
                        } else {
                            playerManager.setVolume(playerManager.getVolume() + 0.1f);
                            customVolumeSeekBar.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (playerManager.getVolume() < 0.1) {
                                        customVolumeSeekBar.setProgress(1);
                                    } else
                                        customVolumeSeekBar.setProgress((int) (playerManager.getVolume() * 100));
                                }
                            });
                            if (PlayerCastActivityV2.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                customVolumeSeekBar.setVisibility(View.VISIBLE);
                            }
                        }
                        Log.d("vidplayy", " end playerManager.getVolume(): " + playerManager.getVolume());
                        // Resetting y1 means the next step needs another 100 px from this point. A
                        // continuous drag of about 300 px therefore gives three steps.
                        y1 = y2;
                    }
                }

                if (isBrightnessZone()) {
                    new HideRelatedVideoRaw().invoke();
                    if (Math.abs(deltaYsmall) > MIN_DISTANCE_Y) {
                        final WindowManager.LayoutParams layoutpars;
                        int currentBrightness = 0;
                        try {
                            // The system brightness value is only logged. If the setting is
                            // missing, it stays 0.
                            currentBrightness = Settings.System.getInt(getApplicationContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
                        } catch (Settings.SettingNotFoundException e) {
                        }

                        if (y2 > y1) {
                            // Works on the window's own brightness override, not the system
                            // setting. Dragging down lowers it.
                            layoutpars = getWindow().getAttributes();

                            Log.d("vidplayy", "x1: " + x1 + "x2: " + x2 + "y1: " + y1 + "y2: " + y2 + "ScreenWidthPx: " + ViewUtil.getScreenWidthHeight(getApplicationContext())[0] + " currentBrightness: " + currentBrightness + "layoutpars.screenBrightness: " + layoutpars.screenBrightness);


                            // -1 is the window's no-override value, BRIGHTNESS_OVERRIDE_NONE. So
                            // the first step in either direction jumps to 0.5 instead of stepping.
                            if (layoutpars.screenBrightness == -1) {
                                layoutpars.screenBrightness = (float) 0.5f;
                                customBrightnessSeekBar.post(new Runnable() {
                                    @Override
                                    public void run() {

                                        customBrightnessSeekBar.setProgress(50);
                                    }
                                });
                                if (PlayerCastActivityV2.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                                    customBrightnessSeekBar.setVisibility(View.VISIBLE);

                            } else if (layoutpars.screenBrightness > (float) 0.1) {
                                layoutpars.screenBrightness -= 0.1f;
                                customBrightnessSeekBar.post(new Runnable() {
                                    @Override
                                    public void run() {

                                        // The runnable reads the value after the step, so going
                                        // from 0.6 to 0.5 shows about 50.
                                        customBrightnessSeekBar.setProgress((int) (layoutpars.screenBrightness * (float) 100));
                                    }
                                });
                                if (PlayerCastActivityV2.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                                    customBrightnessSeekBar.setVisibility(View.VISIBLE);
                            } else {
                                // Once the brightness is at or under 0.1, further downward steps
                                // set exactly 0.1 and show 1.
                                layoutpars.screenBrightness = (float) 0.1;
                                customBrightnessSeekBar.post(new Runnable() {
                                    @Override
                                    public void run() {

                                        customBrightnessSeekBar.setProgress(1);
                                    }
                                });
                                if (PlayerCastActivityV2.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                                    customBrightnessSeekBar.setVisibility(View.VISIBLE);
                            }

                            // Setting the attributes back on the window is what applies the new
                            // brightness.
                            getWindow().setAttributes(layoutpars);

                        } else {
                            layoutpars = getWindow().getAttributes();

                            Log.d("vidplayy", "x1: " + x1 + "x2: " + x2 + "y1: " + y1 + "y2: " + y2 + "ScreenWidthPx: " + ViewUtil.getScreenWidthHeight(getApplicationContext())[0] + " currentBrightness: " + currentBrightness + "layoutpars.screenBrightness: " + layoutpars.screenBrightness);


                            if (layoutpars.screenBrightness == -1) {
                                layoutpars.screenBrightness = (float) 0.5f;
                                customBrightnessSeekBar.post(new Runnable() {
                                    @Override
                                    public void run() {

                                        customBrightnessSeekBar.setProgress(50);
                                    }
                                });
                                if (PlayerCastActivityV2.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                                    customBrightnessSeekBar.setVisibility(View.VISIBLE);
                            } else if (layoutpars.screenBrightness < 0.9f) {
                                // Below 0.9, each upward step adds 0.1. At 0.9 or above, the next
                                // branch sets full brightness.
                                layoutpars.screenBrightness += 0.1f;
                                customBrightnessSeekBar.post(new Runnable() {
                                    @Override
                                    public void run() {

                                        // Shows the post-step value, so going from 0.5 to 0.6
                                        // shows about 60.
                                        customBrightnessSeekBar.setProgress((int) (layoutpars.screenBrightness * (float) 100));
                                    }
                                });
                                if (PlayerCastActivityV2.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                                    customBrightnessSeekBar.setVisibility(View.VISIBLE);
                            } else {
                                layoutpars.screenBrightness = (float) (1.0);
                                customBrightnessSeekBar.post(new Runnable() {
                                    @Override
                                    public void run() {

                                        customBrightnessSeekBar.setProgress((int) ((layoutpars.screenBrightness + 0.1) * (float) 100));
                                    }
                                });
                                if (PlayerCastActivityV2.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                                    customBrightnessSeekBar.setVisibility(View.VISIBLE);
                            }

                            getWindow().setAttributes(layoutpars);

                        }
                        // As with volume, the next step is measured from this point.
                        y1 = y2;
                    }
                }


                break;
            }

            case MotionEvent.ACTION_UP: {
                // On release, deltas are measured from x1 and y1. x1 is still the touch start, but
                // y1 may have moved with volume or brightness steps, so vertical distance already
                // used by those steps does not count again.
                x2 = event.getX();
                y2 = event.getY();
                float deltaX = x2 - x1;
                float deltaY = y2 - y1;
                Log.d("vidplay", "" + deltaX);
                // Horizontal swipes are checked before vertical ones. For example, x1 = 100 and x2
                // = 600 gives +500, which is over 400, so a left-to-right swipe goes to the
                // previous item and -500 goes to the next.
                if (Math.abs(deltaX) > MIN_DISTANCE) {
                    // Left to Right swipe action
                    if (x2 > x1) {

                        if (isGPSAvailable) {
                            FirebaseAnalytics mFirebaseAnalytics = ((BoilerplateApplication) getApplication()).getmFirebaseAnalytics();
                            Bundle params = new Bundle();
                            params.putString("player_zapping_direction", "previous");
                            mFirebaseAnalytics.logEvent("player_zapping", params);
                        }

                        // A swipe whose listener view is the related row is still logged but does
                        // not change the channel.
                        if (view != mRecyclerView)
                            moveToPrevChannel();

                    }

                    // Right to left swipe action
                    else {
                        if (isGPSAvailable) {
                            FirebaseAnalytics mFirebaseAnalytics = ((BoilerplateApplication) getApplication()).getmFirebaseAnalytics();
                            Bundle params = new Bundle();
                            params.putString("player_zapping_direction", "next");
                            mFirebaseAnalytics.logEvent("player_zapping", params);
                        }


                        if (view != mRecyclerView)
                            moveToNextChannel();
                    }
                } else if (Math.abs(deltaY) > MIN_DISTANCE_Y) {

                    if (deltaY != 0) {
                        // top to bottom swipe action
                        if (isNotVolumeZone() && isNotBrightnessZone()) {
                            // Only the middle band, outside both side strips, shows or hides the
                            // row: a downward swipe hides it and an upward one shows it. For
                            // example, at a portrait width of 1080, x1 must lie between 270 and
                            // 810.
                            if (y2 > y1) {

                                Log.d("vidplay", "before HideRelatedVideoRaw().invoke()");

                                new HideRelatedVideoRaw().invoke();

                            } else {
                                // bottom to top swipe action

                                new ShowRelatedVideoRaw().invoke();

                            }
                        }
                    }

                }
                break;
            }
        }
    }

    /**
     * Plays the item before the current one in the URI list, matching links case-insensitively,
     * and stays on the first item when already there. For example, a link at index 3 gives pointer
     * 2, and a link not in the list gives pointer 0.
     */
    private void moveToPrevChannel() {
        ArrayList<String> uriStrings = getIntent().getExtras().getStringArrayList(URI_LIST_EXTRA);
        ArrayList<String> titleStrings = getIntent().getExtras().getStringArrayList(TITLE_LIST_EXTRA);
        ArrayList<String> imgStrings = getIntent().getExtras().getStringArrayList(IMAGE_LIST_EXTRA);
        ArrayList<String> bigImgStrings = getIntent().getExtras().getStringArrayList(BIG_IMAGE_LIST_EXTRA);
        ArrayList<String> mimeTypeStrings = getIntent().getExtras().getStringArrayList(MIME_TYPE_LIST_EXTRA);
        int i = 0;
        int pointer = 0;

        if (uriStrings != null && titleStrings != null && titleStrings.size() > 0) {
            releasePlayer();

            // The loop runs to the end, so if the link appears more than once, the last match
            // decides. linkItem must not be null here.
            for (i = 0; i < uriStrings.size(); i++) {
                Log.d("vidplay", "pointer prev uriStrings[pointer]: i]:" + i + " " + uriStrings.get(i));
                if (linkItem.equalsIgnoreCase(uriStrings.get(i)) && i > 0) {
                    pointer = i - 1;
                } else if (linkItem.equalsIgnoreCase(uriStrings.get(i)) && i == 0)
                    pointer = i;

            }
            playerManager = PlayerManager.createPlayerManager(this, localPlayerView, castControlView, this, castContext);

            titleItem = titleStrings.get(pointer);
            imageItem = imgStrings.get(pointer);
            bigImageItem = bigImgStrings.get(pointer);
            linkItem = uriStrings.get(pointer);


            Log.d("vidplay", "mimeTypeStrings.size(): " + (mimeTypeStrings != null ? mimeTypeStrings.size() : 0));
            // mimeType keeps the previous item's value when the MIME list is missing or too short.
            if (mimeTypeStrings != null && mimeTypeStrings.size() > pointer) {
                mimeType = mimeTypeStrings.get(pointer);
            }
            // The newly chosen item starts from the beginning.
            offset = 0;

            itemTitleTextView.setText(titleItem);
            if (pointer >= 0) {

                playerManager.addItem(new DemoUtil.Sample(linkItem,
                        titleItem,
                        mimeType,
                        imageItem,
                        bigImageItem,
                        offset, getOfflineStreamKeys(Uri.parse(linkItem)), buildDataSourceFactory()));
                playerManager.selectQueueItem(0, offset);
            }
        }
    }

    /**
     * Plays the item after the current one. On the last item, or when the link is not found,
     * pointer stays 0, so playback wraps to the first item. For example, with 5 items a link at
     * index 4 gives pointer 0, and a link at index 1 gives 2.
     */
    private void moveToNextChannel() {
        ArrayList<String> uriStrings = getIntent().getExtras().getStringArrayList(URI_LIST_EXTRA);
        ArrayList<String> titleStrings = getIntent().getExtras().getStringArrayList(TITLE_LIST_EXTRA);
        ArrayList<String> imgStrings = getIntent().getExtras().getStringArrayList(IMAGE_LIST_EXTRA);
        ArrayList<String> bigImgStrings = getIntent().getExtras().getStringArrayList(BIG_IMAGE_LIST_EXTRA);
        ArrayList<String> mimeTypeStrings = getIntent().getExtras().getStringArrayList(MIME_TYPE_LIST_EXTRA);
        int pointer = 0;

        if (uriStrings != null && titleStrings != null && titleStrings.size() > 0) {
            releasePlayer();

            for (int i = 0; i < uriStrings.size(); i++) {

                if (linkItem.equalsIgnoreCase(uriStrings.get(i)) && i < uriStrings.size() - 1)
                    pointer = i + 1;

            }
            playerManager = PlayerManager.createPlayerManager(this, localPlayerView, castControlView, this, castContext);

            titleItem = titleStrings.get(pointer);
            imageItem = imgStrings.get(pointer);
            bigImageItem = bigImgStrings.get(pointer);
            linkItem = uriStrings.get(pointer);

            Log.d("vidplay", "mimeTypeStrings.size(): " + (mimeTypeStrings != null ? mimeTypeStrings.size() : 0));
            Log.d("vidplay", "pointer: " + pointer + " titleItem: " + titleItem);
            // As with the previous channel, mimeType keeps its old value when the MIME list is
            // missing or too short for the index.
            if (mimeTypeStrings != null && mimeTypeStrings.size() > pointer) {
                mimeType = mimeTypeStrings.get(pointer);
            }
            // The next item also starts from the beginning.
            offset = 0;

            itemTitleTextView.setText(titleItem);

            if (pointer >= 0) {

                playerManager.addItem(new DemoUtil.Sample(linkItem,
                        titleItem,
                        mimeType,
                        imageItem,
                        bigImageItem,
                        offset, getOfflineStreamKeys(Uri.parse(linkItem)), buildDataSourceFactory()));
                playerManager.selectQueueItem(0, offset);
            }
        }
    }

    /**
     * Callers pass null. The result comes only from UiModeManager reporting the television UI mode
     * type.
     */
    private boolean isAndroidSTB(PackageManager pm) {
        return ((UiModeManager) getSystemService(Context.UI_MODE_SERVICE)).getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    @Override
    protected void onStart() {

        // Records the onStart time for Firebase Performance app-start tracing before calling
        // super.
        AppStartTrace.setLauncherActivityOnStartTime(PlayerCastActivityV2.class.getName());

        super.onStart();
    }
}
