package app.rx.result;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Task result as a Rx-compatible state
 */
public abstract class Result<T> {
    /**
     * Single shared factory for building Content, Error and Loading values.
     */
    public static final Factory Factory = new Factory(null);

    public Result(DefaultConstructorMarker marker) {}

    /**
     * Performs actions depending on the result state
     * @param ifContent Block to execute if the result is ready
     * @param ifLoading Block to execute if there is no task content at the moment
     * @param ifError Block to execute if the task is in error state
     */
    public final void fold(Function1<? super T, Unit> ifContent, Function0<Unit> ifLoading,
            Function1<? super Throwable, Unit> ifError) {
        // Exactly one block runs; a subclass other than the three known ones runs none.
        if (this instanceof Loading) {
            ifLoading.invoke();
        } else if (this instanceof Error) {
            ifError.invoke(((Error) this).error);
        } else if (this instanceof Content) {
            // A Content holding null still calls ifContent with null.
            ifContent.invoke((T) ((Content) this).value);
        }
    }

    /**
     * Returns the content value or null if the task's result is not ready
     */
    public final T getValueOrNull() {
        // Null is also returned for Content whose value is null, so null alone cannot tell the
        // states apart.
        return this instanceof Content ? (T) ((Content) this).value : null;
    }

    /**
     * Creates a copy of the result that uses a mapped version
     * of the content value.
     */
    public final <R> Result<R> map(Function1<? super T, ? extends R> mapper) {
        // Loading and Error are rebuilt with the new type parameter; only Content runs the mapper.
        Result result;
        if (this instanceof Loading) {
            result = new Loading<>();
        } else if (this instanceof Error) {
            result = new Error<>(((Error) this).error);
        } else {
            if (!(this instanceof Content)) {
                // Thrown for any subclass beyond the three known states.
                throw new NoWhenBranchMatchedException();
            }
            result = new Content<>(mapper.invoke((T) ((Content) this).value));
        }
        return result;
    }

    /**
     * Runs the block with the value when the result is content.
     */
    public final void ifContent(Function1<? super T, Unit> block) {
        if (this instanceof Content) {
            block.invoke((T) ((Content) this).value);
        }
    }

    /**
     * Checks if the result represents a non-empty state
     */
    public final boolean isContent() {
        return this instanceof Content;
    }

    /**
     * Checks if the result represents an error state
     */
    public final boolean isError() {
        return this instanceof Error;
    }

    /**
     * Checks if the result represents an empty state and the operation is loading
     */
    public final boolean isLoading() {
        return this instanceof Loading;
    }

    /**
     * An empty result object that indicates the operation is either starting or running
     */
    public static final class Loading<T> extends Result<T> {
        /**
         * Loading has no equals override, so two Loading instances compare unequal.
         */
        public Loading() {
            super(null);
        }
    }

    /**
     * Encapsulates the operation failure - typically a throwable instance
     */
    public static final class Error<T> extends Result<T> {
        public final Throwable error;

        /**
         * The throwable may be null; equals and hashCode treat null as a value.
         */
        public Error(Throwable error) {
            super(null);
            this.error = error;
        }

        @Override
        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof Result.Error) {
                    Result.Error other = (Result.Error) o;
                    if (Intrinsics.areEqual(error, other.error)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            Throwable error = this.error;
            return error != null ? error.hashCode() : 0;
        }

        @Override
        public String toString() {
            return new StringBuilder("Error(error=").append(error).append(")").toString();
        }
    }

    /**
     * Task result object, can be of any type depending on the operation
     */
    public static final class Content<T> extends Result<T> {
        public final T value;

        /**
         * The value may be null; equals and hashCode treat null as a value.
         */
        public Content(T value) {
            super(null);
            this.value = value;
        }

        @Override
        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof Result.Content) {
                    Result.Content other = (Result.Content) o;
                    if (Intrinsics.areEqual(value, other.value)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            T value = this.value;
            return value != null ? value.hashCode() : 0;
        }

        @Override
        public String toString() {
            return new StringBuilder("Content(value=").append(value).append(")").toString();
        }
    }

    public static final class Factory {
        public Factory(DefaultConstructorMarker marker) {}

        public final <T> Content<T> content(T value) {
            return new Content<>(value);
        }

        public final <T> Error<T> error(Throwable error) {
            return new Error<>(error);
        }

        public final <T> Loading<T> loading() {
            return new Loading<>();
        }
    }
}
