/*
 * Checks that the ads controller provider picks FacebookAdsController or IronSourceAdsController
 * from the remote config flag use_iron_source. The test builds the Dagger factories by hand,
 * changes the flag's default on the shared AppConfigImpl, and asks the provider again.
 */
package app.di;

import static org.junit.Assert.assertTrue;

import java.util.Collections;

import javax.inject.Provider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ads.FacebookAdsController;
import app.ads.FacebookAdsControllerFactory;
import app.ads.IronSourceAdsController;
import app.ads.IronSourceAdsControllerFactory;
import app.config.AppConfig;
import app.config.AppConfigImpl;
import dagger.internal.DoubleCheck;

@RunWith(RobolectricTestRunner.class)
public class ControllerModuleTest {

    @Test
    public void theRemoteFlagPicksTheAdNetwork() {
        AppModule appModule = new AppModule(RuntimeEnvironment.getApplication());
        // DoubleCheck memoizes the provider, so every get() returns the one AppConfig instance
        // that the cast below changes and that the controller factory reads.
        Provider<AppConfig> appConfig = DoubleCheck.provider(new AppConfigProviderFactory(appModule));
        ControllerProviderFactory controllers = new ControllerProviderFactory(new ControllerModule(), appConfig,
                new FacebookAdsControllerFactory(new ContextProviderFactory(appModule)),
                IronSourceAdsControllerFactory.SingletonHolder.INSTANCE);

        // The shipped default of use_iron_source is false.
        assertTrue(controllers.get() instanceof FacebookAdsController);

        ((AppConfigImpl) appConfig.get()).remoteConfig.setDefaultsAsync(Collections.singletonMap("use_iron_source", true));
        // The controller factory is not memoized, so this second get() runs the module's choice
        // again and sees the changed default.
        assertTrue(controllers.get() instanceof IronSourceAdsController);
    }
}
