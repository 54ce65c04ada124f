package com.symbol.csp.batchdecoder;

/**
 * This class describes a URI that is used in a DSD file. If the scope of the URI
 * is outside the scope of the DSD file then no DsdCharacteristic will be passed.
 */
public class DsdUri extends DsdElement
{
    /**
     * Null when the URI lies outside the scope of the DSD.
     */
    private DsdCharacteristic m_char;
    private String m_name;
    private String m_type;
    
    public DsdUri(String name, String type, DsdCharacteristic uriCharacteristic, Dsd dsd)
    {
        super(dsd);
    
        m_name = name;
        m_type = type;
        m_char = uriCharacteristic;
    }

    /**
     * Get the name of the URI. It is equal to the type of the characteristic from which the URI
     * is referenced.
     * 
     * @return
     */
    public String getName()
    {
        return m_name;
    }
    
    public String getType()
    {
        return m_type;
    }
    
    /**
     * Return the scope of the URI if the characteristic is in-scope of the DSD.
     * 
     * @return
     */
    public DsdScope getScope()
    {
        // Callers must handle null for a URI out of scope.
        return (m_char == null) ? null : m_char.getScope();
    }    
}
