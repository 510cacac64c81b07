/*
 * Tests FromInstagram's image and video downloads against a local HTTP server that is recreated
 * for each test. serve registers a handler with a fixed status and body and returns its URL. post
 * builds a page whose one meta tag links to such a URL. Each test passes that page URL and the
 * target/out path, then checks the file's bytes or its absence.
 */
package AlnoLor;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import org.junit.*;

public class FromInstagramTest {

    /**
     * Includes 0 and -1, so the comparison checks raw bytes rather than characters.
     */
    static final byte[] MEDIA = {1, 2, 3, 0, -1};

    HttpServer server;
    File out;

    @Before
    public void start() throws IOException {
        // Port 0 lets the system choose a free port, which serve reads back.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.start();
        out = new File("target/out");
        // Deletes a file left by an earlier test, so the absence checks see only this test's
        // output.
        out.delete();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    String serve(String path, int status, byte[] body) {
        server.createContext(path, ex -> {
            ex.sendResponseHeaders(status, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        return "http://localhost:" + server.getAddress().getPort() + path;
    }

    String post(String property, String link) {
        return serve("/post", 200, ("<meta property=\"" + property + "\" content=\"" + link + "\">").getBytes());
    }

    @Test
    public void downloadImageSavesTheJpg() throws IOException {
        FromInstagram.downloadImage(post("og:image", serve("/a.jpg", 200, MEDIA)), out.getPath());
        assertArrayEquals(MEDIA, Files.readAllBytes(out.toPath()));
    }

    @Test
    public void downloadVideoSavesTheMp4() throws IOException {
        FromInstagram.downloadVideo(post("og:video:secure_url", serve("/a.mp4", 200, MEDIA)), out.getPath());
        assertArrayEquals(MEDIA, Files.readAllBytes(out.toPath()));
    }

    @Test
    public void otherLinkOrNoTagLeavesNoFile() throws IOException {
        // A .png image link, and a page with no video tag at all, must both leave no file.
        String page = post("og:image", serve("/a.png", 200, MEDIA));
        FromInstagram.downloadImage(page, out.getPath());
        FromInstagram.downloadVideo(page, out.getPath());
        assertFalse(out.exists());
    }

    @Test
    public void missingMediaThrowsNothingAndLeavesNoFile() throws IOException {
        FromInstagram.downloadImage(post("og:image", serve("/gone.jpg", 404, MEDIA)), out.getPath());
        assertFalse(out.exists());
    }

    @Test(expected = IOException.class)
    public void pageThatCannotBeFetchedThrows() throws IOException {
        // A 404 on the page itself, unlike a 404 on the media, must raise an IOException.
        FromInstagram.downloadImage(serve("/none", 404, MEDIA), out.getPath());
    }
}
