// Stand-in for the device's battery diagnostic library (com.symbol.diagnostic), used by 008_symbol's diagnostic feature.
package com.symbol.diagnostic;

/** Results of a diagnostic query; -1 where not read. */
public class DiagnosticOutParams {
    int battHlthPer = -1, battCapInMins = -1, battCapInPercent = -1, battReqTimeinCradleMins = -1, timElapsedChargingMins = -1,
            timSincLstBattReplDays = -1, timSincLstRebootTime = -1;
    String battManufacturingDate = "";

    public int getbattHlthPer() { return battHlthPer; }
    public int getbattCapInMins() { return battCapInMins; }
    public int getbattCapInPercent() { return battCapInPercent; }
    public String getbattManufacturingDate() { return battManufacturingDate; }
    public int getbattReqTimeinCradleMins() { return battReqTimeinCradleMins; }
    public int gettimElapsedChargingMins() { return timElapsedChargingMins; }
    public int gettimSincLstBattReplDays() { return timSincLstBattReplDays; }
    public int gettimSincLstRebootTime() { return timSincLstRebootTime; }
}
