package com.example.lenovo.sam.SpecialUpdate;

import android.graphics.Bitmap;

/**
 * One special-update row: its photo (null until one is taken) and its comment.
 */
public class SpecialUpdateData {
    private Bitmap bitmap;
    private String comment;

    public SpecialUpdateData(Bitmap bitmap, String comment) {
        this.bitmap = bitmap;
        this.comment = comment;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
