/*
 * Runs the main activity under Robolectric, with native graphics on a 411x860 dp screen. It uses
 * the launcher intent, or a VIEW intent built from the link property. It then alternates between
 * idling the main looper and sleeping, so background results reach the UI. Finally it prints the
 * toolbar title, the row count and the visible texts of each row on screen, and draws the decor
 * view into a PNG.
 */
package online.dortetor.player.cast;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import online.dortetor.player.cast.ui.main.MainActivityWithBottomNav;

/**
 * The start command (see README): starts the app from its launcher intent, or with -Dlink=URL as
 * ACTION_VIEW data, prints what the main screen shows and writes target/screen.png.
 * Not a test: the normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h860dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The storage permission as a person grants it at the first start.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The link property defaults to empty, which selects the launcher intent.
        String link = System.getProperty("link", "");
        Intent intent = link.isEmpty()
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(app, MainActivityWithBottomNav.class);
        MainActivityWithBottomNav activity =
                Robolectric.buildActivity(MainActivityWithBottomNav.class, intent).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        // Let the background loads (playlist, EPG, database) finish and reach the screen.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + ((TextView) activity.findViewById(R.id.toolbar_title)).getText()
                + ": " + (grid.getAdapter() == null ? 0 : grid.getAdapter().getItemCount()) + " rows");
        // Prints only the child views, which are the rows laid out on screen, not every adapter
        // item.
        for (int i = 0; i < grid.getChildCount(); i++) {
            System.out.println(texts(grid.getChildAt(i)).trim());
        }
        // The bitmap takes the decor view's laid-out size. draw renders into it through the native
        // graphics mode set on the class.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory. If the target directory doesn't exist,
        // FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
    }

    /**
     * Joins the texts of visible TextViews under the view, depth first, each followed by a space.
     * Hidden TextViews and views that are neither text nor groups add nothing. The visibility of
     * enclosing groups is not checked.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText() + " " : "";
        }
        StringBuilder builder = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                builder.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return builder.toString();
    }
}
