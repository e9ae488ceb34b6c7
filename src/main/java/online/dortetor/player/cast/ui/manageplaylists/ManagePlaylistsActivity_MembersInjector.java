/*
 * Dagger members injector that fills ManagePlaylistsActivity's @Inject fields by direct
 * assignment: injectMembers reads one presenter and one adapter from their providers and stores
 * them. The activity reaches it through its component in onCreate, before any use of those fields.
 */
package online.dortetor.player.cast.ui.manageplaylists;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ManagePlaylistsActivity_MembersInjector
    implements MembersInjector<ManagePlaylistsActivity> {
  private final Provider<ManagePlaylistsPresenter> mManagePlaylistsPresenterProvider;

  private final Provider<PlaylistAdapter> mPlaylistAdapterProvider;

  public ManagePlaylistsActivity_MembersInjector(
      Provider<ManagePlaylistsPresenter> mManagePlaylistsPresenterProvider,
      Provider<PlaylistAdapter> mPlaylistAdapterProvider) {
    this.mManagePlaylistsPresenterProvider = mManagePlaylistsPresenterProvider;
    this.mPlaylistAdapterProvider = mPlaylistAdapterProvider;
  }

  public static MembersInjector<ManagePlaylistsActivity> create(
      Provider<ManagePlaylistsPresenter> mManagePlaylistsPresenterProvider,
      Provider<PlaylistAdapter> mPlaylistAdapterProvider) {
    return new ManagePlaylistsActivity_MembersInjector(
        mManagePlaylistsPresenterProvider, mPlaylistAdapterProvider);
  }

  @Override
  public void injectMembers(ManagePlaylistsActivity instance) {
    // Presenter first, then adapter; each is read from its provider at injection time.
    injectMManagePlaylistsPresenter(instance, mManagePlaylistsPresenterProvider.get());
    injectMPlaylistAdapter(instance, mPlaylistAdapterProvider.get());
  }

  /**
   * These static setters write the activity's package-private fields directly, so those fields
   * cannot be private.
   */
  public static void injectMManagePlaylistsPresenter(
      ManagePlaylistsActivity instance, ManagePlaylistsPresenter mManagePlaylistsPresenter) {
    instance.mManagePlaylistsPresenter = mManagePlaylistsPresenter;
  }

  public static void injectMPlaylistAdapter(
      ManagePlaylistsActivity instance, PlaylistAdapter mPlaylistAdapter) {
    instance.mPlaylistAdapter = mPlaylistAdapter;
  }
}
