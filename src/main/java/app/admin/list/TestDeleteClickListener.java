package app.admin.list;

import android.view.View;

import androidx.appcompat.app.AlertController;

import valnoto.schoolapp.R;

public class TestDeleteClickListener implements View.OnClickListener {

    public final TestListAdapter adapter;
    public final int position;
    public TestDeleteClickListener(TestListAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {

        d.b.c.g_2.a builder = new d.b.c.g_2.a(adapter.activity);
        AlertController.b params = builder.a;
        params.e = "Delete Test";
        params.g = "Are you sure you want to delete this test?";
        builder.c(android.R.string.yes, new TestDeleteConfirmListener(this));
        builder.b(android.R.string.no, null);
        builder.a.c = R.drawable.ic_baseline_delete_forever;
        builder.d();
    }
}
