// Stand-in for the image slider library's slider view (com.denzcoskun.imageslider), which can't be had.
package com.denzcoskun.imageslider;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.denzcoskun.imageslider.models.SlideModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shows one slide of a list at a time, with its title; a tap moves on to the next slide.
 */
public class ImageSlider extends FrameLayout {
    private final ImageView image;
    private final TextView title;
    private List<SlideModel> slides = Collections.emptyList();
    private int scaleType;
    private int current;

    public ImageSlider(Context context) {
        this(context, null);
    }

    public ImageSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        image = new ImageView(context);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setBackgroundColor(Color.argb(100, 0, 0, 0));
        int padding = Math.round(8 * getResources().getDisplayMetrics().density);
        title.setPadding(padding, padding, padding, padding);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setOnClickListener(view -> show(current + 1));
        show(0);
    }

    /** Shows the given slides from the first one; scaleType is used for slides that set none (0). */
    public void setImageList(List<SlideModel> slides, int scaleType) {
        this.slides = slides == null ? Collections.<SlideModel>emptyList() : new ArrayList<>(slides);
        this.scaleType = scaleType;
        show(0);
    }

    private void show(int index) {
        if (slides.isEmpty()) {
            current = 0;
            image.setImageDrawable(null);
            title.setVisibility(GONE);
            return;
        }
        current = index % slides.size();
        SlideModel slide = slides.get(current);
        int scale = slide.scaleType != 0 ? slide.scaleType : scaleType;
        image.setScaleType(scale == 1 ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
        image.setImageResource(slide.imageRes);
        title.setText(slide.title);
        title.setVisibility(slide.title == null || slide.title.isEmpty() ? GONE : VISIBLE);
    }
}
