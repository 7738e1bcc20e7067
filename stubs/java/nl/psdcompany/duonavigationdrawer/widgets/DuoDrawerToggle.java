// Stand-in for the navigation drawer library's drawer toggle (nl.psdcompany.duonavigationdrawer), which can't be had.
package nl.psdcompany.duonavigationdrawer.widgets;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import nl.psdcompany.duonavigationdrawer.views.DuoDrawerLayout;

/**
 * The toolbar's navigation button of a drawer: a tap opens or closes the drawer, and its arrow
 * icon and description follow the drawer's state.
 */
public class DuoDrawerToggle implements DrawerLayout.DrawerListener {
    private final Toolbar toolbar;
    private final DuoDrawerLayout drawerLayout;
    /** The icon: three lines when closed, an arrow when open. */
    private final DrawerArrowDrawable slider;
    /** Description of the button while the drawer is closed. */
    private final int openDescription;
    /** Description of the button while the drawer is open. */
    private final int closeDescription;
    /** Whether the warning about a hidden navigation button was given. */
    private boolean warnedForNavigationIcon;

    public DuoDrawerToggle(Activity activity, DuoDrawerLayout drawerLayout, Toolbar toolbar, int openDescription, int closeDescription) {
        this.toolbar = toolbar;
        this.drawerLayout = drawerLayout;
        this.slider = new DrawerArrowDrawable(toolbar != null ? toolbar.getContext() : activity);
        this.openDescription = openDescription;
        this.closeDescription = closeDescription;
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(view -> {
                if (drawerLayout.isDrawerOpen()) {
                    drawerLayout.closeDrawer();
                } else {
                    drawerLayout.openDrawer();
                }
            });
        }
    }

    /** Puts the icon and its description on the toolbar to match the drawer's current state. */
    public void syncState() {
        setPosition(drawerLayout.isDrawerOpen() ? 1f : 0f);
        if (!warnedForNavigationIcon && toolbar == null) {
            Log.w("DuoDrawerToggle",
                    "DrawerToggle may not show up because NavigationIcon is not visible. You may need to call actionbar.setDisplayHomeAsUpEnabled(true);");
            warnedForNavigationIcon = true;
        }
        setNavigationIcon(drawerLayout.isDrawerOpen() ? closeDescription : openDescription);
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        setPosition(Math.min(1f, Math.max(0f, slideOffset)));
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        setPosition(1f);
        setNavigationIcon(closeDescription);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        setPosition(0f);
        setNavigationIcon(openDescription);
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }

    /** Sets how far the icon has turned into an arrow, 0 to 1. */
    private void setPosition(float position) {
        if (position == 1f) {
            slider.setVerticalMirror(true);
        } else if (position == 0f) {
            slider.setVerticalMirror(false);
        }
        slider.setProgress(position);
    }

    /** Shows the icon on the toolbar's navigation button, with its description. */
    private void setNavigationIcon(int descriptionRes) {
        if (toolbar == null) {
            return;
        }
        toolbar.setNavigationIcon(slider);
        if (descriptionRes != 0) {
            toolbar.setNavigationContentDescription(descriptionRes);
        }
    }
}
