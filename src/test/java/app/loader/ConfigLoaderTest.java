/*
 * Checks that ConfigLoader turns config text into ServerCredentials. The remote line supplies the
 * host and port, and the result is registered in CredentialsManager under its uuid string. A block
 * that is never closed makes loadConfig return null instead of throwing.
 */
package app.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.res.ids.core.CredentialsManager;
import app.res.ids.core.ServerCredentials;

@RunWith(RobolectricTestRunner.class)
public class ConfigLoaderTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ConfigLoader loader = new ConfigLoader(context);

    /**
     * loadConfig reads a stream, so the text is wrapped as its UTF-8 bytes.
     */
    static ByteArrayInputStream text(String config) {
        return new ByteArrayInputStream(config.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void configTextBecomesStoredCredentials() throws Exception {
        ServerCredentials credentials =
                loader.loadConfig(text("client\ndev tun\nproto tcp\nremote de1.vpn.example 443\n"));

        assertEquals("de1.vpn.example", credentials.remoteHost);
        assertEquals(443, credentials.remotePort);
        // credentialsMap is keyed by uuid.toString(), and the stored entry must equal the returned
        // credentials.
        assertEquals(credentials, CredentialsManager.getInstance(context).credentialsMap
                .get(credentials.uuid.toString()));
    }

    @Test
    public void unparsableConfigGivesNull() throws Exception {
        // The opening tag has no matching close, so parsing fails, and loadConfig reports that
        // with null rather than an exception.
        assertNull(loader.loadConfig(text("<ca>\nnever closed\n")));
    }
}
