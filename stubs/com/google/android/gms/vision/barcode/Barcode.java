// Stand-in for Play services vision's Barcode (com.google.android.gms:play-services-vision, not served here): a
// decoded barcode's text.
package com.google.android.gms.vision.barcode;

public class Barcode {
    public String rawValue;

    public Barcode(String rawValue) {
        this.rawValue = rawValue;
    }
}
