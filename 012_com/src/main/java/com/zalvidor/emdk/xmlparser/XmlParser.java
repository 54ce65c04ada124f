/*
 * All lookups come down to three walkers over the XmlDoc node API. findChars descends depth-first
 * through characteristics, subNodes lists one level, and findParm searches the direct parms of
 * characteristics of one type. Read methods run on m_doc, or on a doc passed as an argument for
 * the error and query checks. Change methods reparse a copy from its string form, edit its DOM
 * nodes by renaming tags and setting attributes, then reparse the result. A result that does not
 * parse as valid comes back as null.
 */
package com.zalvidor.emdk.xmlparser;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads and edits the characteristics and parms of one XmlDoc, using the XmlDoc walkers.
 * Type and parm names match case-insensitively. Methods that change a document work on a
 * copy and return it, except the *AndRemoveChar methods, which remove from the document itself.
 */
public class XmlParser {

   private XmlDoc m_doc;

   public XmlParser(XmlDoc doc) {
      m_doc = doc;
   }

   //Walkers

   // all characteristics (any kind, any depth) under node, in document order; null node means the whole document
   private static List<Node> findChars(XmlDoc doc, Node node, String type, List<Node> list) {
      // A null node starts at the first top-level characteristic; otherwise the walk starts at the
      // node's first child.
      Node n = (node == null) ? doc.getFirstCharacteristic(null) : doc.getFirstSubNode(node);
      for (; n != null; n = doc.getNextSubNode(n)) {
         if (doc.isCharacteristic(n)) {
            // The match is recorded before the walk descends, so a parent comes before its nested
            // matches: a doc holding A, with a nested A inside it, gives the outer A first.
            if (type == null || type.equalsIgnoreCase(doc.getCharacteristicType(n))) list.add(n);
            // The walk goes into every characteristic, matching or not, so matches at any depth
            // are found; parms are never entered.
            findChars(doc, n, type, list);
         }
      }
      return list;
   }

   private static Node findChar(XmlDoc doc, String type) {
      List<Node> list = findChars(doc, null, type, new ArrayList<Node>());
      // A nested match is returned only when no characteristic of that type comes before it in
      // document order.
      return list.isEmpty() ? null : list.get(0);
   }

   // characteristics or parms one level below node (null node: the top level); tag null means any kind
   private static List<Node> subNodes(XmlDoc doc, Node node, boolean chars, String tag) {
      List<Node> list = new ArrayList<Node>();
      Node n = (node == null) ? doc.getFirstCharacteristic(null) : doc.getFirstSubNode(node);
      for (; n != null; n = doc.getNextSubNode(n)) {
         // The tag is compared with the node's local name, ignoring case; for example,
         // TAG_PARM_QUERY keeps only the queries.
         if ((chars ? doc.isCharacteristic(n) : doc.isParm(n)) && (tag == null || tag.equalsIgnoreCase(n.getLocalName()))) list.add(n);
      }
      return list;
   }

   // the parm of that name (of kind tag, any kind if null) directly in the first characteristic of type holding one
   private static Node findParm(XmlDoc doc, String type, String parm, String tag) {
      // The parm must be a direct child of a characteristic of that very type; a parm under a
      // nested characteristic of another type is not found.
      for (Node c : findChars(doc, null, type, new ArrayList<Node>())) {
         for (Node p : subNodes(doc, c, false, tag)) {
            if (parm.equalsIgnoreCase(doc.getParmName(p))) return p;
         }
      }
      return null;
   }

   private static String[] types(XmlDoc doc, List<Node> nodes) {
      String[] ret = new String[nodes.size()];
      for (int i = 0; i < ret.length; ++i) ret[i] = doc.getCharacteristicType(nodes.get(i));
      return ret;
   }

   private static String[] names(XmlDoc doc, List<Node> nodes) {
      String[] ret = new String[nodes.size()];
      for (int i = 0; i < ret.length; ++i) ret[i] = doc.getParmName(nodes.get(i));
      return ret;
   }

   private static String wrap(String xml) {
      // Puts the XmlDoc document wrapper around a fragment so that it parses as a document of its
      // own.
      return XmlDoc.formDocOpen() + xml + XmlDoc.formDocClose();
   }

   private static String toXml(XmlDoc doc, List<Node> nodes) {
      StringBuilder sb = new StringBuilder();
      for (Node n : nodes) sb.append(doc.toXml(n));
      return sb.toString();
   }

   private static String[] toDocStrings(XmlDoc doc, List<Node> nodes) {
      String[] ret = new String[nodes.size()];
      // Each node is wrapped on its own, giving one document per node; toXml instead joins the
      // nodes without a wrapper.
      for (int i = 0; i < ret.length; ++i) ret[i] = wrap(doc.toXml(nodes.get(i)));
      return ret;
   }

   private static XmlDoc[] toDocs(String[] xml) {
      XmlDoc[] ret = new XmlDoc[xml.length];
      for (int i = 0; i < xml.length; ++i) ret[i] = new XmlDoc(xml[i]);
      return ret;
   }

   private XmlDoc copy() {
      // The string round trip gives an independent DOM, so edits on the copy leave m_doc
      // unchanged.
      return new XmlDoc(m_doc.toString());
   }

   private static XmlDoc validOrNull(XmlDoc doc) {
      return (doc != null && doc.isValid()) ? doc : null;
   }

   private static void setTag(Node node, String tag) {
      node.getOwnerDocument().renameNode(node, node.getNamespaceURI(), tag);
   }

   //Reading

   public String[] getCharacteristicTypes() {
      // Only top-level characteristics are listed, not nested ones.
      return types(m_doc, subNodes(m_doc, null, true, null));
   }

   public String getFirstCharacteristicType() {
      Node n = m_doc.getFirstCharacteristic(null);
      return (n == null) ? null : m_doc.getCharacteristicType(n);
   }

   public String[] getParmErrors(XmlDoc doc, String characteristicType) {
      Node c = findChar(doc, characteristicType);
      // These methods read the doc passed in, not m_doc, and answer an empty array rather than
      // null when the type is absent.
      return (c == null) ? new String[0] : names(doc, subNodes(doc, c, false, XmlDoc.TAG_PARM_ERROR));
   }

   public String[] getParmQueries(XmlDoc doc, String characteristicType) {
      Node c = findChar(doc, characteristicType);
      return (c == null) ? new String[0] : names(doc, subNodes(doc, c, false, XmlDoc.TAG_PARM_QUERY));
   }

   public String getParmValue(XmlDoc doc, String characteristic, String parm) {
      return doc.getParmValue(findParm(doc, characteristic, parm, XmlDoc.TAG_PARM));
   }

   public String[] getParmValueByCharacteristic(String characteristic) {
      return getParmValueByCharacteristic(new String[] {characteristic});
   }

   public String[] getParmValueByCharacteristic(String[] characteristics) {
      ArrayList<String> values = new ArrayList<String>();
      for (String type : characteristics) {
         Node c = findChar(m_doc, type);
         if (c == null) continue;
         // Only the first characteristic of each type contributes its values. With ["A","B"],
         // where A has two parms and B is absent, the result has 2 values.
         for (Node p : subNodes(m_doc, c, false, XmlDoc.TAG_PARM)) values.add(m_doc.getParmValue(p));
      }
      return values.toArray(new String[values.size()]);
   }

   public String getInnerCharacteristicTypes(String outerChar) {
      Node c = findChar(m_doc, outerChar);
      if (c == null) return null;
      StringBuilder sb = new StringBuilder();
      // The types of all nested characteristics at any depth are joined without a separator: an
      // inner X holding Y gives "XY". No nested characteristic gives "", while a missing outer
      // characteristic gives null.
      for (String type : types(m_doc, findChars(m_doc, c, null, new ArrayList<Node>()))) sb.append(type);
      return sb.toString();
   }

   public String[] getInnerCharQueries(String outerChar) {
      Node c = findChar(m_doc, outerChar);
      ArrayList<Node> queries = new ArrayList<Node>();
      if (c != null) {
         for (Node n : findChars(m_doc, c, null, new ArrayList<Node>())) {
            if (m_doc.isQuery(n)) queries.add(n);
         }
      }
      return types(m_doc, queries);
   }

   public String[] getInnerCharTypesOneLvl(String outerChar) {
      Node c = findChar(m_doc, outerChar);
      return (c == null) ? null : types(m_doc, subNodes(m_doc, c, true, null));
   }

   public String getCharactericticContents(String characteristic) {
      Node c = findChar(m_doc, characteristic);
      if (c == null) return null;
      StringBuilder sb = new StringBuilder();
      // Every child is serialized, parms and characteristics alike, and the result is not wrapped
      // as a document.
      for (Node n = m_doc.getFirstSubNode(c); n != null; n = m_doc.getNextSubNode(n)) sb.append(m_doc.toXml(n));
      return sb.toString();
   }

   public String[] getXmlStringForCharacteristics(String[] characteristic) {
      ArrayList<Node> found = new ArrayList<Node>();
      for (String type : characteristic) found.addAll(findChars(m_doc, null, type, new ArrayList<Node>()));
      // Every match at any depth becomes its own document, so a nested match appears both inside
      // its parent's string and alone; no match gives an empty array.
      return toDocStrings(m_doc, found);
   }

   public String getXmlStringForCharacteristics(String characteristic) {
      List<Node> found = findChars(m_doc, null, characteristic, new ArrayList<Node>());
      // All matches are joined in one wrapper, and the result is null when none exist.
      return found.isEmpty() ? null : wrap(toXml(m_doc, found));
   }

   public XmlDoc[] getXmlDocForCharacteristics(String[] characteristic) {
      // Unlike the single-type form, these documents are not checked for validity.
      return toDocs(getXmlStringForCharacteristics(characteristic));
   }

   public XmlDoc getXmlDocForCharacteristics(String characteristic) {
      String xml = getXmlStringForCharacteristics(characteristic);
      return (xml == null) ? null : validOrNull(new XmlDoc(xml));
   }

   public String[] getInnerParmValueList(String characteristicType) {
      Node c = findChar(m_doc, characteristicType);
      if (c == null) return null;
      ArrayList<String> values = new ArrayList<String>();
      for (Node p : subNodes(m_doc, c, false, null)) {
         // A parm-error contributes its description, a parm-query contributes nothing, and any
         // other parm contributes its value; getAttribute gives "" when the description is
         // missing.
         if (m_doc.isError(p)) values.add(((Element) p).getAttribute(XmlDoc.TAG_DESC));
         else if (!m_doc.isQuery(p)) values.add(m_doc.getParmValue(p));
      }
      return values.toArray(new String[values.size()]);
   }

   public String[] getXmlStringForInnerCharacteristics(String characteristic) {
      Node c = findChar(m_doc, characteristic);
      return (c == null) ? null : toDocStrings(m_doc, subNodes(m_doc, c, true, null));
   }

   public XmlDoc[] getXmlDocForInnerCharacteristics(String characteristic) {
      String[] xml = getXmlStringForInnerCharacteristics(characteristic);
      return (xml == null) ? null : toDocs(xml);
   }

   public String getQueryRecursiveValue(String characteristicType) {
      for (Node n : findChars(m_doc, null, characteristicType, new ArrayList<Node>())) {
         // Only a characteristic of that type marked as a query is answered; plain ones are
         // skipped.
         if (m_doc.isQuery(n)) return m_doc.getQueryRecursiveValue(n);
      }
      return null;
   }

   public String getDSDVersion(String characteristicType) {
      return m_doc.getCharVersionValue(findChar(m_doc, characteristicType));
   }

   //Errors and status

   public String getCharErrorDesc(XmlDoc doc, String charErrTLC) {
      for (Node n : findChars(doc, null, charErrTLC, new ArrayList<Node>())) {
         // getAttribute returns "" for an error with no description, so getCharStatusError is
         // still true for it.
         if (doc.isError(n)) return ((Element) n).getAttribute(XmlDoc.TAG_DESC);
      }
      return null;
   }

   public String getParmErrorDesc(XmlDoc doc, String charErrTLC, String parmErrKey) {
      Node p = findParm(doc, charErrTLC, parmErrKey, XmlDoc.TAG_PARM_ERROR);
      return (p == null) ? null : ((Element) p).getAttribute(XmlDoc.TAG_DESC);
   }

   public boolean getCharStatusError(XmlDoc doc, String charErrTLC) {
      return getCharErrorDesc(doc, charErrTLC) != null;
   }

   public boolean getParmStatusError(XmlDoc doc, String charErrTLC, String parmErrKey) {
      return findParm(doc, charErrTLC, parmErrKey, XmlDoc.TAG_PARM_ERROR) != null;
   }

   public boolean getCharStatusQuery(XmlDoc doc, String charErrTLC) {
      for (Node n : findChars(doc, null, charErrTLC, new ArrayList<Node>())) {
         if (doc.isQuery(n)) return true;
      }
      return false;
   }

   public boolean getParmStatusQuery(XmlDoc doc, String charErrTLC, String parmQueryKey) {
      return findParm(doc, charErrTLC, parmQueryKey, XmlDoc.TAG_PARM_QUERY) != null;
   }

   public XmlDoc createCharErrorDoc(XmlDoc doc, String charErrTLC, String errorDesc) {
      XmlDoc ret = new XmlDoc(doc.toString());
      // Works on a copy of the doc passed in; only the first characteristic of the type is
      // renamed, and it keeps its other attributes and its children.
      Node c = findChar(ret, charErrTLC);
      if (c == null) return null;
      setTag(c, XmlDoc.TAG_CHAR_ERROR);
      ((Element) c).setAttribute(XmlDoc.TAG_DESC, errorDesc);
      return validOrNull(new XmlDoc(ret.toString()));
   }

   public String createCharErrorString(XmlDoc doc, String charErrTLC, String errorDesc) {
      XmlDoc ret = createCharErrorDoc(doc, charErrTLC, errorDesc);
      return (ret == null) ? null : ret.toString();
   }

   public XmlDoc createParmErrorDoc(XmlDoc doc, String charErrTLC, String parmErrKey, String parmErrVal, String errorDesc) {
      XmlDoc ret = new XmlDoc(doc.toString());
      // With a null tag any kind of parm can be turned into an error, a query included.
      Node p = findParm(ret, charErrTLC, parmErrKey, null);
      if (p == null) return null;
      setTag(p, XmlDoc.TAG_PARM_ERROR);
      // A null value keeps the parm's existing value attribute.
      if (parmErrVal != null) ((Element) p).setAttribute(XmlDoc.TAG_VALUE, parmErrVal);
      ((Element) p).setAttribute(XmlDoc.TAG_DESC, errorDesc);
      return validOrNull(new XmlDoc(ret.toString()));
   }

   public String createParmErrorString(XmlDoc doc, String charErrTLC, String parmErrKey, String parmErrVal, String errorDesc) {
      XmlDoc ret = createParmErrorDoc(doc, charErrTLC, parmErrKey, parmErrVal, errorDesc);
      return (ret == null) ? null : ret.toString();
   }

   public String addParmError(String characteristic, String parmErrorName, String errorDesc) {
      XmlDoc ret = copy();
      Node c = findChar(ret, characteristic);
      if (c == null) return null;
      // findParm searches every characteristic of the type. When none has the parm, a new
      // parm-error with that name is appended to the first one, in its namespace.
      Node p = findParm(ret, characteristic, parmErrorName, null);
      if (p == null) {
         p = c.appendChild(c.getOwnerDocument().createElementNS(c.getNamespaceURI(), XmlDoc.TAG_PARM_ERROR));
         ((Element) p).setAttribute(XmlDoc.TAG_NAME, parmErrorName);
      }
      setTag(p, XmlDoc.TAG_PARM_ERROR);
      ((Element) p).setAttribute(XmlDoc.TAG_DESC, errorDesc);
      // This result is not reparsed or checked for validity, unlike the create methods above.
      return ret.toString();
   }

   //Changing

   public XmlDoc combineXmlDocs(XmlDoc[] docs) {
      StringBuilder sb = new StringBuilder();
      // Top-level characteristics of each doc are concatenated in array order under one wrapper.
      for (XmlDoc doc : docs) sb.append(toXml(doc, subNodes(doc, null, true, null)));
      return validOrNull(new XmlDoc(wrap(sb.toString())));
   }

   public XmlDoc convertParmQueriesDoc(String[] keyList, String[] valueList) {
      // Keys and values are paired by index, so their lengths must match; otherwise the result is
      // null.
      if (keyList.length != valueList.length) return null;
      XmlDoc ret = copy();
      for (Node c : findChars(ret, null, null, new ArrayList<Node>())) {
         for (Node p : subNodes(ret, c, false, XmlDoc.TAG_PARM_QUERY)) {
            for (int i = 0; i < keyList.length; ++i) {
               // Queries are converted in characteristics at every depth. Keys ["Version"] with
               // values ["6.0"] turn a parm-query named Version into a parm with value 6.0;
               // queries with no matching key stay queries.
               if (keyList[i].equalsIgnoreCase(ret.getParmName(p))) {
                  setTag(p, XmlDoc.TAG_PARM);
                  ((Element) p).setAttribute(XmlDoc.TAG_VALUE, valueList[i]);
                  break;
               }
            }
         }
      }
      return validOrNull(new XmlDoc(ret.toString()));
   }

   public String convertParmQueriesString(String[] keyList, String[] valueList) {
      XmlDoc ret = convertParmQueriesDoc(keyList, valueList);
      return (ret == null) ? null : ret.toString();
   }

   public String[] getXmlStringAndRemoveChar(String characteristic) {
      Node c = findChar(m_doc, characteristic);
      if (c == null) return null;
      List<Node> inner = subNodes(m_doc, c, true, null);
      // The strings are taken before the removal so that they still hold the content; this edits
      // m_doc itself, and parms of the outer characteristic stay.
      String[] ret = toDocStrings(m_doc, inner);
      for (Node n : inner) c.removeChild(n);
      return ret;
   }

   public XmlDoc[] getXmlDocAndRemoveChar(String characteristic) {
      String[] xml = getXmlStringAndRemoveChar(characteristic);
      return (xml == null) ? null : toDocs(xml);
   }

   public XmlDoc changeParmValue(String characteristic, String parmName, String newValue) {
      XmlDoc ret = copy();
      // Only a plain parm directly in the first characteristic of that type that holds it is
      // changed; queries and errors of that name are not.
      Node p = findParm(ret, characteristic, parmName, XmlDoc.TAG_PARM);
      if (p == null) return null;
      ((Element) p).setAttribute(XmlDoc.TAG_VALUE, newValue);
      return validOrNull(new XmlDoc(ret.toString()));
   }

   // the characteristic of that type is replaced by the characteristics of doc_to_add
   public XmlDoc mergeCharIntoDoc(String characteristicType, XmlDoc doc_to_add) {
      XmlDoc ret = copy();
      Node c = findChar(ret, characteristicType);
      if (c == null || doc_to_add == null || !doc_to_add.isValid()) return null;
      // The characteristic is exchanged for the top-level characteristics of doc_to_add, in their
      // order.
      XmlDoc.replaceNode(c, toXml(doc_to_add, subNodes(doc_to_add, null, true, null)));
      return validOrNull(new XmlDoc(ret.toString()));
   }

   public XmlDoc addOrChangeDSDVersion(String characteristicType, String DSDVersion) {
      XmlDoc ret = copy();
      Node c = findChar(ret, characteristicType);
      if (c == null) return null;
      ((Element) c).setAttribute(XmlDoc.TAG_VERSION, DSDVersion);
      return validOrNull(new XmlDoc(ret.toString()));
   }
}
