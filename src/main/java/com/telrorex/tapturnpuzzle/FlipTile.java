/*
 * One rotatable puzzle tile: it draws part of a source image into its own bitmap, shows it in an
 * ImageView and turns it 90 degrees per tap. Taps reach rotate through FlipTileClickListener; the
 * end of each turn goes to FlipTileAnimationListener, which reads rotation, isCorrect and
 * callbackPending and calls the TurnCallback. markCorrect locks a tile and keeps it turning until
 * it is back at 0. After recycle the view is null, so rotate, resetLayout and markCorrect cannot
 * be used.
 */
package com.telrorex.tapturnpuzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class FlipTile {

    /**
     * Angle in degrees, only ever 0, 90, 180 or 270, because rotate adds 90 and wraps 360 back to
     * 0.
     */
    int rotation = 0;
    Boolean isCorrect = false;
    TurnCallback callback;
    final Context context;
    /**
     * Whether the next animation end should call callback; rotate sets it true for any non-zero
     * duration, and the animation listener clears it after one call.
     */
    Boolean callbackPending = true;
    private final Canvas canvas;
    private Bitmap tileBitmap;
    ImageView imageView;

    private Bitmap sourceBitmap;

    public FlipTile(ImageView imageView, Bitmap sourceImage, int gridX, int gridY, Context context) {
        this.sourceBitmap = sourceImage;
        this.context = context;
        // The tile bitmap is half the source width and height. The source is drawn at (gridX,
        // gridY) over a white fill, so an offset of (-w/2, 0), with w the source width, would show
        // the top-right quarter.
        this.tileBitmap = Bitmap.createBitmap((sourceImage.getWidth() / 2),
            sourceImage.getHeight() / 2, Bitmap.Config.ARGB_8888);
        this.canvas = new Canvas();
        this.canvas.setBitmap(tileBitmap);
        this.canvas.drawColor(Color.WHITE);
        this.canvas.drawBitmap(sourceImage, gridX, gridY, null);
        imageView.setAlpha(1.0f);
        imageView.setImageBitmap(tileBitmap);
        imageView.setRotation(rotation);
        this.imageView = imageView;

        // Click sounds are turned off because FlipTileClickListener plays its own turn sound.
        this.imageView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        this.imageView.setSoundEffectsEnabled(false);

        this.imageView.setOnClickListener(new FlipTileClickListener(this));
    }

    public int getRotation() {
        return rotation;
    }

    public void rotate(View view, int duration) {
        // The turn pivots on the view's centre, from the current angle to 90 more; after a wrap it
        // runs 0 to 90, which looks the same as 360 to 450.
        RotateAnimation rotateAnimation = new RotateAnimation(
                rotation, rotation + 90,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );

        // A zero-duration turn schedules no callback.
        callbackPending = false;

        if(duration != 0) {
            callbackPending = true;
        }

        rotation += 90;

        if(rotation >= 360) {
            rotation = 0;
        }

        rotateAnimation.setDuration(duration);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        // fillAfter keeps the final angle shown once the animation ends.
        rotateAnimation.setFillAfter(true);
        view.startAnimation(rotateAnimation);

        rotateAnimation.setAnimationListener(new FlipTileAnimationListener(this));
    }

    public void removeClickListener() {
        if(imageView != null) {
            imageView.setOnClickListener(null);
        }
    }

    public void resetLayout() {
        // Assumes the view sits in a LinearLayout; clears the margins and the 0.7 alpha that the
        // solved styling in FlipTileAnimationListener applies.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)imageView.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        imageView.setAlpha(1.0f);
        imageView.setLayoutParams(params);
    }

    /**
     * Removes the click listener and starts a 500 ms turn; FlipTileAnimationListener calls this
     * again after each turn until rotation is 0, so from 90 it turns three times (180, 270, 0) and
     * from 0 it turns a full circle of four.
     */
    public void markCorrect() {
        removeClickListener();
        isCorrect = true;
        rotate(this.imageView, 500);

        try {
            // The turn sound is rewound and restarted; exceptions from SoundManager are ignored.
            SoundManager.getInstance().pause("turn", true);
            SoundManager.getInstance().play(this.context, "turn", false);
        } catch (Exception e) {}
    }

    /**
     * Drops the view, callback and both bitmap references, and detaches the canvas from its
     * bitmap.
     */
    public void recycle() {
        this.imageView.setImageBitmap(null);
        this.imageView = null;
        this.callback = null;
        this.canvas.setBitmap(null);
        this.tileBitmap = null;
        this.sourceBitmap = null;
    }
}
