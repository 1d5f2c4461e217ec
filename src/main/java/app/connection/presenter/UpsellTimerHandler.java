package app.connection.presenter;

/**
 * When the upsell timer fires, opens the premium screen as an upsell; the tick value itself is
 * ignored.
 */
public final class UpsellTimerHandler extends l.p.c.i_2 implements l.p.b.l_2 {

    public final MainPresenter viewModel;

    public UpsellTimerHandler(MainPresenter mainPresenter) {
        super(1);
        viewModel = mainPresenter;
    }

    @Override
    public Object a(Object p1) {
        p1 = (Long) p1;
        viewModel.sendMessage(new MainPresenter.MainEffect.ShowPremium(true));
        return l.l_2.a;
    }
}
