package app.db;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// Schema upgrades add new columns to the existing tables when the database version increases.
public final class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Called by SQLiteOpenHelper when the stored version is lower than the requested one. The
     * version numbers are used only in the comparison below, so every upgrade runs the same full
     * list from the top, whatever the gap between versions. Rows already in a table get NULL in
     * each new column unless the statement gives a DEFAULT.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase paramSQLiteDatabase,
                                int paramInt1,
                                int paramInt2) {
        // When SQLiteOpenHelper calls this method the check is always true, because downgrades go
        // to onDowngrade instead.
        if (paramInt2 > paramInt1) {
            // No savepoints are used. A column added before a failing statement stays in place.
            // The catch blocks do not rethrow, so the helper's upgrade transaction commits
            // whatever ran and records the new version.
            try 
		{
            // ADD COLUMN throws SQLException if the column already exists (column names are
            // compared without regard to case). On a database that already has dashPrint, the
            // catch below returns here and nothing after this line runs.
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN dashPrint INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN denyLocationGetpay INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settingGps ADD COLUMN skipTimeControl INTEGER");

            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN denyFactorEdit INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN denyFactorDelete INTEGER");

            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN applyCustomerChequeCredit INTEGER");

            // tbl_customers and tbl_customersTemp get the same columns throughout this method. A
            // column added to one is added to the other with the same type and default.
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_customers ADD COLUMN chequeDebt DOUBLE");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_customersTemp ADD COLUMN chequeDebt DOUBLE");

            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_customers ADD COLUMN chequeCredit DOUBLE");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_customersTemp ADD COLUMN chequeCredit DOUBLE");

            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_customers ADD COLUMN storeName VARCHAR");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_customersTemp ADD COLUMN storeName VARCHAR");

            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN getPayPerExitFactor INTEGER");

            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN maxDeliveryDay INTEGER");

            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_OfferKalaGroup ADD COLUMN type VARCHAR");

            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN discountPerCash INTEGER");

            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_kalaScoreList ADD COLUMN contentId INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_kalaScoreList ADD COLUMN typeId VARCHAR");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN deviceId INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN deviceName VARCHAR");

            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_sabad ADD COLUMN sabadIdRelation INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_returnFactorKala ADD COLUMN expireDate VARCHAR");

            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_exitFactorListFactor ADD COLUMN moeinBeforeFactor DOUBLE");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_exitFactorListFactorReturn ADD COLUMN moeinBeforeFactor DOUBLE");

            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN maximumFactorAmount DOUBLE");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN checkExpireDateInReturnFactor INTEGER");

            // tbl_sellfactor and tbl_returnfactor are extended in pairs here and below, with
            // matching column names and types.
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_sellfactor ADD COLUMN GUID VARCHAR");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_returnfactor ADD COLUMN GUID VARCHAR");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_exitFactorListFactorKala ADD COLUMN weightKol DOUBLE");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_exitFactorListFactorKala ADD COLUMN weightJoz DOUBLE");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN controlMinSell INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN controlMaxSell INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_kala ADD COLUMN maxSell DOUBLE");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_kala ADD COLUMN minSell DOUBLE");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN allowReturn INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN allowWaste INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN showDeliveredButton INTEGER");

            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_getPos ADD COLUMN paid INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN applyPayDiscountState INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_customerGroup ADD COLUMN addedValue INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN visitorCurrencyId INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN priceChangeDownLimit INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN currencyChangeDownLimit INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN distributorApp INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN minimumFactorAmount DOUBLE");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_getPos ADD COLUMN payType INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_expireDate ADD COLUMN count DOUBLE");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_expireDate ADD COLUMN unit DOUBLE");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_expireDate ADD COLUMN price0 DOUBLE");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_expireDate ADD COLUMN price1 DOUBLE");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_expireDate ADD COLUMN price2 DOUBLE");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_expireDate ADD COLUMN price3 DOUBLE");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_expireDate ADD COLUMN price4 DOUBLE");

            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_customers ADD COLUMN returnedChequeCount INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_customersTemp ADD COLUMN returnedChequeCount INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN showLatestFactor INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_sellfactor ADD COLUMN specialReturn INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_returnfactor ADD COLUMN specialReturn INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_expireDate ADD COLUMN anbarName VARCHAR");
            // SQLite table names ignore case, so tbl_sellFactorKala and tbl_sellfactorkala further
            // down are the same table. The same holds for tbl_returnFactorKala and
            // tbl_returnfactorkala, and for tbl_sellfactor and tbl_sellFactor.
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_sellFactorKala ADD COLUMN shamsiDate VARCHAR");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_sellFactorKala ADD COLUMN miladiDate VARCHAR");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_sellFactorKala ADD COLUMN batch VARCHAR");

            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_returnFactorKala ADD COLUMN shamsiDate VARCHAR");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_returnFactorKala ADD COLUMN miladiDate VARCHAR");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_returnFactorKala ADD COLUMN batch VARCHAR");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_expireDate ADD COLUMN batch VARCHAR");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_visitors ADD COLUMN mobile VARCHAR");

            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN alwaysShowMoein INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN returnReturnedKala INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN priceWithAddedValue INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_kalaGift ADD COLUMN unitKala DOUBLE");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_kalaGift ADD COLUMN unitKalaGift DOUBLE");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_kala ADD COLUMN cashing INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN ApplyAnbarRelInTransfer INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN denyDocDelete INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN denyDocEdit INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_getCheque ADD COLUMN seyadiNumber VARCHAR");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN denyNoPointSell INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_companyInfo ADD COLUMN poBox VARCHAR");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN denyNoPathPayment INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN denyOfflinePrint INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN hideCurrencyPriceInPrint INTEGER");

            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_getMoney ADD COLUMN cash2BaseC DOUBLE");

            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_getMoney ADD COLUMN idCurrency2 INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_getMoney ADD COLUMN cash2 DOUBLE");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_getMoney ADD COLUMN currencyPrice2 DOUBLE");

            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN getPayCustomerLimit INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN autoOfferType INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN showBarCodeInPrint INTEGER");

            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_kala ADD COLUMN unit1Allow INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_kala ADD COLUMN unit2Allow INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN visitorMobile VARCHAR");

            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_customers ADD COLUMN economicCodeStr VARCHAR");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_customersTemp ADD COLUMN economicCodeStr VARCHAR");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_companyInfo ADD COLUMN economicIdStr VARCHAR");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_customerGroup ADD COLUMN levelId INTEGER");

            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN changeCustomerPassword INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_customers ADD COLUMN password VARCHAR");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_customersTemp ADD COLUMN password VARCHAR");

            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_customers ADD COLUMN limitOpenFactor INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_customers ADD COLUMN limitOpenDayFactor INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_customers ADD COLUMN openFactor INTEGER");

            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_customersTemp ADD COLUMN limitOpenFactor INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_customersTemp ADD COLUMN limitOpenDayFactor INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_customersTemp ADD COLUMN openFactor INTEGER");

            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN showExitFactor INTEGER");

            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_kala ADD COLUMN addedValueReturn DOUBLE");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN unallowableOpenedFactor INTEGER");

            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_sellfactor ADD COLUMN delivered INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_returnfactor ADD COLUMN delivered INTEGER");

            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_exitFactorListFactorKala ADD COLUMN unit DOUBLE");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_exitFactorListFactorReturnKala ADD COLUMN unit DOUBLE");

            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN disAllowDebtorCustomers INTEGER");

            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN visitorImage VARCHAR");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN visitorChequeAmount DOUBLE");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN visitorChequeCredit DOUBLE");

            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN kalaConfirmSelectAll INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN qrSearchOnly INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN customerInfoEdit INTEGER");

            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_sellfactor ADD COLUMN sumAddedValue DOUBLE");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_returnfactor ADD COLUMN sumAddedValue DOUBLE");

            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_kala ADD COLUMN localCount DOUBLE");
            // Because of the DEFAULT, settings rows that already exist read 1 in this column
            // rather than NULL.
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN offlineDepotTransfer INTEGER DEFAULT (1)");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_companyInfo ADD COLUMN headerImage VARCHAR");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_companyInfo ADD COLUMN footerImage VARCHAR");

            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN paymentAutoFill INTEGER");

            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN serverDate VARCHAR");

            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_getMoney ADD COLUMN fromExitFactor INTEGER");

            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_exitFactorListFactorKala ADD COLUMN anbarId INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_exitFactorListFactorReturnKala ADD COLUMN anbarId INTEGER");

            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN customerAddPermission INTEGER");

            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_getMoney ADD COLUMN driverId INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN giftPolicyType INTEGER");

            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_deliveryState ADD COLUMN factorType VARCHAR");
        } catch (SQLException localSQLException) {
            // A failure here stops the whole upgrade
            localSQLException.printStackTrace();
            // Returning here skips both blocks below. The factorId column and everything in the
            // last block are added only if every statement above succeeded.
            return;
        }
        try
		{
            // This has its own try, and it catches any Exception without a return. A failure here,
            // such as the column already existing, does not stop the next block.
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_deliveryState ADD COLUMN factorId VARCHAR");
        } catch (Exception ex) {
            // Ignored
        }

        try
		{

            // Reached only after the first block finished without error. A failure inside this
            // block skips the rest of it, and the method still returns normally.
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN deleteStreamDocument INTEGER");

            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN pricingPolicy INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_customers ADD COLUMN priceLevelId INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_customersTemp ADD COLUMN priceLevelId INTEGER");
            // Existing settings rows receive the whole comma-separated list
            // 'offer,cash,pos,cheque' as a single text value.
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN getPayItems VARCHAR DEFAULT ('offer,cash,pos,cheque')");

            // These two statements target the same tables as tbl_sellFactorKala and
            // tbl_returnFactorKala above, because names are case-insensitive.
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_sellfactorkala ADD COLUMN giftGrouping VARCHAR");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_returnfactorkala ADD COLUMN giftGrouping VARCHAR");


            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_getMoney ADD COLUMN payToCustomerCurrencyPrice DOUBLE");
            // Of the three payToCustomer columns, only this one has a default. On existing rows it
            // reads 0, while the other two read NULL.
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_getMoney ADD COLUMN payToCustomerIdCurrency INTEGER DEFAULT (0)");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_getMoney ADD COLUMN payToCustomer DOUBLE");

            // The declared type "bool" contains none of SQLite's affinity keywords, so the column
            // gets NUMERIC affinity. This is the same table as tbl_returnfactor above.
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_returnFactor ADD COLUMN fromExitFactor bool");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_sellFactor ADD COLUMN fromExitFactor bool");

            // Existing customer rows read 1 here. The same default is used for the copy in
            // tbl_customersTemp and for the settings column two lines below.
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_customers ADD COLUMN showCustomerMoein INTEGER DEFAULT (1)");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_customersTemp ADD COLUMN showCustomerMoein INTEGER DEFAULT (1)");

            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN showCustomerMoein INTEGER DEFAULT (1)");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_customerOrderByExitFactor ADD COLUMN factorId INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN distributorId INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN distributorName VARCHAR");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_exitFactorListFactor ADD COLUMN payType VARCHAR");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_exitFactorListFactor ADD COLUMN userId VARCHAR");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_customerOrderByExitFactor ADD COLUMN exitFactorId VARCHAR");

            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_deliveryState ADD COLUMN exitFactorId VARCHAR");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_deliveryState ADD COLUMN duration VARCHAR");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_deliveryState ADD COLUMN endDate VARCHAR");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_deliveryState ADD COLUMN endTime VARCHAR");

            // Existing rows in both customer tables read 0 rather than NULL.
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_customersTemp ADD COLUMN confirmationId INTEGER DEFAULT (0)");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_customers ADD COLUMN confirmationId INTEGER DEFAULT (0)");

            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_CurrencyPrice ADD COLUMN primaryPrice INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN currencyChangeLimit INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN profileEditable INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_latestFactor ADD COLUMN visitorId INTEGER DEFAULT (0)");

            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_getMoney ADD COLUMN openOnlinePayment INTEGER DEFAULT (0)");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_banks ADD COLUMN merchantCode VARCHAR");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN onlinePayment INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_currency ADD COLUMN sellState INTEGER DEFAULT (0)");

            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_getMoney ADD COLUMN defaultCurrencyPrice DOUBLE");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_getMoney ADD COLUMN currencyPrice DOUBLE");

            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN kalaSearchItem VARCHAR");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_getMoney ADD COLUMN idCurrency INTEGER DEFAULT (0)");

            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_customers ADD COLUMN idCurrency INTEGER DEFAULT (0)");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_customersTemp ADD COLUMN idCurrency INTEGER DEFAULT (0)");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_notSell ADD COLUMN duration INTEGER");

            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN forceUpdate INTEGER");

            // The declared type "LONG" has no INT, CHAR, TEXT, REAL or DOUB in it, so SQLite gives
            // this column NUMERIC affinity rather than INTEGER.
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN maxInsertedCatalog LONG");


          } catch (SQLException localSQLException) {
            // The exception is only printed. The helper still commits and stores the new version,
            // so this method is not called again for that version, and any statement after the
            // failing one in this block does not run.
            localSQLException.printStackTrace();
        }
        }
    }


}
