/*
 * A LinearLayout whose background is a rounded rectangle, rebuilt from the stored colour and
 * radius each time either setter runs. The constructor applies kprogresshud_default_color while
 * the radius is still 0. setCornerRadius stores i.A's result and keeps the current colour.
 */
package com.syrotra.ThreedPhotoFrames.KprogressHUD;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import c.c.b.a.b.j.i;

import com.syrotra.ThreedPhotoFrames.R;

public class BackgroundLayout  extends LinearLayout {

    public float          cornerRadius;
    public int            baseColor;

    public BackgroundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setBaseColor(getContext().getResources().getColor(R.color.kprogresshud_default_color));
    }

    /**
     * Builds a fresh GradientDrawable on each call instead of changing the old one; colour and
     * radius are always applied together.
     */
    public final void updateBackground(int baseColor, float cornerRadius) {

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(baseColor);
        gradientDrawable.setCornerRadius(cornerRadius);

        setBackground(gradientDrawable);
    }

    public void setBaseColor(int baseColor){
        this.baseColor = baseColor;
        this.updateBackground(baseColor,cornerRadius  );
    }

    /**
     * The stored radius is i.A's result, not the argument. Until setBaseColor runs, baseColor is
     * the default colour.
     */
    public void setCornerRadius(float cornerRadius){
        this.cornerRadius = i.A(cornerRadius,getContext());
        this.updateBackground(baseColor,this.cornerRadius);
    }
}
