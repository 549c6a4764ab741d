// Stand-in for MPAndroidChart v3.1.0 (com.github.PhilJay:MPAndroidChart): the legend (a colour square and the label of each data set).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
