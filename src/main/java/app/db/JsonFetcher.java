/*
 * Downloads a URL, with the arguments appended as a UTF-8 form-encoded query string, and parses
 * the text between the first '[' and the last ']' into a String[][] with JsonParser. All work
 * happens in the constructor; any failure is printed and leaves result null, which callers test.
 */
package app.db;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.client.utils.URLEncodedUtils;

import app.json.JsonParser;

public final class JsonFetcher {

    public String[][] result = null;

    public JsonFetcher(String url, ArrayList arguments) {
        try {
            String url2 = url + "?" + URLEncodedUtils.format(arguments, "utf-8");
            JsonParser jsonParser = new JsonParser();
            String temp = readUrl(url2);
            // Trims any text around the outer JSON array; with no '[' the index is -1, substring
            // throws and the catch leaves result null.
            int firstBreketPos = temp.indexOf("[");
            int lastBreketPos = temp.lastIndexOf("]");
            String tempRefine = temp.substring(firstBreketPos, lastBreketPos + 1);
            result = (String[][]) jsonParser.parse(tempRefine);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final String[][] getResult() {
        return this.result;
    }


    // to read url
    public static String readUrl(String urlString) throws IOException {
        // Reads the whole response in 1024-char chunks using the platform default charset; an
        // IOException is logged and rethrown, and the reader is closed either way.
        BufferedReader reader = null;
        try {
            URL url = new URL(urlString);
            reader = new BufferedReader(new InputStreamReader(url.openStream()));
            StringBuffer tempBuffer = new StringBuffer();
            char[] buffer = new char[1024];
            int read;
            while ((read = reader.read(buffer)) != -1) {
                tempBuffer.append(buffer, 0, read);
            }
            String json = tempBuffer.toString();
            return json;
        }
        catch (IOException e1) {
            Log.e("jsonBuffer", String.valueOf(e1.getMessage()), e1);
            throw e1;
        }
        finally {
            if (reader != null)
                reader.close();
        }
    }
}
