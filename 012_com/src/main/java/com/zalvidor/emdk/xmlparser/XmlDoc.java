/*
 * Parses a provisioning document made of wap-provisioningdoc, characteristic and parm elements
 * into a DOM tree, renders it back as normalized XML strings, and offers static builders that
 * assemble the same XML from strings. Parsing happens once, in the constructors, through getDoc.
 * getDoc renders the new tree with toString and, when the result equals one of the canned
 * broken-document outputs, replaces m_doc with a document holding a single error characteristic.
 * The navigation helpers walk the tree by case-insensitive local names and skip text nodes:
 * getFirstCharacteristic and getNextCharacteristic cover top-level characteristics, and
 * getFirstSubNode and getNextSubNode cover children. toXml rebuilds each node recursively with the
 * form* builders, and emits any text stored by replaceNode in place of a node. matchXml, parseXml,
 * writeXmlFile and logXml all read the shared m_doc through these walkers or through toXml.
 */
package com.zalvidor.emdk.xmlparser;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

// this class contains routines to determine implicitly defined tags
// and tag attributes, to generate various profile sections and finally
// to create the result xml
public class XmlDoc {

	/**
	 * Parsed DOM tree used by the instance methods. getDoc may swap it for a replacement error
	 * document. toXml, getFirstCharacteristic and logXml fall back to it when given null, and
	 * toXmlWholeDoc always starts from it.
	 */
	private Document m_doc = null;
	
	/**
	 * Set to true only as the last step of getDoc, so it stays false whenever parsing or the
	 * broken-document check throws. getNewXmlDoc turns a false value into a null result.
	 */
	private boolean m_isValid = false;
	
	// Definition of tags and tag attributes for document handling
	
	public static String TAG_ERROR
	    = "error";
	public static String TAG_DESC
	    = "desc";
	public static String TAG_DOC
	    = "wap-provisioningdoc";
	public static String TAG_CHAR
	    = "characteristic";
	public static String TAG_CHAR_QUERY
	    = "characteristic-query";
	public static String TAG_CHAR_ERROR
	    = "characteristic-error";
	public static String TAG_TYPE   // used with characteristic, characteristic-query and characteristic-error
	    = "type";
	public static String TAG_PARM
	    = "parm";
	public static String TAG_PARM_QUERY
	    = "parm-query";
	public static String TAG_PARM_ERROR
	    = "parm-error";
	public static String TAG_NAME   // used with parm, parm-query and parm-error
	    = "name";
	public static String TAG_VALUE
	    = "value";
	public static String TAG_RECURSIVE
	    = "recursive";
	public static String TAG_VERSION
	    = "version";
	public static String TAG_DYNAMIC  // dynamic="1" on a parm: its value is left to the device
	    = "dynamic";
	
	// error attribute desc strings
	public static String ERR_INVALID
	    = "invalid";
	public static String ERR_XML
	    = "XML";
	public static String ERR_CHARACTERISTIC
	    = "characteristic";
	public static String ERR_UNSUPPORTED
	    = "unsupported";
	public static String ERR_EXCEPTION
	    = "exception";
	public static String ERR_UNKNOWN
	    = "unknown";
	public static String ERR_MISSING
	    = "missing";
	
	/**
	 * Opens the file and parses it. getDoc catches its own exceptions, so the handler here mainly
	 * sees open and close failures. A file that cannot be opened never reaches getDoc and leaves
	 * m_isValid false.
	 */
	public XmlDoc(File inFile) {
		try {
			InputStream inputStream 
	           = new FileInputStream(inFile);
			getDoc(inputStream);
			inputStream.close();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Encodes the string with the platform default charset and parses the bytes. No try is needed
	 * here because getDoc absorbs parse failures itself.
	 */
	public XmlDoc(String inXml) {
		ByteArrayInputStream s = new ByteArrayInputStream(inXml.getBytes());
		getDoc(s);
	}
	
	/*************************** get a new instance of XmlDoc ************************/
	// returns null if the xml could not be parsed
	
	public static XmlDoc getNewXmlDoc(File inFile) {
		// Constructs the instance first and then checks the flag, so a file that cannot be opened
		// or parsed yields null rather than an instance without a tree.
		XmlDoc retVal = null;
        retVal = new XmlDoc(inFile);
    	if (!retVal.m_isValid) {
    		retVal = null;
    	} 
		return retVal;
	}
	
	/**
	 * Same contract as the File overload. A document that parsed but was rewritten into an error
	 * characteristic by getDoc still counts as valid and is returned.
	 */
	public static XmlDoc getNewXmlDoc(String inXml) {
		XmlDoc retVal = null;
		retVal = new XmlDoc(inXml);
		if (!retVal.m_isValid) {
    		retVal = null;
		}
		return retVal;
	}
	
	/**
	 * Builds a namespace-aware parser and parses the stream into m_doc. It then renders the tree
	 * through toString and compares the result with the exact string toXmlWholeDoc emits for each
	 * broken shape. On a match, m_doc is replaced by a freshly parsed document whose single
	 * characteristic-error names the kind of problem. Any exception, including a parse error,
	 * skips the final assignment, so m_isValid stays false.
	 */
	private void getDoc(InputStream inputStream) {
		try {
			// 1) create a document builder
			DocumentBuilderFactory dbf 
	            = DocumentBuilderFactory.newInstance();
			// Required because every is* test reads getLocalName, which stays null on nodes from a
			// parser without namespace support, so no element would be recognized.
			dbf.setNamespaceAware(true);
	        // CDATA sections are merged into text nodes, so the sub-node walkers skip them as text
	        // instead of reporting them as bad nodes.
	        dbf.setCoalescing(true);
	        // This only drops whitespace the parser can classify from a content model, so
	        // whitespace between elements can still arrive as text nodes. This is why the
	        // navigation methods skip text siblings.
	        dbf.setIgnoringElementContentWhitespace(true);
	        // Comment nodes are left out of the tree, so a comment between characteristics neither
	        // ends getNextCharacteristic nor makes the throwing walkers raise BadNodeException.
	        dbf.setIgnoringComments(true);
	        // do not resolve external entities
	        try {
	        	// If the factory rejects either feature, the catch below ignores it and the
	        	// builder is created with the parser's defaults.
	        	dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
	        	dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	        }
	        catch (ParserConfigurationException e) {
	        	// parser does not support these features
	        }
	        // The same builder is reused below to parse the replacement documents.
	        DocumentBuilder db = dbf.newDocumentBuilder();
	        
	        // 2) parse the whole document into a DOM tree
	        m_doc = db.parse(inputStream);
	        
            // the xml toString() produces for each kind of broken document
	        String originalCharOrder
	            = formDocOpen()
	            + formCharError("document", "has no characteristic")
	            + formDocClose();
	        String originalIsEmpty
	            = formDocOpen()
	            + formCharError("document", "is empty")
	            + formDocClose();
	        String originalMalformed
	            = formDocOpen()
	            + formCharError("document", "is malformed")
	            + formDocClose();
	        String originalBadNode
	            = formDocOpen()
	            + formCharError("document", "has a bad node")
	            + formDocClose();
            // check for possible error
	        // document has no characteristic
	        if (toString().equals(originalCharOrder)) {
	        	// replace the document with an error characteristic
	        	String modDocXml
                    = formDocOpen()
                    + formCharError("XmlParser Semantic Error","has no characteristic")
                    + formDocClose();
	        	// Reached when the root is a wap-provisioningdoc in which getFirstCharacteristic
	        	// finds nothing. Example: <wap-provisioningdoc><parm name="a"
	        	// value="1"/></wap-provisioningdoc>.
	        	m_doc = db.parse(new ByteArrayInputStream(modDocXml.getBytes()));		        	
	        	// in this case, the document is valid
	        }
	        // document is empty
	        else if (toString().equals(originalIsEmpty)) {
	        	// replace the document with an error characteristic
	        	String modDocXml
                    = formDocOpen()
                    + formCharError("XmlParser Semantic Error","is empty")
                    + formDocClose();
	        	// These comparison strings depend on the exact unformatted output of
	        	// toXmlWholeDoc. A change there, such as an added newline, would stop these
	        	// branches from ever matching.
	        	m_doc = db.parse(new ByteArrayInputStream(modDocXml.getBytes()));		        	
	        	// in this case, the document is valid
	        }
	        // document is malformed
	        else if (toString().equals(originalMalformed)) {
	        	// replace the document with an error characteristic
	        	String modDocXml
                    = formDocOpen()
                    + formCharError("XmlParser Syntax Error","is malformed")
                    + formDocClose();
	        	// Reached when the Document's first child is not a wap-provisioningdoc element,
	        	// since toXmlWholeDoc only inspects item(0). Examples are a bare <characteristic
	        	// type="A"/> root, or a DOCTYPE node placed before the root.
	        	m_doc = db.parse(new ByteArrayInputStream(modDocXml.getBytes()));		        	
	        	// in this case, the document is valid
	        }	        	
	        // document has a bad node
	        else if (toString().equals(originalBadNode)) {
	        	// replace the document with an error characteristic
	        	String modDocXml
                    = formDocOpen()
                    + formCharError("XmlParser Syntax Error","has a bad node")
                    + formDocClose();
	        	// Reached when the only top-level characteristic has a child that is neither text,
	        	// characteristic nor parm, such as <characteristic
	        	// type="A"><foo/></characteristic>. That characteristic then renders as the
	        	// bad-node error, and the wrapper adds nothing else.
	        	m_doc = db.parse(new ByteArrayInputStream(modDocXml.getBytes()));		        	
	        	// in this case, the document is valid
	        }
	        // Reached after a clean parse or after a replacement parse, so a rewritten error
	        // document is still valid.
	        m_isValid = true;
		}
		catch(Exception e) {
			e.getMessage();
		}
	}

	/* *************************************************************************/
	public String getStringFromDocument(Document doc)
	{
	    // Serializes a whole Document with a default identity transformer, whose output keeps the
	    // XML declaration. Returns null if the transform fails. It reads only its argument, not
	    // m_doc.
	    try
	    {
	    	DOMSource domSource = new DOMSource(doc);
	        StringWriter writer = new StringWriter();
	        
	        StreamResult result = new StreamResult(writer);
	        TransformerFactory tf = TransformerFactory.newInstance();
	        Transformer transformer = tf.newTransformer();
	        transformer.transform(domSource, result);
	        
	        return writer.toString();
	    }
	    catch(TransformerException ex)
	    {
	       ex.printStackTrace();
	       return null;
	    }
	}
	
	/* *************************************************************************/
	public String toString() {
		// Unformatted whole-document rendering. getDoc relies on this exact output for its
		// broken-document check, so changing it changes that check.
		return toXmlWholeDoc(false); // generate unformatted xml
	}

	/***************XmlDoc interface to statically create xml elements *********/

	public static String formError(String desc) {
		// Each form* builder splices its arguments verbatim between quotes with no escaping, so
		// callers must pass text that is already escaped. toXml runs parm values and error descs
		// through XmlHelper.escapeString before handing them over.
		return "<" + TAG_ERROR + " " + TAG_DESC + "=\"" + desc + "\" ></"
		    + TAG_ERROR + ">";
	}
	
	public static String formDocOpen() {
		return "<" + TAG_DOC + ">";
	}
	
	public static String formDocClose() {
		return "</" + TAG_DOC + ">";
	}
	
	public static String formCharOpen(String c) {
		// Example: formCharOpen("Barcode") gives <characteristic type="Barcode">, which must be
		// closed later with formCharClose.
		return "<" + TAG_CHAR + " " + TAG_TYPE + "=\"" + c + "\">";
	}
	
	public static String formCharOpen(String c, String version) {
		// A null or empty version falls back to the plain open tag. Otherwise the version is
		// lowercased, so "V2" is written as version="v2".
		if (version == null || version.length() ==0)
			return "<" + TAG_CHAR + " " + TAG_TYPE + "=\"" + c + "\">";
		else
			return "<" + TAG_CHAR + " " + TAG_TYPE + "=\"" + c + "\" "
			+ "version=\"" +  version.toLowerCase()	+"\">";
	}
	
	public static String formCharClose() {
		return "</" + TAG_CHAR + ">";
	}
	
	public static String formCharQuery(String c) {
		// Self-closing query with no children. formCharQueryOpen and formCharQueryClose are the
		// pair for a query that has children.
		return "<" + TAG_CHAR_QUERY + " " + TAG_TYPE + "=\"" + c + "\"/>";
	}
	
	public static String formCharQueryOpen(String c) {
		return "<" + TAG_CHAR_QUERY + " " + TAG_TYPE + "=\"" + c + "\">";
	}
	
	public static String formCharQueryRecursiveOpen(String c, String recursive) {
		// recursive is written as given. toXml passes through whatever the parsed recursive
		// attribute held.
		return "<" + TAG_CHAR_QUERY + " " + TAG_TYPE + "=\"" + c + "\""
		       + " " + TAG_RECURSIVE + "=\"" + recursive + "\">";
	}
	
	public static String formCharQueryClose() {
		return "</" + TAG_CHAR_QUERY + ">";
	}
	
	public static String formCharQueryRecursive(String c, String recursive) {
		return "<" + TAG_CHAR_QUERY + " " + TAG_TYPE + "=\"" + c + "\""
		    + " " + TAG_RECURSIVE + "=\"" + recursive + "\"/>";
	}
	
	public static String formCharError(String c, String desc) {
		// Self-closing error element. formCharErrorOpen and formCharErrorClose instead bracket an
		// error characteristic that keeps its children, as toXml does for characteristic-error
		// nodes.
		return "<" + TAG_CHAR_ERROR + " " +
		    TAG_TYPE + "=\"" + c + "\" " +
		    TAG_DESC + "=\"" + desc + "\"/>";
	}
	
	public static String formCharErrorOpen(String c, String desc) {
		return "<" + TAG_CHAR_ERROR + " " +
		    TAG_TYPE + "=\"" + c + "\" " +
		    TAG_DESC + "=\"" + desc + "\">";
	}
	
	public static String formCharErrorClose() {
		return "</" + TAG_CHAR_ERROR + ">";
	}
	
	public static String formParm(String n, String v) {
		// Example: formParm("Enable", "1") gives <parm name="Enable" value="1"/>.
		return "<" + TAG_PARM + " " +
		    TAG_NAME + "=\"" + n + "\" " +
		    TAG_VALUE + "=\"" + v + "\"/>";
	}
	
	/**
	 * Writes dynamic="1" in place of a value attribute, which is the exact form isDynamic tests
	 * for.
	 */
	public static String formDynamicParm(String n) {
		return "<" + TAG_PARM + " " +
		    TAG_NAME + "=\"" + n + "\" " +
		    TAG_DYNAMIC + "=\"1\"/>";
	}
	
	public static String formParmQuery(String n) {
		return "<" + TAG_PARM_QUERY + " " + TAG_NAME + "=\"" + n + "\"/>";
	}
	
	/**
	 * This form omits the value attribute. toXml chooses it when the parsed parm-error has no
	 * value.
	 */
	public static String formParmError(String n, String desc) {
		return "<" + TAG_PARM_ERROR + " " +
		    TAG_NAME + "=\"" + n + "\" " +
		    TAG_DESC + "=\"" + desc + "\"/>";
	}
	
	public static String formParmError(String n, String v, String desc) {
		return "<" + TAG_PARM_ERROR + " " +
		    TAG_NAME + "=\"" + n + "\" " +
		    TAG_VALUE + "=\"" + v + "\" " +
		    TAG_DESC + "=\"" + desc + "\"/>";
	}
	
	/*****************************************************************************/
	// generate the inner part of a <wap-provisioningdoc>, namely the
	// characteristic and one parm:
	//
	//   <characteristic type="Barcode">
	//     <parm name="" value=""/>
	//   </characteristic>
	//
	public static String genApplyXml(String characteristic, String parmName, String parmValue) {
		// Example: genApplyXml("Barcode", "Enable", "1") returns <characteristic
		// type="Barcode"><parm name="Enable" value="1"/></characteristic> with no wrapper. The
		// caller adds formDocOpen and formDocClose around it.
		return formCharOpen(characteristic)
		       + formParm(parmName, parmValue)
               + formCharClose();
	}
	
	// overload the above to make sure we capture parmValue as int.
	public static String genApplyXml(String characteristic, String parmName, int parmValue) {
		// Integer.toString keeps the sign, so -5 becomes value="-5".
		return genApplyXml(characteristic, parmName, Integer.toString(parmValue));
	}
	
	/*****************************************************************************/
	// same as above with a nested characteristic:
	//
	//   <characteristic type="Barcode">
	//     <characteristic type="Symbol1D">
	//       <parm name="" value=""/>
	//     </characteristic>
	//   </characteristic>
	//
	static String genApplyXml (
			String characteristic1,
			String characteristic2,
			String parmName,
			String parmValue) {
		// Reuses the single-level builder for the inner characteristic and wraps it, so the parm
		// sits two levels deep. parseXml only looks at parms directly under a top-level
		// characteristic, so it does not reach this parm.
		String ret = formCharOpen(characteristic1)
		    + genApplyXml(characteristic2, parmName, parmValue)
            + formCharClose();
        return ret;		
	}
	
	// overload the above to make sure we capture parmValue as int.
	public static String genApplyXml(String characteristic1, String characteristic2, String parmName, int parmValue) {
		return 
		    genApplyXml(characteristic1, characteristic2, parmName, Integer.toString(parmValue));
	}

    /**************************************************************************************/
	// generate the inner part of a <wap-provisioningdoc>, namely the
	// characteristic and one parm query:
	//
	//   <characteristic type="Barcode">
	//     <parm-query name=""/>
	//   </characteristic>
	//
	public static String genParmQueryXml(String characteristic, String parmName) {
		// The parm-query carries only a name attribute. toXml renders such nodes back through
		// formParmQuery.
		return formCharOpen(characteristic)
		       + formParmQuery(parmName)
               + formCharClose();
	}
	
    /**************************************************************************************/
	// same as above with a nested characteristic:
	//
	//   <characteristic type="Barcode">
	//     <characteristic type="Symbol1D">
	//       <parm-query name=""/>
	//     </characteristic>
	//   </characteristic>
	//
	public static String genParmQueryXml (String characteristic1, String characteristic2, String parmName) {
        // Builds both levels inline. The two formCharClose calls close the inner characteristic,
        // then the outer one.
        return formCharOpen(characteristic1)
        	   + formCharOpen(characteristic2)
        	   + formParmQuery(parmName)
               + formCharClose()
               + formCharClose();
	}
	

	/*****************************************************************************/
	// xml-related utilities
	
	// store replacement text that toXml emits instead of the node
	public static void replaceNode(Node node, String xml) {
		// Stores the text as DOM user data under the key "text". toXml then emits that text plus
		// its newline in place of the node and its whole subtree, and logXml prints it. With a
		// null handler, no callback runs when the node is cloned, imported or deleted.
		node.setUserData("text", xml, null);
	}

	// XmlDoc specific interface to various attributes of Node elements
	
	public String getCharacteristicType(Node node) {
		
		// Scans the attributes with equalsIgnoreCase, so TYPE="x" also matches. It works on any
		// element, not only characteristics. Returns null for a null node, a node without
		// attributes, or a node with no type attribute.
		String retVal = null;
		
		if (node != null) {
			NamedNodeMap map = node.getAttributes();
			if (map != null) {
				for (int i=0; i<map.getLength(); i++) {
					Node attrNode = map.item(i);
					if (attrNode != null
					    && attrNode.getNodeName().equalsIgnoreCase(TAG_TYPE)) {
						retVal = attrNode.getNodeValue();
						break;
					}
				}
			}
		}
		return retVal;
	}
	
	/**
	 * Accepts the plain, query and error forms of characteristic, compared case-insensitively on
	 * the local name. Text nodes have a null local name and return false.
	 */
	public boolean isCharacteristic(Node node) {
		boolean retVal = false;
		
		if (node != null) {
			String nodeName = node.getLocalName();
			if (nodeName != null) {
				if (nodeName.equalsIgnoreCase(TAG_CHAR)) {
					retVal = true;
				}
				else if (nodeName.equalsIgnoreCase(TAG_CHAR_QUERY)) {
					retVal = true;
				}
				else if (nodeName.equalsIgnoreCase(TAG_CHAR_ERROR)) {
					retVal = true;
				}
			}
		}
		
		return retVal;
	}
	
	// return true if characteristic-query or parm-query
	public boolean isQuery(Node node) {
		// Only the query forms match. toXml tests this before isError to pick the query rendering.
		boolean retVal = false;
		if (node != null) {
			String nodeName = node.getLocalName();
			if (nodeName != null) {
				if (nodeName.equalsIgnoreCase(TAG_CHAR_QUERY)) {
					retVal = true;
				}
				else if (nodeName.equalsIgnoreCase(TAG_PARM_QUERY)) {
					retVal = true;
				}
			}
		}
		return retVal;
	}
	
	/**
	 * getNamedItem is case-sensitive, unlike the attribute scans in getCharacteristicType and
	 * getParmName, so only a lowercase recursive attribute is read.
	 */
	public String getQueryRecursiveValue(Node node) {
		
		String retVal = null;
		
		if (isQuery(node)) {
			Node recursive = node.getAttributes().getNamedItem("recursive");
			if (recursive != null) {
				retVal = recursive.getNodeValue();
			}
		}
		return retVal;
		
	}
	
	/**
	 * Applies to every characteristic form. Returns null for other nodes, or when there is no
	 * lowercase version attribute.
	 */
	public String getCharVersionValue(Node node) {
		
    	String retVal = null;

		if (isCharacteristic(node)) {
			Node charVersion = node.getAttributes().getNamedItem("version");
			if (charVersion != null) {
				retVal = charVersion.getNodeValue();
			}
		}
		
		return retVal;
	}

	/**
	 * Matches the two error forms. toXml uses it to add the desc attribute and, for
	 * characteristics, to close with formCharErrorClose.
	 */
	public boolean isError(Node node) {
		boolean retVal = false;
		if (node != null) {
			String nodeName = node.getLocalName();
			if (nodeName != null) {
				if (nodeName.equalsIgnoreCase(TAG_CHAR_ERROR)) {
					retVal = true;
				}
				else if (nodeName.equalsIgnoreCase(TAG_PARM_ERROR)) {
					retVal = true;
				}
			}
		}
		return retVal;
	}
	
	/**
	 * True only when the node carries dynamic exactly equal to "1", so dynamic="true" or "01" give
	 * false. Because isParm is used, parm-query and parm-error nodes can pass as well.
	 */
	public boolean isDynamic(Node node) {
		return isParm(node) && node.getAttributes() != null
		    && node.getAttributes().getNamedItem(TAG_DYNAMIC) != null
		    && "1".equals(node.getAttributes().getNamedItem(TAG_DYNAMIC).getNodeValue());
	}
	
	public boolean isValid() {
		return m_isValid;
	}
	
	/**
	 * Only the wrapper element passes. The Document node itself has a null local name, so
	 * getFirstCharacteristic and toXml step into its first child before testing this.
	 */
	public boolean isDoc(Node node) {
		
		boolean retVal = false;
		
		if (node != null) {
    		String nodeName = node.getLocalName();
    		if (nodeName != null && nodeName.equalsIgnoreCase(TAG_DOC)) {
    			retVal = true;
    		}
		}
		
		return retVal;
	}
	
	/*****************************************************************************/
	// characteristic tree navigation
	
	// first element child of node, null if there is none
	public Node getFirstChild(Node node) {
		
		// Skips text and any other non-element children. getFirstCharacteristic uses it to step
		// from the Document to the root, and from the wrapper to its first element.
		Node retVal = null;
		
		if (node != null) {
            NodeList nodeList = node.getChildNodes();
            if (nodeList != null) {
            	for (int i=0; i<nodeList.getLength(); i++) {
            		Node child = nodeList.item(i);
            		if (child.getNodeType() == Node.ELEMENT_NODE) {
            			retVal = child;
            			break;
            		}
            	}
            }
		}
		return retVal;
	}

	/**
	 * Returns node itself if it is already a characteristic, and starts at m_doc when node is
	 * null. From there it steps to the first element child, steps once more if that child is the
	 * wrapper, and takes that element if it is a characteristic. Otherwise it takes the first
	 * characteristic among that element's own children. Example: for null and
	 * <wap-provisioningdoc><characteristic type="A"/></wap-provisioningdoc>, the path is Document,
	 * then wrapper, then characteristic A.
	 */
	public Node getFirstCharacteristic(Node node) {
		
    	Node retVal = null;
    	
		if (isCharacteristic(node)) { // be smart
			retVal = node;
		}
		else {
    		if (node == null) {
    			node = m_doc;
    		}
    	    if (isCharacteristic(node)) {
    	    	retVal = node;
    	    }
    	    else {
        		// Only element children count, so whitespace text under the Document or the
        		// wrapper is passed over.
        		node = getFirstChild(node);
                if (node == null) {
                }
                else {
                	if (isDoc(node)) {
                		node = getFirstChild(node);
                		// A wrapper with no element child yields null, which toXml and
                		// toXmlWholeDoc report as having no characteristic.
                		if (node == null) {
                			return retVal;
                		}
                	}
            		if (isCharacteristic(node)) { // typical
        	    		retVal = node;
        	    	}
        	    	else {
            	        // The fallback searches one level only: the characteristic must be a
            	        // direct child of this first element.
            	        NodeList nodeList = node.getChildNodes();
            	        if (nodeList != null) {
            	        	for (int i=0; i<nodeList.getLength(); i++) {
            	        		Node child = nodeList.item(i);
            	        		if (isCharacteristic(child)) {
            	        			retVal = child;
            	                	break;
            	        		}
            	        	}
            	        }
        	    	}
                }
    	    }
		}

    	return retVal;
	}
	
	// returns characteristic node sibling immediately after input node 
	public Node getNextCharacteristic(Node node) {
		
		// Callers loop until this returns null. At the top level, anything that follows a parm or
		// an unknown element is therefore not visited, and no error is reported.
		Node retVal = null;
		
		if (node == null) {
		}
		else if (!isCharacteristic(node)) {
		}
		else {
    		// Text siblings are skipped. Any other node in between makes this return null and
    		// ends the iteration.
    		retVal = node.getNextSibling();
    		while (retVal != null && retVal.getNodeType() == Node.TEXT_NODE) {
    			retVal = retVal.getNextSibling();
    		}
    		if (retVal == null) {
    		}
    		else if (!isCharacteristic(retVal)) {
    			retVal = null;
    		}
		}
		
		return retVal;
	}
	
	// parm Navigation
	
	public String getParmName(Node node) {

		// Reads the name attribute case-insensitively from any element, with no isParm check, so
		// it also serves parm-query and parm-error nodes. Returns null when the attribute is
		// absent.
		String retVal = null;
		
		if (node != null) {
            NamedNodeMap map = node.getAttributes();
            if (map != null) {
            	for (int i=0; i<map.getLength(); i++) {
            		Node attrNode = map.item(i);
            		if (attrNode != null
            		    && attrNode.getNodeName().equalsIgnoreCase(TAG_NAME)) {
            			retVal = attrNode.getNodeValue();
            			break;
            		}
            	}
            }
		}
		
		return retVal;
	}
	
	/**
	 * Unlike getParmName, this requires isParm first. A parm-query normally has no value and
	 * yields null, which parseXml's catch absorbs.
	 */
	public String getParmValue(Node node) {

		String retVal = null;
		
		if (isParm(node)) {
            NamedNodeMap map = node.getAttributes();
            if (map != null) {
            	for (int i=0; i<map.getLength(); i++) {
            		Node attrNode = map.item(i);
            		if (attrNode != null
            		    && attrNode.getNodeName().equalsIgnoreCase(TAG_VALUE)) {
            			retVal = attrNode.getNodeValue();
            			break;
            		}
            	}
            }
		}
		
		return retVal;
	}

	public boolean isParm(Node node) {
		boolean retVal = false;
		
		if (node != null) {
			String nodeName = node.getLocalName();
			if (nodeName != null) {
				if (nodeName.equalsIgnoreCase(TAG_PARM)) {
					retVal = true;
				}
				else if (nodeName.equalsIgnoreCase(TAG_PARM_QUERY)) {
					retVal = true;
				}
				else if (nodeName.equalsIgnoreCase(TAG_PARM_ERROR)) {
					retVal = true;
				}
			}
		}
		
		return retVal;
	}
	
	// characteristic sub-elements navigation
	
	public Node getFirstSubNode(Node node) {
		
		// Returns the first characteristic or parm child of a characteristic and passes over every
		// other node silently. toXml uses the throwing variant instead, while parseXml and logXml
		// use this one.
		Node retVal = null;

		if (node == null) {
		}
		else if (!isCharacteristic(node)) {
    	}
		else {
            NodeList nodeList = node.getChildNodes();
            if (nodeList != null) {
            	for (int i=0; i<nodeList.getLength(); i++) {
            		Node child = nodeList.item(i);
            		if (isCharacteristic(child) || isParm(child)) {
            			retVal = child;
            			break;
            		}
            	}
            }
		}
		return retVal;
	}
	
	/**
	 * Walks forward over siblings and returns the next characteristic or parm. Text and any other
	 * nodes are passed over, and a null input returns null. logXml also uses it to step between
	 * unwrapped top-level characteristics.
	 */
	public Node getNextSubNode(Node node) {
		
		Node nextNode = node;
		Node retVal = null;
		
		while (nextNode != null) {
			nextNode = nextNode.getNextSibling();
			if (nextNode == null) {
				break;
			}
			else if (nextNode.getNodeType() == Node.TEXT_NODE) {
				continue;
			}
			else if (isCharacteristic(nextNode) || isParm(nextNode)) {
				retVal = nextNode;
				break;
			}
		}
		return retVal;
	}
	
	// like getFirstSubNode, but throws on a child that is neither characteristic nor parm
	private Node getFirstSubNodeThrows(Node node) throws BadNodeException {
		
		// retVal keeps the last child examined only when that child was a characteristic or parm.
		// Text children reset it to null, so a characteristic whose children are all whitespace
		// returns null.
		Node retVal = null;

		if (node == null) {
		}
		else if (!isCharacteristic(node)) {
    	}
		else {
            // Text children are skipped. The first other child is returned if it is a
            // characteristic or parm, and any other node throws. Null when there is none.
            NodeList nodeList = node.getChildNodes();
            if (nodeList != null) {
            	for (int i=0; i<nodeList.getLength(); i++) {
            		retVal = nodeList.item(i);
            		if (isCharacteristic(retVal) || isParm(retVal)) {
            			break;
            		}
                    else if (retVal != null && retVal.getNodeType() == Node.TEXT_NODE) {
                    	retVal = null;
                    }
                    else if (retVal != null) {
                    	// For a non-query characteristic, this unwinds to the outer catch of
                    	// toXml's own frame for that characteristic. Only that characteristic's
                    	// output is replaced, and the parent frame carries on with its remaining
                    	// siblings.
                    	throw new BadNodeException();
                    }
            	}
            }
		}
		return retVal;
	}
	
	// like getNextSubNode, but throws on a non-text sibling that is neither characteristic nor parm
	private Node getNextSubNodeThrows(Node node) throws BadNodeException {
		
		// Same rules as getFirstSubNodeThrows, applied to siblings. A bad node after valid
		// siblings discards everything already rendered for the enclosing characteristic, because
		// that frame's result is overwritten.
		Node nextNode = node;
		Node retVal = null;
		
		while (nextNode != null) {
			nextNode = nextNode.getNextSibling();
			if (nextNode == null) {
				break;
			}
			else if (nextNode.getNodeType() == Node.TEXT_NODE) {
				continue;
			}
			else if (isCharacteristic(nextNode) || isParm(nextNode)) {
				retVal = nextNode;
				break;
			}
			else if (nextNode != null) {
				throw new BadNodeException();
			}
		}
		return retVal;
	}
	
	/*****************************************************************************/
	// xml utility functions
	
	public static boolean matchXml(String xml1, String xml2) {
		
		// Both strings are parsed and rendered through toXml, which rebuilds every element with
		// the form* builders, and the final compare ignores case. As a result, attribute order,
		// spacing, quote style and attributes the builders do not write have no effect. Example:
		// <parm value="1" name="X"/> and <parm name="x" value="1"/> inside the same characteristic
		// match. If either string fails to parse, the result is false.
		boolean retVal = false;
		
		XmlDoc xmlDoc1 = getNewXmlDoc(xml1);
		if (xmlDoc1 != null) {
        	XmlDoc xmlDoc2 = getNewXmlDoc(xml2);
        	if (xmlDoc2 != null) {
        		String string1 = xmlDoc1.toXml(null);
        		String string2 = xmlDoc2.toXml(null);
        		retVal = string1.equalsIgnoreCase(string2);
        	}
		}
		
		return retVal;
	}

	// returns the int value of the named parm within the given characteristic
	public static int parseXml(String xml, String characteristic, String parmName) throws XmlManagerException {

		// Walks only the top-level characteristics in document order. Within every characteristic
		// whose type matches case-insensitively, it checks the direct parm children, and the first
		// parm whose name matches and whose value parses as an int wins. Example: for
		// <wap-provisioningdoc><characteristic type="Barcode"><parm name="Enable"
		// value="1"/></characteristic></wap-provisioningdoc>, parseXml(xml, "barcode", "enable")
		// returns 1.
		XmlDoc xmlDoc = getNewXmlDoc(xml);
		
		if (xmlDoc == null) {
			throw new XmlManagerException("cannot parse");
		}
		
		Node node = xmlDoc.getFirstCharacteristic(null);
		
		while (node != null) {
			if (xmlDoc.getCharacteristicType(node).equalsIgnoreCase(characteristic)) {
				Node subNode = xmlDoc.getFirstSubNode(node);
				while (subNode != null) {
					if (xmlDoc.isParm(subNode)
							&& xmlDoc.getParmName(subNode).equalsIgnoreCase(parmName)) {
						try {
				            // A missing value, or one that is not a decimal int, throws
				            // NumberFormatException here. The catch drops it and the search moves
				            // on to the next sub node, so value="abc" ends in the exception below
				            // unless a later match parses.
				            return (Integer.parseInt(xmlDoc.getParmValue(subNode)));
						}
						catch (Exception e){
						}
					}
					subNode = xmlDoc.getNextSubNode(subNode);
				}
			}
			node = xmlDoc.getNextCharacteristic(node);
		}
			
		// Reached when no matching parm has an int value. This carries the same message as an
		// unparsable document, so callers cannot tell the two cases apart.
		throw new XmlManagerException("cannot parse");
	}
	
	
    /*******************************************************************************************/
	// toXml presents mostly the same basic logic as logXml but with more specific processing
	// must pass node from where toXml should start. If null is passed, then toXml will
	// process everything

	public String toXml(Node node) {
        // Unformatted rendering. matchXml uses it so that both sides are compared without
        // newlines.
        return toXml(node, false);
	}	
	
	// this method does not throw - errors are returned as error characteristics
	public String toXml(Node node, boolean formatted) {
		
		// Renders one node according to its kind. Parms and characteristics are rebuilt from their
		// attributes, with recursion through children. Any other node, including the Document when
		// null is given, is treated as a container whose first child selects an unwrapped list of
		// characteristics, a wrapper, or an error. Most rendered elements are followed by newline,
		// which is "\n" only when formatted, and there is no indentation.
		String retVal;
		
		try {
			String newline = "";
	    	
			if (formatted) {
				newline = "\n";
			}
			
			if (node == null) { // start at the document root
				node = m_doc;
			}
			
			if (isParm(node)) {

				// Text stored by replaceNode takes precedence over the parsed attributes.
				String replacementText = (String) node.getUserData("text");
				if (replacementText == null || replacementText == "") {

					String parmName = getParmName(node);
					if (parmName == null) { // should never happen
						retVal = formParmError(ERR_UNKNOWN, "missing parm") + newline;
					}
					else {
						if (isQuery(node)) {
							retVal = formParmQuery(parmName) + newline;
						}
						else {
							String parmValue = XmlHelper.escapeString(getParmValue(node));
							if (isError(node)) {
								// getNamedItem is case-sensitive, so the desc attribute must be
								// lowercase to be found.
								Node errorNode = node.getAttributes().getNamedItem(TAG_DESC);
								String errorDesc = XmlHelper.escapeString(errorNode.getNodeValue());
								// The rebuilt parm-error keeps a value attribute only when the
								// parsed node had one.
								retVal = (parmValue == null ? formParmError(parmName, errorDesc)
								    : formParmError(parmName, parmValue, errorDesc)) + newline;
							}
							else {
				                if (parmValue == null) { // parmValue is missing
				                	retVal = formParmError(parmName, "missing value");
				                }
				                else {
									retVal = formParm(parmName, parmValue) + newline;
				                }
							}
						}
						
					}
				}
				else {
					retVal = replacementText + newline;
				}
			}

			else if (isCharacteristic(node)) {
				
				String characteristic;
				boolean isError = false;
				retVal = "";
				
				// As with parms, text from replaceNode replaces the characteristic together with
				// all of its children.
				String replacementText = (String) node.getUserData("text");
				if (replacementText == null || replacementText == "") {
				
					characteristic = getCharacteristicType(node);
					if (characteristic == null) { // should never happen
						retVal = formCharError(ERR_UNKNOWN, "missing characteristic") + newline;
					}
					else {
						if (isQuery(node)) {
	        
							// Any exception in this block, including BadNodeException from the
							// children, is caught by the local handler and not by the outer one.
							// retVal is then replaced by an exception error characteristic.
							try {
	                            // The query is serialized to text only so its start tag can be
	                            // inspected. The indentation that nodeToString adds does not move
	                            // the first '>'.
	                            String xmlSection = this.nodeToString(node);
	                            // If serialization failed, xmlSection is null and indexOf throws.
	                            // If there is no '>', charAt(-2) throws. Both cases end in the
	                            // local catch and the exception error characteristic.
	                            int terminator = xmlSection.indexOf(">");
	                            // a '/' before the first '>' means the query element is self-closing
			                    char embeddedClose = xmlSection.charAt(terminator-1);	                    
								Node recursiveNode = node.getAttributes().getNamedItem(TAG_RECURSIVE);						
								// Without a recursive attribute, the plain query tags are used.
								// With one, its value is copied into the rebuilt tag. Both paths
								// close with formCharQueryClose.
								if (recursiveNode == null) {
			                        if (embeddedClose == '/') {
										retVal = formCharQuery(characteristic) + newline;
										return retVal;
									}
									else {
										retVal = retVal
										    + formCharQueryOpen(characteristic) + newline;						
										// Children of a non-self-closing query are rendered the
										// same way as a plain characteristic's children.
										Node subNode = getFirstSubNodeThrows(node);
										while(subNode != null) {
											String doc = toXml(subNode, formatted);
											if (doc == null) {
												retVal = formCharError("recurse", "returns null") + newline;
												return retVal;
											}
											retVal = retVal + doc;
											subNode = getNextSubNodeThrows(subNode);
										}
										retVal = retVal
										    + formCharQueryClose() + newline;
									}
								}
								else {
			                        if (embeddedClose == '/') {
										retVal = formCharQueryRecursive(characteristic, recursiveNode.getNodeValue()) + newline;
										return retVal;
									}
									else {
	
										retVal = retVal
										    + formCharQueryRecursiveOpen(characteristic, recursiveNode.getNodeValue()) + newline;						
										Node subNode = getFirstSubNodeThrows(node);
										while(subNode != null) {
											String doc = toXml(subNode, formatted);
											if (doc == null) {
												retVal = formCharError("recurse", "returns null") + newline;
												return retVal;
											}
											retVal = retVal + doc;
											subNode = getNextSubNodeThrows(subNode);
										}
										retVal = retVal
										    + formCharQueryClose() + newline;
									}
								}
							}
							catch (Exception e) {
								// characteristic is known to be non-null here, so the error names
								// the query's own type.
								retVal = formCharError(characteristic, ERR_EXCEPTION) + newline;
							}
						}
						else {
		
							// A characteristic-error is reopened with its escaped desc. The
							// isError flag later closes it with formCharErrorClose, so its
							// children stay inside it.
							if (isError(node)) {
								isError = true;
								Node errorNode = node.getAttributes().getNamedItem(TAG_DESC);
								String errorDesc = XmlHelper.escapeString(errorNode.getNodeValue());
								retVal = retVal
								    + formCharErrorOpen(characteristic, errorDesc) + newline;
							}
							else {

	                            // Only a lowercase version attribute is carried over. formCharOpen
	                            // lowercases its value, and an empty version is dropped.
	                            Node charVersionNode = node.getAttributes().getNamedItem("version");
	                            if (charVersionNode == null) {
									retVal = retVal
									    + formCharOpen(characteristic) + newline;
	                            }
	                            else {
									retVal = retVal
	                                    + formCharOpen(characteristic, charVersionNode.getNodeValue()) + newline;
	                            }
							}
							// A BadNodeException here or in the loop jumps to the outer catch. It
							// replaces the whole output of this characteristic, including the open
							// tag already appended.
							Node subNode = getFirstSubNodeThrows(node);
							while(subNode != null) {
								String doc = toXml(subNode, formatted);
								if (doc == null) {
									retVal = formCharError("recurse", "returns null") + newline;
									return retVal;
								}
								retVal = retVal + doc;
								subNode = getNextSubNodeThrows(subNode);
							}
							if (!isError) {
								retVal = retVal
								    + formCharClose() + newline;
							}
							else {
								retVal = retVal
								    + formCharErrorClose() + newline;
							}
						}
						// Guards against an empty result from the branches above.
						if (retVal.length() == 0) { // should never happen
							retVal = formCharError("result", "empty xml") + newline;
						}
					} // characteristic not missing
				}
				else {
					retVal = replacementText + newline;
				}
			}

			else { // non characteristic or parm node
				
				NodeList nodeList = node.getChildNodes();
                if (nodeList != null) {
              	  // Only item(0) is inspected, so a DOCTYPE or processing instruction before the
              	  // root element sends the document down the malformed branch.
              	  node = nodeList.item(0);
                }
				if (node == null) {  
					// empty document
					retVal = formCharError("document", "is empty") + newline;
				}
			    else if (isCharacteristic(node)) { // top node is characteristic, no doc wrapper
					retVal = "";
			    	// Unwrapped top level: characteristics are rendered in order.
			    	// getNextSubNodeThrows also returns parms, which are stepped over without
			    	// output, and any other sibling throws and replaces the whole result with the
			    	// bad-node error.
			    	while (node != null) {
			    		if (isCharacteristic(node)) {
				    		String doc = toXml(node, formatted);
							if (doc == null) {
								retVal = formCharError("recurse", "returns null") + newline;
								return retVal;
							}
							retVal = retVal
							    + doc + newline;
			    		}
			    		node = getNextSubNodeThrows(node);
			    	}
			    	if (retVal.length() == 0) { // should never happen
						retVal = formCharError("result", "empty xml") + newline;
					}
			    }
			    else if (isDoc(node)) {
				
					// Every characteristic under the wrapper is rendered, using the same
					// sibling walk as toXmlWholeDoc.
					node = getFirstCharacteristic(node);
					if (node == null) {
						retVal = formDocOpen()
						    + formCharError("document", "has no characteristic")
						    + formDocClose() + newline;
					}
					else {
						String doc = "";
						// The loop stops at the first null from getNextCharacteristic, so
						// characteristics after a top-level parm or unknown element are not
						// included.
						while (node != null) {
							doc = doc + toXml(node, formatted);
							node = getNextCharacteristic(node);
						}
						retVal = formDocOpen() + newline
						    + doc
						    + formDocClose() + newline;
					}
				}
			    else {
			    	// Any other first child gives the malformed error without a wrapper. An
			    	// example is a text node, when toXml is handed an element whose content starts
			    	// with whitespace.
			    	retVal = formCharError("document", "is malformed") + newline;
			    }
			}
		}
		catch (BadNodeException e) {
			// Only a BadNodeException thrown outside a query's local handler reaches here. The
			// replacement has no trailing newline and no wrapper, even at document level.
			retVal = formCharError("document", "has a bad node");
		}
		
		return retVal;
	}
	
	/**
	 * Serializes a single node with no XML declaration and with indentation on. Returns null when
	 * the transform fails.
	 */
	public static String nodeToString(Node node) {
	   StringWriter sw = new StringWriter();
	   String value = null;
	   
	   try {
		   Transformer t = TransformerFactory.newInstance().newTransformer();
	       t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
	       t.setOutputProperty(OutputKeys.INDENT, "yes");
	       t.transform(new DOMSource(node), new StreamResult(sw));
	       value = sw.toString();
	   } 
	   catch (TransformerException e) {
	   }
	   
	   return value;
	}
	
	
	/**
	 * Renders m_doc as a complete provisioning document. Unlike toXml, every error case is wrapped
	 * in wap-provisioningdoc tags with no trailing newline, and a bare characteristic root counts
	 * as malformed. Example, formatted: a wrapper holding characteristic A with parm X=1 gives
	 * <wap-provisioningdoc>\n<characteristic type="A">\n<parm name="X"
	 * value="1"/>\n</characteristic>\n</wap-provisioningdoc>\n. The unformatted output drops each
	 * \n.
	 */
	public String toXmlWholeDoc(boolean formatted) {
    	String newline = "";
    	
		if (formatted) {
			newline = "\n";
		}
		
		Node node = m_doc;
	
		String retVal = "";

        NodeList nodeList = node.getChildNodes();
        if (nodeList != null) {
      	  // As in toXml, only the first child of the Document is examined.
      	  node = nodeList.item(0);
        }

	    if (node == null) {
			retVal = formDocOpen()
			    + formCharError("document", "is empty") + formDocClose();
	    }
	    else if (isDoc(node)) {
		
			node = getFirstCharacteristic(node);
			if (node == null) {
				retVal = formDocOpen()
				    + formCharError("document", "has no characteristic")
				    + formDocClose();
			}
			else {
		    	while (node != null) {
				    String doc = toXml(node, formatted);
		    		retVal = retVal + doc; // toXml adds the newline itself
		    		node = getNextCharacteristic(node);
				}
				retVal = formDocOpen() + newline
				    + retVal
				    + formDocClose() + newline;
			}
		}
		else {
			retVal = formDocOpen()
			    + formCharError("document", "is malformed")
			    + formDocClose();
		}
		
		return retVal;
	}
	
	//********************* write and/or log the xml *************************/

	public boolean writeXmlFile (String resultFilePathAndName)	{
		// Writes the formatted toXml rendering of the whole tree, overwriting any existing file,
		// then runs chmod 644 so the owner can read and write and everyone else can read. Returns
		// true once chmod has been started. exec does not wait for it, so its outcome is not
		// checked. A null path or any exception returns false.
		boolean retVal = false;
	    
	    if (resultFilePathAndName != null) {
		    // toXml is used rather than toXmlWholeDoc, so a document rooted at a bare
		    // characteristic is written without a wrapper.
		    String resultXml = toXml(null, true);
            if (resultXml != null) {
				try {
	                // Create file
	                FileOutputStream outStream = new FileOutputStream(new File(resultFilePathAndName), false);
	                try {
	                    // getBytes encodes with the platform default charset.
	                    outStream.write(resultXml.getBytes());
	                }
	                finally {
	                    outStream.close();
	                }
                    String[] cmd = {"chmod", "644", resultFilePathAndName};
                    Runtime.getRuntime().exec(
                        	cmd,
                            null, null);
                    retVal = true;
				}
				catch (Exception e) { // something else
				}
            }
	    }
		return retVal;
	}
	
	/**
	 * Logs the tree under an empty debug tag, following the same dispatch as toXml: parms, then
	 * characteristics, then container nodes through their first child. Returns false as soon as a
	 * parm lacks a name, a non-query parm lacks a value, or a characteristic lacks a type. That
	 * false is passed straight up through the recursion, and logging stops.
	 */
	public boolean logXml(Node node) {

		boolean retVal = false;
		
    	String characteristic;
        String parmName;
        String parmValue;
        String replacementText;
        
    	if (node == null) {
    		// A null node starts at the Document, which falls through to the container branch
    		// below.
    		Log.d("", "**Node is null, using Document head node instead");
    		node = m_doc;
    	}

		if (isParm(node)) {

			Log.d("", "**Node is a parm");
	    	parmName = getParmName(node);
			if (parmName == null) { // should never happen
				Log.d("", "**missing parm name");
				return retVal;
			}
			else {
				if (isQuery(node)) {
					Log.d("", "**parm-query name=\"" + parmName + "\"");
				}
				else {
					parmValue = getParmValue(node);
					// A parm-error without a value, which toXml renders, counts as missing a value
					// here and makes the whole call return false.
					if (parmValue == null) {
						Log.d("", "**missing parm value");
						return retVal;
					}
					else {
						Log.d("", "**parm name=\"" + parmName + " value = \"" + parmValue);
					}
				}
			}
			replacementText = (String) node.getUserData("text");
			if (replacementText != null && replacementText != "") {
				Log.d("", "**replacment text = " + replacementText);
			}
			retVal = true;
		}

		else if (isCharacteristic(node)) {

	    	characteristic = getCharacteristicType(node);
	    	
			if (characteristic == null) { // should never happen
				Log.d("", "**missing characteristic name");
				return retVal;
			}
			else {
				if (isQuery(node)) {
					Log.d("", "**characteristic-query name=\"" + characteristic + "\"");
				}
				else {
					Log.d("", "**characteristic name=\"" + characteristic + "\"");
				}
			}
			replacementText = (String) node.getUserData("text");
			if (replacementText != null && replacementText != "") {
				Log.d("", "**replacment text = " + replacementText);
			}
			// sub nodes of a query are not logged
			if (!isQuery(node)) {
				// Children go through the non-throwing walker, so unknown child elements are
				// skipped silently instead of failing as they do in toXml.
				for (Node subNode = getFirstSubNode(node); subNode != null; subNode = getNextSubNode(subNode)) {
					boolean status = logXml(subNode);
					if (!status) {
						return retVal;
					}
				}
			}
			retVal = true;
		}

		else { // non characteristic or parm node
            Log.d("", "**Moving down one node level");
            NodeList nodeList = node.getChildNodes();
            if (nodeList != null) {
            	node = nodeList.item(0);
            }
            if (node == null) {
            	Log.d("", "**Node is null, nothing to do");
			}
		    else if (isCharacteristic(node)) { // top node is characteristic, no doc wrapper
	    		// Similar to toXml's unwrapped branch, but getNextSubNode skips unknown siblings,
	    		// and parms at this level are not logged.
	    		for (; node != null; node = getNextSubNode(node))
	    		if (isCharacteristic(node)) {
	    			boolean status = logXml(node);
					if (!status) {
	    				return retVal;
	    			}
	    		}
	    		retVal = true;
	    	}
	    	else if (isDoc(node)) {
	    		Log.d("", "**Finding first characteristic");
				node = getFirstCharacteristic(node);
				if (node == null) {
					Log.d("", "**No first characteristic, nothing to do");
				}
				else {
					Log.d("", "**Document header");
					boolean status = logXml(node);
					if (status) {
						Log.d("", "**Document trailer");
						retVal = true;
					}
				}
			}
		    else {
		    	Log.d("", "**Malformed document");
		    }
		}
		return retVal;
	}
}
