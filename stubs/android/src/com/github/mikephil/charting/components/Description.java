// Stand-in for MPAndroidChart v3.1.0 (com.github.PhilJay:MPAndroidChart): the chart's description text (this stand-in draws none).
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
