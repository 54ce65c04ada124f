package com.zalvidor.emdk.xml2;

import java.util.ArrayList;

import org.w3c.dom.Node;

/**
 * MxFrameworkProxy -- static helper functions for reading and editing characteristic XML documents,
 * implemented as a wrapper on the DOM API.
 * Every helper returns null when the document is missing, invalid or an error occurs.
 */
public class MxFrameworkProxy {

	/**
	 * replaceElement -- fill one element in a document with another document.
	 * @param document
	 * @param elementName is name of the element that will be replaced
	 * @param replacement
	 * @return
	 */
	public static MxFrameworkStub replaceElement(MxFrameworkStub document, String elementName, MxFrameworkStub replacement){
		MxFrameworkStub target = null;
		try{
			if( document!= null  && document.isValid()){
				XmlEditor edit = new XmlEditor(document);
				target = edit.fillElements(elementName, replacement);
			}
			}catch(Exception ex){
			}	
			
		return target;
		
	}
	/**
	 * setElementAttribute
	 * @param document
	 * @param elementName
	 * @param name of the attribute
	 * @param value of the attribute
	 * @return
	 */
	public static MxFrameworkStub setElementAttribute(MxFrameworkStub document, String elementName, String name, String value){
		MxFrameworkStub target = null;
		try{
			if( document!= null  && document.isValid()){
				XmlEditor edit = new XmlEditor(document);
				target = edit.replaceNodeText(elementName, name, value);
			}
			}catch(Exception ex){
			}	
			
		return target;
		
	}
	/**
	 * getChildText 
	 * @param document
	 * @param name
	 * @param childName
	 * @return
	 */
	public static String getChildText(MxFrameworkStub document, String name, String childName){
		String result = null;
		try{
			if( document!= null  && document.isValid()){
				XmlEditor edit = new XmlEditor(document);
				result = edit.findChildText(document,name, childName);
			}
			}catch(Exception ex){
			}	
			
		return result;
	}
	
	// returns a formatted string which is an element that contains all characteristics for the named element
	public static String formatElement(MxFrameworkStub document, String name, String prefixName, String prefixValue, String postfixValue){
		String result = null;
		try{
			if( document!= null  && document.isValid()){
				XmlEditor edit = new XmlEditor(document);
				result = edit.formatElement(document,name, prefixName,prefixValue, postfixValue);
			}
			}catch(Exception ex){
			}	
			
		return result;
	}

	/**
	   * replaceTokens -- replaces each token in the document text with its value.
	   * The replacement is made as if the tokens are regular expressions.
	   * @param document
	   * @param tokens
	   * @param values
	   * @return String
	   */
	  public static String replaceTokens(MxFrameworkStub document, String[] tokens, String[] values){
		    String result = null;
	        try{
	        	 if( document!= null && document.isValid()){
	        		XmlEditor editor = new XmlEditor(document);
	    		    result = editor.replaceTokens(tokens, values);
	        	}
	        }catch(Exception ex){
	        }
	        return result;
	  }
	  
	/**
	 * getCharacteristicNames -- returns an array of the names of the characteristic nodes
	 * @param document
	 * @return
	 */
	public static String[] getCharacteristicNames(MxFrameworkStub document) {
         String[] result = null;
		try{
			if( document!= null  && document.isValid()){
				XmlEditor edit = new XmlEditor(document);
				result = edit.listElementNames();
			}
			}catch(Exception ex){
			}	
			
		return result;
		}
	/**
	 * getChildNames -- return an array of strings for the children of a node
	 * @param document
	 * @param name
	 * @return array of n strings
	 */
	public static String[] getChildNames(MxFrameworkStub document, String name){
         String[] result = null;
		try{
			if( document!= null  && document.isValid()){
				XmlEditor edit = new XmlEditor(document);
				result = edit.findChildValues(document, name);
			}
			}catch(Exception ex){
			}	
			
		return result;		
	}
	/**
	 * updateChildValues -- use this method to update all the values for a nodeName
	 * @param document
	 * @param nodeName
	 * @param xml
	 * @return
	 */
	public static String updateChildValues(MxFrameworkStub document, String nodeName,
			String xml) {
       String result = null;
		try{
			if( document!= null  && document.isValid()){
				XmlEditor edit = new XmlEditor(document);
				result = edit.serializeWith(document,nodeName, xml);
			}
			}catch(Exception ex){
			}	
			
		return result;
		}
	/**
	 * getParameters -- returns an array of parameters from a nodeName
	 * @param document
	 * @param nodeName
	 * @return array of parameters as strings, null when no node matches
	 */
	public static String[] getParameters(MxFrameworkStub document,
			String nodeName) {
		String[] result = null;
		try{
			ArrayList<String> parameters = new ArrayList<String>();
		    if(document!= null && document.isValid()){
			for(Node root = document.firstCharacteristic(null); root != null; root = document.nextCharacteristic(root)){
				if(document.getName(root).equalsIgnoreCase(nodeName)){
					for(Node parm = document.firstChild(root); parm != null; parm = document.nextChild(parm)){
						if(document.isElement(parm) && parm.getLocalName().equals("parm"))
							parameters.add(document.getParmName(parm));
					}
					return (String[])parameters.toArray(new String[parameters.size()]);
				}
			}
			}
		}
		catch(Exception ex ){
		}
		return result;
	}
	/**
	 * setElementValue -- use this method to update the text of a node 
	 * @param document
	 * @param nodeName
	 * @param value -- the text will be set to this value
	 * @return
	 */
	public static MxFrameworkStub setElementValue(MxFrameworkStub document, String nodeName, String value) {
		MxFrameworkStub result = null;
		try{
			if( document!= null  && document.isValid()){
				XmlEditor edit = new XmlEditor(document);
				result = edit.serializeToDocument(document, nodeName, value);
			}
			}catch(Exception ex){
			}	
			
		return result;
		}
	/**
	 * findValueByName -- looks for a parameter by its name (case-insensitive) and returns its value
	 * 
	 * @param document
	 * @param valueName 
	 * @return the value of the parameter
	 */
	public static String findValueByName(MxFrameworkStub document, String valueName){
		String value = null;
		try{
		    if(document!= null && document.isValid()){
			  for(Node root = document.firstCharacteristic(null); root != null; root = document.nextCharacteristic(root)){

					for(Node kid = document.firstChild(root); kid != null; kid = document.nextChild(kid)){
						if(document.isElement(kid) && document.getParmName(kid).equalsIgnoreCase(valueName))
						    return document.getParmValue(kid);
					}
				}
			}
		}
		catch(Exception ex ){
		}
		return value;	
		
	}

	/**
	 * setElementDocument -- use this method to update the text of a node 
	 * @param document
	 * @param name
	 * @param value -- the text will be set to this value
	 * @return
	 */
	public static MxFrameworkStub setElementDocument(MxFrameworkStub document, String name, String value) {
		MxFrameworkStub result = null;
		try{
			if( document!= null  && document.isValid()){
				XmlEditor edit = new XmlEditor(document);
				result = edit.setElementValue(name,value);
			}
			}catch(Exception ex){
			}	
			
		return result;
		}
	/**
	 * getElementChildren -- return a list of names from the characteristic node that matches parmName
	 * @param document
	 * @param parmName
	 * @return
	 */
	public static String[] getElementChildren(MxFrameworkStub document, String parmName) {
		String[] result = null;
		try{
			if( document!= null  && document.isValid()){
				XmlEditor edit = new XmlEditor(document);
				result = edit.findElementNames(parmName);
			}
			}catch(Exception ex){
			}	
			
		return result;
	}
	/**
	 * getElementDetails -- return the values from a node 
	 * @param document
	 * @param name
	 * @return
	 */
	public static String[] getElementDetails(MxFrameworkStub document, String name)  {
		String[] result = null;
		try{
			if( document!= null  && document.isValid()){
				XmlEditor edit = new XmlEditor(document);
				result = edit.findElementValues(name);
			}
			}catch(Exception ex){
			}	
			
		return result;
	}
		
	/**
	 * getElementPaths -- match against the characteristic nodes to return attribute values in a list
	 * @param document
	 * @param name
	 * @return
	 */
	public static String[] getElementPaths(MxFrameworkStub document, String name)  {
		String[] result = null;
		try{
			if( document!= null  && document.isValid()){
				XmlEditor edit = new XmlEditor(document);
				result = edit.findElementTags(name);
			}
			}catch(Exception ex){
			}	
			
		return result;
	}
	
	/**
	 * getElementText -- returns the text of the node with the given name
	 * @param document
	 * @param name
	 * @return
	 */
	public static String getElementText(MxFrameworkStub document, String name){
	String result = null;
	try{
		if( document!= null  && document.isValid()){
			XmlEditor edit = new XmlEditor(document);
			result = edit.findElementText(name);
		}
		}catch(Exception ex){
		}	
		
	return result;
	}
	
}
