// Stand-in for the navigation drawer library's drawer toggle, which can't be had.
package j.a.a.b;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import nl.psdcompany.duonavigationdrawer.views.DuoDrawerLayout;

/**
 * The toolbar's navigation button of a drawer: a tap opens or closes the drawer, and its arrow
 * icon and description follow the drawer's state.
 */
public class b implements DrawerLayout.DrawerListener {
    /** Puts the icon on the toolbar. */
    public final Delegate a;
    /** The drawer. */
    public final DuoDrawerLayout b;
    /** The icon: three lines when closed, an arrow when open. */
    public final ArrowDrawable c;
    /** Description of the button while the drawer is closed. */
    public final int d;
    /** Description of the button while the drawer is open. */
    public final int e;
    /** Whether the warning about a hidden navigation button was given. */
    public boolean f;

    public b(Activity activity, DuoDrawerLayout drawerLayout, Toolbar toolbar, int openDescription, int closeDescription) {
        this.a = new Delegate(toolbar);
        this.b = drawerLayout;
        this.c = new ArrowDrawable(toolbar != null ? toolbar.getContext() : activity);
        this.d = openDescription;
        this.e = closeDescription;
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(view -> {
                if (b.c()) {
                    b.closeDrawer();
                } else {
                    b.openDrawer();
                }
            });
        }
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        c.a(Math.min(1f, Math.max(0f, slideOffset)));
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        c.a(1f);
        a.b(c, e);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        c.a(0f);
        a.b(c, d);
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }

    /** The drawer icon, drawn between three lines (0) and an arrow (1). */
    public static class ArrowDrawable extends DrawerArrowDrawable {

        public ArrowDrawable(android.content.Context context) {
            super(context);
        }

        /** Sets how far the icon has turned into an arrow, 0 to 1. */
        public void a(float progress) {
            if (progress == 1f) {
                setVerticalMirror(true);
            } else if (progress == 0f) {
                setVerticalMirror(false);
            }
            setProgress(progress);
        }
    }

    /** Shows the icon on the toolbar's navigation button. */
    public static class Delegate {
        private final Toolbar toolbar;

        Delegate(Toolbar toolbar) {
            this.toolbar = toolbar;
        }

        /** Whether a navigation button can be shown. */
        public boolean d() {
            return toolbar != null;
        }

        /** Sets the navigation button's icon and its description. */
        public void b(Drawable icon, int descriptionRes) {
            if (toolbar == null) {
                return;
            }
            toolbar.setNavigationIcon(icon);
            if (descriptionRes != 0) {
                toolbar.setNavigationContentDescription(descriptionRes);
            }
        }
    }
}
