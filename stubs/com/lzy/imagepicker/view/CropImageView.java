// Small replacement for the imagepicker library: only the crop frame style the app sets, written from the app's calls.
package com.lzy.imagepicker.view;

public class CropImageView {

    public enum Style {
        RECTANGLE
    }
}
