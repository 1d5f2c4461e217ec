/*
 * Maps each list into a content Result through Result.Factory.content; a null list throws at the
 * parameter check.
 */
package app.connection.presenter;

import java.util.List;

import app.rx.result.Result;

import io.reactivex.functions.Function;

import kotlin.jvm.internal.Intrinsics;

public final class ServerListToResult<T, R> implements Function {

    public static final ServerListToResult INSTANCE = new ServerListToResult<>();

    @Override
    public Object apply(Object p1) {
        List list = (List) p1;
        Intrinsics.checkParameterIsNotNull(list, "servers");
        return Result.Factory.content(list);
    }
}
