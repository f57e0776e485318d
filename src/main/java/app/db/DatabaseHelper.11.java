package app.db;

import app.model.Callback;
import app.model.Coordinates;
import app.model.Options;
import model.RatingSubmitListener;
import app.model.RouteSettings;
import app.model.Schedule;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class DatabaseHelper extends SQLiteOpenHelper {

   public final Context context;
   public SQLiteDatabase database;
   public RouteSettings settings;
   public Callback callback;

	public final void insertBanks2(int start, int end, String[][] inArray, long indictionBase) {

		String sql = "INSERT INTO tbl_banks (id, name,shobe,number,merchantCode) VALUES"
				+ " ('" + inArray[start][8] + "'" + ",'" + inArray[start][0] + "'" + ",'" + inArray[start][1] + "','" + inArray[start][2] 
						+ "','" + inArray[start][12] + "')";



		Log.e("log", "start:" + start + " end:" + end + " inNum:"+ indictionBase +"");
		for (int i = (start + 1); i < end; i++) { 

			sql += "," + "('" + inArray[i][8] + "'" + ",'" + inArray[i][0] + "'" +  ",'" + inArray[i][1] + "','" + inArray[i][2] 
					+ "','" + inArray[i][12] + "')";				
		}


		sql += ";";

		database = getWritableDatabase();
		database.execSQL(sql);
		
	}
	
	/**
	 * @param start start index
	 * @param end end index
	 * @param inArray client data
	 * @param indictionBase indication base
	 */
	public final void insertVisitors(int start, int end, String[][] inArray, long indictionBase) {

		String sql = "INSERT INTO tbl_visitors (id, name, mobile) VALUES"
				+ " ('" + inArray[start][0] + "'" + ",'" + inArray[start][1] + "'" + ",'" + inArray[start][2] 
						+ "')";



		Log.e("log", "start:" + start + " end:" + end + " inNum:"+ indictionBase +"");
		for (int i = (start + 1); i < end; i++) { 

			sql += "," + "('" + inArray[i][0] + "'" + ",'" + inArray[i][1] + "'" +  ",'" + inArray[i][2] 
					+ "')";				
		}


		sql += ";";

		database = getWritableDatabase();
		database.execSQL(sql);
		
	}

	public final String getDepotTransferServerIds() {
		Cursor cursor1 = null;

        String depotTransferIds = "0";
        
		try {
			cursor1 = rawQuery("select serverId from tbl_depotTransfer where sendState = 1");
			if (cursor1 != null)
				if (cursor1.getCount() > 0) {
					cursor1.moveToFirst();
					for (int i = 0; i < cursor1.getCount(); i++) { 
						depotTransferIds += "," + cursor1.getInt(cursor1.getColumnIndexOrThrow("serverId"));
						cursor1.moveToNext();
					}
				}
		} catch (Exception ignored) {
		} finally {
		    // 6. Always close thecursor (doesn't close the database)
		    if (cursor1 != null)
		        cursor1.close();
		}
		return depotTransferIds;
	}

    public final ArrayList getKalaCashDiscounts(int kalaId) {
		Coordinates oneInfo;
		ArrayList kalaAnnouncedCashDiscounts = new ArrayList();

		Cursor cursor = null;
		try {
            cursor = rawQuery("select * from tbl_kalaAnnouncedCashDiscount where kalaId = " + kalaId);
			if (cursor != null)
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					for (int i = 0; i < cursor.getCount(); i++) {
						oneInfo = new Coordinates();
						cursor.getInt(cursor.getColumnIndexOrThrow("id"));
						cursor.getInt(cursor.getColumnIndexOrThrow("kalaId"));
						oneInfo.countFrom = cursor.getDouble(cursor.getColumnIndexOrThrow("countFrom"));
						oneInfo.countTo = cursor.getDouble(cursor.getColumnIndexOrThrow("countTo"));
						oneInfo.discount = cursor.getDouble(cursor.getColumnIndexOrThrow("discount"));
						oneInfo.date1 = cursor.getString(cursor.getColumnIndexOrThrow("Date1"));
						oneInfo.date2 = cursor.getString(cursor.getColumnIndexOrThrow("Date2"));
						
						kalaAnnouncedCashDiscounts.add(oneInfo);
						cursor.moveToNext();
					}	
				}
		} catch (Exception ignored) {
		} finally {
		    // 6. Always close thecursor (doesn't close the database)
		    if (cursor != null)
		        cursor.close();
		}
		
	    return kalaAnnouncedCashDiscounts;
	}

	public final void insertCashOfferKala(int start, int end, String[][] inArray, long indictionBase) {

		String sql = "INSERT INTO tbl_cashOfferKala (kalaId, fromCount, toCount, offer, fromDate, toDate) VALUES"
				+ " ('" + inArray[start][0] + "'" + ",'" + inArray[start][1] + "'" + ",'" + inArray[start][2] + "'" + ",'" + inArray[start][3] + "'" + ",'" + inArray[start][4] 
						+ "','" + inArray[start][5] + "')";



		Log.e("log", "start:" + start + " end:" + end + " inNum:"+ indictionBase +"");
		for (int i = (start + 1); i < end; i++) { 

			sql += "," + "('" + inArray[i][0] + "'" + ",'" + inArray[i][1] + "'" +  ",'" + inArray[i][2] + "'" +  ",'" + inArray[i][3] + "'" +  ",'" + inArray[i][4] 
					+ "','" + inArray[i][5] + "')";				
		}


		sql += ";";

		database = getWritableDatabase();
		database.execSQL(sql);
		
	}

	public final void insertKalaPromiseDays(int start, int end, String[][] inArray, long indictionBase) {

		String sql = "INSERT INTO tbl_kalaPromiseDay (kalaId , customerGroupsId, day) VALUES"
				+ " ('" + inArray[start][0] + "'" + ",'" + inArray[start][1] + "'" + ",'" + inArray[start][2] 
						+ "')";



		Log.e("log", "start:" + start + " end:" + end + " inNum:"+ indictionBase +"");
		for (int i = (start + 1); i < end; i++) { 

			sql += "," + "('" + inArray[i][0] + "'" + ",'" + inArray[i][1] + "'" +  ",'" + inArray[i][2] 
					+ "')";				
		}


		sql += ";";

		database = getWritableDatabase();
		database.execSQL(sql);
		
	}

	public final String getSellFactorServerIds() {
		Cursor cursor2 = null;

        String sellFactorIds = "0";
        
		try {
			cursor2 = rawQuery("select id, serverId, confirmState from tbl_sellFactor where sendState = 1");
			if (cursor2 != null) {
				if (cursor2.getCount() > 0) {
					cursor2.moveToFirst();
					for (int i = 0; i < cursor2.getCount(); i++) { 
						if (cursor2.getInt(cursor2.getColumnIndexOrThrow("confirmState")) != -1) {
							sellFactorIds += "," + cursor2.getInt(cursor2.getColumnIndexOrThrow("serverId"));
						}
						cursor2.moveToNext();
					}
				}
			}
		} catch (Exception ignored) {
		} finally {
		    // 6. Always close thecursor (doesn't close the database)
		    if (cursor2 != null) {
		        cursor2.close();
		    }
		}
		return sellFactorIds;
	}

    public final ArrayList getKalaGifts(int kalaId, int customerGroupId, String grouping, double count, boolean allOfKala) {
		
		ArrayList kalaGifts = new ArrayList();
		String kalaIdCondition = kalaId > 0 ? " AND idKala = " + kalaId : "";
		String groupCondition = customerGroupId > 0 ? " AND customerGroupsId = " + customerGroupId : "";

		Cursor cursor = null;
		try {
			if (allOfKala) {
				cursor = rawQuery("select * from tbl_kalaGift where expire >= '" + AppUtils.formatToday(settings.dateMode) + "' " + groupCondition + kalaIdCondition);
			} else {
				cursor = rawQuery("select * from tbl_kalaGift where idKala = " + kalaId + " AND grouping = '" + grouping + "' and customerGroupsId = " + customerGroupId + " and expire >= '" + AppUtils.formatToday(settings.dateMode) + "' and (" + count + " >= count) order by countGift desc, count desc limit 1");
			}

			if (cursor != null)
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();

					for (int i = 0; i < cursor.getCount(); i++) {
                        Schedule oneInfo = new Schedule();
                        oneInfo.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
						oneInfo.kalaId = cursor.getInt(cursor.getColumnIndexOrThrow("idKala"));
						oneInfo.count = cursor.getDouble(cursor.getColumnIndexOrThrow("count"));
                        oneInfo.giftKalaId = cursor.getInt(cursor.getColumnIndexOrThrow("idKalaGift"));
                        oneInfo.giftKalaName = getKalaName(cursor.getInt(cursor.getColumnIndexOrThrow("idKalaGift")));
                        oneInfo.giftCount = cursor.getDouble(cursor.getColumnIndexOrThrow("countGift"));
                        oneInfo.grouping = cursor.getString(cursor.getColumnIndexOrThrow("grouping"));
                        cursor.getInt(cursor.getColumnIndexOrThrow("customerGroupsId"));
						oneInfo.progressive = cursor.getInt(cursor.getColumnIndexOrThrow("progressive"));
						oneInfo.applyProgressive = cursor.getInt(cursor.getColumnIndexOrThrow("applyProgressive"));
						
						cursor.getString(cursor.getColumnIndexOrThrow("expire"));

						oneInfo.unitKala = cursor.getDouble(cursor.getColumnIndexOrThrow("unitKala"));
						oneInfo.unitKalaGift = cursor.getDouble(cursor.getColumnIndexOrThrow("unitKalaGift"));


						kalaGifts.add(oneInfo);
						cursor.moveToNext();
					}
				}
		} catch (Exception ignored) {
		} finally {
		    // 6. Always close thecursor (doesn't close the database)
		    if (cursor != null)
		        cursor.close();
		}
		return kalaGifts;
	}

	public final void insertCategories(int start, int end, String[][] inArray, long indictionBase) {

		String sql = "INSERT INTO tbl_category (id,name,parent, manualId,level) VALUES"
				+ " ('" + inArray[start][0] + "'" + ",'" + inArray[start][1] + "','" + inArray[start][2] + "','" + inArray[start][3] + "','" + inArray[start][4] + "'"
						+ ")";
		
		Log.e("log", "start:" + start + " end:" + end + " inNum:"+ indictionBase +"");	
		for (int i = (start + 1); i < end; i++) { 

			sql += "," + "('" + inArray[i][0] + "'" + ",'" + inArray[i][1] + "','" + inArray[i][2] 
					+ "','" + inArray[i][3] + "','" + inArray[i][4] + "')";				

		}


		sql += ";";

		database = getWritableDatabase();
		database.execSQL(sql);
		
	}

    public final boolean hasDepotTransferKala(int factorId) {
        Cursor cursor = null;

        try {
            cursor = rawQuery("select * from tbl_depotTransfer " +
                    "inner join tbl_depotTransferKala on " +
                    "tbl_depotTransfer.id = tbl_depotTransferKala.depotId " +
                    "where tbl_depotTransfer.id = " + factorId +
                    " and (kalaId in (select kalaId from tbl_sellFactorKala) or kalaId in (select kalaId from tbl_returnFactorKala)) ");
            if (cursor != null) {
                if(cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            Log.e("getKala", e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // a failed query is treated as the transfer being in use
        return true;
    }

	public final String getReturnFactorServerIds(int returnFactorType) {
		Cursor cursor3 = null;

        String returnFactorIds = "0";
        
		try {
			cursor3 = rawQuery("select serverId from tbl_returnFactor where sendState = 1 and returnFactorType = " + returnFactorType);
			if (cursor3 != null)
				if (cursor3.getCount() > 0) {
					cursor3.moveToFirst();
					for (int i = 0; i < cursor3.getCount(); i++) { 
						returnFactorIds += "," + cursor3.getInt(cursor3.getColumnIndexOrThrow("serverId"));
						cursor3.moveToNext();
					}
				}
		} catch (Exception ignored) {
		} finally {
		    // 6. Always close thecursor (doesn't close the database)
		    if (cursor3 != null)
		        cursor3.close();
		}
		return returnFactorIds;
	}
	
	public final String getKalaGiftGrouping(int kalaId, int customerGroupId) {
		Cursor cursor = null;

        String res = "";

		try {
			int giftVersion = this.settings.giftVersion;
			String sql = "";

			if (giftVersion == 1) {
				sql = "select grouping from tbl_kalaGift where idKala = " + kalaId + " AND customerGroupsId = " + customerGroupId;
			} else if (giftVersion == 2) {
				sql = "select id as grouping from tbl_kalaGifts2 where idKala = " + kalaId + " AND customerGroupsId = " + customerGroupId;
			}
			
			cursor = rawQuery(sql);

			if (cursor != null) {
				if (cursor.getCount() > 0) {
					cursor.moveToLast();
					for (int i = 0; i < cursor.getCount(); i++) { 
						res = cursor.getString(cursor.getColumnIndexOrThrow("grouping"));
						cursor.moveToNext();
					}
				}
			}
		} catch (Exception ignored) {
		} finally {
		    // 6. Always close thecursor (doesn't close the database)
		    if (cursor != null) {
				cursor.close();                
	    	}
		}
		return res;
	}

	public final void insertChequeMaxDayByGroup(int start, int end, String[][] inArray, long indictionBase) {
		
		String sql = "INSERT INTO tbl_chequeMaxDayByGroup (customerGroupsId, day) VALUES"
			+ " ('" + inArray[start][0] + "'" + ",'" + inArray[start][1] + "')";
			 
		Log.e("log", "start:" + start + " end:" + end + " inNum:"+ indictionBase +"");	
		for (int i = (start + 1); i < end; i++) { 
		
			sql += "," + "('" + inArray[i][0] + "'" + ",'" + inArray[i][1] + "')";				
			
		}
		
		
		sql += ";";
		
		database = getWritableDatabase();
		database.execSQL(sql);
		
	}

    /**
     * @param selectKalas ArrayList<Options>(kalaId, count, anbarId)
     * @return ids of the kalas whose requested count exceeds the available stock
     */
    public final ArrayList findKalasExceedingStock(ArrayList selectKalas, boolean isReturn) {
        this.database = getWritableDatabase();
        
        HashMap sumKalas = new HashMap<>();
        for (Options selectKala : (ArrayList<Options>) selectKalas) {
            String key = selectKala.kalaId + "";
            if (sumKalas.containsKey(key)) {
                List kalaArray = (List) sumKalas.get(key);
                Options option = (Options) kalaArray.get(0);
                option.count = option.count + (selectKala.count);
            } else {
                ArrayList kalaRow = new ArrayList();
                kalaRow.add(selectKala);
                sumKalas.put(key, kalaRow);
            }
        }

        ArrayList exceededKalas = new ArrayList();
        Cursor cursor = null;

        try {
            for (int i = 0; i < sumKalas.size(); i++) {
                Object[] keys = sumKalas.keySet().toArray();
                String kalaId = keys[i].toString();

                int currentKala = ((Options)((List) sumKalas.get(kalaId)).get(0)).kalaId;
                int anbarId = ((Options)((List) sumKalas.get(kalaId)).get(0)).anbarId;
                
                cursor = rawQuery("SELECT count,localCount, streamCount from tbl_kala where kalaId = " + currentKala + " AND anbarId = " + anbarId);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();

                    double totalKalaCount = ((Options)((List)sumKalas.get(kalaId)).get(0)).count;
                    int kId = ((Options)((List)sumKalas.get(kalaId)).get(0)).kalaId;
                    int kAnbarId = ((Options)((List)sumKalas.get(kalaId)).get(0)).anbarId;

                    double newStreamCount = getKalaStock(kId, kAnbarId)
                            - cursor.getDouble(cursor.getColumnIndexOrThrow("streamCount"));
                    
                    if (isReturn)
                    	newStreamCount = newStreamCount + totalKalaCount;
                    
                    // check that requested count is bigger than available stock
                    if (totalKalaCount > newStreamCount) {
                        exceededKalas.add(((Options)((List) sumKalas.get(kalaId)).get(0)).kalaId);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("getKala", e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        
        return exceededKalas;
    }

    /**
     * @return ArrayList(id, name, waste)
     */
    public final ArrayList getAnbars(boolean off, boolean all, int switchAnbar, boolean allowSell) {
        ArrayList anbars = new ArrayList();
        Cursor cursor = null;
        
        try {
        	String query = "select * from tbl_anbar where id != " + switchAnbar
        			+ (all ? "" : " AND waste = 0") 
        			+ (off ? " AND relation = 1" : "")
        			+ (allowSell ? " AND allowSell = 1" : "");
            cursor = rawQuery(query);
            
            if (cursor != null) {
                if(cursor.getCount() > 0) {
                    cursor.moveToFirst();

                    for(int i = 0; i < cursor.getCount(); i++) {
                        RatingSubmitListener oneAnbar = new RatingSubmitListener();
                        oneAnbar.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                        oneAnbar.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                        oneAnbar.waste = (cursor.getInt(cursor.getColumnIndexOrThrow("waste")));
                        oneAnbar.latitude = 36.265626 + (i / 2.0);
                        oneAnbar.longitude = 46.272605 + (i / 2.0);
                        anbars.add(oneAnbar);

                        // move cursor to next row
                        cursor.moveToNext();
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        
        return anbars;
    }
    
    public final ArrayList getActiveKalaGifts(int kalaId, int customerGroupId) {
		
    	ArrayList kalaGiftObjects = new ArrayList();
		String kalaIdCondition = kalaId > 0 ? " AND idKala = " + kalaId : "";
		String groupCondition = customerGroupId > 0 ? " AND customerGroupsId = " + customerGroupId : "";

		Cursor cursor = null;
		try {
			cursor = rawQuery("select id, name, startDate, endDate, count, progressive, customerGroupsId, group_concat(idKala, ',') as idKala" +
				" from tbl_kalaGifts2 where ((startDate <= '" + AppUtils.formatToday(settings.dateMode) + "' AND endDate >= '" + AppUtils.formatToday(settings.dateMode) + "') or (startDate = '' AND endDate = ''))" + groupCondition + kalaIdCondition
					+ " group by id,name,startDate,endDate,count,customerGroupsId");

			if (cursor != null)
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();

					for (int i = 0; i < cursor.getCount(); i++) {
                        Schedule oneInfo = new Schedule();
                        
                        oneInfo.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
						cursor.getString(cursor.getColumnIndexOrThrow("name"));
						oneInfo.kalaIds = cursor.getString(cursor.getColumnIndexOrThrow("idKala"));
						oneInfo.count = cursor.getDouble(cursor.getColumnIndexOrThrow("count"));
						oneInfo.grouping = cursor.getInt(cursor.getColumnIndexOrThrow("id")) + "";
						cursor.getInt(cursor.getColumnIndexOrThrow("customerGroupsId"));
						oneInfo.applyProgressive = cursor.getInt(cursor.getColumnIndexOrThrow("progressive"));
						oneInfo.progressive = cursor.getInt(cursor.getColumnIndexOrThrow("progressive"));
						
						cursor.getString(cursor.getColumnIndexOrThrow("endDate"));

						oneInfo.giftKalas = getGiftKalas(oneInfo.id);
						
						kalaGiftObjects.add(oneInfo);
						cursor.moveToNext();
					}
				}
		} catch (Exception ignored) {
		} finally {
		    // 6. Always close thecursor (doesn't close the database)
		    if (cursor != null)
		        cursor.close();
		}

	    return kalaGiftObjects;
	}

	public final void insertCities(int start, int end, String[][] inArray, long indictionBase, long indiction1) {

		long indiction = indictionBase;

		 
		String sql = "INSERT INTO tbl_city VALUES "
			 + "(" + inArray[start][0] + "," + "'" + inArray[start][1] + "'" + ","  + inArray[start][2] + ")";			

		Log.e("log", "start:" + start + " end:" + end + " inNum:"+ indictionBase +"");
		for (int i = (start + 1); i < end; i++) { 


			sql += "," + "(" + inArray[i][0] + "," + "'" + inArray[i][1] + "'" + ","  + inArray[i][2] + ")";			

			indiction++;

			if (indiction1 != 0) {
				long progress = 100L * indiction / indiction1;
			}
		}


		sql += ";";

		database = getWritableDatabase();
		database.execSQL(sql);
		
	}
}
