/*
 * Stand-in for the company's server: the data store behind server.Server.
 * It holds the seed (stubs/server/seed.txt) and everything the app sends, in plain tables of
 * rows (column name -> text), and computes from both what the reports need: document totals,
 * customer ledgers and balances, debt ageing and stock per warehouse.
 */
package server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class Store {
    final Map<String, List<Map<String, String>>> tables = new LinkedHashMap<>();
    final long today = LocalDate.now().toEpochDay();

    Store(InputStream seed) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(seed, StandardCharsets.UTF_8));
        List<Map<String, String>> table = null;
        String[] header = null;
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isEmpty() || line.startsWith("#")) continue;
            if (line.startsWith("== ")) {
                table = t(line.substring(3).trim());
                header = null;
            } else if (header == null) {
                header = line.split("\\|", -1);
            } else {
                String[] cells = line.split("\\|", -1);
                Map<String, String> row = new LinkedHashMap<>();
                for (int i = 0; i < header.length; i++) row.put(header[i], i < cells.length ? cells[i] : "");
                table.add(row);
            }
        }
        // seed dates "d-30" become real dates in the calendar the settings use
        for (List<Map<String, String>> rows : tables.values())
            for (Map<String, String> row : rows)
                for (Map.Entry<String, String> cell : row.entrySet())
                    if (cell.getValue().matches("d[+-]\\d+")) cell.setValue(fmt(today + Long.parseLong(cell.getValue().substring(1))));
    }

    List<Map<String, String>> t(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    Map<String, String> find(String table, String column, Object value) {
        for (Map<String, String> row : t(table)) if (row.get(column).equals(String.valueOf(value))) return row;
        return null;
    }

    List<Map<String, String>> all(String table, String column, Object value) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> row : t(table)) if (String.valueOf(value).equals(row.get(column))) rows.add(row);
        return rows;
    }

    /** Adds a row with the next free id; pairs are column, value. */
    Map<String, String> add(String table, Object... pairs) {
        int id = 0;
        for (Map<String, String> row : t(table)) id = Math.max(id, num(row.get("id")));
        Map<String, String> row = new LinkedHashMap<>();
        row.put("id", String.valueOf(id + 1));
        for (int i = 0; i < pairs.length; i += 2) row.put((String) pairs[i], pairs[i + 1] == null ? "" : String.valueOf(pairs[i + 1]));
        t(table).add(row);
        return row;
    }

    String setting(String name) {
        Map<String, String> row = find("setting", "name", name);
        return row == null ? "0" : row.get("value");
    }

    static int num(String s) {
        try {
            return (int) Math.round(Double.parseDouble(s.trim()));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static double dbl(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    // ---- dates: Shamsi (year below 1700) or Miladi "yyyy/MM/dd" text, counted as epoch days

    boolean miladi() {
        return setting("isMiladi").equals("1");
    }

    /** Epoch day of a date text, or today when it can't be read. */
    long day(String date) {
        String[] p = date == null ? new String[0] : date.trim().split("[/-]");
        if (p.length < 3) return today;
        try {
            int y = Integer.parseInt(p[0]), m = Integer.parseInt(p[1]), d = Integer.parseInt(p[2].split(" ")[0]);
            if (y >= 1700) return LocalDate.of(y, m, d).toEpochDay();
            // Shamsi to Miladi, the usual arithmetic of the solar hijri calendar
            long days = -355668 + 365L * (y + 1595) + ((y + 1595) / 33) * 8 + (((y + 1595) % 33) + 3) / 4 + d
                    + (m < 7 ? (m - 1) * 31 : (m - 7) * 30 + 186);
            long gy = 400 * (days / 146097);
            days %= 146097;
            if (days > 36524) {
                gy += 100 * (--days / 36524);
                days %= 36524;
                if (days >= 365) days++;
            }
            gy += 4 * (days / 1461);
            days %= 1461;
            if (days > 365) {
                gy += (days - 1) / 365;
                days = (days - 1) % 365;
            }
            return LocalDate.ofYearDay((int) gy, (int) days + 1).toEpochDay();
        } catch (RuntimeException e) {
            return today;
        }
    }

    /** The date text of an epoch day in the calendar the settings use. */
    String fmt(long epochDay) {
        LocalDate g = LocalDate.ofEpochDay(epochDay);
        if (miladi()) return String.format(Locale.ROOT, "%04d/%02d/%02d", g.getYear(), g.getMonthValue(), g.getDayOfMonth());
        return shamsi(g);
    }

    static String shamsi(LocalDate g) {
        int[] sum = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
        int gy = g.getYear(), gm = g.getMonthValue(), gy2 = gm > 2 ? gy + 1 : gy;
        long days = 355666 + 365L * gy + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400 + g.getDayOfMonth() + sum[gm - 1];
        long jy = -1595 + 33 * (days / 12053);
        days %= 12053;
        jy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            jy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        long jm = days < 186 ? 1 + days / 31 : 7 + (days - 186) / 30;
        long jd = 1 + (days < 186 ? days % 31 : (days - 186) % 30);
        return String.format(Locale.ROOT, "%04d/%02d/%02d", jy, jm, jd);
    }

    // ---- documents

    /** Line totals of a factor: sum, offer, added value and payable after the factor discount. */
    double[] totals(Map<String, String> factor) {
        double sum = 0, offer = 0, added = 0, count = 0;
        for (Map<String, String> item : all("item", "factorId", factor.get("id"))) {
            sum += dbl(item.get("count")) * dbl(item.get("price"));
            offer += dbl(item.get("offer"));
            added += dbl(item.get("addedValue"));
            count += dbl(item.get("count"));
        }
        return new double[]{sum, offer, added, sum - offer + added - dbl(factor.get("discount")), count};
    }

    /** Amount a receipt takes off the customer's debt, its cheques left out. */
    static double paid(Map<String, String> sanad) {
        return dbl(sanad.get("cash")) + dbl(sanad.get("cash2")) + dbl(sanad.get("havale")) + dbl(sanad.get("pos")) + dbl(sanad.get("discount"));
    }

    /** One line of a customer's ledger (moein); amount is positive when the customer owes. */
    static final class Entry {
        final long day;
        final String date, description, id;
        final double amount, count;

        Entry(long day, String date, String description, String id, double amount, double count) {
            this.day = day;
            this.date = date;
            this.description = description;
            this.id = id;
            this.amount = amount;
            this.count = count;
        }
    }

    List<Entry> ledger(int customerId) {
        List<Entry> list = new ArrayList<>();
        Map<String, String> customer = find("customer", "id", customerId);
        Map<String, String> period = t("period").get(0);
        if (customer != null && dbl(customer.get("opening")) != 0)
            list.add(new Entry(day(period.get("start")), period.get("start"), "Opening balance", "0", dbl(customer.get("opening")), 0));
        for (Map<String, String> f : all("factor", "customerId", customerId)) {
            if (num(f.get("confirm")) < 0) continue;
            double[] t = totals(f);
            boolean sell = f.get("kind").equals("sell");
            list.add(new Entry(day(f.get("date")), f.get("date"), (sell ? "Sell factor " : "Return factor ") + f.get("id"), f.get("id"), sell ? t[3] : -t[3], sell ? t[4] : -t[4]));
        }
        for (Map<String, String> s : all("sanad", "customerId", customerId))
            if (paid(s) != 0) list.add(new Entry(day(s.get("date")), s.get("date"), "Receipt " + s.get("id"), s.get("id"), -paid(s), 0));
        for (Map<String, String> c : all("cheque", "customerId", customerId))
            if (num(c.get("state")) != 2) list.add(new Entry(day(c.get("getDate")), c.get("getDate"), "Cheque " + c.get("number") + " due " + c.get("dueDate"), c.get("id"), -dbl(c.get("amount")), 0));
        list.sort((a, b) -> Long.compare(a.day, b.day));
        return list;
    }

    double balance(int customerId) {
        double sum = 0;
        for (Entry e : ledger(customerId)) sum += e.amount;
        return sum;
    }

    /**
     * Debt of the customers on the given day in nine age buckets of range days each (the last one
     * open-ended): payments settle the oldest debts first. Slot 9 holds the total.
     */
    double[] ageing(Collection<Integer> customers, long onDay, int range) {
        double[] buckets = new double[10];
        for (int customerId : customers) {
            List<Entry> debts = new ArrayList<>();
            double credit = 0;
            for (Entry e : ledger(customerId)) {
                if (e.day > onDay) continue;
                if (e.amount > 0) debts.add(e);
                else credit -= e.amount;
            }
            for (Entry e : debts) {
                double left = Math.max(0, e.amount - credit);
                credit = Math.max(0, credit - e.amount);
                int bucket = (int) Math.min(8, (onDay - e.day) / Math.max(1, range));
                buckets[bucket] += left;
                buckets[9] += left;
            }
        }
        return buckets;
    }

    /**
     * Stock of a good in a warehouse: the seed count, less what the sent sell factors and
     * transfers took out, plus returns and transfers in. Documents whose ids are in skip (keys
     * "sell:12", "return:3", "transfer:5") are left out, as the app counts its own copies.
     */
    double stock(int kalaId, int anbarId, Set<String> skip) {
        double count = 0;
        for (Map<String, String> s : all("stock", "kalaId", kalaId)) if (num(s.get("anbarId")) == anbarId) count += dbl(s.get("count"));
        for (Map<String, String> item : all("item", "kalaId", kalaId)) {
            Map<String, String> f = find("factor", "id", item.get("factorId"));
            if (f == null || num(item.get("anbarId")) != anbarId || num(f.get("confirm")) < 0 || skip.contains(f.get("kind") + ":" + f.get("id"))) continue;
            count += f.get("kind").equals("sell") ? -dbl(item.get("count")) : dbl(item.get("count"));
        }
        for (Map<String, String> item : all("transferItem", "kalaId", kalaId)) {
            Map<String, String> tr = find("transfer", "id", item.get("transferId"));
            if (tr == null || skip.contains("transfer:" + tr.get("id"))) continue;
            if (num(tr.get("fromAnbar")) == anbarId) count -= dbl(item.get("count"));
            if (num(tr.get("toAnbar")) == anbarId) count += dbl(item.get("count"));
        }
        return count;
    }

    /** Count of a good held in sell factors the office has not confirmed yet. */
    double streamCount(int kalaId, int anbarId) {
        double count = 0;
        for (Map<String, String> item : all("item", "kalaId", kalaId)) {
            Map<String, String> f = find("factor", "id", item.get("factorId"));
            if (f != null && f.get("kind").equals("sell") && num(f.get("confirm")) == 0 && num(item.get("anbarId")) == anbarId) count += dbl(item.get("count"));
        }
        return count;
    }
}
