/*
 * Holds one parsed dump threat: name, enabled flag, countermeasure lists.
 */
package com.symbol.mxmf.csp.threatmgr;

import java.util.Map;

class ThreatEntry {
    Map counterMeasures;
    boolean enabled;
    String name;

    ThreatEntry() {
    }
}
