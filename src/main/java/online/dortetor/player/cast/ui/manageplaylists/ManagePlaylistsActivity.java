/*
 * Screen that lists saved playlists and lets the user toggle or delete each one. onCreate injects
 * the presenter and adapter, attaches itself as the presenter's view and asks it to load
 * playlists; the presenter calls back showPlaylists, which fills the adapter. Row actions from the
 * adapter come back through updatePlaylists and deletePlaylist, and each one runs the presenter's
 * stored-preference work on an AsyncTask background thread.
 */
package online.dortetor.player.cast.ui.manageplaylists;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.perf.metrics.AppStartTrace;

import java.util.List;

import javax.inject.Inject;

import online.dortetor.player.cast.R;
import online.dortetor.player.cast.data.model.WebStream;
import online.dortetor.player.cast.ui.base.BaseActivity;

public class ManagePlaylistsActivity extends BaseActivity implements ManagePlaylistsMvpView {

    @BindView(R.id.recycler_view_playlist)
    RecyclerView mPlaylistRecycler;

    @Inject
    PlaylistAdapter mPlaylistAdapter;

    @Inject
    ManagePlaylistsPresenter mManagePlaylistsPresenter;

    public static Intent getStartIntent(Context context) {
        Intent intent = new Intent(context, ManagePlaylistsActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Records when this launch step ran for Firebase Performance start-up tracing, keyed by
        // this activity's class name; onStart and onResume record their own steps the same way.
        AppStartTrace.setLauncherActivityOnCreateTime("online.dortetor.player.cast.ui.manageplaylists.ManagePlaylistsActivity");
        super.onCreate(savedInstanceState);
        // Injection must come before attachView and loadPlaylists below, which use the injected
        // presenter.
        activityComponent().inject(this);
        setContentView(R.layout.activity_manage_playlists);
        // Binds the @BindView fields, so it must follow setContentView or the required views would
        // not be found.
        ButterKnife.bind(this);

        Toolbar myToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        mManagePlaylistsPresenter.attachView(this);

        // loadPlaylists fills the adapter through showPlaylists before the adapter is set on the
        // RecyclerView; the setAdapter call that follows makes it draw the filled list.
        mManagePlaylistsPresenter.loadPlaylists(this);
        // A span count of 1 makes the grid a single column.
        mPlaylistRecycler.setLayoutManager(new GridLayoutManager(this, 1));
        mPlaylistRecycler.setAdapter(mPlaylistAdapter);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching also disposes the presenter's subscription, if it holds one.
        mManagePlaylistsPresenter.detachView();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No items are inflated, so the toolbar's up arrow, handled below, is the only action.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate closes this screen; the event is still passed on to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void showPlaylists(List<WebStream> list) {
        // The adapter keeps this list itself, so it is told right away that the whole data set
        // changed.
        mPlaylistAdapter.setPlaylistMembers(list);
        mPlaylistAdapter.notifyDataSetChanged();
    }

    @Override
    public void updatePlaylists(WebStream amazonMember, boolean isChecked) {
        // Runs the preference write off the main thread; the result is not used, so the screen is
        // not reloaded afterwards.
        new updatePlaylistAsync(this, amazonMember, isChecked).execute();
    }

    @Override
    public void deletePlaylist(WebStream amazonMember) {
        new deletePlaylistAsync(this, amazonMember).execute();
    }

    /**
     * Inner, non-static task, so it reaches the activity's presenter directly; it holds the
     * Context and the row to pass to the presenter.
     */
    class updatePlaylistAsync extends AsyncTask<String, Integer, Boolean> {

        WebStream mWebStream;
        boolean mIsvisible;
        Context mContext;

        public updatePlaylistAsync(Context context, WebStream webStream, boolean isChecked) {
            mContext = context;
            this.mWebStream = webStream;
            mIsvisible = isChecked;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            mManagePlaylistsPresenter.updatePlaylists(mWebStream, mIsvisible, mContext);
            // No result is used, since no onPostExecute is defined.
            return null;
        }
    }

    class deletePlaylistAsync extends AsyncTask<String, Integer, Boolean> {

        WebStream mWebStream;
        Context mContext;

        public deletePlaylistAsync(Context context, WebStream webStream) {
            mContext = context;
            this.mWebStream = webStream;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // Deletes from stored preferences only; the adapter removes the row from its own list.
            mManagePlaylistsPresenter.deletePlaylist(mWebStream, mContext);
            return null;
        }
    }


    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("online.dortetor.player.cast.ui.manageplaylists.ManagePlaylistsActivity");
        super.onStart();
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("online.dortetor.player.cast.ui.manageplaylists.ManagePlaylistsActivity");
        super.onResume();
    }
}
