// Stand-in for MPAndroidChart v3.1.0 (com.github.PhilJay:MPAndroidChart): the bar a tap selected.
package com.github.mikephil.charting.highlight;

public class Highlight {
}
