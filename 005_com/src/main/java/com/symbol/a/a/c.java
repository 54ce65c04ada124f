/*
 * The document rewrites the newest DisplayMgr handlers call, under their names in
 * com.symbol.xml.query.XmlQuery: b = error result, a(5) = parm error, a(4) = parm value.
 */
package com.symbol.a.a;

import com.symbol.xml.query.XmlDocument;
import com.symbol.xml.query.XmlQuery;

public class c
{
    public static b b(b doc, String type, String desc)
    {
        return XmlQuery.buildErrorResult((XmlDocument) doc, type, desc);
    }

    public static String a(b doc, String type, String parm, String value, String desc)
    {
        return XmlQuery.addParmError((XmlDocument) doc, type, parm, value, desc);
    }

    public static b a(b doc, String type, String parm, String value)
    {
        return XmlQuery.addParmValue((XmlDocument) doc, type, parm, value);
    }
}
