/*
 * Downloads a post's image, then its video, to the two given paths.
 */
import AlnoLor.FromInstagram;

public class Download {
    public static void main(String[] args) throws Exception {
        FromInstagram.downloadImage(args[0], args[1]);
        FromInstagram.downloadVideo(args[0], args[2]);
    }
}
