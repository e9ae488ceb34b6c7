package online.dortetor.player.cast.ui.base;

/**
 * Marker for the views a presenter is attached to.
 */
public interface MvpView {
}
