package cast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.net.Uri;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Casting a downloaded file: the renderer fetches it from LocalCastHttpServer at the URL the
 * players build from its path, whole or from where it seeks.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalCastHttpServerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void servesTheFileAtItsPathWholeAndFromARange() throws Exception {
        File file = folder.newFile("第1集 video.mp4");
        byte[] bytes = new byte[5000];
        new Random(1).nextBytes(bytes);
        Files.write(file.toPath(), bytes);
        LocalCastHttpServer server = new LocalCastHttpServer(0);
        server.start();
        try {
            URL url = new URL("http://127.0.0.1:" + server.getListeningPort() + Uri.encode(file.getAbsolutePath(), "/"));
            HttpURLConnection whole = (HttpURLConnection) url.openConnection();
            assertEquals("video/mp4", whole.getContentType());
            assertArrayEquals(bytes, whole.getInputStream().readAllBytes());

            HttpURLConnection part = (HttpURLConnection) url.openConnection();
            part.setRequestProperty("Range", "bytes=4000-");
            assertEquals(206, part.getResponseCode());
            assertEquals("bytes 4000-4999/5000", part.getHeaderField("Content-Range"));
            assertArrayEquals(Arrays.copyOfRange(bytes, 4000, 5000), part.getInputStream().readAllBytes());
        } finally {
            server.stop();
        }
    }
}
