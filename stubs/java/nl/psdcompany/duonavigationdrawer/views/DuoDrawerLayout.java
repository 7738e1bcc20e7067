// Stand-in for the navigation drawer library's drawer layout (nl.psdcompany.duonavigationdrawer), which can't be had.
package nl.psdcompany.duonavigationdrawer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Holds a menu (its DuoMenuView child, made here when the layout has none) under the content (its
 * other children). Opening slides the content aside and shows the menu; closing puts it back.
 */
public class DuoDrawerLayout extends FrameLayout {
    /** Share of the width the content moves aside when the drawer is open. */
    private static final float CONTENT_SHIFT = 0.7f;

    private DuoMenuView menuView;
    private DrawerLayout.DrawerListener drawerListener;
    private boolean open;

    public DuoDrawerLayout(Context context) {
        super(context);
    }

    public DuoDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DuoDrawerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findMenu();
    }

    private void findMenu() {
        if (menuView != null) {
            return;
        }
        for (int index = 0; index < getChildCount(); index++) {
            if (getChildAt(index) instanceof DuoMenuView) {
                menuView = (DuoMenuView) getChildAt(index);
                removeViewAt(index);
                break;
            }
        }
        if (menuView == null) {
            menuView = new DuoMenuView(getContext());
        }
        // the menu lies under the content
        addView(menuView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        menuView.setVisibility(open ? VISIBLE : INVISIBLE);
    }

    /** The drawer's menu. */
    public View getMenuView() {
        findMenu();
        return menuView;
    }

    public void setDrawerListener(DrawerLayout.DrawerListener listener) {
        drawerListener = listener;
    }

    /** Whether the drawer is open. */
    public boolean isDrawerOpen() {
        return open;
    }

    public void openDrawer() {
        setOpen(true);
    }

    public void closeDrawer() {
        setOpen(false);
    }

    private void setOpen(boolean open) {
        if (this.open == open) {
            return;
        }
        this.open = open;
        findMenu();
        menuView.setVisibility(open ? VISIBLE : INVISIBLE);
        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);
            if (child != menuView) {
                child.setTranslationX(open ? getWidth() * CONTENT_SHIFT : 0f);
            }
        }
        if (drawerListener != null) {
            drawerListener.onDrawerSlide(menuView, open ? 1f : 0f);
            if (open) {
                drawerListener.onDrawerOpened(menuView);
            } else {
                drawerListener.onDrawerClosed(menuView);
            }
        }
    }
}
