package app.ui.flags;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.calnonia.vpn.R;

import g.b.a.i_2;

import java.util.LinkedHashMap;
import java.util.Map;

import l.p.c.h_2;

/**
 * Keeps one drawable per country code after its first successful download, so later views skip the
 * network; the map is never trimmed.
 */
public final class FlagImageLoader {

    public final Map<String, Drawable> cache = new LinkedHashMap();

    public final void loadFlag(ImageView imageView, String str) {
        h_2.d(imageView, "target");
        h_2.d(str, "countryCode");
        Drawable drawable = this.cache.get(str);
        if (drawable != null) {
            imageView.setImageDrawable(drawable);
            return;
        }
        // The placeholder is shown at once so a recycled view never keeps a previous flag while
        // the download runs.
        imageView.setImageResource(R.drawable.ic_flag_placeholder);
        // The target records the country code it was created for, so the cache key stays the
        // requested one.
        FlagTarget flagTarget = new FlagTarget(imageView, str);
        ((i_2) g.b.a.b.a(imageView).a("https://cdn.example/static/flags/" + str + ".png").a((int) R.drawable.ic_flag_placeholder)).a(flagTarget);
    }

    // Shows the downloaded flag on the view and remembers it for the country code.
    public final class FlagTarget extends g.b.a.r.j.a {
        final ImageView target;
        final String countryCode;

        FlagTarget(ImageView imageView, String str) {
            this.target = imageView;
            this.countryCode = str;
        }

        /**
         * On failure only the view is updated; nothing is cached, so the next call for this code
         * tries the download again.
         */
        @Override
        public void a(Drawable drawable) {
            this.target.setImageDrawable(drawable);
        }

        @Override
        public void a(Object obj, g.b.a.r.k.b transition) {
            Drawable drawable = (Drawable) obj;
            h_2.d(drawable, "resource");
            this.target.setImageDrawable(drawable);
            // Caching happens only here, after a successful load.
            cache.put(this.countryCode, drawable);
        }
    }
}
