package com.symbol.csp.batchdecoder;

import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Ordered collection of the dsd's parms. Insertion order is kept in the output table.
 */
public class DsdParmTable {

	private ArrayList<DsdParm> m_parmTable = new ArrayList<DsdParm>();
	private Dsd m_dsd;

	public DsdParmTable(Dsd d) {
		m_dsd = d;
	}

	public DsdParm get(int ix) {
		return m_parmTable == null ? null : m_parmTable.get(ix);
	}

	public int size() {
		return m_parmTable == null ? 0 : m_parmTable.size();
	}

	public void add(DsdParm parm) {
		if (m_parmTable != null)
			m_parmTable.add(parm);
	}

	// Find an already defined parameter using the parm's name
	public DsdParm findParm(String name) {
		DsdParm parm;

		if (m_parmTable == null)
			return null;

		for (Iterator<DsdParm> it = m_parmTable.iterator(); it.hasNext();) {
			parm = it.next();
			if (parm.getName().equalsIgnoreCase(name))
				return parm;
		}

		// No match in the table: an empty name, as in [.code], stands for the dsd's current parm
		if (m_dsd == null || name.length() != 0)
			return null;
		else
			return m_dsd.getCurrentParm();
	}

	// Generate output parameter table from this input one by removing parms
	// that have neither a data file nor a specified or dynamic value, or are
	// not present, or are skipped
	public DsdParmTable genOutTable() {
		DsdParmTable out;

		if (m_parmTable == null)
			out = null;
		else {
			out = new DsdParmTable(m_dsd);

			for (DsdParm parm : m_parmTable) {
				// These logs evaluate presentif and skipif for every parm, and getSkipIf also
				// changes the dsd's current parm.
				Log.d("BatchDecoder", "*** Parm.getName() = " + parm.getName());
				Log.d("BatchDecoder", "*** Parm.wasValueSpecified() = " + parm.wasValueSpecified());
				Log.d("BatchDecoder", "*** parm.wasDyanmicSelected() = " + parm.wasDyanmicSelected());
				Log.d("BatchDecoder", "*** Parm.getPresentIf() = " + parm.getPresentIf());
				Log.d("BatchDecoder", "*** Parm.getSkipIf() = " + parm.getSkipIf());
				
				if ((null == parm.getDataFile())
						&&
						(!parm.wasValueSpecified()) 
						&& 
						(!parm.wasDyanmicSelected()))
				{
					continue;
				}	
				if (!parm.getPresentIf() || parm.getSkipIf())
					continue;
				
				out.add(parm);				
			}	
			if (out.size() == 0)
				out = null;
		}
		return out;
	}	

	public boolean anyParmWithinScope(DsdScope scope) {
		boolean result = false;
		for (DsdParm parm : m_parmTable) {
			if (scope.within(parm.getScope())) {
				result = true;
				break;
			}	
		}	
		return result;
	}

	public void clearValues() {
		for (DsdParm parm : m_parmTable) {
			parm.clearValue();
		}
	}

}
