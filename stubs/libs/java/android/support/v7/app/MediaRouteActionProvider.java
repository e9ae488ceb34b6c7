// Stand-in for mediarouter-v7's MediaRouteActionProvider (the support 28 AAR is not on Maven
// Central), named by a menu item's actionProviderClass. Its action view is a MediaRouteButton; like
// the real provider it hides its item while no media route is available, which is always the case
// here.
package android.support.v7.app;

import android.content.Context;
import android.support.v4.view.ActionProvider;
import android.view.View;

public class MediaRouteActionProvider extends ActionProvider {

    public MediaRouteActionProvider(Context context) {
        super(context);
    }

    @Override
    public View onCreateActionView() {
        return new MediaRouteButton(getContext());
    }

    @Override
    public boolean overridesItemVisibility() {
        return true;
    }

    @Override
    public boolean isVisible() {
        return false;
    }
}
