package app.json;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Turns the server's JSON answer, an array of rows that are arrays of values, into a String[][]
 * of rows and columns.
 */
public final class JsonParser {

    public Object parse(String text) throws JSONException {
        JSONArray rows = new JSONArray(text);
        String[][] result = new String[rows.length()][];
        for (int i = 0; i < rows.length(); i++) {
            JSONArray row = rows.getJSONArray(i);
            result[i] = new String[row.length()];
            for (int j = 0; j < row.length(); j++) {
                result[i][j] = row.getString(j);
            }
        }
        return result;
    }
}
