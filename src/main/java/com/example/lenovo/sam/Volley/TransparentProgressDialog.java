package com.example.lenovo.sam.Volley;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The loader shown while a request runs: the given image, and the message under it when there is
 * one, on a transparent dialog that the user cannot cancel.
 */
public class TransparentProgressDialog extends Dialog {

    public TransparentProgressDialog(Context context, int resourceIdOfImage, String message) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        ImageView image = new ImageView(context);
        image.setImageResource(resourceIdOfImage);
        layout.addView(image);
        if (!message.isEmpty()) {
            TextView text = new TextView(context);
            text.setText(message);
            layout.addView(text);
        }
        setContentView(layout);
    }
}
