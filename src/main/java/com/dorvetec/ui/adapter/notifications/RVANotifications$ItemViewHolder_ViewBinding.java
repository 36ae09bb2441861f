/*
 * Binds the three views of one notification row to the fields of an ItemViewHolder and clears them
 * again. The constructor looks each view up by id in the inflated row and requires it to be
 * present and of the given type. unbind drops the holder reference and nulls each field.
 */
package com.dorvetec.ui.adapter.notifications;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvetec.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class RVANotifications$ItemViewHolder_ViewBinding implements Unbinder {
    private RVANotifications.ItemViewHolder target;

    public RVANotifications$ItemViewHolder_ViewBinding(RVANotifications.ItemViewHolder target, View source) {
        this.target = target;
        target.ivNotifImage = Utils.findRequiredViewAsType(source, R.id.ivNotifImage, "field 'ivNotifImage'", CircleImageView.class);
        target.tvNotifTitle = Utils.findRequiredViewAsType(source, com.quantum.be.R.id.tvNotifTitle, "field 'tvNotifTitle'", TextView.class);
        target.tvNotifDescription = Utils.findRequiredViewAsType(source, R.id.tvNotifDescription, "field 'tvNotifDescription'", TextView.class);
    }

    @Override
    public void unbind() {
        RVANotifications.ItemViewHolder target = this.target;
        // The target is cleared on the first unbind, so a second call finds null and throws
        // instead of clearing twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.ivNotifImage = null;
        target.tvNotifTitle = null;
        target.tvNotifDescription = null;
    }
}
