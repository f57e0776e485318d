package app.db;

import app.model.Leg;
import app.model.RouteSettings;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class DatabaseHelper extends SQLiteOpenHelper {
    public RouteSettings settings;

    public final ArrayList<Leg> getCustomers(String name, int filter, int orderBy, int ostanId, int cityId, int partId, String groupId, boolean searchById, int exitFactorId, int searchMode, int balanceFilter, boolean excludeNotSell, boolean delivery) {
        int index = 0;
        ArrayList<Leg> arrayList = new ArrayList<>();
        String search = AppUtils.normalize(name);
        // Only quotes are escaped. % and _ in the search text still act as LIKE wildcards.
        if (search != null) {
            // keep the search text inside its SQL string literals
            search = search.replace("'", "''");
        }
        Cursor cursor = null;
        try {
            String visitedFilter = " AND (tbl_customers.Id IN (SELECT customerId FROM tbl_notSell) OR tbl_customers.Id IN (SELECT customerId FROM tbl_sellFactor) OR tbl_customers.Id IN (SELECT CustomerId FROM tbl_returnFactor) OR tbl_customers.Id IN (SELECT CustomerId FROM tbl_visitAdvice))";
            String visitedFilterTemp = " AND (tbl_customersTemp.Id IN (SELECT customerId FROM tbl_notSell) OR tbl_customersTemp.Id IN (SELECT customerId FROM tbl_sellFactor) OR tbl_customersTemp.Id IN (SELECT CustomerId FROM tbl_returnFactor) OR tbl_customersTemp.Id IN (SELECT CustomerId FROM tbl_visitAdvice))";
            // "ordering" only exists in the outer query, so that sort is applied last
            String innerOrder = "";
            String outerOrder = "";
            switch (orderBy) {
                case 0:
                    innerOrder = " order by name";
                    break;
                case 1:
                    innerOrder = " order by id";
                    break;
                case 2:
                    innerOrder = " order by manualId";
                    break;
                case 3:
                    innerOrder = " order by moein desc";
                    break;
                case 4:
                    outerOrder = " order by ordering";
                    break;
                case 5:
                    innerOrder = " order by latestFactorDate";
                    break;
                default:
                    break;
            }
            String idGroup;
            String idOstan;
            // groupId must not be null. An empty string means no group limit.
            if (groupId.length() > 0) {
                idGroup = " AND idGroup in(" + numericList(groupId) + ")";
            } else {
                idGroup = "";
            }
            // The region clause is parenthesised only when ostanId > 0. For example, ostanId 3,
            // cityId 7 and partId 0 give " AND (idOstan = 3 AND idCity = 7)". With ostanId 0, the
            // city and part conditions are plain ANDs.
            if (ostanId > 0) {
                idOstan = " AND (idOstan = " + ostanId;
            } else {
                idOstan = "";
            }
            if (cityId > 0) {
                idOstan = idOstan + " AND idCity = " + cityId;
            }
            if (partId > 0) {
                idOstan = idOstan + " AND idPart = " + partId;
            }
            // The closing bracket must come after the city and part appends so that they stay
            // inside it.
            if (ostanId > 0) {
                idOstan = idOstan + ")";
            }
            // The same visit day is turned into one id for route relations and another for
            // per-customer relations.
            int pathDayId = AppUtils.pathDayId(getServerConfig().visitDay);
            boolean visitDayFlag = getServerConfig().visitDayFlag;
            int customerDayId = AppUtils.customerDayId(getServerConfig().visitDay, visitDayFlag);
            String deliveryFilter = "";
            String deliveryFilterTemp = "";
            // visit-day restriction: by route (mode 0) or per customer (mode 1)
            String dayFilter = "";
            int visitMode = getServerConfig().visitMode;
            if (visitMode == 0) {
                // The day restriction applies only when relations exist. Without any, every day
                // matches.
                if (countPathDayRelations(partId) > 0) {
                    // A non-zero filter limits the list to today's route. Filter 0 outside
                    // delivery keeps any customer on a route that has a day relation.
                    if (filter != 0) {
                        dayFilter = " AND idPart in (select pathId from tbl_pathDayRelation where dayId = " + pathDayId + ")";
                    } else if (!delivery) {
                        dayFilter = " AND idPart in (select pathId from tbl_pathDayRelation)";
                    }
                }
            } else if (getServerConfig().visitMode == 1 && countCustomerDayRelations() > 0) {
                if (filter != 0) {
                    // This only matches if dayId is stored as a comma-wrapped list. For
                    // customerDayId 3, the pattern '%,3,%' matches ",1,3,5," but not "3,5".
                    dayFilter = " AND (select dayId from tbl_customerDayRelation where tbl_customers.id = customerId) like '%," + customerDayId + ",%' ";
                } else if (!delivery) {
                    dayFilter = " AND tbl_customers.id in (select customerId from tbl_customerDayRelation) ";
                }
            }
            // settings is dereferenced only when delivery is true.
            if (delivery && settings.deliveryEnabled()) {
                deliveryFilter = " AND tbl_customers.id in (SELECT customerId FROM tbl_customerOrderByExitFactor where exitfactorid in (select id from tbl_exitFactor)) ";
                deliveryFilterTemp = " AND tbl_customersTemp.id in (SELECT customerId FROM tbl_customerOrderByExitFactor where exitfactorid in (select id from tbl_exitFactor)) ";
            }
            String orderingColumn = "";
            String stateFilter = "";
            String stateFilterTemp = "";
            String exitFactorFilter = "";
            String exitFactorFilterTemp = "";
            // Filter 0 drops the group and region limits but keeps the search, balance, day and
            // delivery limits.
            if (filter == 0) {
                idGroup = "";
                idOstan = "";
            } else if (filter == 1) {
                if (!excludeNotSell) {
                    stateFilter = " AND (tbl_customers.Id NOT IN (SELECT customerId FROM tbl_notSell) AND tbl_customers.Id NOT IN (SELECT customerId FROM tbl_sellFactor) AND tbl_customers.Id NOT IN (SELECT CustomerId FROM tbl_visitAdvice))";
                    stateFilterTemp = " AND (tbl_customersTemp.Id NOT IN (SELECT customerId FROM tbl_notSell) AND tbl_customersTemp.Id NOT IN (SELECT customerId FROM tbl_sellFactor) AND tbl_customersTemp.Id NOT IN (SELECT CustomerId FROM tbl_visitAdvice))";
                }
            } else if (filter == 2) {
                // This applies only to permanent customers, because stateFilterTemp stays empty.
                stateFilter = " AND tbl_customerPoint.lng isnull";
            } else if (filter == 3) {
                // dd is the outermost alias, so this column exists only in the outer select.
                // Sorting with orderBy 4 relies on it, and only filter 3 adds it.
                orderingColumn = " , (select ordering from tbl_customerOrderByExitFactor where  exitfactorid = " + exitFactorId + " and customerId = dd.id) as ordering";
                exitFactorFilter = " AND tbl_customers.id in (select customerId from tbl_customerOrderByExitFactor where exitFactorId = " + exitFactorId + ") ";
                exitFactorFilterTemp = " AND tbl_customersTemp.id in (select customerId from tbl_customerOrderByExitFactor where exitFactorId = " + exitFactorId + ") ";
                // A customer is hidden once their tbl_deliveryState rows with state other than 2
                // reach the number of their orders on this exit factor.
                stateFilter = " AND (tbl_customers.Id not in (SELECT customerId FROM tbl_customerOrderByExitFactor where factorId in (select factorId from tbl_deliveryState where exitFactorId = " + exitFactorId + " AND state != 2 AND ((select count(id) from tbl_deliveryState where customerId = tbl_customers.Id AND state != 2) >= (select count(customerId) from tbl_customerOrderByExitFactor where exitFactorId = " + exitFactorId + " and customerId  = tbl_customers.Id))) and exitFactorId = " + exitFactorId + " )) ";
                stateFilterTemp = " AND (tbl_customersTemp.Id not in (SELECT customerId FROM tbl_customerOrderByExitFactor where factorId in (select factorId from tbl_deliveryState where exitFactorId = " + exitFactorId + " AND state != 2 AND ((select count(id) from tbl_deliveryState where customerId = tbl_customersTemp.Id AND state != 2) >= (select count(customerId) from tbl_customerOrderByExitFactor where exitFactorId = " + exitFactorId + " and customerId  = tbl_customersTemp.Id))) and exitFactorId = " + exitFactorId + " )) ";
                idOstan = "";
            } else if (filter == 4) {
                // Filter 4 shows visited customers with no group, region or day limit. Filter 5
                // keeps the region and day limits.
                stateFilter = visitedFilter;
                stateFilterTemp = visitedFilterTemp;
                idGroup = "";
                dayFilter = "";
                idOstan = "";
            } else if (filter == 5) {
                stateFilter = visitedFilter;
                stateFilterTemp = visitedFilterTemp;
                idGroup = "";
            }
            String searchFilter;
            String searchFilterTemp;
            // A non-numeric search turns into id = NULL, so no rows match.
            if (searchById) {
                searchFilter = "(tbl_customers.id = " + numericLiteral(search) + ")";
                searchFilterTemp = "(tbl_customersTemp.id = " + numericLiteral(search) + ")";
            } else {
                String nameLike;
                String addressLike;
                String storeNameLike;
                if (!search.isEmpty()) {
                    // Every word must appear in the field. For "ali shop" the result is " name
                    // LIKE '%ali%' AND name LIKE '%shop%'".
                    List<String> words = Arrays.asList(search.split(" "));
                    String names = "";
                    for (int i = 0; i < words.size(); i++) {
                        names = names + " name LIKE '%" + words.get(i) + "%' AND";
                    }
                    // This cuts the trailing "AND", which is 3 characters.
                    nameLike = names.substring(0, names.length() - 3);
                    String addresses = "";
                    for (int i = 0; i < words.size(); i++) {
                        addresses = addresses + " address LIKE '%" + words.get(i) + "%' AND";
                    }
                    addressLike = addresses.substring(0, addresses.length() - 3);
                    String storeNames = "";
                    for (int i = 0; i < words.size(); i++) {
                        storeNames = storeNames + " storeName LIKE '%" + words.get(i) + "%' AND";
                    }
                    storeNameLike = storeNames.substring(0, storeNames.length() - 3);
                } else {
                    // '%%' matches any non-null value, so rows whose field is NULL still drop out
                    // of this part.
                    nameLike = " name LIKE '%%'";
                    addressLike = " address LIKE '%%'";
                    storeNameLike = " storeName LIKE '%%'";
                }
                // Mode 0 also matches the whole phrase against the id, the store name and both
                // phone numbers.
                if (searchMode == 0) {
                    searchFilter = "((" + nameLike + ") OR (" + addressLike + ") OR (" + storeNameLike + ") OR (tbl_customers.id Like '%" + search + "%') OR (tbl_customers.storeName Like '%" + search + "%') OR ((tell1 Like '%" + search + "%') OR (tell2 Like '%" + search + "%')))";
                    searchFilterTemp = "((" + nameLike + ") OR (" + addressLike + ") OR (" + storeNameLike + ") OR (tbl_customersTemp.id Like '%" + search + "%') OR (tbl_customersTemp.storeName Like '%" + search + "%') OR ((tell1 Like '%" + search + "%') OR (tell2 Like '%" + search + "%')))";
                } else if (searchMode == 1) {
                    searchFilter = "((" + nameLike + "))";
                    searchFilterTemp = "((" + nameLike + "))";
                } else if (searchMode == 2) {
                    searchFilter = "((tbl_customers.id = " + numericLiteral(search) + "))";
                    searchFilterTemp = "((tbl_customersTemp.id = " + numericLiteral(search) + "))";
                } else if (searchMode == 3) {
                    searchFilter = "((" + addressLike + "))";
                    searchFilterTemp = "((" + addressLike + "))";
                } else if (searchMode == 4) {
                    searchFilter = "((tell1 Like '%" + search + "%') OR (tell2 Like '%" + search + "%'))";
                    searchFilterTemp = "((tell1 Like '%" + search + "%') OR (tell2 Like '%" + search + "%'))";
                } else if (searchMode == 5) {
                    searchFilter = "((" + storeNameLike + "))";
                    searchFilterTemp = "((" + storeNameLike + "))";
                } else {
                    searchFilter = "";
                    searchFilterTemp = "";
                }
            }
            String moein;
            // Customers without a tbl_customerMoein row have a NULL moein, and either balance
            // filter excludes them.
            if (balanceFilter == 1) {
                moein = " AND moein > 0";
            } else if (balanceFilter == 2) {
                moein = " AND moein < 0";
            } else {
                moein = "";
            }
            // Both halves of the UNION ALL use select * on tbl_customers and tbl_customersTemp, so
            // the two tables must keep the same columns in the same order. Rows from
            // tbl_customersTemp get '' as latestFactorDate, and they never get dayFilter.
            // innerOrder sorts the union, and outerOrder sorts the final rows.
            cursor = rawQuery("select * " + orderingColumn + " from (select *, (SELECT count(*) from tbl_sellFactor where customerid = allData.id) as hasSellFactor , (SELECT count(*) from tbl_returnFactor where customerid = allData.id) as hasReturnFactor, (SELECT count(*) from tbl_getMoney where customerid = allData.id) as hasGetMoney from (select * from (select ifnull(latestFactor.latestFactorDate,'') as latestFactorDate, tbl_customers.*,tbl_customerPoint.lat ,tbl_customerPoint.lng," + "moein from tbl_customers left join tbl_customerPoint on tbl_customers.id = tbl_customerPoint.customerId left JOIN tbl_customerMoein ON tbl_customers.id = tbl_customerMoein.customerId LEFT JOIN (SELECT max(date) as latestFactorDate,customerId from tbl_latestFactor group by customerId) as latestFactor ON tbl_customers.id = latestFactor.customerId where " + searchFilter + stateFilter + idOstan + idGroup + dayFilter + exitFactorFilter + moein + deliveryFilter + " union all select '' as latestFactorDate, tbl_customersTemp.*,tbl_customerPoint.lat,tbl_customerPoint.lng, moein from tbl_customersTemp left join tbl_customerPoint on tbl_customersTemp.id = tbl_customerPoint.customerId left JOIN tbl_customerMoein ON tbl_customersTemp.id = tbl_customerMoein.customerid where " + searchFilterTemp + stateFilterTemp + idOstan + idGroup + exitFactorFilterTemp + moein + deliveryFilterTemp + ") as customer " + innerOrder + " ) as allData) dd " + outerOrder);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (index < cursor.getCount()) {
                    Leg customer = new Leg();
                    customer.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                    customer.manualId = cursor.getInt(cursor.getColumnIndexOrThrow("manualId"));
                    customer.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                    customer.address = cursor.getString(cursor.getColumnIndexOrThrow("address"));
                    customer.credit = cursor.getDouble(cursor.getColumnIndexOrThrow("credit"));
                    customer.economicCodeStr = cursor.getString(cursor.getColumnIndexOrThrow("economicCodeStr"));
                    customer.idCity = cursor.getInt(cursor.getColumnIndexOrThrow("idCity"));
                    customer.idGroup = cursor.getInt(cursor.getColumnIndexOrThrow("idGroup"));
                    customer.idOstan = cursor.getInt(cursor.getColumnIndexOrThrow("idOstan"));
                    customer.idPart = cursor.getInt(cursor.getColumnIndexOrThrow("idPart"));
                    customer.nationalCode = cursor.getLong(cursor.getColumnIndexOrThrow("nationalCode"));
                    customer.postalCode = cursor.getLong(cursor.getColumnIndexOrThrow("postalCode"));
                    if (cursor.getString(cursor.getColumnIndexOrThrow("tell1")) != null) {
                        customer.tell1 = cursor.getString(cursor.getColumnIndexOrThrow("tell1"));
                    }
                    if (cursor.getString(cursor.getColumnIndexOrThrow("tell2")) != null) {
                        customer.tell2 = cursor.getString(cursor.getColumnIndexOrThrow("tell2"));
                    }
                    // The value is discarded, but the lookup throws if the column is missing,
                    // which ends the whole read.
                    cursor.getInt(cursor.getColumnIndexOrThrow("visitPattern"));
                    cursor.getInt(cursor.getColumnIndexOrThrow("visit"));
                    cursor.getInt(cursor.getColumnIndexOrThrow("pointState"));
                    // The ":1" name is the second lat/lng column in the row, the one from
                    // tbl_customerPoint. SQLite adds this suffix when select * in a subquery
                    // yields the same column name twice. If that duplicate is gone,
                    // getColumnIndexOrThrow throws.
                    customer.lat = cursor.getDouble(cursor.getColumnIndexOrThrow("lat:1"));
                    customer.lng = cursor.getDouble(cursor.getColumnIndexOrThrow("lng:1"));
                    customer.type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
                    customer.addedValue = cursor.getInt(cursor.getColumnIndexOrThrow("addedValue"));
                    customer.sendState = cursor.getInt(cursor.getColumnIndexOrThrow("sendState"));
                    customer.idCurrency = cursor.getInt(cursor.getColumnIndexOrThrow("idCurrency"));
                    customer.showCustomerMoein = cursor.getInt(cursor.getColumnIndexOrThrow("showCustomerMoein"));
                    cursor.getDouble(cursor.getColumnIndexOrThrow("moein"));
                    customer.setHasSellFactor(cursor.getInt(cursor.getColumnIndexOrThrow("hasSellFactor")));
                    customer.setHasReturnFactor(cursor.getInt(cursor.getColumnIndexOrThrow("hasReturnFactor")));
                    customer.setHasGetMoney(cursor.getInt(cursor.getColumnIndexOrThrow("hasGetMoney")));
                    cursor.getInt(cursor.getColumnIndexOrThrow("limitOpenFactor"));
                    cursor.getInt(cursor.getColumnIndexOrThrow("limitOpenDayFactor"));
                    customer.setOpenFactor(cursor.getInt(cursor.getColumnIndexOrThrow("openFactor")));
                    customer.setReturnedChequeCount(cursor.getInt(cursor.getColumnIndexOrThrow("returnedChequeCount")));
                    customer.setLatestFactorDate(cursor.getString(cursor.getColumnIndexOrThrow("latestFactorDate")));
                    customer.setStoreName(cursor.getString(cursor.getColumnIndexOrThrow("storeName")));
                    customer.setChequeDebt(cursor.getDouble(cursor.getColumnIndexOrThrow("chequeDebt")));
                    customer.setChequeCredit(cursor.getDouble(cursor.getColumnIndexOrThrow("chequeCredit")));
                    arrayList.add(customer);
                    cursor.moveToNext();
                    index++;
                }
            }
        } catch (Exception e) {
            // Any failure is logged, and the method returns the customers read before it, which
            // may be none.
            Log.i("getCustomers", e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // The result is never null.
        return arrayList;
    }

    /**
     * The value is reparsed as a long, so only its digits and sign reach the SQL. For example, "
     * 42 " becomes "42", and "4a" or null becomes NULL, which never equals an id.
     */
    private static String numericLiteral(String value) {
        if (value != null) {
            try {
                return String.valueOf(Long.parseLong(value.trim()));
            } catch (NumberFormatException e) {
                // not a number: matches no row
            }
        }
        return "NULL";
    }

    /**
     * "3,,5" becomes "3,NULL,5". The NULL entry matches nothing, and 3 and 5 still match.
     */
    private static String numericList(String values) {
        StringBuilder list = new StringBuilder();
        for (String value : values.split(",")) {
            if (list.length() > 0) {
                list.append(',');
            }
            list.append(numericLiteral(value));
        }
        return list.toString();
    }
}
