/*
 * Shows one picture in a full-screen popup configured through a Builder. With no address set, a
 * placeholder drawable is shown. Otherwise Glide loads the address into the view, fitted inside
 * it, with the same placeholder shown until the picture arrives. Any tap on the content dismisses
 * the popup.
 */
package com.dorvetec.ui.dialog.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dorvetec.R;

/**
 * A picture (from its address) shown over the whole screen; a tap closes it.
 */
public class PopupImage extends PopupBase {

    private PopupImage(Builder builder) {
        super(builder.context, LayoutInflater.from(builder.context).inflate(R.layout.popup_image, null));
        ImageView image = getContentView().findViewById(R.id.ivImage);
        // Handles both a null address, when setImage was never called, and an empty one.
        if (TextUtils.isEmpty(builder.image)) {
            image.setImageResource(R.drawable.ic_photo_placeholder);
        } else {
            Glide.with(builder.context).load(builder.image).placeholder(R.drawable.ic_photo_placeholder)
                    .fitCenter().into(image);
        }
        getContentView().setOnClickListener(view -> dismiss());
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /**
     * Only delegates to showAtLocationNow from PopupBase.
     */
    public void showAtCenter() {
        showAtLocationNow();
    }

    public static class Builder {
        private final Context context;
        private String image;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setImage(String image) {
            this.image = image;
            return this;
        }

        public PopupImage build() {
            return new PopupImage(this);
        }
    }
}
