/*
 * Fetches a web page with Jsoup, reads a media link from one of its Open Graph meta tags, and
 * copies the bytes at that link into a local file. Both methods take the same path: parse the
 * page, pick the tag, check how the link ends, then stream it byte by byte. Errors from fetching
 * the page reach the caller, while errors during the copy are only printed.
 */
package AlnoLor;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class FromInstagram {
    
    public static void downloadImage(String url, String fileName) throws IOException {

        String imageSource;
        
        Document doc = Jsoup.connect(url).get();

        Element page_source = doc.append("html.parser");

        Elements meta = page_source.select("meta[property=og:image]");
        // Elements.attr gives the content of the first matching tag, or an empty string when no
        // tag matches, so the ending check then fails and nothing is downloaded.
        imageSource = meta.attr("content");

        //Only downloads when the og:image link ends in jpg
        if (imageSource.endsWith("jpg")) {
            URL imageUrl = new URL(imageSource);
            URLConnection con = imageUrl.openConnection();
            // Timeouts are in milliseconds: 6 seconds to connect and 5 seconds of waiting per
            // read.
            con.setConnectTimeout(6000);
            con.setReadTimeout(5000);

            try (InputStream imageReader = con.getInputStream();
                    OutputStream imageWriter = new BufferedOutputStream(new FileOutputStream(fileName));) {

                int readByte;

                // read returns -1 at the end of the stream; the buffered writer groups the
                // single-byte writes.
                while ((readByte = imageReader.read()) != -1) {
                    imageWriter.write(readByte);
                }
            } catch (Exception ex) {

                // The exception is printed, not rethrown, so a partly written file may remain.
                System.err.println(ex.getMessage());

            }
        }
    }

    public static void downloadVideo(String url, String fileName) throws IOException {

        String videoSource;
        
        Document doc = Jsoup.connect(url).get();

        Element page_source = doc.append("html.parser");

        // Same flow as downloadImage, but reads the secure video URL tag and needs an mp4 ending.
        Elements meta = page_source.select("meta[property=og:video:secure_url]");
        videoSource = meta.attr("content");

        //Only downloads when the video link ends in mp4
        if (videoSource.endsWith("mp4")) {
            URL videoUrl = new URL(videoSource);
            URLConnection con = videoUrl.openConnection();
            con.setConnectTimeout(6000);
            con.setReadTimeout(5000);

            try (InputStream videoReader = con.getInputStream();
                    OutputStream videoWriter = new BufferedOutputStream(new FileOutputStream(fileName));) {

                int readByte;

                while ((readByte = videoReader.read()) != -1) {
                    videoWriter.write(readByte);
                }
            } catch (Exception ex) {

                System.err.println(ex.getMessage());

            }
        }
    }
}
