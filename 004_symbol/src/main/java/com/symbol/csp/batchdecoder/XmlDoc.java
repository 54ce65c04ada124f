package com.symbol.csp.batchdecoder;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * The XML the decoder reads: DSD files (wap-semanticsdoc) and provisioning documents, on top of
 * the shared XmlDoc. It keeps its own parse of the input, so a DSD can be walked from its root;
 * the shared class holds provisioning documents only and reports any other root as malformed.
 */
public class XmlDoc extends com.zalvidor.emdk.xmlparser.XmlDoc
{
	private Document m_root;

	public XmlDoc(File inFile)
	{
		super(inFile);
		try (InputStream in = new FileInputStream(inFile))
		{
			m_root = parse(in);
		}
		catch (Exception e)
		{
			m_root = null;
		}
	}

	public XmlDoc(String inXml)
	{
		super(inXml);
		m_root = parse(new ByteArrayInputStream(inXml.getBytes()));
	}

	// returns null if the xml could not be parsed
	public static XmlDoc getNewXmlDoc(File inFile)
	{
		XmlDoc retVal = new XmlDoc(inFile);
		return retVal.isValid() && retVal.m_root != null ? retVal : null;
	}

	public static XmlDoc getNewXmlDoc(String inXml)
	{
		XmlDoc retVal = new XmlDoc(inXml);
		return retVal.isValid() && retVal.m_root != null ? retVal : null;
	}

	// parsed as the shared class does, so its node tests (local names) apply to these nodes
	private static Document parse(InputStream in)
	{
		try
		{
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setNamespaceAware(true);
			dbf.setIgnoringComments(true);
			return dbf.newDocumentBuilder().parse(in);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	// first element child of node; null means the document, whose first child is its root element
	@Override
	public Node getFirstChild(Node node)
	{
		if (node == null)
		{
			return m_root == null ? null : m_root.getDocumentElement();
		}
		return super.getFirstChild(node);
	}

	// null when the characteristic has no version attribute
	public XmlVersion getCharacteristicVersion(Node node)
	{
		String version = getCharVersionValue(node);
		return version == null ? null : new XmlVersion(version);
	}
}
