package server;

import java.util.List;
import java.util.Map;

/** Test helper: reads what the server stand-in holds and sets one of its settings before a download. */
public final class ServerData {

    private ServerData() {
    }

    public static synchronized List<Map<String, String>> rows(String table) {
        return Server.store.t(table);
    }

    public static synchronized void setting(String name, String value) {
        Server.store.find("setting", "name", name).put("value", value);
    }
}
