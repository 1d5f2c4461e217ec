/*
 * Adapts a Flowable by passing it to the owner's mapper function and treating whatever that
 * function returns as a Publisher of Any.
 */
package app.rx.result

import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import org.reactivestreams.Publisher

class PublisherTransformer<Upstream, Downstream>(
    private val owner: ResultMapFunction<*, *>
) : FlowableTransformer<Upstream, Any> {

    @Suppress("UNCHECKED_CAST")
    override fun apply(upstream: Flowable<Upstream>): Publisher<Any> =
        (owner.mapper as (Flowable<Upstream>) -> Any).invoke(upstream) as Publisher<Any>

}
