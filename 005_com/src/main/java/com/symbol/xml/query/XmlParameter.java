/*
 * Holds one parameter read from an XML DOM node and renders it back as parameter markup through
 * XmlDocument's static builders. The constructor asks the accessor's parser whether the node is a
 * parameter. If it is, the constructor captures the name, value, description and the formatted and
 * encoded flags; any other node gives an empty parameter. The flags are fixed at construction and
 * decide which builder each render method calls. setValue changes the value that later renders
 * emit.
 */
package com.symbol.xml.query;

import org.w3c.dom.Node;

public class XmlParameter
{
    /**
     * Supplies the parser that the constructor uses to classify and read the node.
     */
    final NodeAccessor nodeAccessor;

    /**
     * Starts at 0 for every new parameter; setPosition overwrites it.
     */
    int position;

    String name;

    private String value;

    private boolean hasDesc;

    private String description;

    private boolean formatted;
    
    private boolean encoded;

    public XmlParameter(NodeAccessor nodeAccessor, Node node)
    {
        this.nodeAccessor = nodeAccessor;

        position = 0;

        try
        {
            if (nodeAccessor.parser.isParm(node))
            {
                name = nodeAccessor.parser.getName(node);
                value = nodeAccessor.parser.getValue(node);
                hasDesc = nodeAccessor.parser.hasDesc(node);
                encoded = nodeAccessor.parser.isEncoded(node);
                    
                // The desc attribute is read when the parameter has a description or is encoded,
                // because the encoded render paths emit the description in place of the value.
                if (hasDesc || encoded)
                {
                    description = node.getAttributes().getNamedItem("desc").getNodeValue();
                }
                formatted = nodeAccessor.parser.isFormatted(node);
            }
            else
            {
                // A non-parameter node becomes an empty parameter with both flags false, so
                // buildValue falls through to name-plus-value output with empty strings.
                name = "";
                value = "";
                hasDesc = false;
                description = "";
                formatted = false;
                encoded = false;
            }
        }
        catch (Exception ex)
        {
            ex.getMessage();
        }
    }

    /**
     * Substitutes caller data when cpValueName equals this parameter's name. A matched non-encoded
     * parameter emits the caller's value and description; a matched encoded one drops the value
     * and keeps only the description. On a mismatch the caller's data is ignored, and the output
     * is this parameter's own name plus its value unless it is formatted. Returns null if a
     * builder throws.
     */
    public String resolveValue(String cpValueName, String cpValueVal, String cpValueDesc)
    {
        String result = null;
        
        try
        {
            if(name.equals(cpValueName))
            {
                if(encoded == false)
                {
                    result = XmlDocument.parmWithValueAndDesc(cpValueName, cpValueVal, cpValueDesc);
                }
                else
                {
                    result = XmlDocument.parmWithDesc(cpValueName, cpValueDesc);    
                }
            }
            else
            {
               if(formatted )
               {
                   result = XmlDocument.parmWithoutValue(name);
               }
               else
               {
                  result = XmlDocument.parmWithValue(name, value);   
               }
            }
        }
        catch(Exception e)
        {
            
        }
        
        return result; 
    }
    
    public void setPosition(int value)
    {
        try
        {
            position = value;
        }
        catch (Exception ex)
        {

        }
    }

    public void setValue(String value)
    {
        try
        {
            this.value = value;
        }
        catch (Exception ex)
        {

        }
    }

    public boolean hasDesc()
    {
        boolean result = false;

        try
        {
            result = this.hasDesc;
        }
        catch (Exception ex)
        {

        }

        return result;
    }

    public boolean isFormatted()
    {
        boolean result = false;

        try
        {
            result = formatted;
        }
        catch (Exception ex)
        {

        }

        return result;
    }
    
    public boolean isEncoded()
    {
        boolean result = false;

        try
        {
            result = encoded;
        }
        catch (Exception ex)
        {

        }

        return result;
    }

    /**
     * The two flags choose the output. Formatted alone gives the name only, and encoded alone
     * gives name and description. Both false or both true give name and value; for example
     * formatted=true and encoded=true reach the last branch and emit the value.
     */
    public String buildValue()
    {
        String result = null;

        try
        {
            if (formatted && !encoded)
            {
                result = XmlDocument.parmWithoutValue(name);
            }
            else if(!formatted && encoded)
            {
                result = XmlDocument.parmWithDesc(name, description);
            }
            else
            {
                result = XmlDocument.parmWithValue(name, value);
            }
        }
        catch (Exception ex)
        {

        }

        return result;
    }

    /**
     * Always emits name, value and description together, whatever the formatted and encoded flags
     * are.
     */
    public String buildEncodedValue()
    {
        String result = null;

        try
        {
            result = XmlDocument.parmWithValueAndDesc(name, value, description);
        }
        catch (Exception ex)
        {

        }

        return result;
    }
    
    /**
     * Emits name and description without the value, whatever the flags are. description is still
     * null if the node was a parameter with neither a description nor encoding.
     */
    public String getDescValue()
    {
        String result = null;
        try
        {
            result = XmlDocument.parmWithDesc(name, description);    
        }
        catch(Exception e)
        {
            
        }
        return result;   
    }

    @Override
    public String toString()
    {
        String result = null;

        try
        {
            // Only name and value appear; the flags and description are left out.
            result = "Parm: name=" + name + ", value=" + value;
        }
        catch (Exception ex)
        {

        }

        return result;
    }
}
