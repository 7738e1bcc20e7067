package app.callbacks;

import android.util.Log;
import android.widget.AbsListView;

import valnoto.schoolapp.Activities.StudentActivity;

/**
 * Toggles floatingButton based on scroll position and logs every scroll event.
 */
public class StudentScrollListener implements AbsListView.OnScrollListener {
    public final StudentActivity activity;

    public StudentScrollListener(StudentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        IntLogUtil.log("scrollState ", i, "=-=-=-=-");
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // This is true one row before the last row enters view. Example: first 10, visible 25,
        // total 36 gives 35 <= 35 although only indexes 10–34 show. Twenty or fewer visible rows
        // always call show().
        if (visibleItemCount > 20 && totalItemCount - 1 <= firstVisibleItem+visibleItemCount) {
            activity.floatingButton.hide();
        } else {
            activity.floatingButton.show();
        }
        Log.i("=-=-=-=-", "firstVisibleItem " + firstVisibleItem + " visibleItemCount " + visibleItemCount + " totalItemCount " + totalItemCount);
    }
}
