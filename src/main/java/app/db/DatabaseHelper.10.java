package app.db;

import app.model.Preferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public final class DatabaseHelper extends SQLiteOpenHelper {

    public final ArrayList getKala(
            boolean hideUncategorized,
            final int customerId,
            final int customerGroupId,
            String kalaSearch,
            int groupId,
            int groupLevel,
            int sortMode,
            int anbarId,
            int limit,
            int giftFilter,
            int stockFlag,
            String searchMode,
            int categoryId,
            String reportType,
            String invoiceType,
            String kalaFilterIds,
            int offerFlag,
            int priceLevel
    ) {
        ArrayList<Preferences> arrayList = new ArrayList<>();
        String searchClause = "";
        String kalaSearchClause = "";
        String stockClause = "";
        String kalaFilterClause = "";
        String measureStatusClause = "";
        String offerClause = "";
        String groupClause = "";
        String categoryClause = "";
        String categoryFilterClause = "";
        String sortClause = "";
        String excludeSpecialPriceClause = "";
        Cursor cursor = null;
        String kalaSearch2 = AppUtils.normalizeSearchText(kalaSearch);
        final int cityId = getCustomerCityId(customerId);
        final int currencyId = getCustomerCurrencyId(customerId);
        final int priceGroupLevelId = getCustomerPriceLevelId(customerId);
        try {
            if (hideUncategorized) {
                categoryFilterClause = " AND categoryId > -1 ";
            }
            if (searchMode.equals("like")) {
                if (categoryId > 0) {
                    categoryClause = " AND categoryId in ("+getCategoryIds(categoryId)+") ";
                }

                if(giftFilter == 1){
                    measureStatusClause = " AND gifState == 1";
                }

                if (offerFlag == 1) {
                    //  تخفيف لايك
                    offerClause = " AND (tbl_kala.kalaId in (select kalaId from tbl_OfferKala where customerGroupId = " + customerGroupId + " ) OR tbl_kala.kalaId in (select kalaId from tbl_OfferKalaGroup where groupId = " + customerGroupId + " ))";
                }
                if (stockFlag == 1) {
                    //   نمایش کالاهای لوکال
                    stockClause = " AND ((streamCount < 0 AND (localCount - streamCount)) > 0 or localCount > 0) ";
                } else if (stockFlag == 0) {
                    //   نمایش کالاهای صفر
                    stockClause = " AND localCount = 0";
                } else if (stockFlag == -1) {
                    //   نمایش کالاهای منفی
                    stockClause = " AND localCount < 0";
                }

                if (groupId != 0) {
                    if (groupLevel == 1) {
                        groupClause = " AND oneGroupId = " + groupId + "";
                    } else if (groupLevel == 2) {
                        groupClause = " AND twoGroupId = " + groupId + "";
                    }
                }

                if (sortMode == 0) {
                    sortClause = " order by kalaName";
                } else if (sortMode == 1) {
                    sortClause = " order by kalaId";
                } else if (sortMode == 2) {
                    sortClause = " order by manualId";
                } else if (sortMode == 3) {
                    sortClause = " order by visitPattern";
                } else if (sortMode == 4) {
                    sortClause = " order by kalaId";
                } else if (sortMode == 5) {
                    sortClause = " order by categoryId";
                }


            }

            if (searchMode.equals("like") || searchMode.equals("equal")) {
                if (searchMode.equals("like")) {
                    String likePattern = DatabaseUtils.sqlEscapeString("%" + kalaSearch2 + "%");
                    kalaSearchClause = " (tbl_kala.kalaId Like " + likePattern + " OR manualId Like " + likePattern + " OR kalaName Like " + likePattern + ")";
                } else {
                    kalaSearchClause = " tbl_kala.kalaId = " + DatabaseUtils.sqlEscapeString(kalaSearch2);
                }
            }

            if (getServerConfig().giftMode == 1) {
                searchClause = " , (CASE WHEN tbl_kala.kalaId IN (SELECT IdKala FROM tbl_kalaGift) THEN 1 ELSE 0 END) as gifState";
            } else if (getServerConfig().giftMode == 2) {
                searchClause = " , (CASE WHEN tbl_kala.kalaId in (SELECT IdKala FROM tbl_kalaGifts2 "+(customerGroupId > 0 ? "where customerGroupsId = " + customerGroupId + "" : "")+") THEN 1 ELSE 0 END) as gifState";
            }

            if (!kalaFilterIds.isEmpty()) {
                kalaFilterClause = " AND tbl_kala.kalaId in (" + kalaFilterIds + ")";
            }

            excludeSpecialPriceClause = " AND tbl_kala.kalaId not in(select kalaId from tbl_sabadCity where cityId = "+cityId+") ";

            String sql = "";

            if (getServerConfig().priceMode == 0) {
                sql = "SELECT  *, (CASE WHEN list.price2 = 0 THEN list.price ELSE list.price2 END) AS priceN, list.price2 AS price2N FROM (SELECT ifnull(tbl_expireDate.shamsiDate , '') as shamsiDate, ifnull(tbl_expireDate.batch , '') as batch,ifnull(tbl_kalaScoreList.score, 0) as score, tbl_kala.kalaId, manualId, catalogManualId, kalaName, oneGroupId, twoGroupId, categoryId, categoryParentId, tbl_kala.count,streamCount, localCount " + searchClause + ", addedValue,addedValueReturn, tbl_kala.anbarId as anbarId, tbl_kala.price as price, ifnull((CASE WHEN " + priceLevel + " = 0 THEN costsmalkala WHEN " + priceLevel + " = 1 THEN costbigkala WHEN " + priceLevel + " = 2 THEN endcost WHEN " + priceLevel + " = 3 THEN level4 WHEN " + priceLevel + " = 4 THEN level5 ELSE price END), price) AS price2, tbl_kala.unit, description, unitName, unit1Allow,unit2Allow,cashing,minSell, maxSell, tbl_costKala.endcost, suggested,IFNULL(KACD.AnnouncedCashDiscount, 0) AS AnnouncedCashDiscount FROM tbl_kala  LEFT JOIN tbl_kalaScoreList on tbl_kalaScoreList.contentId = (case when tbl_kalaScoreList.typeId = 'kalaId' then tbl_kala.kalaId when tbl_kalaScoreList.typeId = 'twoGroupId' then tbl_kala.twoGroupId else tbl_kala.oneGroupId end) and customerGroupId = "+customerGroupId+" LEFT JOIN ( SELECT kalaId, COUNT(*) AS AnnouncedCashDiscount FROM tbl_kalaAnnouncedCashDiscount GROUP BY kalaId ) AS KACD ON tbl_kala.kalaId = KACD.kalaId LEFT JOIN tbl_expireDate ON tbl_kala.kalaId = tbl_expireDate.kalaId LEFT JOIN tbl_costKala ON tbl_kala.kalaId = tbl_costKala.kalaId AND tbl_costKala.cityId = "+cityId+" WHERE tbl_kala.anbarId = " + anbarId + categoryFilterClause + categoryClause + " AND " + kalaSearchClause + measureStatusClause + offerClause + groupClause + stockClause + kalaFilterClause + excludeSpecialPriceClause + " group by tbl_kala.kalaId) as list " + sortClause + " limit " + limit;
            } else if ( getServerConfig().priceMode == 1) {
                sql = "SELECT  * FROM (SELECT ifnull(tbl_expireDate.shamsiDate , '') as shamsiDate, ifnull(tbl_expireDate.batch , '') as batch,ifnull(tbl_kalaScoreList.score, 0) as score, tbl_kala.kalaId, manualId, catalogManualId, kalaName, oneGroupId, twoGroupId, categoryId, categoryParentId, tbl_kala.count,streamCount, localCount " + searchClause + ", addedValue,addedValueReturn, tbl_kala.anbarId as anbarId, ifnull(tbl_kala.price, 0) as priceN, ifnull(tbl_kalaPriceGroupLevel.price, 0) as price2N,  tbl_kala.unit, description, unitName, unit1Allow,unit2Allow,cashing,minSell, maxSell, suggested, IFNULL(KACD.AnnouncedCashDiscount, 0) AS AnnouncedCashDiscount FROM tbl_kala  LEFT JOIN tbl_kalaScoreList on tbl_kalaScoreList.contentId = (case when tbl_kalaScoreList.typeId = 'kalaId' then tbl_kala.kalaId when tbl_kalaScoreList.typeId = 'twoGroupId' then tbl_kala.twoGroupId else tbl_kala.oneGroupId end) and customerGroupId = "+customerGroupId+" LEFT JOIN ( SELECT kalaId, COUNT(*) AS AnnouncedCashDiscount FROM tbl_kalaAnnouncedCashDiscount GROUP BY kalaId ) AS KACD ON tbl_kala.kalaId = KACD.kalaId LEFT JOIN tbl_expireDate ON tbl_kala.kalaId = tbl_expireDate.kalaId LEFT JOIN tbl_kalaPriceGroupLevel ON tbl_kala.kalaId = tbl_kalaPriceGroupLevel.kalaId AND tbl_kalaPriceGroupLevel.currencyId = " + currencyId + " AND tbl_kalaPriceGroupLevel.levelId = " + priceGroupLevelId + " WHERE tbl_kala.anbarId = " + anbarId + categoryFilterClause + categoryClause + " AND " + kalaSearchClause + measureStatusClause + offerClause + groupClause + stockClause + kalaFilterClause + excludeSpecialPriceClause + " group by tbl_kala.kalaId) as list " + sortClause + " limit " + limit;
            } else {
                sql = "";
            }

            cursor = rawQuery(sql);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                for (int index = 0; index < cursor.getCount(); index++) {
                    Preferences preferences = new Preferences();
                    preferences.kalaId = cursor.getInt(cursor.getColumnIndexOrThrow("kalaId"));
                    preferences.setManualId(cursor.getString(cursor.getColumnIndexOrThrow("manualId")));
                    preferences.setCatalogManualId(cursor.getString(cursor.getColumnIndexOrThrow("catalogManualId")));
                    preferences.kalaName = cursor.getString(cursor.getColumnIndexOrThrow("kalaName"));
                    preferences.setOneGroupId(cursor.getInt(cursor.getColumnIndexOrThrow("oneGroupId")));
                    preferences.setTwoGroupId(cursor.getInt(cursor.getColumnIndexOrThrow("twoGroupId")));
                    preferences.anbarId = cursor.getInt(cursor.getColumnIndexOrThrow("anbarId"));
                    preferences.setExpireDate(cursor.getString(cursor.getColumnIndexOrThrow("shamsiDate")));
                    preferences.batch = cursor.getString(cursor.getColumnIndexOrThrow("batch"));
                    preferences.setCategoryId(cursor.getInt(cursor.getColumnIndexOrThrow("categoryId")));
                    if (getServerConfig().saleNoStream == 0) {
                        // stock is the local count
                        preferences.stockCount =  cursor.getDouble(cursor.getColumnIndexOrThrow("localCount"));
                    } else {
                        // stock is the local count minus the stream count
                        preferences.stockCount = cursor.getDouble(cursor.getColumnIndexOrThrow("localCount")) - cursor.getDouble(cursor.getColumnIndexOrThrow("streamCount"));
                    }
                    preferences.setStreamCount(cursor.getDouble(cursor.getColumnIndexOrThrow("streamCount")));
                    preferences.setGiftState(cursor.getInt(cursor.getColumnIndexOrThrow("gifState")));
                    if (preferences.giftState > 0) {
                        preferences.giftGroups = getKalaGiftGrouping(preferences.kalaId, customerGroupId);
                    } else {
                        preferences.giftGroups = "";
                    }
                    if (invoiceType.equals("returnSell")) {
                        preferences.addedValue = cursor.getInt(cursor.getColumnIndexOrThrow("addedValueReturn"));
                    } else {
                        preferences.addedValue = cursor.getInt(cursor.getColumnIndexOrThrow("addedValue"));
                    }
                    preferences.unit = cursor.getDouble(cursor.getColumnIndexOrThrow("unit"));
                    preferences.setDescription(cursor.getString(cursor.getColumnIndexOrThrow("description")));
                    if (reportType.equals("anbarReport")) {
                        preferences.unitCount = AppUtils.toUnitCount(preferences.stockCount, preferences.unit);
                    }
                    preferences.setImageName("Img_" + cursor.getString(cursor.getColumnIndexOrThrow("kalaId")) + "_1");
                    if (getServerConfig().priceMode == 0) {
                        if (cursor.getDouble(cursor.getColumnIndexOrThrow("priceN")) > 0) {
                            preferences.price = cursor.getDouble(cursor.getColumnIndexOrThrow("priceN"));
                        } else {
                            preferences.price = 0;
                        }
                        preferences.price2 = cursor.getDouble(cursor.getColumnIndexOrThrow("price2N"));

                        preferences.setEndCost(cursor.getDouble(cursor.getColumnIndexOrThrow("endcost")));
                        if (preferences.endCost > 0) {
                            preferences.setProfit(AppUtils.calcProfit(preferences.price, preferences.endCost));
                        }

                    } else if (getServerConfig().priceMode == 1) {
                        if (cursor.getDouble(cursor.getColumnIndexOrThrow("price2N")) > 0) {
                            preferences.price = cursor.getDouble(cursor.getColumnIndexOrThrow("price2N"));
                        } else if (cursor.getDouble(cursor.getColumnIndexOrThrow("priceN")) > 0) {
                            preferences.price = cursor.getDouble(cursor.getColumnIndexOrThrow("priceN"));
                        } else {
                            preferences.price = 0;
                        }

                        preferences.price2 = cursor.getDouble(cursor.getColumnIndexOrThrow("price2N"));
                    }
                    preferences.setUnitName(cursor.getString(cursor.getColumnIndexOrThrow("unitName")));
                    cursor.getInt(cursor.getColumnIndexOrThrow("categoryParentId"));
                    cursor.getInt(cursor.getColumnIndexOrThrow("suggested"));
                    boolean unit1Allowed = true;
                    if (cursor.getInt(cursor.getColumnIndexOrThrow("unit1Allow")) != 1) {
                        unit1Allowed = false;
                    }
                    preferences.setUnit1Allowed(unit1Allowed);
                    preferences.setUnit2Allowed(cursor.getInt(cursor.getColumnIndexOrThrow("unit2Allow")) == 1);
                    preferences.setCashing(cursor.getInt(cursor.getColumnIndexOrThrow("cashing")) == 1);
                    preferences.priceLevel = priceLevel;
                    preferences.firstNote = "";
                    preferences.secondNote = "";
                    preferences.setMinSell(cursor.getDouble(cursor.getColumnIndexOrThrow("minSell")));
                    preferences.setMaxSell(cursor.getDouble(cursor.getColumnIndexOrThrow("maxSell")));
                    preferences.setScore(cursor.getDouble(cursor.getColumnIndexOrThrow("score")));
                    preferences.setAnnouncedCashDiscount(cursor.getInt(cursor.getColumnIndexOrThrow("AnnouncedCashDiscount")));
                    arrayList.add(preferences);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            Log.e("getKala", e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return arrayList;
    }

}
