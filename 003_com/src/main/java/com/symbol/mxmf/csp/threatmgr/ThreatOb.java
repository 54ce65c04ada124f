/*
 * Plain holder for one threat: its name, enabled flag and counter-measure map.
 */
package com.symbol.mxmf.csp.threatmgr;

import java.util.Map;

class ThreatOb {
	boolean threatAction;
	Map cmMap;
	String threatName;
}
