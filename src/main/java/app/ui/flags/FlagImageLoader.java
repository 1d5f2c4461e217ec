/*
 * Shows country flags in image views, keeping each downloaded Drawable in a per-instance map keyed
 * by country code. A cached flag is set at once. Otherwise the view shows a placeholder while
 * Glide downloads the flag from NetworkModule.flagUrl into a FlagTarget, which sets the image and
 * fills the map.
 */
package app.ui.flags;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.calnonia.vpn.R;

import app.di.NetworkModule;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class FlagImageLoader {

    /**
     * Keys are matched exactly, so codes that differ only in case are separate entries; the map
     * has no eviction and keeps one Drawable for each code loaded.
     */
    public final Map<String, Drawable> cache = new LinkedHashMap();

    public final void loadFlag(ImageView imageView, String countryCode) {
        Intrinsics.checkParameterIsNotNull(imageView, "target");
        Intrinsics.checkParameterIsNotNull(countryCode, "countryCode");
        Drawable drawable = this.cache.get(countryCode);
        if (drawable != null) {
            imageView.setImageDrawable(drawable);
            return;
        }
        // The placeholder is set before the request so that the view does not keep its previous
        // image while the download runs.
        imageView.setImageResource(R.drawable.ic_flag_placeholder);
        FlagTarget flagTarget = new FlagTarget(imageView, countryCode);
        Glide.with(imageView).load(NetworkModule.flagUrl(countryCode)).placeholder(R.drawable.ic_flag_placeholder).into(flagTarget);
    }

    // Shows the downloaded flag on the view and remembers it for the country code.
    public final class FlagTarget extends CustomTarget<Drawable> {
        final ImageView target;
        final String countryCode;

        FlagTarget(ImageView imageView, String countryCode) {
            this.target = imageView;
            this.countryCode = countryCode;
        }

        /**
         * When the load is cleared only the view is updated; nothing is cached, so the next call
         * for this code tries the download again.
         */
        @Override
        public void onLoadCleared(Drawable drawable) {
            this.target.setImageDrawable(drawable);
        }

        @Override
        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
            Intrinsics.checkParameterIsNotNull(resource, "resource");
            this.target.setImageDrawable(resource);
            // FlagTarget is an inner class, so this writes to the cache of the loader that created
            // it.
            cache.put(this.countryCode, resource);
        }
    }
}
