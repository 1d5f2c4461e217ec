/*
 * Forwards each Result unchanged to the presenter as a ServersResult change, without looking
 * inside it, and returns Unit. A value that is not a Result fails at the cast.
 */
package app.connection.presenter;

import app.rx.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Posts a server list result (content or error) as a ServersResult change.
 */
public final class ResultEventHandler extends Lambda implements Function1 {

    public final MainPresenter viewModel;

    public ResultEventHandler(MainPresenter mainPresenter) {
        super(1);
        viewModel = mainPresenter;
    }

    @Override
    public Object invoke(Object p1) {
        Result result = (Result) p1;
        viewModel.postStateChange(new MainPresenter.MainStateChange.ServersResult(result));
        return Unit.INSTANCE;
    }
}
