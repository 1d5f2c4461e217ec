/*
 * Chooses how long the premium upsell waits. Premium users get a single 0 at once, while others
 * get the remotely configured duration followed by a timer tick after that many milliseconds.
 */
package app.billing;

import app.config.AppConfigImpl;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;

public final class PremiumUpsellMapper<T, R> implements Function {
    public final BillingManager billingManager;

    public PremiumUpsellMapper(BillingManager billingManager) {
        this.billingManager = billingManager;
    }

    @Override
    public final Object apply(Object t) {
        Boolean isPremium = (Boolean) t;
        Intrinsics.checkParameterIsNotNull(isPremium, "isPremium");
        if (isPremium.booleanValue()) {
            return Observable.just(Long.valueOf(0L));
        }
        // Non-premium users wait for the remotely configured upsell duration.
        long durationMs = ((AppConfigImpl) this.billingManager.config).remoteConfig.getLong("premium_upsell_duration_ms");
        // For a duration of 30000 this emits 30000 immediately, then the timer's 0 thirty seconds
        // later on the computation scheduler; a config that is not AppConfigImpl fails the cast
        // above.
        return Observable.timer(durationMs, TimeUnit.MILLISECONDS, Schedulers.computation()).startWith(Long.valueOf(durationMs));
    }
}
