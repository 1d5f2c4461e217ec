/*
 * Ignores its argument and sends a ShowPremiumScreen effect with isUpsell true on every call,
 * unlike the locked-server path, which passes false.
 */
package app.connection.presenter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class UpsellTimerHandler extends Lambda implements Function1 {

    public final MainPresenter viewModel;

    public UpsellTimerHandler(MainPresenter mainPresenter) {
        super(1);
        viewModel = mainPresenter;
    }

    @Override
    public Object invoke(Object p1) {
        viewModel.sendMessage(new MainPresenter.MainEffect.ShowPremiumScreen(true));
        return Unit.INSTANCE;
    }
}
