/*
 * Supplies the admin home grid with one colored card per menu entry. getCount takes its size from
 * titles, and getView inflates a new adapter_admin_home view for index i, tints its CardView with
 * colors[i] and labels it with titles[i].
 */
package app.admin.list;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import valnoto.schoolapp.R;

public class AdminHomeAdapter extends BaseAdapter {
    public String [] titles = {"Classes", "Subjects", "Teachers", "Students", "Attendance", "Feedbacks", "Search\nStudent",
    "Overall Class Test", "Overall Class Attendance"};
    /**
     * Hex strings for Color.parseColor, matched to titles by index; there are ten colors for nine
     * titles, so every title index has a color.
     */
    public String[] colors = {"#3498db", "#f1c40f", "#2ecc71", "#e74c3c", "#9b59b6", "#f39c12", "#2c3e50", "#3498db", "#f1c40f", "#2ecc71"};
    public LayoutInflater inflater;

    public AdminHomeAdapter(Context c)
    {
        inflater = LayoutInflater.from(c);


    }
    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A fresh view is inflated on every call, and the recycled view argument is not reused.
        View v = inflater.inflate(R.layout.adapter_admin_home, null);
        CardView cardViewContainer = v.findViewById(R.id.cardviewItem);
        cardViewContainer.setCardBackgroundColor(Color.parseColor(colors[i]));
        TextView tvTitle = v.findViewById(R.id.tv_text);
        tvTitle.setText(titles[i]);


        return v;
    }


}
