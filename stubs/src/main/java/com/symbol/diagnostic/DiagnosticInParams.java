// Stand-in for the device's battery diagnostic library (com.symbol.diagnostic), used by 008_symbol's diagnostic feature.
package com.symbol.diagnostic;

/** Inputs of a diagnostic query: the average current drawn (mA) and the trip length (minutes). */
public class DiagnosticInParams {
    int avgCurrent, tripMin;

    public void setavgCurrent(int mA) { avgCurrent = mA; }
    public void settripMin(int minutes) { tripMin = minutes; }
}
