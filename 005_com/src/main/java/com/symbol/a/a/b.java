/*
 * The request document as the newest DisplayMgr handlers name it; com.symbol.xml.query.XmlDocument
 * is the one class that implements it.
 */
package com.symbol.a.a;

public interface b
{
}
