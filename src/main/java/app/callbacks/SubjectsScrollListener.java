/*
 * Called by the subjects list as it scrolls. Each call decides whether the activity's add button
 * is visible and logs the three scroll values.
 */
package app.callbacks;

import android.util.Log;
import android.widget.AbsListView;

import valnoto.schoolapp.Activities.SubjectsActivity;

/**
 * Scroll listener that shows/hides the add button based on scroll position.
 */
public class SubjectsScrollListener implements AbsListView.OnScrollListener {

    private final SubjectsActivity activity;

    public SubjectsScrollListener(SubjectsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The button is hidden only when more than 20 rows are visible and the view reaches the
        // end. Example: first 10, visible 25, total 30 gives 29 <= 35, so it hides. With 20 or
        // fewer rows visible it always shows.
        if (visibleItemCount > 20 && totalItemCount - 1 <= firstVisibleItem + visibleItemCount) {
            activity.addButton.hide();
        } else {
            activity.addButton.show();
        }
        Log.i("=-=-=-=-", "firstVisibleItem " + firstVisibleItem + " visibleItemCount " + visibleItemCount + " totalItemCount " + totalItemCount);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        Log.i("=-=-=-=-", "scrollState " + scrollState);
    }
}
