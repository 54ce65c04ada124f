package com.symbol.csp.batchdecoder;

import java.util.ArrayList;

/**
 * This class holds a scope "path" to an object that a DSD's input can be
 * compared to. A scope "path" looks like LAPD.Code128.Symbology.Master. Each
 * node in the path is represented by a DsdCharacteristic.
 */
public class DsdScope
{
    /**
     * Ordered from the outermost level inward.
     */
    private ArrayList<DsdCharacteristic> m_characteristics = new ArrayList<DsdCharacteristic>();

    /**
     * Default scope constructor.
     */
    public DsdScope()
    {
    }

    /**
     * Constructor copying the characteristics of the given scope.
     * 
     * @param scope
     */
    public DsdScope(DsdScope scope)
    {
        // Copies references to the characteristics, so the copy compares equal to the original.
        if (scope != null)
            for (DsdCharacteristic c : scope.m_characteristics)
                this.add(c);
    }

    /**
     * Add a DsdCharacteristic to this scope level.
     * 
     * @param dsdCharacteristic
     */
    public void add(DsdCharacteristic dsdCharacteristic)
    {
        m_characteristics.add(dsdCharacteristic);
    }

    /**
     * Get the length of this scope.
     * 
     * @return
     */
    public int getLength()
    {
        return m_characteristics.size();
    }

    /**
     * Get a characteristic in this scope.
     * 
     * @param i
     * @return
     */
    public DsdCharacteristic get(int i)
    {
        // An index past the end gives null; a negative index is not checked and throws.
        if (i >= this.getLength())
            return null;

        return m_characteristics.get(i);
    }

    /**
     * Is this scope within the length and characteristics of the scope passed
     * in?
     * 
     * @param scope
     * @return
     */
    public boolean within(DsdScope scope)
    {
        // Prefix test using reference identity: A.B is within A.B.C, and an empty scope is within
        // any non-null scope.
        boolean result = false;

        if (scope != null && this.getLength() <= scope.getLength())
        {
            for (int i = 0; i < this.getLength(); i++)
                if (this.get(i) != scope.get(i))
                    return result;

            result = true;
        }

        return result;
    }

    /**
     * Does this scope have the same length and characteristics as the scope
     * passed in?
     * 
     * @param scope
     * @return
     */
    public boolean equals(DsdScope scope)
    {
        // This overloads rather than overrides Object.equals, so equals(Object) calls and
        // collections still compare by reference.
        boolean result = false;

        if (scope != null && this.getLength() == scope.getLength())
        {
            for (int i = 0; i < this.getLength(); i++)
                if (this.get(i) != scope.get(i))
                    return result;

            result = true;
        }

        return result;
    }

    /**
     * Return the scope as a period delimited list.
     */
    public String toString()
    {
        StringBuilder sb = new StringBuilder("");

        // For types A, B and C this gives "A.B.C", with no leading period.
        for (DsdCharacteristic c : m_characteristics)
        {
            if (sb.length() != 0)
                sb.append(".");

            sb.append(c.getType());
        }

        return sb.toString();
    }

    /**
     * Return the scope as a newline delimited heirarchy starting from the outermost level.
     * 
     * @param newline
     * @return
     */
    public String getDisplay(String newline)
    {
        StringBuilder sb = new StringBuilder("");
        String indent = "";
        DsdCharacteristic c;

        // Each level is indented two spaces deeper: "A", then "  B", then "    C".
        for (int i = 0; i < m_characteristics.size(); i++)
        {            
            c = m_characteristics.get(i);
            
            if (sb.length() > 0)
            {
                sb.append(newline);
                sb.append(indent);
            }

            sb.append(c.getType());
            indent += "  ";
        }

        return sb.toString();
    }
}
