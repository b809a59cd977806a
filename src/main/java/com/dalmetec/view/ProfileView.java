/*
 * Draws a round avatar from three nested CardViews: this card, an outer card, and an inner card
 * holding a center-cropped ImageView. The 2 dp padding on this card and the 1 dp padding on the
 * outer card show as rings of card colour around the image. onLayout sets each card's radius to
 * half its width, which makes square cards circular.
 */
package com.dalmetec.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.dalmetec.R;

import androidx.core.content.ContextCompat;

public final class ProfileView extends CardView {
    public final CardView outerCard;
    public final CardView innerCard;
    public ImageView imageView;

    public ProfileView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setCardElevation(0.0F);
        // Uses device density, and the cast truncates; at density 2.625, for example, 2 dp is 5.25
        // and becomes 5 px.
        int padding = (int) (2 * Resources.getSystem().getDisplayMetrics().density);
        setContentPadding(padding, padding, padding, padding);

        CardView outer = new CardView(context, null);
        int outerPadding = (int) (1 * Resources.getSystem().getDisplayMetrics().density);
        outer.setCardElevation(0.0F);
        outer.setContentPadding(outerPadding, outerPadding, outerPadding, outerPadding);
        outerCard = outer;

        CardView inner = new CardView(context, null);
        inner.setCardElevation(0.0F);
        innerCard = inner;

        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView = image;

        innerCard.addView(image);
        outerCard.addView(innerCard);
        addView(outerCard);
        // This stays the ring colour until setBackgroundColorResource is called.
        setCardBackgroundColor(ContextCompat.getColor(context, R.color.instagram));
    }

    public final ImageView getImageView() {
        return imageView;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Widths are known only after layout, so the radius is set here. Integer division turns a
        // width of 101 into 50, and a non-square card comes out as a pill.
        setRadius(getWidth() / 2);
        outerCard.setRadius(outerCard.getWidth() / 2);
        innerCard.setRadius(innerCard.getWidth() / 2);
    }

    public final void setBackgroundColorResource(int colorId) {
        setCardBackgroundColor(ContextCompat.getColor(getContext(), colorId));
    }
}
