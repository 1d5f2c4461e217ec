package app.billing;

import app.res.ids.AppConfigImpl;

import java.util.concurrent.TimeUnit;

import l.p.c.h_2;

public final class PremiumUpsellMapper<T, R> implements j.a.z.f_2 {
    public final BillingManager repository;

    public PremiumUpsellMapper(BillingManager billingManager) {
        this.repository = billingManager;
    }

    @Override
    public final Object a(Object t) {
        Boolean bool = (Boolean) t;
        h_2.d(bool, "isPremium");
        // Premium users get zero at once with no waiting.
        if (bool.booleanValue()) {
            return j.a.k_2.d(Long.valueOf(0L));
        }
        // Non-premium users wait for the remotely configured upsell duration.
        long durationMs = ((AppConfigImpl) this.repository.config).remoteConfig.b("premium_upsell_duration_ms");
        // Emits the configured duration after it has passed, for example 3000 after three seconds.
        j.a.k_2 delayed = j.a.k_2.a(durationMs, TimeUnit.MILLISECONDS, j.a.e0.b.a()).c(Long.valueOf(durationMs));
        return delayed;
    }
}
