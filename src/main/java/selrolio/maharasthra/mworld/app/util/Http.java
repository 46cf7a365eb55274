package selrolio.maharasthra.mworld.app.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class Http {
    /**
     * The body of a GET as text, with that Cookie header unless it is null; null when the request
     * fails or the answer is not 200. Call it off the main thread.
     */
    public static String get(String url, String cookie) {
        // Declared outside the try so that finally can disconnect on every path, including the
        // early return for a status other than 200.
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (cookie != null) {
                connection.setRequestProperty("Cookie", cookie);
            }
            // Any status other than 200, 204 and 304 included, gives null without reading the
            // body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder body = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops line endings, so each line gets a '\n' back; a non-empty body
                // always ends in one.
                body.append(line).append('\n');
            }
            reader.close();
            return body.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
