/*
 * Loads a DSD XML description of a characteristic tree into lookup tables. It then uses those
 * tables to convert parm values between a packed binary form, a hex text form and
 * characteristic/parm XML. reset reads a DSD file and walks it with the recursive processDocument,
 * filling the prompt, help, list, file, uri, ident, encode, characteristic and parm tables and
 * recording the top-level characteristic, its CRC16 and the document version. xmlFromHex decodes
 * binary blocks: each block header names a DSD by CRC, loadDSD swaps in that DSD when it differs,
 * and parseEncode and parseParm fill the parm table, which toXml then renders. fromXml goes the
 * other way, writing XML values into the parm table, after which toHex, toHexFile, toXml or
 * toXmlFile emit them. All of these share the fields set by the last reset, so fromXml and the
 * output methods need a DSD already loaded.
 */
package com.symbol.csp.batchdecoder;

import android.content.Context;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import com.zalvidor.emdk.xmlparser.XmlHelper;
import net.iharder.Base64;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * The constructor leaves every table null, so until a DSD is loaded findChar and findParm return
 * null, the output methods return null or false, and fromXml throws an internal-error
 * XmlDocLoadException.
 */
public class Dsd
{
	// *****************************************
	// DSD strings
	// *****************************************
	public static final String LANG_EN = "en";

	// These are the tags that we need to handle
	public static final String TAG_DSD = "wap-semanticsdoc";
	public static final String TAG_PROMPT = "prompt";
	public static final String TAG_HELP = "help";
	public static final String TAG_LIST = "list";
	public static final String TAG_FILE = "file";
	public static final String TAG_URI = "uri";
	public static final String TAG_IDENT = "ident";
	public static final String TAG_ENCODE = "encode";

	// These are the attributes that we need to handle

	public static final String TAG_NAME = "name";
	public static final String TAG_VALUE = "value";
	public static final String TAG_LANG = "lang";
	public static final String TAG_TYPE = "type";
	public static final String TAG_EXT = "extension";
	public static final String TAG_TEXT = "text";
	public static final String TAG_CODE = "code";
	public static final String TAG_UI = "ui";

	// These are DSD-specific

	public static final String TAG_HINT = "hint";
	public static final String TAG_PROMPTREF = "promptref";
	public static final String TAG_HELPREF = "helpref";
	public static final String TAG_LISTREF = "listref";
	public static final String TAG_URIREF = "uriref";
	public static final String TAG_IDENTREF = "identref";
	public static final String TAG_DATASIZE = "datasize";
	public static final String TAG_CODESIZE = "codesize";
	public static final String TAG_ENCRYPT = "encrypt";
	public static final String TAG_MINSIZE = "minsize";
	public static final String TAG_MAXSIZE = "maxsize";
	public static final String TAG_MAXINTEGER = "maxinteger";
	public static final String TAG_MININTEGER = "mininteger";
	public static final String TAG_MASK = "mask";
	public static final String TAG_DATATYPE = "datatype";
	public static final String TAG_DEFAULT = "default";
	public static final String TAG_METHOD = "method";
	public static final String TAG_SKIPIF = "skipif";
	public static final String TAG_PRESENTIF = "presentif";
	public static final String TAG_ENCODEREF = "encoderef";
	public static final String TAG_FILEREF = "fileref";
	public static final String TAG_DOC = "doc";
	public static final String TAG_DYNAMIC = "dynamic";
	public static final String TAG_INDENT = "indent";

	// These are names of types

	public static final String TYPE_BINARY = "Binary";
	public static final String TYPE_HEX = "Hex";
	public static final String TYPE_DATE = "Date";
	public static final String TYPE_TIME = "Time";
	public static final String TYPE_BOOLEAN = "Boolean";
	public static final String TYPE_STRING = "String";
	public static final String TYPE_INTEGER = "Integer";
	public static final String TYPE_IPV4 = "IPV4";

	// These are names of hints

	public static final String HINT_CHECKBOX = "checkbox";
	public static final String HINT_RADIOBUTTONS = "radiobuttons";
	public static final String HINT_DROPDOWN = "dropdown";
	public static final String HINT_COMBOBOX = "combobox";

	public static final String SELF_REF_TEXT = "[.text]";
	public static final String SELF_REF_CODE = "[.code]";

	// These are other strings

	public static final String CHAR_SPACE = " ";
	public static final String CHAR_DOT = ".";
	public static final String CHAR_NEWLINE = "\n";
	public static final String CHAR_EQUALS = "=";
	public static final String CHAR_OPENBRACKET = "[";
	public static final String CHAR_CLOSEBRACKET = "]";

	/**
	 * Node name the DOM gives text nodes; processDocument skips nodes with this name, so
	 * whitespace between DSD elements is not reported as an unknown element.
	 */
	public static final String TAG_TEXTNODE = "#text"; // from DOM

	public static final String FORMAT_DATE = "yyyy-MM-dd";
	public static final String FORMAT_TIME = "HH:mm:ss";

	/**
	 * Matched case-insensitively by hadDsdExt and getDocumentFileName, and appended by newFile
	 * when it builds a sibling DSD path.
	 */
	public static final String DSD_EXT = ".dsd";

	/**
	 * Type of the first characteristic met while processing the DSD; its CRC16 is what block
	 * headers carry, and fromXmlDoc compares it with the XML's top-level type. Null before any
	 * load.
	 */
	public String getTopChar()
	{
		if (m_doc != null && m_topChar != null)
		{
			return m_topChar.getType();
		}
		else
		{
			return null;
		}
	}

	/**
	 * Version text only when a document is loaded and its wap-semanticsdoc version parsed as
	 * valid; otherwise null.
	 */
	public String getVersion()
	{
		if (m_doc != null && m_version != null && m_version.isValid())
		{
			return m_version.toString();
		}
		else
		{
			return null;
		}
	}

	/**
	 * Label built from getDocumentFileName and the version text, e.g. a DSD at "/d/Foo.dsd" gives
	 * "/d/Foo.rtf - " followed by the version; null under the same conditions as getVersion.
	 */
	public String toString()
	{
		if (m_doc != null && m_version != null && m_version.isValid())
		{

			return getDocumentFileName() + " - " + m_version.toString();
		}
		else
		{
			return null;
		}
	}

	/**
	 * Resolves a characteristic type to a DSD path beside the loaded one. With m_file
	 * "/sdcard/dsd/A.dsd" and type "B" it returns "/sdcard/dsd/B.dsd". With type "../x/B" the
	 * canonical parent is /sdcard/x rather than /sdcard/dsd, so it returns null. A null type or no
	 * loaded file also give null.
	 */
	private String newFile(String newFile)
	{
		if (newFile == null)
		{
			newFile = null;
		}
		else if (m_file == null)
		{
			newFile = null;
		}
		else
		{
			// When m_file has no parent directory the name is left as given, without the
			// extension, and checked against the working directory ".".
			File oldFile = new File(m_file);
			String parent = oldFile.getParent();
			if (parent != null)
			{
				newFile = parent + File.separator + newFile + DSD_EXT;
			}
			// The canonical-path check accepts only a direct child of the folder, so a type such
			// as "sub/B" or one containing ".." is refused.
			if (!isFileInFolder(parent != null ? parent : CHAR_DOT, newFile))
			{
				newFile = null;
			}
		}
		return newFile;
	}

	/**
	 * True only when path, once "..", "." and links are resolved by getCanonicalFile, sits
	 * directly inside folder. A deeper descendant gives false, and so does any IOException while
	 * resolving.
	 */
	private static boolean isFileInFolder(String folder, String path)
	{
		try
		{
			File base = new File(folder).getCanonicalFile();
			File target = new File(path).getCanonicalFile();
			return base.equals(target.getParentFile());
		}
		catch (IOException e)
		{
			return false;
		}
	}

	/**
	 * Closes c while ignoring IOException; used on error paths where the original failure is what
	 * gets reported.
	 */
	private static void closeQuietly(Closeable c)
	{
		if (c != null)
		{
			try
			{
				c.close();
			}
			catch (IOException e)
			{
			}
		}
	}

	/**
	 * Replaces all loaded state with the DSD at file: fresh empty tables, cleared cursors and
	 * m_tlc_crc, then parse and process. Any failure surfaces as DsdDocLoadException; a null file
	 * ends there too, since new File(null) throws inside the try. After a processing failure the
	 * tables keep whatever was added before the error, with m_valid false.
	 */
	private void reset(String file) throws DsdDocLoadException
	{
		m_file = file;
		// Table of Prompt elements
		m_promptTable = new ArrayList<DsdPrompt>();
		// Table of Help elements
		m_helpTable = new ArrayList<DsdHelp>();
		// Table of Encode elements
		m_encodeTable = new ArrayList<DsdEncode>();
		// Table of Lists
		m_listTable = new ArrayList<DsdList>();
		// Table of File element
		m_fileTable = new ArrayList<DsdFile>();
		// Table of Uri element
		m_uriTable = new ArrayList<DsdUri>();
		// Table of Ident element
		m_identTable = new ArrayList<DsdIdent>();
		// Table of Characteristics
		m_charTable = new ArrayList<DsdCharacteristic>();
		// Table of Parameters
		m_parmTable = new DsdParmTable(this);

		// Things used during processing

		m_doc = null;
		m_version = null;
		m_currentParm = null;
		m_topChar = null;
		m_currentChar = null;
		m_tlc_crc = 0;

		// Load state

		m_valid = false;
		m_error = null;

		// Load DSD file

		try
		{
			m_doc = XmlDoc.getNewXmlDoc(new File(file));
		}
		catch (Exception e)
		{
			throw new DsdDocLoadException("DSD load error - " + e.getMessage());
		}

		// Process DSD file

		m_error = "Unknown error"; // default message
		// Preset so that a false return which never set m_error still yields a message; null is
		// passed as the starting node to m_doc.getFirstChild.
		m_valid = processDocument(null);
		if (!m_valid)
		{
			throw new DsdDocLoadException("DSD process error - " + m_error);
		}
	}

    /**
     * Builds the CRC-to-DSD lookup through makeCRCtoTLClookup on a local TLClookup that is not
     * kept. No DSD is loaded here; loadDSD later creates its own TLClookup to resolve paths.
     */
    public Dsd(Context context)
	{
        TLClookup crclookup = new TLClookup();

        crclookup.makeCRCtoTLClookup();
	}

	/**
	 * Ids follow m_charTable order, which is the order characteristics opened during processing,
	 * parents before children; an id past the end gives null.
	 */
	public DsdCharacteristic getChar(int id)
	{
		if (id >= m_charTable.size())
			return null;

		return m_charTable.get(id);
	}

	/**
	 * Linear, case-insensitive search by type; if a type appears more than once in the tree, the
	 * first in table order wins whatever its nesting.
	 */
	public DsdCharacteristic findChar(String type)
	{
		if (m_charTable != null)
		{
			Iterator<DsdCharacteristic> itr = m_charTable.iterator();
			for (; itr.hasNext();)
			{
				DsdCharacteristic ret = itr.next();
				if (ret.getType().equalsIgnoreCase(type))
				{
					return ret;
				}
			}
		}
		return null;
	}

	/**
	 * Delegates to DsdParmTable; the null check covers the table not being built yet.
	 */
	public DsdParm findParm(String name)
	{
		if (m_parmTable == null)
		{
			return null;
		}
		return m_parmTable.findParm(name);
	}

	// ************************************************************************
	// * Process DSD document
	// ************************************************************************

	private boolean processDocument(Node node)
	{
		// Walks the children of node in sibling order and dispatches on element name, recursing
		// into wap-semanticsdoc and characteristic elements. Returns false at the first problem,
		// with m_error naming it. The named tags are tested before the characteristic and parm
		// tests, so an element carrying one of those names always takes that branch.
		if (m_doc == null)
		{
			m_error = "No DSD found";
			return false;
		}

		Node curr = m_doc.getFirstChild(node);
		if (curr == null)
		{
			m_error = "DSD has no elements";
			return false;
		}

		// Every branch either returns false or falls through to getNextSibling at the bottom, so
		// an accepted node never ends the walk early.
		for (; curr != null;)
		{
			// Handle current element based on its type

			// Get the name of the current node

			String currName = curr.getNodeName();

			if (currName == null)
			{
				// Should never happen
				m_error = "Element has no name";
				return false;
			}
			if (currName.length() == 0)
			{
				// Should never happen
				m_error = "Element name is empty";
				return false;
			}

			// Prompt

			if (currName.equalsIgnoreCase(TAG_PROMPT))
			{
				// Get node's attributes

				NamedNodeMap attrs = curr.getAttributes();
				if (attrs == null)
				{
					m_error = "Prompt element has no attributes";
					return false;
				}

				// Get values of attributes

				Node tmpNode;
				String name = null;
				String value = null;
				String lang = null;

				tmpNode = attrs.getNamedItem(TAG_NAME);
				if (tmpNode != null)
				{
					name = tmpNode.getNodeValue();
				}
				tmpNode = attrs.getNamedItem(TAG_VALUE);
				if (tmpNode != null)
				{
					value = tmpNode.getNodeValue();
				}
				tmpNode = attrs.getNamedItem(TAG_LANG);
				if (tmpNode != null)
				{
					lang = tmpNode.getNodeValue();
				}

				// Validate and save possible prompt element

				if (name == null)
				{
					m_error = "Prompt element has no name";
					return false;
				}
				if (value == null)
				{
					m_error = "Prompt element '" + name + "' has no value";
					return false;
				}
				// name and value are required and lang may be null. The entry records
				// m_currentChar, the innermost open characteristic, or null outside any, though
				// findPrompt matches on name alone.
				m_promptTable.add(new DsdPrompt(name, value, lang, m_currentChar, this));
			}

			// Help

			else if (currName.equalsIgnoreCase(TAG_HELP))
			{
				// Get node's attributes

				NamedNodeMap attrs = curr.getAttributes();
				if (attrs == null)
				{
					m_error = "Help element has no attributes";
					return false;
				}

				// Get values of attributes

				Node tmpNode;
				String name = null;
				String value = null;
				String lang = null;

				tmpNode = attrs.getNamedItem(TAG_NAME);
				if (tmpNode != null)
				{
					name = tmpNode.getNodeValue();
				}
				tmpNode = attrs.getNamedItem(TAG_VALUE);
				if (tmpNode != null)
				{
					value = tmpNode.getNodeValue();
				}
				tmpNode = attrs.getNamedItem(TAG_LANG);
				if (tmpNode != null)
				{
					lang = tmpNode.getNodeValue();
				}

				// Validate and save possible help element

				if (name == null)
				{
					m_error = "Help element has no name";
					return false;
				}
				if (value == null)
				{
					m_error = "Help element '" + name + "' has no value";
					return false;
				}
				// Same rules as prompts: the innermost open characteristic is recorded, while
				// findHelp ignores it and matches on name only.
				m_helpTable.add(new DsdHelp(name, value, lang, m_currentChar, this));
			}

			// List

			else if (currName.equalsIgnoreCase(TAG_LIST))
			{
				// Get node's attributes

				NamedNodeMap attrs = curr.getAttributes();
				if (attrs == null)
				{
					m_error = "List element has no attributes";
					return false;
				}

				// Get values of attributes

				Node tmpNode;
				String name = null;
				String hint = null;

				tmpNode = attrs.getNamedItem(TAG_NAME);
				if (tmpNode != null)
				{
					name = tmpNode.getNodeValue();
				}

				// Validate list element

				if (name == null)
				{
					m_error = "List element has no name";
					return false;
				}
				tmpNode = attrs.getNamedItem(TAG_HINT);
				if (tmpNode != null)
				{
					hint = tmpNode.getNodeValue();
				}
				// Gather up list items
				DsdList list = new DsdList(name, hint, null);
				// The no-items error is raised only when the element has no child node at all;
				// children other than item, such as whitespace text nodes, are passed over by the
				// loop below.
				Node listItem = m_doc.getFirstChild(curr);
				if (listItem == null)
				{
					m_error = "List element '" + name + "' has no items";
					return false;
				}
				for (; listItem != null;)
				{
					String itemName = listItem.getNodeName();
					// Only "item" children, in any case, become entries; other children are
					// skipped without error.
					if (itemName.equalsIgnoreCase("item"))
					{
						// Get node's attributes

						NamedNodeMap iattrs = listItem.getAttributes();
						if (iattrs == null)
						{
							m_error = "Item element has no attributes";
							return false;
						}

						// Get values of attributes

						Node itmpNode;
						String iname = null;
						String itext = null;
						String icode = null;

						itmpNode = iattrs.getNamedItem(TAG_UI);
						if (itmpNode != null)
						{
							iname = itmpNode.getNodeValue();
						}
						itmpNode = iattrs.getNamedItem(TAG_TEXT);
						if (itmpNode != null)
						{
							itext = itmpNode.getNodeValue();
						}
						itmpNode = iattrs.getNamedItem(TAG_CODE);
						if (itmpNode != null)
						{
							icode = itmpNode.getNodeValue();
						}

						// Validate and save list item element

						if (itext == null)
						{
							m_error = "Item element has no text";
							return false;
						}

						// ui and code may be null; text is the one required attribute.
						list.add(iname, itext, icode);
					}

					// Set up for next pass thru list

					listItem = listItem.getNextSibling();
				}
				m_listTable.add(list);
			}

			// File

			else if (currName.equalsIgnoreCase(TAG_FILE))
			{
				// Get node's attributes

				NamedNodeMap attrs = curr.getAttributes();
				if (attrs == null)
				{
					m_error = "File element has no attributes";
					return false;
				}

				// Get values of attributes

				Node tmpNode;
				String name = null;
				String ext = null;

				tmpNode = attrs.getNamedItem(TAG_NAME);
				if (tmpNode != null)
				{
					name = tmpNode.getNodeValue();
				}
				tmpNode = attrs.getNamedItem(TAG_EXT);
				if (tmpNode != null)
				{
					ext = tmpNode.getNodeValue();
				}

				// Validate and save file element

				if (name == null)
				{
					m_error = "File element has no name";
					return false;
				}
				if (ext == null)
				{
					m_error = "File element '" + name + "' has no extension";
					return false;
				}
				// Both name and extension are required; files are looked up later with findFile.
				DsdFile dsdfile = new DsdFile(name, ext, null, this);
				m_fileTable.add(dsdfile);
			}

			// Uri

			else if (currName.equalsIgnoreCase(TAG_URI))
			{
				// Get node's attributes

				NamedNodeMap attrs = curr.getAttributes();
				if (attrs == null)
				{
					m_error = "Uri element has no attributes";
					return false;
				}

				// Get values of attributes

				Node tmpNode;
				String name = null;
				String type = null;

				tmpNode = attrs.getNamedItem(TAG_NAME);
				if (tmpNode != null)
				{
					name = tmpNode.getNodeValue();
				}
				tmpNode = attrs.getNamedItem(TAG_TYPE);
				if (tmpNode != null)
				{
					type = tmpNode.getNodeValue();
				}

				// Validate and save uri element

				if (name == null)
				{
					m_error = "Uri element has no name";
					return false;
				}
				// type is optional for uri and ident entries; only name is required.
				DsdUri dsduri = new DsdUri(name, type, null, this);
				m_uriTable.add(dsduri);
			}

			// Ident

			else if (currName.equalsIgnoreCase(TAG_IDENT))
			{
				// Get node's attributes

				NamedNodeMap attrs = curr.getAttributes();
				if (attrs == null)
				{
					m_error = "Ident element has no attributes";
					return false;
				}

				// Get values of attributes

				Node tmpNode;
				String name = null;
				String type = null;

				tmpNode = attrs.getNamedItem(TAG_NAME);
				if (tmpNode != null)
				{
					name = tmpNode.getNodeValue();
				}
				tmpNode = attrs.getNamedItem(TAG_TYPE);
				if (tmpNode != null)
				{
					type = tmpNode.getNodeValue();
				}

				// Validate and save ident element

				if (name == null)
				{
					m_error = "Ident element has no name";
					return false;
				}
				DsdIdent dsdident = new DsdIdent(name, type, null, this);
				m_identTable.add(dsdident);
			}

			// Encode

			else if (currName.equalsIgnoreCase(TAG_ENCODE))
			{
				// Get node's attributes

				NamedNodeMap attrs = curr.getAttributes();
				if (attrs == null)
				{
					m_error = "Encode element has no attributes";
					return false;
				}

				// Get values of attributes

				Node tmpNode;
				String name = null;

				tmpNode = attrs.getNamedItem(TAG_NAME);
				if (tmpNode != null)
				{
					name = tmpNode.getNodeValue();
				}

				// Validate and save encode element

				DsdEncode dsdenc = new DsdEncode(name, this);

				// DsdEncode.addAll parses all attributes and returns an error message, or null on
				// success, which then becomes m_error.
				String retStr = dsdenc.addAll(attrs);
				if (retStr != null)
				{
					m_error = retStr;
					return false;
				}

				// Duplicate names are checked against earlier encodes only; an encode without a
				// name skips this test, since findEncode(null) returns null.
				if (findEncode(name) != null)
				{
					String emsg = "Encode element with name '" + name + "' cannot be duplicated";
					m_error = emsg;
					return false;
				}

				int value = dsdenc.getCode();

				Log.d("BatchDecode", "Adding Encode Param with Name:" + name +" Code:" + value);
				// The low byte of the code must be nonzero: 0x100 is refused because 0x100 & 0xFF
				// is 0, while 0x101 passes.
				if ((value & 0xFF) == 0)
				{
					String emsg = "Encode element with code '" + value + "' is not allowed";
					m_error = emsg;
					return false;
				}

				// Codes must also be unique, because findEncode(int) and parseEncode stop at the
				// first match.
				if (findEncode(value) != null)
				{
					String emsg = "Encode element with code '" + value + "' cannot be duplicated";
					m_error = emsg;
					return false;
				}
				m_encodeTable.add(dsdenc);
			}
			else if (m_doc.isCharacteristic(curr))
			{
				// Characteristic-query elements are refused outright, whereas parm-query elements
				// further down are passed over silently.
				if (m_doc.isQuery(curr))
				{
					m_error = "Characteristic-query element not allowed in DSD";
					return false;
				}

				String type = m_doc.getCharacteristicType(curr);

				// Each characteristic is chained to the currently open one as its parent and
				// becomes the current one while its children are processed.
				m_currentChar = new DsdCharacteristic(type, m_currentChar, this);
				m_charTable.add(m_currentChar);

				// The first characteristic seen becomes the top one. The CRC16 of its type bytes
				// is the identifier xmlFromHex matches against block headers and findDsd against
				// file names.
				if (m_topChar == null)
				{
					m_topChar = m_currentChar;
					m_tlc_crc = CRC16.genCRC16(m_topChar.getType().getBytes());
				}
				else
				{
					// A later characteristic whose scope holds only itself would be a second
					// top-level one, and such a DSD is rejected.
					DsdScope scope = m_currentChar.getScope();
					if (scope.getLength() == 1)
					{
						if (scope.get(0) == m_currentChar)
						{
							m_error = "DSD cannot include second top-level Characterstic type '" + type + "'";
							return false;
						}
					}
				}

				Node lDomNode = curr;
				NamedNodeMap lDomNamedNodeMap = lDomNode.getAttributes();

				// Attribute errors come back as a message string and stop processing before the
				// children are visited.
				String retStr = m_currentChar.addAll(lDomNamedNodeMap);
				if (retStr != null)
				{
					m_error = retStr;
					return false;
				}
				// Recurse to process the contents of the current
				// characteristic - we need to include that recurse call here in
				// this 'if' statement for the characteristic case to keep the
				// current characteristic accurate.

				if (!processDocument(curr))
				{
					// A failure deeper in the tree propagates unchanged, keeping the m_error set
					// by the nested call.
					return false;
				}

				// Back up one scope level

				m_currentChar = m_currentChar.getParent();
			}

			// Parm

			else if (m_doc.isParm(curr))
			{
				// Make sure parm statements only appear within the scope of a
				// top-level characteristic

				if (m_topChar == null)
				{
					// Parms require a top-level characteristic to have been seen; each parm is
					// owned by m_currentChar, the innermost open characteristic.
					m_error = "Parm or parm-query element cannot appear outside a characteristic element";
					return false;
				}

				// If this is a Parm element (not a Parm-query element)

				if (!m_doc.isQuery(curr))
				{
					// Get node's attributes

					NamedNodeMap attrs = curr.getAttributes();
					// Only plain parm elements reach here; parm-query elements fall through with
					// nothing stored.
					if (attrs == null)
					{
						m_error = "Parm element has no attributes";
						return false;
					}

					// Get values of attributes

					Node tmpNode;
					String name = null;

					tmpNode = attrs.getNamedItem(TAG_NAME);
					if (tmpNode != null)
					{
						name = tmpNode.getNodeValue();
					}

					Log.d("BatchDecode", "Loading param:" + name);
					// Validate and save parm element

					DsdParm dsdparm = new DsdParm(name, m_currentChar, this);

					// As with encodes, addAll returns an error message or null.
					String retStr = dsdparm.addAll(attrs);
					if (retStr != null)
					{
						m_error = retStr;
						return false;
					}

					if (m_doc.isDynamic(curr))
					{
						dsdparm.setDynamic(true);
					}

					// Parms go into m_parmTable in document order, which is the order parseParm
					// tries them when decoding.
					m_parmTable.add(dsdparm);
				}
			}

			// Document

			else if (currName.equalsIgnoreCase(TAG_DSD))
			{
				// Get node's attributes

				NamedNodeMap attrs = curr.getAttributes();
				if (attrs == null)
				{
					m_error = "wap-semanticsdoc element has no attributes";
					return false;
				}

				// Get values of attributes

				Node tmpNode;
				String version = null;

				// The version attribute name comes from XmlDoc rather than from this class's
				// constants.
				tmpNode = attrs.getNamedItem(XmlDoc.TAG_VERSION);
				if (tmpNode != null)
				{
					version = tmpNode.getNodeValue();
				}

				// Validate and save possible element

				if (version == null)
				{
					m_error = "wap-semanticsdoc element has no version";
					return false;
				}
				else if (version.length() == 0)
				{
					m_error = "wap-semanticsdoc element has empty version";
					return false;
				}
				// The version is parsed before the children are processed, and it must be valid;
				// dsdToHex and the version checks in xmlFromHex and fromXmlDoc read it.
				m_version = new XmlVersion(version);
				if (!m_version.isValid())
				{
					m_error = "wap-semanticsdoc element has invalid version '" + m_version.toString() + "'";
					return false;
				}

				// Recurse for scope of document element

				if (!processDocument(curr))
					return false;
			}

			// Text node (comment) - they are skipped

			else if (currName.equalsIgnoreCase(TAG_TEXTNODE))
			{
			}

			// Unknown

			else
			{
				// Any unrecognised element name stops processing.
				m_error = "Unknown element '" + currName + "'";
				return false;
			}

			// ..............
			// Get next node
			// ..............

			curr = curr.getNextSibling();
		}
		// Reached only when every sibling at this level was accepted.
		return true;
	}

	/**
	 * Holds a parm chosen by callers; inside this class it is only written here and cleared by
	 * reset.
	 */
	public void setCurrentParm(DsdParm parm)
	{
		m_currentParm = parm;
	}

	public DsdParm getCurrentParm()
	{
		return m_currentParm;
	}

	/**
	 * Same upper-bound rule as getChar, indexing parms in document order.
	 */
	public DsdParm getParm(int id)
	{
		if (id >= m_parmTable.size())
			return null;

		return m_parmTable.get(id);
	}

	/**
	 * Case-insensitive name match. An entry that has a scope must lie within currScope, or the
	 * search moves on to the next entry of that name. An entry with no scope matches anywhere. A
	 * null name or null scope returns null.
	 */
	public DsdList findList(String name, DsdScope currScope)
	{
		if (name == null)
			return null;
		if (currScope == null)
			return null;
		Iterator<DsdList> itr = m_listTable.iterator();
		for (; itr.hasNext();)
		{
			DsdList ret = itr.next();
			if (ret.getName().equalsIgnoreCase(name))
			{
				// An entry without a scope matches any scope
				DsdScope retScope = ret.getScope();
				if (retScope != null)
				{
					if (!retScope.within(currScope))
					{
						continue;
					}
				}
				return ret;
			}
		}
		return null;
	}

	/**
	 * Same matching rules as findList, over m_fileTable.
	 */
	public DsdFile findFile(String name, DsdScope currScope)
	{
		if (name == null)
			return null;
		if (currScope == null)
			return null;
		Iterator<DsdFile> itr = m_fileTable.iterator();
		for (; itr.hasNext();)
		{
			DsdFile ret = itr.next();
			if (ret.getName().equalsIgnoreCase(name))
			{
				// An entry without a scope matches any scope
				DsdScope retScope = ret.getScope();
				if (retScope != null)
				{
					if (!retScope.within(currScope))
					{
						continue;
					}
				}
				return ret;
			}
		}
		return null;
	}

	/**
	 * Same matching rules as findList, over m_uriTable.
	 */
	public DsdUri findUri(String name, DsdScope currScope)
	{
		if (name == null)
			return null;
		if (currScope == null)
			return null;
		Iterator<DsdUri> itr = m_uriTable.iterator();
		for (; itr.hasNext();)
		{
			DsdUri ret = itr.next();
			if (ret.getName().equalsIgnoreCase(name))
			{
				// An entry without a scope matches any scope
				DsdScope retScope = ret.getScope();
				if (retScope != null)
				{
					if (!retScope.within(currScope))
					{
						continue;
					}
				}
				return ret;
			}
		}
		return null;
	}

	/**
	 * Same matching rules as findList, over m_identTable.
	 */
	public DsdIdent findIdent(String name, DsdScope currScope)
	{
		if (name == null)
			return null;
		if (currScope == null)
			return null;
		Iterator<DsdIdent> itr = m_identTable.iterator();
		for (; itr.hasNext();)
		{
			DsdIdent ret = itr.next();
			if (ret.getName().equalsIgnoreCase(name))
			{
				// An entry without a scope matches any scope
				DsdScope retScope = ret.getScope();
				if (retScope != null)
				{
					if (!retScope.within(currScope))
					{
						continue;
					}
				}
				return ret;
			}
		}
		return null;
	}

	/**
	 * Case-insensitive name match with no scope test; the first entry of that name wins even if
	 * several characteristics define one.
	 */
	public DsdPrompt findPrompt(String name)
	{
		if (name == null)
			return null;
		Iterator<DsdPrompt> itr = m_promptTable.iterator();
		for (; itr.hasNext();)
		{
			DsdPrompt ret = itr.next();
			if (ret.getName().equalsIgnoreCase(name))
				return ret;
		}
		return null;
	}

	/**
	 * Same as findPrompt, over m_helpTable.
	 */
	public DsdHelp findHelp(String name)
	{
		if (name == null)
			return null;
		Iterator<DsdHelp> itr = m_helpTable.iterator();
		for (; itr.hasNext();)
		{
			DsdHelp ret = itr.next();
			if (ret.getName().equalsIgnoreCase(name))
				return ret;
		}
		return null;
	}

	/**
	 * First case-insensitive name match; processDocument uses it to refuse duplicate encode names.
	 */
	public DsdEncode findEncode(String name)
	{
		if (name == null)
			return null;
		Iterator<DsdEncode> itr = m_encodeTable.iterator();
		for (; itr.hasNext();)
		{
			DsdEncode ret = itr.next();
			if (ret.getName().equalsIgnoreCase(name))
				return ret;
		}
		return null;
	}

	/**
	 * First match by code; processDocument relies on it to keep codes unique.
	 */
	public DsdEncode findEncode(int code)
	{
		Iterator<DsdEncode> itr = m_encodeTable.iterator();
		for (; itr.hasNext();)
		{
			DsdEncode ret = itr.next();
			if (ret.getCode() == code)
				return ret;
		}
		return null;
	}

	/**
	 * Builds the block header line: a zero field, the top-level CRC, the major version and the
	 * minor version, separated by spaces and ending in a newline. These are the same four fields
	 * xmlFromHex reads back, in the same order. Needs m_version loaded.
	 */
	public String dsdToHex(String name)
	{
		StringBuilder hexBuffer = new StringBuilder();
		hexBuffer.append(DsdHex.getIntHex(0, 2));
		hexBuffer.append(CHAR_SPACE);
		hexBuffer.append(DsdHex.getIntHex(m_tlc_crc, 2));
		hexBuffer.append(CHAR_SPACE);
		hexBuffer.append(DsdHex.getIntHex(m_version.getMajor(), 1));
		hexBuffer.append(CHAR_SPACE);
		hexBuffer.append(DsdHex.getIntHex(m_version.getMinor(), 1));
		hexBuffer.append(CHAR_NEWLINE);
		return hexBuffer.toString();
	}

	/**
	 * Joins the hex of every output parm with single spaces, skipping null or empty ones, and puts
	 * the header in front, giving the header line followed by one line of parms. Null when there
	 * is no table, no output table or nothing to write.
	 */
	public String toHex()
	{
		if (m_parmTable == null)
			return null;
		DsdParmTable outParmTable = m_parmTable.genOutTable();
		if (outParmTable == null)
			return null;
		StringBuilder hexBuffer = new StringBuilder("");
		for (int in = 0; in < outParmTable.size(); in++)
		{
			DsdParm p = outParmTable.get(in);
			String phex = p.getHex();
			if (phex == null)
				continue;
			if (phex.length() == 0)
				continue;
			if (hexBuffer.length() != 0)
				hexBuffer.append(CHAR_SPACE);
			hexBuffer.append(phex);
		}
		if (hexBuffer.length() == 0)
			return null;
		// The header is inserted last so that the empty check above sees only parm data.
		hexBuffer.insert(0, dsdToHex(getTopChar()));

		return hexBuffer.toString();
	}

	/**
	 * Returns the tags needed to move from the nesting of the last written parm to that of p, with
	 * scopes read outermost first. From nothing, it opens every level of p's scope. Otherwise, at
	 * the first index where the scopes differ, it closes the remaining old levels and opens the
	 * remaining new ones. For example, previous [A,B,C] and p [A,D] differ at index 1, giving two
	 * closes and then an open for D. The same characteristic as before yields nothing.
	 */
	private String openScope(DsdParm p, DsdCharacteristic previousChar, boolean newlines)
	{
		DsdCharacteristic ptype = p.getCharacteristic();
		if (ptype == null)
			return "";
		if (ptype == previousChar)
		{
			return "";
		}
		DsdScope pscope = p.getScope();
		if (pscope == null)
			return "";
		StringBuilder sb = new StringBuilder("");
		if (previousChar == null)
		{
			for (int i = 0; i < pscope.getLength(); i++)
			{
				DsdCharacteristic pchar = pscope.get(i);
				// If in profile (so top-level characterstic) then need to
				// include top-level attributes
				if (pchar == m_topChar)
				{
					// Only the top-level characteristic carries the version, which fromXmlDoc
					// later reads with getCharacteristicVersion.
					sb.append(XmlDoc.formCharOpen(pchar.getType(), m_version.toString()));
				}
				else
				{
					sb.append(XmlDoc.formCharOpen(pchar.getType()));
				}
				if (newlines)
				{
					sb.append(CHAR_NEWLINE);
				}

			}
			return sb.toString();
		}
		else
		{
			DsdScope tcscope = previousChar.getScope();
			if (tcscope == null)
			{
				return "";
			}
			for (int i = 0; i < pscope.getLength() || i < tcscope.getLength(); i++)
			{
				if (pscope.get(i) != tcscope.get(i))
				{
					for (int j = i; j < tcscope.getLength(); j++)
					{
						sb.append(XmlDoc.formCharClose());
						if (newlines)
						{
							sb.append(CHAR_NEWLINE);
						}
					}
					for (int j = i; j < pscope.getLength(); j++)
					{
						DsdCharacteristic pchar = pscope.get(j);
						sb.append(XmlDoc.formCharOpen(pchar.getType()));
						if (newlines)
						{
							sb.append(CHAR_NEWLINE);
						}
					}
					return sb.toString();
				}
			}
		}
		return "";
	}

	/**
	 * Emits one close tag per level of p's scope; used after the last parm to close everything
	 * openScope left open.
	 */
	private String closeScope(DsdParm p, boolean newlines)
	{
		DsdScope pscope = p.getScope();
		if (pscope == null)
		{
			return "";
		}
		StringBuilder sb = new StringBuilder("");
		for (int i = pscope.getLength() - 1; i >= 0; i--)
		{
			sb.append(XmlDoc.formCharClose());
			if (newlines)
			{
				sb.append(CHAR_NEWLINE);
			}
		}
		return sb.toString();
	}

	/**
	 * Empty means there is no table or genOutTable returned null; any non-null output table counts
	 * as not empty.
	 */
	public boolean isEmpty()
	{
		boolean empty = true;
		if (m_parmTable != null)
		{
			DsdParmTable outParmTable = m_parmTable.genOutTable();

			if (outParmTable != null)
			{
				empty = false;
			}
		}
		return empty;
	}

	/**
	 * Writes the header line, then the output parms. A parm backed by a data file gets a line with
	 * its hex prefix, a space and the file size as 32-bit hex, then the file bytes as
	 * space-separated hex. Other parms write their own hex on one line. Returns false with no
	 * output table, for a file of 4 GiB or more, or on any write error, leaving the partly written
	 * file in place.
	 */
	public boolean toHexFile(File dst)
	{
		if (m_parmTable == null)
		{
			return false;
		}
		DsdParmTable outParmTable = m_parmTable.genOutTable();
		if (outParmTable == null)
		{
			return false;
		}
		FileOutputStream fos = null;
		try
		{
			// >>>>>>>>>>>>>>
			// Open output
			// >>>>>>>>>>>>>>
			fos = new FileOutputStream(dst);

			// >>>>>>>>>>>>>>
			// Write header
			// >>>>>>>>>>>>>>
			fos.write(dsdToHex(getTopChar()).getBytes());

			// >>>>>>>>>>>>>>
			// Write out each parm to output
			// >>>>>>>>>>>>>>
			for (int in = 0; in < outParmTable.size(); in++)
			{
				DsdParm p = outParmTable.get(in);
				File pfile = p.getDataFile();
				if (pfile != null)
				{
					// Get length of file

					long size = pfile.length();
					// size >> 32 is nonzero from 2^32 bytes upward: 4294967295 shifts to 0 and
					// passes, while 4294967296 shifts to 1 and is refused.
					if ((size >> 32) > 0)
					{
						// Can't support files that large
						closeQuietly(fos);
						return false;
					}

					// A data-file parm without a hex prefix writes nothing at all.
					String hexPrefix = p.getHexPrefix();
					if (hexPrefix != null)
					{
						fos.write(hexPrefix.getBytes());
						fos.write(CHAR_SPACE.getBytes());
						fos.write(DsdHex.int32toHex((int) (size & 0xFFFFFFFF)).getBytes());
						fos.write(CHAR_NEWLINE.getBytes());

						FileInputStream fis = null;
						try
						{
							fis = new FileInputStream(pfile);
							// The 16-byte buffer sets the line length: each read becomes one line
							// of up to 16 hex bytes, and a short final read gives a shorter line.
							byte[] read = new byte[16];
							int len;

							while ((len = fis.read(read)) != -1)
							{
								for (int i = 0; i < len; i++)
								{
									fos.write(DsdHex.getIntHex(read[i], 1).getBytes());
									if (i < (len - 1))
									{
										fos.write(CHAR_SPACE.getBytes());
									}
								}
								fos.write(CHAR_NEWLINE.getBytes());
							}
							fis.close();
						}
						catch (Exception e)
						{
							// A failure while reading one data file closes it and moves on to the
							// next parm, keeping the output written so far.
							closeQuietly(fis);
							continue;
						}
					}
				}
				else
				{
					// Parms without a data file get one line each, unlike toHex, which joins them
					// with spaces.
					String phex = p.getHex();
					if (phex == null)
						continue;
					if (phex.length() == 0)
						continue;
					fos.write(phex.getBytes());
					fos.write(CHAR_NEWLINE.getBytes());
				}
			}

			// >>>>>>>>>>>>>>
			// Close output
			// >>>>>>>>>>>>>>
			fos.close();
		}
		catch (Exception e)
		{
			closeQuietly(fos);
			return false;
		}
		return true;
	}

	/**
	 * Writes a full XML document: the document open tag, each output parm inside the
	 * characteristic tags from openScope, closing tags after the last parm, then the document
	 * close. Dynamic selections are written as dynamic parms. Data-file parms get their file
	 * content base64-encoded inline as the value, and other parms get their escaped value. Returns
	 * false with no output table or on any exception.
	 */
	public boolean toXmlFile(File fulfile)
	{
		if (m_parmTable == null)
		{
			return false;
		}
		DsdParmTable outParmTable = m_parmTable.genOutTable();
		if (outParmTable == null)
		{
			return false;
		}
		FileOutputStream fos = null;
		try
		{
			// >>>>>>>>>>>>>>
			// Open output
			// >>>>>>>>>>>>>>
			fos = new FileOutputStream(fulfile);

			// >>>>>>>>>>>>>>
			// Write XML prefix
			// >>>>>>>>>>>>>>
			fos.write(XmlDoc.formDocOpen().getBytes());
			fos.write(CHAR_NEWLINE.getBytes());

			// >>>>>>>>>>>>>>
			// Write out each parm to output
			// >>>>>>>>>>>>>>
			DsdCharacteristic currOpenType = null;
			// currOpenType tracks the characteristic of the previously written parm, so openScope
			// emits only the difference in nesting.
			for (int in = 0; in < outParmTable.size(); in++)
			{
				DsdParm p = outParmTable.get(in);
				if (p == null)
				{
					continue;
				}

				fos.write(openScope(p, currOpenType, true).getBytes());
				currOpenType = p.getCharacteristic();

				if (p.wasDyanmicSelected())
				{
					fos.write(XmlDoc.formDynamicParm(p.getName()).getBytes());
				}
				else
				{
					File infile = p.getDataFile();

					if (infile != null)
					{
						String str = "<" + XmlDoc.TAG_PARM + " " + XmlDoc.TAG_NAME + "=\"" + p.getName() + "\" value=\"";
						fos.write(str.getBytes());
						// The encoded copy is written next to the data file with ".base64"
						// appended, streamed from there, and left on disk.
						File outfile = new File(infile.getPath() + ".base64");
						
						Base64.encodeFileToFile(infile.getPath(), outfile.getPath());
						FileInputStream it = new FileInputStream (outfile);
						try
						{
							byte[] bu = new byte[1024];
							int size = 0;
							while((size = it.read(bu)) > 0) 
							{
								fos.write(bu, 0, size);
							}
						}
						finally
						{
							it.close();
						}
						// Closes the value attribute and the empty parm element opened above.
						str = "\"/>";
						fos.write(str.getBytes());
						
					}
					else
					{
						fos.write(XmlDoc.formParm(p.getName(), XmlHelper.escapeString(p.getValue())).getBytes());
					}
				}
				fos.write(CHAR_NEWLINE.getBytes());
				// Only the last parm's scope is closed here; earlier changes of nesting were
				// closed by openScope along the way.
				if (in == (outParmTable.size() - 1))
				{
					fos.write(closeScope(p, true).getBytes());
				}
			}

			// >>>>>>>>>>>>>>
			// Write out XML suffix
			// >>>>>>>>>>>>>>
			fos.write(XmlDoc.formDocClose().getBytes());
			fos.write(CHAR_NEWLINE.getBytes());

			// >>>>>>>>>>>>>>
			// Close output
			// >>>>>>>>>>>>>>
			fos.close();
		}
		catch (Exception e)
		{
			closeQuietly(fos);
			return false;
		}
		return true;
	}

	/**
	 * Same nesting and parm rules as toXmlFile, but into a string with no document tags and no
	 * data-file handling; xmlFromHex uses it for each decoded block. With newlines, every tag gets
	 * its own line and the text starts and ends with a newline.
	 */
	public String toXml(boolean newlines)
	{
		if (m_parmTable == null)
		{
			return null;
		}
		DsdParmTable outParmTable = m_parmTable.genOutTable();
		if (outParmTable == null)
		{
			return null;
		}
		StringBuilder xmlbuf = new StringBuilder();
		if (newlines)
		{
			xmlbuf.append(CHAR_NEWLINE);
		}

		// >>>>>>>>>>>>>>
		// Write out each parm to output
		// >>>>>>>>>>>>>>
		DsdCharacteristic currOpenType = null;
		for (int in = 0; in < outParmTable.size(); in++)
		{

			DsdParm p = outParmTable.get(in);
			if (p == null)
			{
				continue;
			}

			xmlbuf.append(openScope(p, currOpenType, newlines));
			currOpenType = p.getCharacteristic();

			if (p.wasDyanmicSelected())
			{
				xmlbuf.append(XmlDoc.formDynamicParm(p.getName()));
			}
			else
			{
				xmlbuf.append(XmlDoc.formParm(p.getName(), XmlHelper.escapeString(p.getValue())));
			}
			if (newlines)
			{
				xmlbuf.append(CHAR_NEWLINE);
			}
			if (in == (outParmTable.size() - 1))
			{
				xmlbuf.append(closeScope(p, newlines));
			}
		}

		if (newlines)
		{
			xmlbuf.append(CHAR_NEWLINE);
		}

		return xmlbuf.toString();
	}

	/**
	 * Tries each encode in table order against the buffer and returns the first whose parseEncode
	 * reports a match, or null when none does.
	 */
	private DsdEncode parseEncode(BatchEncodedData fbuf)
	{
		Iterator<DsdEncode> encodelist = m_encodeTable.iterator();

		for (; encodelist.hasNext();)
		{
			DsdEncode currentItem = encodelist.next();
			boolean bMatched = currentItem.parseEncode(fbuf);

			if(bMatched)
			{
				return currentItem;
			}
		}

		return null;
	}

	/**
	 * Given the matched encode, offers the buffer to every parm in table order; the first parm
	 * whose parseParm returns non-null is the result. A null table entry ends the search with
	 * null.
	 */
	private DsdParm parseParm(DsdEncode preEncode, BatchEncodedData fbuf)
	{
		Log.d("BatchDecode", "CurrentItem EncodeValue:" + preEncode.getCode());
		for (int i = 0; i < m_parmTable.size(); i++)
		{
			DsdParm currParmItem = m_parmTable.get(i);

			Log.d("BatchDecode", "Trying with paramlist,CurrentParamItem:" + currParmItem.getName());
			if (currParmItem == null)
			{
				return null;
			}

			Log.d("BatchDecode", "Parm parsing:IN");
			DsdParm retParm = currParmItem.parseParm(preEncode, fbuf);

			Log.d("BatchDecode", "Parm parsing:OUT");

			if (retParm != null)
			{
				Log.d("BatchDecode", "Param Matched...");
				return retParm;
			}
		}
		Log.d("BatchDecode",
				"Could not find matching param with the encode value");
		return null;
	}

	/**
	 * Reads the whole file into one array sized from its length, wraps it as binary
	 * BatchEncodedData and decodes it. Read errors return false, while DSD load and version errors
	 * still propagate as DsdDocLoadException.
	 */
	public boolean fromHex(File path) throws DsdDocLoadException
	{
		byte[] originalBytes=null;
		FileInputStream fis = null;
		try
		{
			fis = new FileInputStream (path);
			long pathSize = path.length();
			originalBytes =	new byte[(int)pathSize];
			fis.read(originalBytes);
		} catch (Exception e)
		{
			return false;
		}
		finally
		{
			closeQuietly(fis);
		}
		BatchEncodedData data = new BatchEncodedData();
        data.setEncodedContent(originalBytes, EncodingType.Binary);
		boolean bReadSuccess = fromHex(data);
		return bReadSuccess;
	}

	/**
	 * Decodes for the effect on the parm table and returns true whenever xmlFromHex produced a
	 * document. Each block clears the table first, so the values left are those of the last block
	 * decoded.
	 */
	public boolean fromHex(BatchEncodedData fbuf) throws DsdDocLoadException
	{
		String xmloutput = xmlFromHex(fbuf, false);

		return xmloutput != null;
	}

	/**
	 * Reduces a file name to its DSD type by dropping a ".dsd" ending in any case, then everything
	 * up to the last '/'. "/a/b/Foo.DSD" gives "Foo". Null or empty input, or a name with nothing
	 * left such as "/a/.dsd", gives null.
	 */
	private String getDsdType(String file)
	{
		if (file == null)
		{
			return null;
		}
		if (file.length() == 0)
		{
			return null;
		}
		if (hadDsdExt(file))
		{
			file = file.substring(0, file.length() - DSD_EXT.length());
		}
		if (file.length() == 0)
		{
			return null;
		}
		// If we had a path associated with the file, we need
		// to strip the path off, leaving just the file name
		// the DSD (type) name. Use the last slash to get
		// the filename.
		int slash = file.lastIndexOf('/');
		if (slash != -1)
		{
			file = file.substring(slash + 1);
		}
		if (file.length() == 0)
		{
			return null;
		}
		return file;
	}

	/**
	 * Case-insensitive test for the .dsd ending; "Foo.DSD" passes.
	 */
	private boolean hadDsdExt(String file)
	{
		return file.toLowerCase().endsWith(DSD_EXT);
	}

	/**
	 * Searches the .dsd files in the loaded DSD's folder for one whose type name gives id under
	 * the same CRC16 used for m_tlc_crc, and returns that type name. Id 0, no loaded file or no
	 * parent folder give null.
	 */
	private String findDsd(int id)
	{
		if (id == 0)
			return null;
		if (m_file == null)
			return null;
		File oldFile = new File(m_file);
		File oldFileDir = oldFile.getParentFile();
		if (oldFileDir == null)
			return null;

		FilenameFilter dsdFilter = new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name)
			{
				return hadDsdExt(name);
			}
		};

		String[] hits = oldFileDir.list(dsdFilter);
		for (String hit : hits)
		{
			String hitDsdType = getDsdType(hit);
			if (hitDsdType == null)
				continue;
			int hitDsdId = CRC16.genCRC16(hitDsdType.getBytes());
			if (hitDsdId == id)
				return hitDsdType;
		}
		return null;
	}

	/**
	 * Resolves a header CRC to a DSD path through TLClookup.getDSDpath and loads it with reset,
	 * replacing every table.
	 */
	private void loadDSD(int tlcCrc) throws DsdDocLoadException
	{
		TLClookup crclookup = new TLClookup();
		String dsdfile= crclookup.getDSDpath(tlcCrc);

		reset(dsdfile);
	}

	/**
	 * Decodes a buffer of one or more blocks into one XML document. For each block header, the
	 * matching DSD is loaded when its CRC differs from the current one, and the block version must
	 * not be newer than the DSD's. Encode/parm pairs are then parsed until either fails to match,
	 * and the filled parm table is rendered by toXml and appended. An empty buffer, or a DSD with
	 * no encodes or parms, returns null for the whole call.
	 */
	public String xmlFromHex(BatchEncodedData fbuf, boolean newlines) throws DsdDocLoadException
	{
        StringBuilder xmlbuf = new StringBuilder();

		xmlbuf.append(XmlDoc.formDocOpen());

		// Nothing to decode
		if (fbuf.getData() == null || fbuf.getData().length == 0)
		{
			return null;
		}

        // The loop ends when getData yields no bytes or when the terminator header below is read.
        while(fbuf.getData() != null && fbuf.getData().length > 0 )
		{
			int tlc_crc;
			int tlc_maj;
			int tlc_min;

			// Skip leading field
			fbuf.getSmallInt();

			// >>>>>>>>>>>>>>
			// Get first four bytes
			// >>>>>>>>>>>>>>
			tlc_crc = fbuf.getSmallInt();
			// The header fields are read in the order dsdToHex writes them.
			tlc_maj = fbuf.getByte(true);
			tlc_min = fbuf.getByte(true);
			// A CRC of 0 with both version bytes at -1 marks the end of the blocks.
			if (tlc_crc == 0 && tlc_maj == -1 && tlc_min == -1)
			{
				break;
			}

			// >>>>>>>>>>>>>>
			// Confirm hex and DSD are compatible
			// >>>>>>>>>>>>>>
			if (tlc_crc != m_tlc_crc)
			{
				// Loading here resets every table, so the checks below apply to the newly loaded
				// DSD.
				loadDSD(tlc_crc);
			}
			XmlVersion tlc_version = new XmlVersion(tlc_maj, tlc_min);
			try
			{
				// Blocks stamped with an older or equal version are accepted; a newer one throws.
				if (tlc_version.greaterThan(m_version))
				{
					throw new DsdDocLoadException("DSD version mismatch");
				}
			}
			catch (DsdDocLoadException e)
			{
				throw e;
			}
			catch (Exception e)
			{
				// Any other exception from the comparison becomes a "DSD version invalid" load
				// error.
				throw new DsdDocLoadException("DSD version invalid");
			}

			// >>>>>>>>>>>>>>
			// Confirm DSD is still valid
			// >>>>>>>>>>>>>>
			if(m_encodeTable == null)
				return null;
			if(m_encodeTable.size() == 0)
				return null;
			if(m_parmTable == null)
				return null;
			if(m_parmTable.size() == 0)
				return null;

			// >>>>>>>>>>>>>>
			// Parse parms out of hexadecimal data to get XML data
			// >>>>>>>>>>>>>>

			m_parmTable.clearValues();

			// Each pass consumes one encode followed by one parm. The first failure of either ends
			// this block's parsing, and the outer loop then reads the next header from wherever
			// the buffer stands.
			for (;;)
			{
				DsdEncode currentEncode = parseEncode(fbuf);
				if(currentEncode == null)
					break;	// Encode does not match
				DsdParm parsedParm = parseParm(currentEncode,fbuf);
				if(parsedParm == null)
					break;	// Parm does not match
			}

			// Renders only the values parsed in this block, since clearValues ran before parsing.
			String charXML = toXml(newlines);

			if (charXML != null)
			{
				xmlbuf.append(charXML);
			}
		}

		// >>>>>>>>>>>>>>
		// Add XML suffix to form document
		// >>>>>>>>>>>>>>
		xmlbuf.append(XmlDoc.formDocClose());


		return xmlbuf.toString();
	}

	/**
	 * Derives a .rtf name from the loaded DSD path: a ".dsd" ending in any case is replaced,
	 * otherwise ".rtf" is appended. "/d/Foo.DSD" and "/d/Foo" both give "/d/Foo.rtf". Expects
	 * m_file to be set by a load.
	 */
	public String getDocumentFileName() {
		String docfile = m_file;
		String dsdext = DSD_EXT;
		int docfilelen = docfile.length();
		int extlen = dsdext.length();
		boolean fndDsd = docfile.substring(docfilelen-extlen, docfilelen).equalsIgnoreCase(dsdext);
		if (fndDsd) {
			docfile = docfile.substring(0, (docfilelen - extlen)) + ".rtf";
		}
		else {
			docfile = docfile + ".rtf";
		}
		return docfile;
	}

	/**
	 * Applies one parm element from input XML to the DSD parm of that name. The name must exist in
	 * the DSD, and the parm's scope must equal the characteristic nesting the element sits in. A
	 * dynamic element needs a parm declared dynamic; a non-dynamic one needs a value. Code 1 marks
	 * internal problems and code 2 content problems.
	 */
	private void processInParm(XmlDoc root, DsdScope currentScope, Node curr) throws XmlDocLoadException
	{
		if (curr == null)
		{
			throw new XmlDocLoadException(1, "Internal error - null parm pointer");
		}
		else if (!root.isParm(curr))
		{
			throw new XmlDocLoadException(2, "Parm expected but missing");
		}

		// Get name of parm from XML
		String name = root.getParmName(curr);
		if (name == null)
		{
			throw new XmlDocLoadException(2, "Parm name is missing");
		}
		else if (name.length() == 0)
		{
			throw new XmlDocLoadException(2, "Parm name is empty");
		}

		// Get value of parm from XML

		String value = root.getParmValue(curr);

		// Find parm present in DSD

		DsdParm parm = findParm(name);
		if (parm == null)
		{
			throw new XmlDocLoadException(2, "Parm '" + name + "' not defined in DSD");
		}
		// Make sure parm is in the proper scope

		if (!parm.getScope().equals(currentScope))
		{
			// For example, a parm defined under characteristics [A,B] but found directly under A
			// is seen with scope [A], which differs, so it is refused.
			throw new XmlDocLoadException(2, "Parm '" + name + "' not found in proper scope");
		}

		// Handle dynamic items

		if (root.isDynamic(curr))
		{
			if (!parm.isDynamic())
			{
				throw new XmlDocLoadException(2, "Parm '" + name + "' is not allowed to be dynamic");
			}
			// The default is set first so the dynamic parm holds a value before setText stores the
			// raw text, which may be null here.
			parm.setDefaultValue();
			parm.setDynamic(true);
		}

		// Handle non-dynamic items

		else
		{
			// Make sure parm has a value

			if (value == null)
			{
				throw new XmlDocLoadException(2, "Parm '" + name + "' is missing a value");
			}
			parm.setDynamic(false);
		}

		// Save text in parm - if parm is dynamic the text
		// will be hex bits corresponding to an item in a list.

		parm.setText(value, null);
	}

	/**
	 * Maps one characteristic element to the DSD characteristic of the same type, found anywhere
	 * in the tree by findChar, and appends it to currentScope. Child characteristics then recurse
	 * with their own scope, while child parms are checked against currentScope as it now stands.
	 */
	private void processInChar(XmlDoc root, DsdScope currentScope, Node curr) throws XmlDocLoadException
	{
		if (curr == null)
		{
			throw new XmlDocLoadException(1,
					"Internal error - null characteristic pointer");
		}
		else if (!root.isCharacteristic(curr))
		{
			throw new XmlDocLoadException(2, "Characteristic expected but missing");
		}

		// Get characteristic type from XML
		// Note that we can call getCharacteristicType() since
		// we've pretested that call does contain a characteristic.
		String charname = root.getCharacteristicType(curr);
		if (charname == null)
		{
			throw new XmlDocLoadException(2, "Characteristic name is missing");
		}
		else if (charname.length() == 0)
		{
			throw new XmlDocLoadException(2, "Characteristic name is empty");
		}

		// Find characteristic present in DSD

		DsdCharacteristic dsdChar = findChar(charname);
		if (dsdChar == null)
		{
			throw new XmlDocLoadException(2, "Characteristic '"
					+ charname + "' not defined in DSD");
		}

		// Add the DSD characteristic to the current scope

		currentScope.add(dsdChar);

		// Recurse over down to process children

		for (Node lcur = root.getFirstChild(curr); lcur != null; lcur = root.getNextSubNode(lcur))
		{
			if (root.isCharacteristic(lcur))
			{
				// Child characteristics get their own scope object built from currentScope instead
				// of adding to currentScope itself.
				DsdScope lcur_scope = new DsdScope(currentScope);
				processInChar(root, lcur_scope, lcur);
			}
			if (root.isParm(lcur))
			{
				processInParm(root, currentScope, lcur);
			}
		}
	}

	/**
	 * Loads values from a parsed XML document into the parm table. After clearing all values, it
	 * reads the first top-level characteristic, which must have a type and a valid version no
	 * newer than the DSD's. If that type differs from the loaded DSD's top characteristic, the DSD
	 * named after it in the same folder is loaded with reset and the method runs again. Otherwise
	 * every top-level characteristic is processed.
	 */
	private void fromXmlDoc(XmlDoc root) throws XmlDocLoadException, DsdDocLoadException
	{
		if (root == null)
		{
			throw new XmlDocLoadException(1, "Internal error - null document pointer");
		}
		else if (m_parmTable == null)
		{
			throw new XmlDocLoadException(1, "Internal error - null parm table pointer");
		}
		else if (m_parmTable.size() == 0)
		{
			throw new XmlDocLoadException(1, "Internal error - empty parm table");
		}

		// >>>>>>>>>>>>>>
		// Set all parms in DSD to empty
		// >>>>>>>>>>>>>>

		m_parmTable.clearValues();

		// >>>>>>>>>>>>>>
		// Get first top level characteristic
		// >>>>>>>>>>>>>>

		Node curr = root.getFirstCharacteristic(null);
		if (curr == null)
		{
			throw new XmlDocLoadException(2, "XML has no top-level characteristic");
		}

		// Get type from first top level characteristic

		String type = root.getCharacteristicType(curr);
		if (type == null)
		{
			throw new XmlDocLoadException(2, "XML top-level characteristic has no type");
		}
		else if (type.length() == 0)
		{
			throw new XmlDocLoadException(2, "XML top-level characteristic type is empty");
		}

		// Get version from first top level characteristic

		XmlVersion version = root.getCharacteristicVersion(curr);
		if (version == null)
		{
			throw new XmlDocLoadException(2, "XML top-level characteristic '" + type
					+ "' has no version");
		}
		else if (!version.isValid())
		{
			throw new XmlDocLoadException(2, "XML top-level characteristic '" + type
					+ "' has invalid version '" + version.toString() + "'");
		}

		// Make sure XML is not newer than the DSD

		boolean pass = false;
		// greaterThan true means the XML is newer than the DSD; an exception from the comparison
		// is treated as not newer.
		try
		{
			pass = version.greaterThan(m_version);
		}
		catch (Exception e)
		{
			pass = false; // just to be safe
		}
		// Code 3 is used only for this newer-version case.
		if (pass)
		{
			throw new XmlDocLoadException(3, "XML uses newer version '" + version.toString()
					+ "' than DSD version '" + m_version.toString() + "'");
		}

		// >>>>>>>>>>>>>>
		// If type in XML and DSD don't match, then try to load uses the XML
		// type as the base for the DSD file name. Note that since this
		// may involve an entirely new DSD, we have to call this fromXmlDoc()
		// itself.
		// >>>>>>>>>>>>>>

		if (!type.equalsIgnoreCase(m_topChar.getType()))
		{
			// newFile returns null for a type that leaves the folder, and reset then fails with
			// DsdDocLoadException. The recursive call repeats the clearing and version check
			// against the new DSD.
			reset(newFile(type));
			fromXmlDoc(root);
		}

		// >>>>>>>>>>>>>>
		// This pass actually handles our DSD
		// >>>>>>>>>>>>>>

		else
		{

			// One scope object serves the loop over top-level characteristics, and processInChar
			// appends to it.
			DsdScope currentScope = new DsdScope();  // new stack of parents
			while (curr != null)
			{
				processInChar(root, currentScope, curr);
				curr = root.getNextCharacteristic(curr);
			}
		}
	}

	/**
	 * Parses XML text and loads its parm values into the DSD. Null or empty text throws code 1,
	 * and a document that fails to parse throws code 2. A DSD must already be loaded, since
	 * fromXmlDoc throws on a missing parm table.
	 */
	public void fromXml(String xml) throws XmlDocLoadException, DsdDocLoadException
	{
		if (xml == null)
		{
			throw new XmlDocLoadException(1, "XML string is null");
		}
		else if (xml.length() == 0)
		{
			throw new XmlDocLoadException(1, "XML string is empty");
		}

		// >>>>>>>>>>>>>>>
		// Read document from XML string
		// >>>>>>>>>>>>>>>
		XmlDoc root = XmlDoc.getNewXmlDoc(xml);
		if (root == null)
		{
			throw new XmlDocLoadException(2, "XML document load failure");
		}

		// >>>>>>>>>>>>>>>
		// Have new document - now proceed to do actual handling of XML docoument
		// >>>>>>>>>>>>>>>
		fromXmlDoc(root);
	}

	/**
	 * Same as the string form, reading the XML from a file.
	 */
	public void fromXml(File path) throws XmlDocLoadException, DsdDocLoadException
	{
		if (path == null)
		{
			throw new XmlDocLoadException(1, "File is null");
		}
		// >>>>>>>>>>>>>>>
		// Read document from XML file
		// >>>>>>>>>>>>>>>
		XmlDoc root = XmlDoc.getNewXmlDoc(path);

		if (root == null)
		{
			throw new XmlDocLoadException(2, "XML document load failure");
		}

		// >>>>>>>>>>>>>>>
		// Have new document - now proceed to do actual handling of XML docoument
		// >>>>>>>>>>>>>>>
		fromXmlDoc(root);
	}

	// ************************************************************************
	// * Object Members
	// ************************************************************************

	private String m_file; // Name of characteristic-specific DSD file

	// Tables of parsed-out DSD elements

	private ArrayList<DsdPrompt> m_promptTable;
	private ArrayList<DsdHelp> m_helpTable;
	/**
	 * Encodes in document order, with unique names and codes; parseEncode tries them in this
	 * order.
	 */
	private ArrayList<DsdEncode> m_encodeTable;
	private ArrayList<DsdList> m_listTable;
	private ArrayList<DsdFile> m_fileTable;
	private ArrayList<DsdUri> m_uriTable;
	private ArrayList<DsdIdent> m_identTable;
	/**
	 * Characteristics in the order they opened, parents before children; the index is the id
	 * getChar takes.
	 */
	private ArrayList<DsdCharacteristic> m_charTable;

	// Table of just the parms

	private DsdParmTable m_parmTable;

	// Variables used during load of file/XML

	private XmlDoc m_doc;
	/**
	 * Version of the loaded DSD's wap-semanticsdoc element; it is written into hex headers and
	 * compared against incoming hex and XML versions.
	 */
	private XmlVersion m_version;
	/**
	 * CRC16 of the top-level characteristic type, 0 until a DSD with a characteristic is
	 * processed; xmlFromHex reloads when a block's CRC differs from it.
	 */
	private int m_tlc_crc;

	// State used while processing the DSD

	private DsdParm m_currentParm;
	/**
	 * First characteristic processed; its type identifies the DSD and is compared with incoming
	 * XML.
	 */
	private DsdCharacteristic m_topChar;
	/**
	 * Innermost characteristic open during processDocument; new prompts, helps, characteristics
	 * and parms attach to it.
	 */
	private DsdCharacteristic m_currentChar;

	// Parser state

	private boolean m_valid;
	/**
	 * Message for the most recent processing failure, folded into the DsdDocLoadException thrown
	 * by reset.
	 */
	private String m_error;
}
