// Stand-in for the Google Cast framework's CastButtonFactory (not served by Maven Central). With no
// cast device here there is no route selector to hand the button; the menu form checks, as the
// framework does, that the item carries a MediaRouteActionProvider.
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.MediaRouteActionProvider;
import android.support.v7.app.MediaRouteButton;
import android.view.Menu;
import android.view.MenuItem;

public final class CastButtonFactory {

    private CastButtonFactory() {
    }

    public static MenuItem setUpMediaRouteButton(Context context, Menu menu, int menuResourceId) {
        MenuItem item = menu.findItem(menuResourceId);
        if (item == null || !(MenuItemCompat.getActionProvider(item) instanceof MediaRouteActionProvider)) {
            throw new IllegalArgumentException("menu item " + menuResourceId + " has no MediaRouteActionProvider");
        }
        return item;
    }

    public static void setUpMediaRouteButton(Context context, MediaRouteButton mediaRouteButton) {
    }
}
