// Stand-in for the image slider library's slide (com.denzcoskun.imageslider), which can't be had.
package com.denzcoskun.imageslider.models;

/**
 * One slide: a drawable resource, its title, and how it is fitted (1 fills the slider, cropping;
 * any other value shows the whole image).
 */
public class SlideModel {
    public final int imageRes;
    public final String title;
    public final int scaleType;

    public SlideModel(int imageRes, String title, int scaleType) {
        this.imageRes = imageRes;
        this.title = title;
        this.scaleType = scaleType;
    }
}
