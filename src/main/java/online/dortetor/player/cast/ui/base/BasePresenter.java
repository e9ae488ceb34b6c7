/*
 * Keeps one view reference from attachView until detachView. A presenter calls checkViewAttached
 * before using getMvpView, so a missing view fails with MvpViewNotAttachedException instead of a
 * null dereference.
 */
package online.dortetor.player.cast.ui.base;

/**
 * Holds the attached view between attachView and detachView.
 */
public class BasePresenter<T extends MvpView> {

    private T mMvpView;

    public void attachView(T mvpView) {
        // Overwrites any view already attached; the old view is not detached first.
        mMvpView = mvpView;
    }

    public void detachView() {
        mMvpView = null;
    }

    public boolean isViewAttached() {
        return mMvpView != null;
    }

    public T getMvpView() {
        return mMvpView;
    }

    public void checkViewAttached() {
        if (!isViewAttached()) throw new MvpViewNotAttachedException();
    }

    public static class MvpViewNotAttachedException extends RuntimeException {
        public MvpViewNotAttachedException() {
            super("Call Presenter.attachView(MvpView) before asking the Presenter for data");
        }
    }
}
