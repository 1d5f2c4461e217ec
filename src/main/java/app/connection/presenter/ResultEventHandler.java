package app.connection.presenter;

import app.rx.result.Result;

/**
 * Turns a success-or-failure result into a ServersLoaded change holding either content or the
 * error.
 */
public final class ResultEventHandler extends l.p.c.i_2 implements l.p.b.l_2 {

    public final MainPresenter viewModel;

    public ResultEventHandler(MainPresenter mainPresenter) {
        super(1);
        viewModel = mainPresenter;
    }

    @Override
    public Object a(Object p1) {
        l.g_2 result = (l.g_2) p1;
        Object value = result.a_4;
        // A null throwable means the value is the server list.
        Throwable error = l.g_2.b(value);
        viewModel.postStateChange(new MainPresenter.MainStateChange.ServersLoaded(error == null ? new Result.Content<>(value) : new Result.Error<>(error)));
        return l.l_2.a;
    }
}
