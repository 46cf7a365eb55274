/*
 * Copies a URL's response body into a local file, 8 KB at a time, blocking the calling thread; on
 * Android it must run off the main thread, since network access there throws.
 */
package selrolio.maharasthra.mworld.app.helper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader {
    /**
     * Writes the body of a GET of fileUrl into the file; a failure is only printed.
     */
    public static void downloadFile(String fileUrl, File target) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(fileUrl).openConnection();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            // A failure partway leaves target holding the bytes written so far.
            out.close();
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                // Runs on success and on failure alike.
                connection.disconnect();
            }
        }
    }
}
