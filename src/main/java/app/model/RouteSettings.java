/*
 * Holds two groups of settings in one object: route display options (title, mode, map, layout,
 * vehicle choices and a set of lettered values with their minimums and on flags) set through
 * one-line setters, and the company's stored settings with the many alias fields the screens read.
 * onSettingsLoaded derives the aliases from the stored settings, copying values as they are,
 * widening ints to doubles, or computing booleans from int comparisons, so it must run after every
 * stored setting is filled and again after any of them changes. A few getters expose stored
 * settings under other names, and only maxPayment has an initial value.
 */
package app.model;

public final class RouteSettings {
    public String title;
    public int titleStyle;
    public int mode;
    public String modeLabel;
    /**
     * count and countMax are stored separately and setCountMax never touches count, so after
     * setCountMax(5) an earlier count of 9 stays 9; any clamping is up to the caller.
     */
    public int count;
    public int countMax;
    public String detail;
    public int detailLevel;
    public String extra;
    public int extraLevel;
    public String footer;
    public boolean footerShown;
    public int gap;
    public boolean gapEnabled;
    public int height;
    public double heightScale;
    public int index;
    public double indexWeight;
    public int jump;
    public boolean jumpEnabled;
    public String keyName;
    public String keyAlias;
    public String layout;
    public boolean layoutCompact;
    /**
     * mapStyle, mapZoom and the later zoom are independent fields: setMapZoom and setZoom each
     * write only their own, so the two zoom values can differ.
     */
    public String mapStyle;
    public int mapZoom;
    public String note;
    public int noteColor;
    public int offset;
    public boolean offsetLocked;
    public int padding;
    public String prefix;
    public int quality;
    public boolean qualityHigh;
    public int radius;
    public int rowCount;
    public int speed;
    public boolean speedLimited;
    /**
     * Of the four road flags, tolls has only a getter, isTolls; ferries and uturns have only
     * setters; unpaved has neither, so unpaved and tolls change only by direct field writes.
     */
    public boolean tolls;
    public boolean ferries;
    public boolean unpaved;
    public boolean uturns;
    public String vehicle;
    public boolean voice;
    public int width;
    public boolean wrap;
    public boolean xray;
    public boolean xrayFill;
    public boolean yield;
    public boolean yieldFirst;
    public int zoom;
    public boolean zoomLock;
    public int alpha;
    public String alphaLabel;
    public boolean alphaOn;
    public int beta;
    /**
     * Each value with a Min field (beta, gamma, delta, phi, grade, hold, iteration, omega, theta,
     * tau, upsilon, chi, psi, rank and the y and z labels) keeps its minimum as a separate int; no
     * setter compares the pair, so setBeta(2) after setBetaMin(5) still stores 2.
     */
    public int betaMin;
    public boolean betaOn;
    public int gamma;
    public int gammaMin;
    public boolean gammaOn;
    public int delta;
    public int deltaMin;
    public boolean deltaOn;
    public int epsilon;
    public boolean epsilonOn;
    public boolean epsilonLocked;
    public int phi;
    public int phiMin;
    public boolean phiOn;
    public int grade;
    public int gradeMin;
    public boolean gradeOn;
    public int hold;
    public int holdMin;
    public double holdScale;
    public int iteration;
    public int iterationMin;
    public boolean iterationOn;
    public int jitter;
    public String jitterLabel;
    public boolean jitterOn;
    public double kappa;
    public String kappaLabel;
    public boolean kappaOn;
    public double lambda;
    public String lambdaLabel;
    public int lambdaLevel;
    public double mu;
    public int muMin;
    public int muMax;
    public int nu;
    public double nuWeight;
    public boolean nuOn;
    public int omega;
    public int omegaMin;
    public boolean omegaOn;
    public int pi;
    public long piStamp;
    public boolean piOn;
    public int theta;
    public int thetaMin;
    public boolean thetaOn;
    public int sigma;
    public String sigmaLabel;
    public boolean sigmaOn;
    public int tau;
    public int tauMin;
    public double tauWeight;
    public int upsilon;
    public int upsilonMin;
    public int upsilonMax;
    public int chi;
    public int chiMin;
    public boolean chiOn;
    public int psi;
    public int psiMin;
    public boolean psiOn;
    public int xi;
    public String xiLabel;
    public int xiLevel;
    public int rank;
    public int rankMin;
    public boolean rankOn;
    public String yLabel;
    public int yLabelMin;
    public boolean yOn;
    public String zLabel;
    public int zLabelMin;

    /**
     * Each setter in this first group stores its argument unchanged and touches no other field, so
     * they can be called in any order with the same result.
     */
    public final void setYOn(boolean yOn) {
        this.yOn = yOn;
    }

    public final void setPi(int pi) {
        this.pi = pi;
    }

    public final void setJitter(int jitter) {
        this.jitter = jitter;
    }

    public final void setNu(int nu) {
        this.nu = nu;
    }

    public final void setOmega(int omega) {
        this.omega = omega;
    }

    public final void setPhi(int phi) {
        this.phi = phi;
    }

    public final void setYLabelMin(int yLabelMin) {
        this.yLabelMin = yLabelMin;
    }

    public final void setModeLabel(String modeLabel) {
        this.modeLabel = modeLabel;
    }

    public final void setXrayFill(boolean xrayFill) {
        this.xrayFill = xrayFill;
    }

    public final void setQualityHigh(boolean qualityHigh) {
        this.qualityHigh = qualityHigh;
    }

    public final void setBetaOn(boolean betaOn) {
        this.betaOn = betaOn;
    }

    public final void setPsiMin(int psiMin) {
        this.psiMin = psiMin;
    }

    public final void setYieldFirst(boolean yieldFirst) {
        this.yieldFirst = yieldFirst;
    }

    public final void setNuOn(boolean nuOn) {
        this.nuOn = nuOn;
    }

    /**
     * zoomLock is only stored; setZoom and setMapZoom write their fields whatever it holds.
     */
    public final void setZoomLock(boolean zoomLock) {
        this.zoomLock = zoomLock;
    }

    public final void setNoteColor(int noteColor) {
        this.noteColor = noteColor;
    }

    public final void setAlphaOn(boolean alphaOn) {
        this.alphaOn = alphaOn;
    }

    public final void setChi(int chi) {
        this.chi = chi;
    }

    public final void setVoice(boolean voice) {
        this.voice = voice;
    }

    public final void setGradeOn(boolean gradeOn) {
        this.gradeOn = gradeOn;
    }

    public final void setWrap(boolean wrap) {
        this.wrap = wrap;
    }

    public final void setHoldMin(int holdMin) {
        this.holdMin = holdMin;
    }

    public final void setUturns(boolean uturns) {
        this.uturns = uturns;
    }

    public final void setIterationMin(int iterationMin) {
        this.iterationMin = iterationMin;
    }

    public final void setLayoutCompact(boolean layoutCompact) {
        this.layoutCompact = layoutCompact;
    }

    public final void setPsi(int psi) {
        this.psi = psi;
    }

    public final void setChiOn(boolean chiOn) {
        this.chiOn = chiOn;
    }

    public final void setUpsilon(int upsilon) {
        this.upsilon = upsilon;
    }

    public final void setIterationOn(boolean iterationOn) {
        this.iterationOn = iterationOn;
    }

    public final void setBetaMin(int betaMin) {
        this.betaMin = betaMin;
    }

    public final void setDeltaMin(int deltaMin) {
        this.deltaMin = deltaMin;
    }

    public final void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public final void setGrade(int grade) {
        this.grade = grade;
    }

    public final void setXi(int xi) {
        this.xi = xi;
    }

    public final void setHold(int hold) {
        this.hold = hold;
    }

    public final void setWidth(int width) {
        this.width = width;
    }

    public final void setSigma(int sigma) {
        this.sigma = sigma;
    }

    public final void setXray(boolean xray) {
        this.xray = xray;
    }

    public final void setSpeedLimited(boolean speedLimited) {
        this.speedLimited = speedLimited;
    }

    public final void setMapZoom(int mapZoom) {
        this.mapZoom = mapZoom;
    }

    public final void setXiLabel(String xiLabel) {
        this.xiLabel = xiLabel;
    }

    public final void setKappaLabel(String kappaLabel) {
        this.kappaLabel = kappaLabel;
    }

    public final void setPsiOn(boolean psiOn) {
        this.psiOn = psiOn;
    }

    public final void setLambdaLabel(String lambdaLabel) {
        this.lambdaLabel = lambdaLabel;
    }

    public final void setZLabelMin(int zLabelMin) {
        this.zLabelMin = zLabelMin;
    }

    public final void setTau(int tau) {
        this.tau = tau;
    }

    public final void setLambda(double lambda) {
        this.lambda = lambda;
    }

    public final void setHeightScale(double heightScale) {
        this.heightScale = heightScale;
    }

    public final void setFerries(boolean ferries) {
        this.ferries = ferries;
    }

    public final void setIndexWeight(double indexWeight) {
        this.indexWeight = indexWeight;
    }

    public final void setMuMin(int muMin) {
        this.muMin = muMin;
    }

    public final void setMu(double mu) {
        this.mu = mu;
    }

    public final void setPhiMin(int phiMin) {
        this.phiMin = phiMin;
    }

    public final void setLambdaLevel(int lambdaLevel) {
        this.lambdaLevel = lambdaLevel;
    }

    public final void setGapEnabled(boolean gapEnabled) {
        this.gapEnabled = gapEnabled;
    }

    public final void setNuWeight(double nuWeight) {
        this.nuWeight = nuWeight;
    }

    public final void setSigmaLabel(String sigmaLabel) {
        this.sigmaLabel = sigmaLabel;
    }

    public final void setKeyAlias(String keyAlias) {
        this.keyAlias = keyAlias;
    }

    public final void setTheta(int theta) {
        this.theta = theta;
    }

    public final void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public final void setXiLevel(int xiLevel) {
        this.xiLevel = xiLevel;
    }

    public final void setEpsilon(int epsilon) {
        this.epsilon = epsilon;
    }

    public final void setOmegaOn(boolean omegaOn) {
        this.omegaOn = omegaOn;
    }

    public final void setPiStamp(long piStamp) {
        this.piStamp = piStamp;
    }

    public final void setPiOn(boolean piOn) {
        this.piOn = piOn;
    }

    public final void setTauWeight(double tauWeight) {
        this.tauWeight = tauWeight;
    }

    public final void setPhiOn(boolean phiOn) {
        this.phiOn = phiOn;
    }

    public final void setGradeMin(int gradeMin) {
        this.gradeMin = gradeMin;
    }

    public final void setGammaOn(boolean gammaOn) {
        this.gammaOn = gammaOn;
    }

    public final void setHoldScale(double holdScale) {
        this.holdScale = holdScale;
    }

    public final void setRankOn(boolean rankOn) {
        this.rankOn = rankOn;
    }

    public final void setKappa(double kappa) {
        this.kappa = kappa;
    }

    public final void setMuMax(int muMax) {
        this.muMax = muMax;
    }

    public final void setBeta(int beta) {
        this.beta = beta;
    }

    public final void setJumpEnabled(boolean jumpEnabled) {
        this.jumpEnabled = jumpEnabled;
    }

    public final void setDelta(int delta) {
        this.delta = delta;
    }

    public final void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public final void setYLabel(String yLabel) {
        this.yLabel = yLabel;
    }

    public final void setAlphaLabel(String alphaLabel) {
        this.alphaLabel = alphaLabel;
    }

    public final void setDetailLevel(int detailLevel) {
        this.detailLevel = detailLevel;
    }

    /**
     * Sets epsilonOn to false; no setter sets it true, so true comes only from a direct field
     * write. epsilonLocked is neither read nor changed, so this clears the flag even after
     * setEpsilonLocked(true).
     */
    public final void resetEpsilonOn() {
        epsilonOn = false;
    }

    public final void setTauMin(int tauMin) {
        this.tauMin = tauMin;
    }

    public final void setOffsetLocked(boolean offsetLocked) {
        this.offsetLocked = offsetLocked;
    }

    public final void setZoom(int zoom) {
        this.zoom = zoom;
    }

    public final void setIteration(int iteration) {
        this.iteration = iteration;
    }

    public final void setCountMax(int countMax) {
        this.countMax = countMax;
    }

    public final void setOmegaMin(int omegaMin) {
        this.omegaMin = omegaMin;
    }

    public final void setKappaOn(boolean kappaOn) {
        this.kappaOn = kappaOn;
    }

    public final void setSigmaOn(boolean sigmaOn) {
        this.sigmaOn = sigmaOn;
    }

    public final void setThetaOn(boolean thetaOn) {
        this.thetaOn = thetaOn;
    }

    public final void setDeltaOn(boolean deltaOn) {
        this.deltaOn = deltaOn;
    }

    public final void setJitterOn(boolean jitterOn) {
        this.jitterOn = jitterOn;
    }

    public final void setRankMin(int rankMin) {
        this.rankMin = rankMin;
    }

    public final void setChiMin(int chiMin) {
        this.chiMin = chiMin;
    }

    public final void setUpsilonMin(int upsilonMin) {
        this.upsilonMin = upsilonMin;
    }

    public final void setJitterLabel(String jitterLabel) {
        this.jitterLabel = jitterLabel;
    }

    public final void setFooterShown(boolean footerShown) {
        this.footerShown = footerShown;
    }

    public final void setTitleStyle(int titleStyle) {
        this.titleStyle = titleStyle;
    }

    public final void setEpsilonLocked(boolean epsilonLocked) {
        this.epsilonLocked = epsilonLocked;
    }

    public final void setExtraLevel(int extraLevel) {
        this.extraLevel = extraLevel;
    }

    public final void setGammaMin(int gammaMin) {
        this.gammaMin = gammaMin;
    }

    public final void setRank(int rank) {
        this.rank = rank;
    }

    public final void setGamma(int gamma) {
        this.gamma = gamma;
    }

    public final void setUpsilonMax(int upsilonMax) {
        this.upsilonMax = upsilonMax;
    }

    /**
     * The getters in this group return fields as stored: null for a label never set, 0 or false
     * for the rest.
     */
    public final String getJitterLabel() {
        return jitterLabel;
    }

    public final int getOmega() {
        return omega;
    }

    public final boolean isTolls() {
        return tolls;
    }

    public final boolean isPsiOn() {
        return psiOn;
    }

    public final boolean isEpsilonLocked() {
        return epsilonLocked;
    }

    /**
     * Reads isDecimal, the same stored flag onSettingsLoaded copies into allowFraction,
     * decimalMode, hasCurrency and the other decimal and currency aliases, so right after loading
     * they agree; the separate multiCurrency field is not read here.
     */
    public final boolean isMultiCurrency() {
        return isDecimal;
    }

    /**
     * Returns currencyType as stored, null until setCurrencyType or a direct write fills it.
     */
    public final String getCurrencyName() {
        return currencyType;
    }

    // The settings of tbl_settings as readSettings loads them and saveSettings stores them.
    public int showStock;
    /**
     * Most stored settings here are ints rather than booleans; onSettingsLoaded turns three into
     * booleans by comparison (sendPoint == 1, checkVisitorCredit == 1, noCreditSell == 0) and
     * copies the rest as ints, or widens them to doubles where the alias is a double.
     */
    public int negativeSell;
    public int changePrice;
    public int noCreditSell;
    public int visitorSellReport;
    public int sendPoint;
    public int moeinReport;
    public int freeSell;
    public int openFactorCount;
    public int dayFactorCount;
    public double naghdiOffer;
    public double hajmiOffer;
    public double visitorCredit;
    public int sellType;
    /**
     * onSettingsLoaded copies decimalDigit into key as the same int, while scale comes from
     * isDecimal instead: a decimalDigit of 3 with isDecimal false gives key 3 and scale 0.
     */
    public int decimalDigit;
    public int sellPolicy;
    public int marketing;
    public int getPay;
    public int unit2Permission;
    public int showKhorde;
    public int showOmde;
    public int showMasrafKonande;
    public int showVisitorProfile;
    public int canLocationEdit;
    public String offerPolicy;
    public String password;
    public String ip;
    public int loginId;
    public String loginName;
    public int loginType;
    public String dbName;
    public String dbNameGps;
    public int userId;
    public int visitorId;
    public int distributedId;
    public int distributorId;
    public int moeinCount;
    public int accountingId;
    public int periodId;
    public int fontSize;
    public int printSize;
    /**
     * The single source for ten alias fields in onSettingsLoaded (pattern, scale, useAlternateTab,
     * altCurrency, allowFraction, decimalMode, decimalAmounts, decimalPrices, hasCurrency,
     * foreignCurrency) and for isMultiCurrency.
     */
    public boolean isDecimal;
    /**
     * Feeds dateFormat, visitDayFlag and useLocalCalendar unchanged and persian inverted, so right
     * after loading persian is the opposite of those three.
     */
    public boolean isMiladi;
    public boolean tracker;
    public boolean applyGift;
    public String language;
    public String userName;
    public String visitorName;
    public String distributorName;
    public String distributeName;
    public int tourVisitType;
    public int onlyNearCustomer;
    public String barCodeUniqueCode;
    public int showPolling;
    public int selectPriceAllow;
    public int factorPayType;
    public int inquiryStock;
    public int mergeStock;
    public int showLevel4;
    public int showLevel5;
    public String currencyType;
    public String unit1Name;
    public String unit2Name;
    public int hideZarinAd;
    /**
     * Loaded together with visitorCredit as the pair currentUsed and maxAmount; limitEnabled, from
     * checkVisitorCredit, is set in the same step.
     */
    public double visitorDept;
    public int forceUpdate;
    public int checkVisitorCredit;
    public long maxInsertedCatalog;
    public String kalaSearchItem;
    public int onlinePayment;
    public int profileEditable;
    public int currencyChangeLimit;
    public int showCustomerMoein;
    public String getPayItems;
    public int pricingPolicy;
    public int deleteStreamDocument;
    public int giftPolicyType;
    public int customerAddPermission;
    public String serverDate;
    public int paymentAutoFill;
    public int offlineDepotTransfer;
    public int customerInfoEdit;
    public boolean qrSearchOnly;
    public boolean kalaConfirmSelectAll;
    public double visitorChequeAmount;
    public double visitorChequeCredit;
    public boolean applyVisitorChequeCredit;
    public boolean disAllowDebtorCustomers;
    public String visitorImage;
    public int unallowableOpenedFactor;
    public int showExitFactor;
    public boolean changeCustomerPassword;
    public boolean showBarCodeInPrint;
    public String visitorMobile;
    public int autoOfferType;
    public boolean getPayCustomerLimit;
    public boolean hideCurrencyPriceInPrint;
    public boolean denyOfflinePrint;
    public boolean denyNoPathPayment;
    public boolean denyNoPointSell;
    public boolean denyDocDelete;
    public boolean denyFactorDelete;
    public boolean denyFactorEdit;
    public boolean denyLocationGetpay;
    public boolean dashPrint;
    public boolean denyDocEdit;
    public boolean applyAnbarRelInTransfer;
    public boolean priceWithAddedValue;
    public boolean returnReturnedKala;
    public boolean alwaysShowMoein;
    public boolean showLatestFactor;
    public double minimumFactorAmount;
    public boolean distributorApp;
    public boolean currencyChangeDownLimit;
    public boolean priceChangeDownLimit;
    public boolean showDeliveredButton;
    public int visitorCurrencyId;
    public int applyPayDiscountState;
    public boolean allowReturn;
    public boolean allowWaste;
    public boolean controlMinSell;
    public boolean controlMaxSell;
    public double maximumFactorAmount;
    public int checkExpireDateInReturnFactor;
    public boolean discountPerCash;
    public boolean getPayPerExitFactor;
    public boolean applyCustomerChequeCredit;
    /**
     * onSettingsLoaded derives no alias from maxDeliveryDay; only this field holds it.
     */
    public int maxDeliveryDay;
    /**
     * Each setter stores its argument unchanged and none calls onSettingsLoaded, so aliases
     * derived from a setting keep their old values until it runs again: setSendPoint(1) after
     * loading leaves gpsRequired as it was.
     */
    public final void setShowStock(int showStock) { this.showStock = showStock; }
    public final void setNegativeSell(int negativeSell) { this.negativeSell = negativeSell; }
    public final void setChangePrice(int changePrice) { this.changePrice = changePrice; }
    public final void setNoCreditSell(int noCreditSell) { this.noCreditSell = noCreditSell; }
    public final void setVisitorSellReport(int visitorSellReport) { this.visitorSellReport = visitorSellReport; }
    public final void setSendPoint(int sendPoint) { this.sendPoint = sendPoint; }
    public final void setMoeinReport(int moeinReport) { this.moeinReport = moeinReport; }
    public final void setFreeSell(int freeSell) { this.freeSell = freeSell; }
    public final void setOpenFactorCount(int openFactorCount) { this.openFactorCount = openFactorCount; }
    public final void setDayFactorCount(int dayFactorCount) { this.dayFactorCount = dayFactorCount; }
    public final void setNaghdiOffer(double naghdiOffer) { this.naghdiOffer = naghdiOffer; }
    public final void setHajmiOffer(double hajmiOffer) { this.hajmiOffer = hajmiOffer; }
    public final void setVisitorCredit(double visitorCredit) { this.visitorCredit = visitorCredit; }
    public final void setSellType(int sellType) { this.sellType = sellType; }
    public final void setDecimalDigit(int decimalDigit) { this.decimalDigit = decimalDigit; }
    public final void setSellPolicy(int sellPolicy) { this.sellPolicy = sellPolicy; }
    public final void setMarketing(int marketing) { this.marketing = marketing; }
    public final void setGetPay(int getPay) { this.getPay = getPay; }
    public final void setUnit2Permission(int unit2Permission) { this.unit2Permission = unit2Permission; }
    public final void setShowKhorde(int showKhorde) { this.showKhorde = showKhorde; }
    public final void setShowOmde(int showOmde) { this.showOmde = showOmde; }
    public final void setShowMasrafKonande(int showMasrafKonande) { this.showMasrafKonande = showMasrafKonande; }
    public final void setShowVisitorProfile(int showVisitorProfile) { this.showVisitorProfile = showVisitorProfile; }
    public final void setCanLocationEdit(int canLocationEdit) { this.canLocationEdit = canLocationEdit; }
    public final void setOfferPolicy(String offerPolicy) { this.offerPolicy = offerPolicy; }
    public final void setTracker(boolean tracker) { this.tracker = tracker; }
    public final void setTourVisitType(int tourVisitType) { this.tourVisitType = tourVisitType; }
    public final void setOnlyNearCustomer(int onlyNearCustomer) { this.onlyNearCustomer = onlyNearCustomer; }
    public final void setBarCodeUniqueCode(String barCodeUniqueCode) { this.barCodeUniqueCode = barCodeUniqueCode; }
    public final void setShowPolling(int showPolling) { this.showPolling = showPolling; }
    public final void setSelectPriceAllow(int selectPriceAllow) { this.selectPriceAllow = selectPriceAllow; }
    public final void setFactorPayType(int factorPayType) { this.factorPayType = factorPayType; }
    public final void setInquiryStock(int inquiryStock) { this.inquiryStock = inquiryStock; }
    public final void setMergeStock(int mergeStock) { this.mergeStock = mergeStock; }
    public final void setShowLevel4(int showLevel4) { this.showLevel4 = showLevel4; }
    public final void setShowLevel5(int showLevel5) { this.showLevel5 = showLevel5; }
    public final void setCurrencyType(String currencyType) { this.currencyType = currencyType; }
    public final void setUnit1Name(String unit1Name) { this.unit1Name = unit1Name; }
    public final void setUnit2Name(String unit2Name) { this.unit2Name = unit2Name; }
    public final void setHideZarinAd(int hideZarinAd) { this.hideZarinAd = hideZarinAd; }
    public final void setVisitorDept(double visitorDept) { this.visitorDept = visitorDept; }
    public final void setCheckVisitorCredit(int checkVisitorCredit) { this.checkVisitorCredit = checkVisitorCredit; }
    public final void setMaxInsertedCatalog(long maxInsertedCatalog) { this.maxInsertedCatalog = maxInsertedCatalog; }
    public final void setKalaSearchItem(String kalaSearchItem) { this.kalaSearchItem = kalaSearchItem; }
    public final void setOnlinePayment(int onlinePayment) { this.onlinePayment = onlinePayment; }
    public final void setProfileEditable(int profileEditable) { this.profileEditable = profileEditable; }
    public final void setCurrencyChangeLimit(int currencyChangeLimit) { this.currencyChangeLimit = currencyChangeLimit; }
    public final void setShowCustomerMoein(int showCustomerMoein) { this.showCustomerMoein = showCustomerMoein; }
    public final void setGetPayItems(String getPayItems) { this.getPayItems = getPayItems; }
    public final void setPricingPolicy(int pricingPolicy) { this.pricingPolicy = pricingPolicy; }
    public final void setDeleteStreamDocument(int deleteStreamDocument) { this.deleteStreamDocument = deleteStreamDocument; }
    public final void setGiftPolicyType(int giftPolicyType) { this.giftPolicyType = giftPolicyType; }
    public final void setCustomerAddPermission(int customerAddPermission) { this.customerAddPermission = customerAddPermission; }
    public final void setServerDate(String serverDate) { this.serverDate = serverDate; }
    public final void setPaymentAutoFill(int paymentAutoFill) { this.paymentAutoFill = paymentAutoFill; }
    public final void setOfflineDepotTransfer(int offlineDepotTransfer) { this.offlineDepotTransfer = offlineDepotTransfer; }
    public final void setCustomerInfoEdit(int customerInfoEdit) { this.customerInfoEdit = customerInfoEdit; }
    public final void setQrSearchOnly(boolean qrSearchOnly) { this.qrSearchOnly = qrSearchOnly; }
    public final void setKalaConfirmSelectAll(boolean kalaConfirmSelectAll) { this.kalaConfirmSelectAll = kalaConfirmSelectAll; }
    public final void setVisitorChequeAmount(double visitorChequeAmount) { this.visitorChequeAmount = visitorChequeAmount; }
    public final void setVisitorChequeCredit(double visitorChequeCredit) { this.visitorChequeCredit = visitorChequeCredit; }
    public final void setApplyVisitorChequeCredit(boolean applyVisitorChequeCredit) { this.applyVisitorChequeCredit = applyVisitorChequeCredit; }
    public final void setDisAllowDebtorCustomers(boolean disAllowDebtorCustomers) { this.disAllowDebtorCustomers = disAllowDebtorCustomers; }
    public final void setVisitorImage(String visitorImage) { this.visitorImage = visitorImage; }
    public final void setUnallowableOpenedFactor(int unallowableOpenedFactor) { this.unallowableOpenedFactor = unallowableOpenedFactor; }
    public final void setShowExitFactor(int showExitFactor) { this.showExitFactor = showExitFactor; }
    public final void setChangeCustomerPassword(boolean changeCustomerPassword) { this.changeCustomerPassword = changeCustomerPassword; }
    public final void setShowBarCodeInPrint(boolean showBarCodeInPrint) { this.showBarCodeInPrint = showBarCodeInPrint; }
    public final void setVisitorMobile(String visitorMobile) { this.visitorMobile = visitorMobile; }
    public final void setAutoOfferType(int autoOfferType) { this.autoOfferType = autoOfferType; }
    public final void setGetPayCustomerLimit(boolean getPayCustomerLimit) { this.getPayCustomerLimit = getPayCustomerLimit; }
    public final void setHideCurrencyPriceInPrint(boolean hideCurrencyPriceInPrint) { this.hideCurrencyPriceInPrint = hideCurrencyPriceInPrint; }
    public final void setDenyOfflinePrint(boolean denyOfflinePrint) { this.denyOfflinePrint = denyOfflinePrint; }
    public final void setDenyNoPathPayment(boolean denyNoPathPayment) { this.denyNoPathPayment = denyNoPathPayment; }
    public final void setDenyNoPointSell(boolean denyNoPointSell) { this.denyNoPointSell = denyNoPointSell; }
    public final void setDenyDocDelete(boolean denyDocDelete) { this.denyDocDelete = denyDocDelete; }
    public final void setDenyFactorDelete(boolean denyFactorDelete) { this.denyFactorDelete = denyFactorDelete; }
    public final void setDenyFactorEdit(boolean denyFactorEdit) { this.denyFactorEdit = denyFactorEdit; }
    public final void setDenyLocationGetpay(boolean denyLocationGetpay) { this.denyLocationGetpay = denyLocationGetpay; }
    public final void setDashPrint(boolean dashPrint) { this.dashPrint = dashPrint; }
    public final void setDenyDocEdit(boolean denyDocEdit) { this.denyDocEdit = denyDocEdit; }
    public final void setApplyAnbarRelInTransfer(boolean applyAnbarRelInTransfer) { this.applyAnbarRelInTransfer = applyAnbarRelInTransfer; }
    public final void setPriceWithAddedValue(boolean priceWithAddedValue) { this.priceWithAddedValue = priceWithAddedValue; }
    public final void setReturnReturnedKala(boolean returnReturnedKala) { this.returnReturnedKala = returnReturnedKala; }
    public final void setAlwaysShowMoein(boolean alwaysShowMoein) { this.alwaysShowMoein = alwaysShowMoein; }
    public final void setShowLatestFactor(boolean showLatestFactor) { this.showLatestFactor = showLatestFactor; }
    public final void setMinimumFactorAmount(double minimumFactorAmount) { this.minimumFactorAmount = minimumFactorAmount; }
    public final void setDistributorApp(boolean distributorApp) { this.distributorApp = distributorApp; }
    public final void setCurrencyChangeDownLimit(boolean currencyChangeDownLimit) { this.currencyChangeDownLimit = currencyChangeDownLimit; }
    public final void setPriceChangeDownLimit(boolean priceChangeDownLimit) { this.priceChangeDownLimit = priceChangeDownLimit; }
    public final void setShowDeliveredButton(boolean showDeliveredButton) { this.showDeliveredButton = showDeliveredButton; }
    public final void setVisitorCurrencyId(int visitorCurrencyId) { this.visitorCurrencyId = visitorCurrencyId; }
    public final void setApplyPayDiscountState(int applyPayDiscountState) { this.applyPayDiscountState = applyPayDiscountState; }
    public final void setAllowReturn(boolean allowReturn) { this.allowReturn = allowReturn; }
    public final void setAllowWaste(boolean allowWaste) { this.allowWaste = allowWaste; }
    public final void setControlMinSell(boolean controlMinSell) { this.controlMinSell = controlMinSell; }
    public final void setControlMaxSell(boolean controlMaxSell) { this.controlMaxSell = controlMaxSell; }
    public final void setMaximumFactorAmount(double maximumFactorAmount) { this.maximumFactorAmount = maximumFactorAmount; }
    public final void setCheckExpireDateInReturnFactor(int checkExpireDateInReturnFactor) { this.checkExpireDateInReturnFactor = checkExpireDateInReturnFactor; }
    public final void setDiscountPerCash(boolean discountPerCash) { this.discountPerCash = discountPerCash; }
    public final void setGetPayPerExitFactor(boolean getPayPerExitFactor) { this.getPayPerExitFactor = getPayPerExitFactor; }
    public final void setApplyCustomerChequeCredit(boolean applyCustomerChequeCredit) { this.applyCustomerChequeCredit = applyCustomerChequeCredit; }
    public final void setMaxDeliveryDay(int maxDeliveryDay) { this.maxDeliveryDay = maxDeliveryDay; }

    /**
     * Called by DatabaseHelper.readSettings once a row is read: the screens read some stored values
     * under other names (the database name as the server key, the visitor id as the visitor code).
     */
    public final void onSettingsLoaded() {
        // dbName fans out to token, serverKey, companyCode, dbCode, dataFolder, imageFolder,
        // imagePath, accountKey, updateKey and, further down, pointsKey, databaseName and
        // userCode; a null dbName makes all of them null. dataKey alone comes from dbNameGps.
        token = dbName;
        serverKey = dbName;
        companyCode = dbName;
        dbCode = dbName;
        dataFolder = dbName;
        imageFolder = dbName;
        imagePath = dbName;
        accountKey = dbName;
        updateKey = dbName;
        dataKey = dbNameGps;
        E = dbName;
        H = visitorId;
        // visitorId is copied unchanged into visitorCode and, further down, receiptAccess,
        // customerCount, kalaProfileAccess, cashAccount and cashReceiveAccess, and widened into
        // the double minSales; all of them change only when this method runs.
        visitorCode = visitorId;
        key = decimalDigit;
        pattern = isDecimal;
        // scale is the int form of isDecimal: true gives 1, false gives 0, while pattern on the
        // line before keeps the boolean.
        scale = isDecimal ? 1 : 0;
        // yearId takes periodId unchanged; dateFormat on the next line is a boolean copy of
        // isMiladi, not a pattern string.
        yearId = periodId;
        dateFormat = isMiladi;
        // The update screen's distributor rows (exit factors, customer points, factors) show in a distributor app.
        showExtraOptions = distributorApp;
        // Chained assignment: serverDate goes into visitDay and then today, so both share the same
        // String reference.
        today = visitDay = serverDate;
        // onlyNearCustomer is an int widened into the doubles maxGetPayDistance, maxVisitDistance
        // and maxDistance, so 300 becomes 300.0 in each; it also feeds the int fields
        // locationTracking and locationInterval further down.
        maxDistance = maxVisitDistance = maxGetPayDistance = onlyNearCustomer;
        // The tour row's and the map's receipt open with the receive permission.
        financeState = mapMode = getPay;
        receiptAccess = visitorId;
        // distributedId goes into userReceiptAccess here and into bankAccount,
        // chequeReceiveAccess, trackingLevel and the double maxSales below.
        userReceiptAccess = distributedId;
        customerCount = visitorId;
        pathCount = userId;
        // toggleEnabled takes customerAddPermission and restrictTourFilter takes freeSell, each as
        // an unchanged int.
        toggleEnabled = customerAddPermission;
        restrictTourFilter = freeSell;
        // The latest invoices are received (the update's step 6) and shown where the company shows them.
        showLatestFactors = pointsEnabled = showLatestFactor;
        // giftMode is giftPolicyType plus one and giftVersion copies it: a stored 0 gives 1 in
        // both and 2 gives 3. It is the only alias in this method produced by arithmetic.
        giftMode = giftPolicyType + 1;
        giftVersion = giftMode;
        a = showStock;
        n = offlineDepotTransfer;
        T = distributorApp;
        J = distributorId;
        // inquiryStock feeds both sendImmediately here and stockCheckMode further down.
        sendImmediately = inquiryStock;
        reportAccess = moeinReport;
        // paymentTypes shares the getPayItems string; it is not split or parsed here.
        paymentTypes = getPayItems;
        financeEnabled = getPay;
        cashAccount = visitorId;
        bankAccount = distributedId;
        useAlternateTab = isDecimal;
        altCurrency = isDecimal;
        // serverDate also goes into currentDate, dateValue, dateFilter and dateText, and in one
        // chain into todayDate, sellDate, selectedDate, loginDate, lastLogin, currentYear and
        // date, so currentYear holds the whole date string, not only a year.
        currentDate = serverDate;
        // The tour rows' sell, not-sell and check-in and the tour's map need the marketing permission.
        maxOptions = mode = marketing;
        // -1: no opened factor bars this visitor from selling (the map's sell reads it too).
        sellLock = unallowableOpenedFactor;
        // minBalance takes the same unallowableOpenedFactor as sellLock, widened to double: -1
        // becomes -1.0.
        minBalance = unallowableOpenedFactor;
        // The login's matched row (1 distributor, 3 manager) with a distributor id opens the distribution root.
        userType = loginType;
        // routeId takes distributorId, and trackingInterval takes it again a few lines down.
        routeId = distributorId;
        // The exit factors are received for a distributor app, as the settings root shows its row.
        trackingLevel = distributedId;
        // distributorApp feeds trackingEnabled, showExtraOptions and isDistributorApp, and
        // deliveryEnabled reads it directly, so all four agree right after loading.
        trackingEnabled = distributorApp;
        // showExitFactor is an int widened into the double trackingDistance, so 1 becomes 1.0.
        trackingDistance = showExitFactor;
        trackingInterval = distributorId;
        // isTracking and, further down, notificationsEnabled both copy tracker.
        isTracking = tracker;
        // allowWaste goes into allowSell and specialReturnAllowed, while allowReturn alone feeds
        // returnSellAllowed.
        specialReturnAllowed = allowSell = allowWaste;
        returnSellAllowed = allowReturn;
        // -1: returned goods need no expiry date.
        selectedIndex = returnTypeIndex = checkExpireDateInReturnFactor;
        // The reports and the update and login preferences name the company database; their dates are today's.
        userCode = databaseName = id = dbName;
        dateValue = dateFilter = dateText = serverDate;
        // The stock is asked of the server before a factor is sent.
        stockCheckMode = inquiryStock;
        // Price levels 1 to 5: retail, wholesale, consumer, level 4, level 5.
        showPrice1 = showCost1 = showKhorde;
        // Each price level has a pair of int flags that receive the same value: level 2 puts
        // showOmde into both showPrice2 and showCost2, and levels 3 to 5 follow the same pattern.
        showPrice2 = showCost2 = showOmde;
        showPrice3 = showCost3 = showMasrafKonande;
        showPrice4 = showCost4 = showLevel4;
        showPrice5 = showCost5 = showLevel5;
        kalaProfileAccess = visitorId;
        // discountsEnabled copies applyGift, printMode takes autoOfferType and payTypeMode takes
        // factorPayType, each unchanged.
        discountsEnabled = applyGift;
        printMode = autoOfferType;
        payTypeMode = factorPayType;
        // priceEditable takes the int changePrice and priceMode the int pricingPolicy, with no
        // conversion.
        priceEditable = changePrice;
        priceMode = pricingPolicy;
        // A cheque is taken only within the visitor's remaining cheque credit.
        checkCredit = applyVisitorChequeCredit;
        // totalCredit copies visitorChequeCredit and usedCredit copies visitorChequeAmount; all
        // four are doubles, so the amounts carry over exactly.
        totalCredit = visitorChequeCredit;
        usedCredit = visitorChequeAmount;
        // showCustomerMoein goes into balanceMode and then moeinReportAccess.
        moeinReportAccess = balanceMode = showCustomerMoein;
        // maxCatalogId is a long like maxInsertedCatalog, so no narrowing happens.
        maxCatalogId = maxInsertedCatalog;
        b0 = loadMode = showPolling;
        // discountRules and limitFlags share the offerPolicy string, unparsed.
        discountRules = limitFlags = offerPolicy;
        // Documents carry the device's location: without a fix they wait for one.
        gpsMode = requireLocation = locationRequired = sendPoint;
        // gpsRequired is true only when sendPoint is exactly 1; 0, 2 or -1 give false, while
        // gpsMode, requireLocation, locationRequired, locationEnabled and locationMode keep the
        // raw int.
        gpsRequired = sendPoint == 1;
        // The invoice screens ask the device for its location when documents carry their point.
        locationEnabled = sendPoint;
        // Settings that the screens read under other names.
        isDistributorApp = distributorApp;
        notificationsEnabled = tracker;
        locationTracking = locationInterval = onlyNearCustomer;
        // qrSearchOnly goes into both gridMode and hideTourList.
        hideTourList = gridMode = qrSearchOnly;
        // barcodePrefix shares the barCodeUniqueCode string, and updateMode on the next line
        // copies forceUpdate.
        barcodePrefix = barCodeUniqueCode;
        updateMode = forceUpdate;
        locationEditMode = canLocationEdit;
        visitMode = tourVisitType;
        visitDayFlag = useLocalCalendar = isMiladi;
        // The inverse of isMiladi: true gives persian false, and false gives true.
        persian = !isMiladi;
        todayDate = sellDate = selectedDate = loginDate = lastLogin = currentYear = date = serverDate;
        pointsKey = dbName;
        // useGrouping copies applyAnbarRelInTransfer; autoPayment takes the int paymentAutoFill.
        useGrouping = applyAnbarRelInTransfer;
        autoPayment = paymentAutoFill;
        // The unit labels are the stored unit names unchanged, so null names give null labels.
        firstUnitLabel = unit1Name;
        secondUnitLabel = unit2Name;
        deleteSentMode = deleteStreamDocument;
        // The hide flags copy deny settings one to one: denyFactorDelete into hideDelete,
        // denyFactorEdit into hideSubmit, denyDocEdit into hideEdit and denyOfflinePrint into
        // hideShare; denyDocDelete feeds no alias here.
        hideDelete = denyFactorDelete;
        hideSubmit = denyFactorEdit;
        hideEdit = denyDocEdit;
        hideShare = denyOfflinePrint;
        // hideCurrencyPriceInPrint goes into both hideDiscountRate and hideRate.
        hideRate = hideDiscountRate = hideCurrencyPriceInPrint;
        // checkMinPrice copies priceChangeDownLimit; currencyChangeDownLimit has no alias in this
        // method.
        checkMinPrice = priceChangeDownLimit;
        allowPropertyEdit = profileEditable;
        passwordEditable = changeCustomerPassword;
        blockDebtors = disAllowDebtorCustomers;
        // The visitor's credit (the map's sell) and the customer's credit (both sells, unless selling over credit is allowed).
        limitEnabled = checkVisitorCredit == 1;
        currentUsed = visitorDept;
        maxAmount = visitorCredit;
        // Inverted test: a noCreditSell of 0 gives true to checkRange and checkCustomerCredit, and
        // any other value, such as 1, gives false.
        checkCustomerCredit = checkRange = noCreditSell == 0;
        // The receipt doors open with the receive permission for a visitor or a distributor, as receiptAccess above.
        financeAccess = getPay;
        cashReceiveAccess = visitorId;
        chequeReceiveAccess = distributedId;
        // minSales and maxSales are doubles filled from the int fields visitorId and
        // distributedId, so 12 becomes 12.0.
        minSales = visitorId;
        maxSales = distributedId;
        locationMode = sendPoint;
        allowFraction = decimalMode = decimalAmounts = decimalPrices = hasCurrency = foreignCurrency = isDecimal;
        // priceWithAddedValue goes into showPriceWithTax, showWithTax and showPriceWithAddedValue.
        showPriceWithAddedValue = showWithTax = showPriceWithTax = priceWithAddedValue;
        // 1: a return's and the catalog's price is per counted unit, as the server's factor lines carry it (0: per box)
        priceUnitType = priceUnitMode = sellType;
        // 1: a depot transfer line is priced per counted unit, as the invoice and the catalog price it (0: per box)
        useRatio = sellType;
    }

    /** Customer lists can keep to the customers of the loaded exit factors (distribution). */
    public final boolean deliveryEnabled() {
        // Reads the stored distributorApp directly, so it follows setDistributorApp at once
        // without waiting for onSettingsLoaded.
        return distributorApp;
    }
    /**
     * Alias and extra fields follow; those onSettingsLoaded does not write, such as driverId,
     * stockMode and maxDiscount, keep Java's defaults of 0, false or null until written directly.
     */
    public String userCode;
    public int priceMode;
    public int driverId;
    public int gpsMode;
    public int stockMode;
    public int giftMode;
    public int fromDate;
    public String dataFolder;
    public String currentDate;
    public int driverCode;
    public int H;
    public double returnDayLimit;
    public double creditLimit;
    /**
     * Receives dbName, the same string as imageFolder and dataFolder, not a path built from it.
     */
    public String imagePath;
    public boolean showConversion;
    public int stockCheckMode;
    public int reportAccess;
    public int stockLimit;
    public boolean useJpgImages;
    public boolean jpgImages;
    public int routeId;
    public boolean isKordi;
    public int statusSent;
    public String visitDay;
    public boolean readOnly;
    public double maxDistance;
    public String companyCode;
    public String E;
    public String paymentTypes;
    public String todayDate;
    public int simpleMode;
    public double maxTotal;
    public int showPrice2;
    public int showPrice3;
    public int showPrice4;
    public int showPrice5;
    public boolean isTracking;
    public double showBalance;
    public int companyId;
    public int selectedStatus;
    public String dateValue;
    public boolean multiCurrency;
    public int pointState;
    public int hideDepotPrices;
    public boolean useAlternateTab;
    public int showPrice1;
    public int hidePricesInDepot;
    public String dateType;
    public int checkMode;
    public int branchId;
    public String imei;
    public boolean persian;
    public String imageFolder;
    public double maxDiscount;
    public int locationMode;
    public boolean gpsRequired;
    public double discountLimit;
    public boolean checkCredit;
    public boolean alternateLayout;
    public String anbarCode;
    public String routeCode;
    public String routeFilter;
    public int visitPlanMode;
    public boolean hasCurrency;
    public int statusDraft;
    public int statusSaved;
    public boolean extendedMode;
    public String filterType;
    public int toDate;
    public int visitMode;
    public int routeMode;
    public boolean useLocalCalendar;
    public int visitorCode;
    public int a;
    public boolean notificationsEnabled;
    public String barcodePrefix;
    public String updateKey;
    public int updateMode;
    public int e;
    public int g;
    /** -1 is no limit on a receipt; with maxPaymentPercent set it is a percentage of the debt. */
    public double maxPayment = -1;
    public int maxPaymentPercent;
    public boolean forceDelivery;
    public int yearId;
    public boolean pattern;
    public String token;
    public int factorLimit;
    public int locationEnabled;
    public int payTypeMode;
    public int lockPayType;
    public int discountBaseMode;
    public int priceEditable;
    public boolean useGrouping;
    public double maxVisitDistance;
    public int listKind;
    public boolean useJpgSuffix;
    public int kalaProfileAccess;
    public boolean roundDecimals;
    public boolean blockDebtors;
    public int requireLocation;
    public int requirePrice;
    public boolean specialReturnAllowed;
    public boolean useJpg;
    public int limitA;
    public int limitB;
    public int amountRule;
    public int trackingLevel;
    public boolean trackingEnabled;
    public double trackingDistance;
    public int trackingInterval;
    public boolean showMaxPrice;
    public boolean showMinPrice;
    public int showCost1;
    public int showCost2;
    public int showCost3;
    public int showCost4;
    public int showCost5;
    public int payMode;
    public String enabledCodes;
    public long maxCatalogId;
    public double maxGetPayDistance;
    public String accountKey;
    public int locationRequired;
    public int sendImmediately;
    public int returnAnbarId;
    public int state;
    public int limitMode;
    public double minTotal;
    public int code;
    public int customerCount;
    public int pathCount;
    public int userType;
    public String firstUnitLabel;
    public String secondUnitLabel;
    public int kalaFilter;
    public int groupId;
    public boolean legacyRowFormat;
    public int saleNoStream;
    public int giftVersion;
    public boolean giftSell;
    public boolean dayFilterEnabled;
    public String pointsKey;
    public boolean visitDayFlag;
    public int b0;
    public boolean readOnlyMode;
    public int showOption;
    public boolean hideShare;
    public boolean hideEdit;
    public boolean hidePrint;
    public String currentYear;
    public boolean proformaEnabled;
    public String printHeader;
    public String dateFilter;
    public int n;
    public boolean T;
    public int J;
    public int financeEnabled;
    public int cashAccount;
    public int bankAccount;
    public int maxOptions;
    public int allowRemove;
    public String today;
    public int pendingGifts;
    public int showOffers;
    public boolean strictPoint;
    public int toggleEnabled;
    public int locationTracking;
    public boolean hideTourList;
    public int updateInterval;
    public int locationInterval;
    public int versionUrl;
    public boolean gridMode;
    public int deleteSentMode;
    public boolean hideDelete;
    public boolean hideSubmit;
    public boolean hideLocationUnsent;
    public String visitDate;
    public int returnReasonId;
    public boolean applyDiscountToPrice;
    public int useRatio;
    public boolean allowReturns;
    public int exportEnabled;
    public int allowPropertyEdit;
    public int debtGauge;
    public boolean showCredit;
    public boolean foreignCurrency;
    public boolean showLatestFactors;
    public int cartEnabled;
    public String dateOption;
    public String serverPath;
    public int pageSize;
    public int pageNumber;
    public boolean compact;
    public String serverUrl;
    public boolean secure;
    public int scale;
    public int financeAccess;
    public int cashReceiveAccess;
    public int chequeReceiveAccess;
    public boolean showWithTax;
    public int showDiscountPercent;
    public int naghdEnabled;
    public int showDiscounts;
    public int stockCheck;
    public String companyName;
    public int sellMode;
    public int operationMode;
    public int formatMode;
    public boolean altCurrency;
    public String loginDate;
    public int locationEditMode;
    public int factorLimitMode;
    public int factorCount;
    public boolean creditLimitEnabled;
    public double creditUsed;
    public int sellLock;
    public boolean checkCustomerCredit;
    public double cashLimit;
    public boolean showLabel;
    public boolean applyDiscount;
    public String serviceName;
    public boolean showAddedValue;
    public int financeState;
    public int receiptAccess;
    public int userReceiptAccess;
    public boolean skipLocationCheck;
    public boolean returnSellAllowed;
    public String photoPath;
    public String customerName;
    public boolean decimalMode;
    public int displayMode;
    public boolean applyPricePercent;
    public boolean applyItemDiscount;
    public int trackLocation;
    public boolean showUserCard;
    public int priceUnitType;
    public boolean checkMinPrice;
    public int resetAmountsMode;
    public int refreshAfterSave;
    public boolean allowFraction;
    public int anbarMode;
    public int defaultAnbarId;
    public int otherAnbarId;
    public String dbCode;
    public boolean showExtraOptions;
    public String databaseName;
    public String id;
    public String date;
    public boolean secureConnection;
    public int priceUnitMode;
    public int maxDiscountType;
    public String discountRules;
    public boolean decimalPrices;
    public boolean showPriceWithAddedValue;
    public boolean packEntryEnabled;
    public boolean showStockUnits;
    public int showRewardPercent;
    public String fareNumber;
    public boolean passwordEditable;
    public int currencyId;
    public int creditMode;
    public boolean limitedCosts;
    public int showExtra;
    public boolean discountsEnabled;
    public int printMode;
    public int cashAllowed;
    public int creditAllowed;
    public String deviceId;
    public int showFilter;
    public boolean isDistributorApp;
    public boolean pointsEnabled;
    public String dataKey;
    public String cardexSource;
    public boolean ignoreGetPayDistance;
    public boolean blockUnlocatedCustomers;
    public int selectedTypeId;
    /**
     * A boolean copy of isMiladi; it holds no pattern text.
     */
    public boolean dateFormat;
    public int photoEnabled;
    public int anbarId;
    public boolean message;
    public boolean imagePathFlag;
    public String limitFlags;
    public boolean decimalAmounts;
    public boolean showPriceWithTax;
    public int allowPackEntry;
    public int showPrices;
    public int showItemDiscount;
    public String lastLogin;
    public int selectedIndex;
    public String serial;
    public String sellDate;
    public int returnTypeIndex;
    public int autoSell;
    public boolean hasPrinter;
    public String serverKey;
    public int key;
    public int autoPayment;
    public int firstPaymentId;
    public int secondPaymentId;
    public double allowDebtLimit;
    public double usedAmount;
    public double limitAmount;
    public boolean limitEnabled;
    public double currentUsed;
    public double maxAmount;
    public double minBalance;
    public boolean checkRange;
    public boolean allowSell;
    public int mapMode;
    public double minSales;
    public double maxSales;
    public boolean allowFinance;
    public boolean showPercent;
    public int salesmanId;
    public int defaultVisitorId;
    public int moeinReportAccess;
    public String selectedDate;
    public int restrictTourFilter;
    public boolean customerFilterLocked;
    public int hideTotalCount;
    public int quantityMode;
    public int paymentMode;
    public String bankInfo;
    public boolean hideDiscountRate;
    /**
     * onSettingsLoaded does not set taxRate, so it stays 0.0 unless written directly.
     */
    public double taxRate;
    public double totalCredit;
    public double usedCredit;
    public boolean useLargeLayout;
    public String phone;
    public int hidePayMode;
    public int balanceMode;
    public boolean hideRate;
    public String dateText;
    public String transferLabel;
    public double priceValue;
    public int hideStateFlag;
    public int stateMode;
    public int allowQuantityEdit;
    public int loadMode;
    public boolean lockedCustomer;
    public int onlineMode;
    public int viewMode;
    public int defaultDistributedId;
    /**
     * useSecure, secure and secureConnection are separate booleans, and onSettingsLoaded sets none
     * of them.
     */
    public boolean useSecure;
}
