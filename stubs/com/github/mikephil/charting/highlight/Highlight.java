// Stand-in for MPAndroidChart v3.1.0 (com.github.PhilJay:MPAndroidChart, not served here): a highlighted value (the app only clears highlights).
package com.github.mikephil.charting.highlight;

public class Highlight {
}
