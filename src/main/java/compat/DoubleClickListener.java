package compat;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import printer.PrinterManager;

/**
 * A terminal printer's parameters as "key=value" pairs, in the order the printer reported them.
 * flatten joins them back into the "key=value;key=value" text the printer takes.
 */
public final class DoubleClickListener {
    public final PrinterManager manager;
    public final int kind;
    public final LinkedHashMap<String, String> values = new LinkedHashMap<>();

    public DoubleClickListener(PrinterManager manager, int kind) {
        this.manager = manager;
        this.kind = kind;
    }

    public final void set(String key, String value) {
        values.put(key, value);
    }

    public final String flatten() {
        StringBuilder builder = new StringBuilder();
        Iterator<Map.Entry<String, String>> entries = values.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<String, String> entry = entries.next();
            builder.append(entry.getKey()).append('=').append(entry.getValue());
            if (entries.hasNext()) {
                builder.append(';');
            }
        }
        return builder.toString();
    }
}
