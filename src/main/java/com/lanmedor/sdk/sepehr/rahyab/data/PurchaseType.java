/*
 * Two purchase modes: a normal purchase and one paid with a bon card.
 */
package com.lanmedor.sdk.sepehr.rahyab.data;

public enum PurchaseType {
    NORMAL_PURCHASE,
    PURCHASE_WITH_BON_CARD
}
