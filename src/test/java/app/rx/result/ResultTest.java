/*
 * Checks Result, whose content, loading and error states are built through Result.Factory. fold
 * calls only the callback for its state, and map transforms only content. An error passes through
 * map unchanged, and loading still has no value.
 */
package app.rx.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.IOException;

import org.junit.Test;

import kotlin.Unit;

public class ResultTest {

    @Test
    public void foldRunsOnlyTheBranchOfItsState() {
        StringBuilder seen = new StringBuilder();
        // The array is a raw Result array, so assigning its elements to Result<String> is
        // unchecked. The order content, loading, error fixes the expected string.
        for (Result<String> result : new Result[] {Result.Factory.content("a"),
                Result.Factory.loading(), Result.Factory.error(new IOException("b"))}) {
            result.fold(value -> {
                seen.append("content ").append(value).append(';');
                // The callbacks are Kotlin functions returning Unit, so each Java lambda returns
                // Unit.INSTANCE.
                return Unit.INSTANCE;
            }, () -> {
                seen.append("loading;");
                return Unit.INSTANCE;
            }, error -> {
                seen.append("error ").append(error.getMessage()).append(';');
                return Unit.INSTANCE;
            });
        }
        assertEquals("content a;loading;error b;", seen.toString());
    }

    @Test
    public void mapChangesOnlyContent() {
        IOException failure = new IOException("x");
        assertEquals(Result.Factory.content(4), Result.Factory.content("four").map(String::length));
        // Both sides hold the same IOException instance, so equality shows that map left the error
        // result as it was.
        assertEquals(Result.Factory.error(failure),
                Result.Factory.<String>error(failure).map(String::length));
        assertNull(Result.Factory.<String>loading().map(String::length).getValueOrNull());
    }
}
