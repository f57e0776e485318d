package app.db;

/**
 * Where DatabaseHelper.getKalaRows reads goods rows from: one String[] per row, columns in the
 * order getKalaRows parses them.
 */
public interface KalaSource {
    String[][] loadRows(int from, int to, int listType, String userCode, String filter);
}
