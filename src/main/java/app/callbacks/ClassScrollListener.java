/*
 * Hides the floating add-class button near the end of a long class list and logs scroll positions.
 */
package app.callbacks;

import android.util.Log;
import android.widget.AbsListView;

import valnoto.schoolapp.Activities.ClassesActivity;

public class ClassScrollListener implements AbsListView.OnScrollListener {

    private final ClassesActivity activity;

    public ClassScrollListener(ClassesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The button is hidden only when more than 20 rows are visible and the last row is on
        // screen. For example, with first 10, visible 25 and total 35, 34 <= 35 holds, so it is
        // hidden; otherwise it is shown.
        if(visibleItemCount>20 && totalItemCount-1 <= visibleItemCount+firstVisibleItem)
        {
            activity.addClassButton.hide();
        }
        else
        {
            activity.addClassButton.show();
        }

        Log.i("=-=-=-=-", "firstVisibleItem "+firstVisibleItem+" visibleItemCount "+visibleItemCount+" totalItemCount "+totalItemCount);

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        IntLogUtil.log("scrollState ", scrollState, "=-=-=-=-");
    }
}
