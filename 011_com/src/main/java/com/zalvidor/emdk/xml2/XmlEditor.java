package com.zalvidor.emdk.xml2;

import java.util.ArrayList;

import org.w3c.dom.Node;

/**
 * 
 * XmlEditor -- wrapper on the DOM for editing the characteristic nodes of a document
 *
 */
public class XmlEditor {
	MxFrameworkStub document;
	/**
	 * XmlEditor -- 
	 * @param document a root node
	 */
	public XmlEditor(MxFrameworkStub document){
		try{
		    this.document = document;
		}
		catch(Exception ex ){
		       ex.getMessage();
		}	
	}
	   /**  
	   * fillElements 
	   * @param target is the name of the element to fill
	   * @param  replacement is the MxFrameworkStub element used to fill nodes in the document
	   * @return the rebuilt document; the document itself when replacement is null; null when the document is null
	   */
	 public MxFrameworkStub fillElements(String target, MxFrameworkStub replacement){
	     MxFrameworkStub source = null;
	     try{
		    if((document == null) ||(replacement == null))
		    	return document;
		    StringBuilder fill = new StringBuilder(MxFrameworkStub.header());
		    for(Node root = document.firstCharacteristic(null); root != null; root = document.nextCharacteristic(root)){
				XmlElement characteristic = new XmlElement(this,root);
				fill.append(characteristic.fillWith(target, replacement));
			}
			fill.append(MxFrameworkStub.footer());
			source = new MxFrameworkStub(fill.toString());
		 }
		catch(Exception ex){
		}
		return source;
	}
	 /**
	  * setElementValue -- each element matching the name has its value replaced with the fillValue
	  * @param name
	  * @param fillValue
	  * @return
	  */
	 public MxFrameworkStub setElementValue(String name, String fillValue){
		     MxFrameworkStub source = null;
		     try{
			    if(document == null) 
			   	    return source;
			    StringBuilder fill = new StringBuilder(MxFrameworkStub.header());
			    for(Node root = document.firstCharacteristic(null); root != null; root = document.nextCharacteristic(root)){
					XmlElement characteristic = new XmlElement(this,root);
					String elementName = document.getName(root);
					if(elementName.equalsIgnoreCase(name)){
						characteristic.setValue(fillValue);
					}
					String escapeChars = null;
					fill.append(characteristic.serialize(escapeChars, escapeChars));
				}
				fill.append(MxFrameworkStub.footer());
				source = new MxFrameworkStub(fill.toString());
			 }
			catch(Exception ex){
				ex.printStackTrace();
			}
			return source;
		 }
	 	 
	   /**
	    * replaceNodeText -- replaces the text of a named node
	    * @param elementName
	    * @param name -- the name of the attribute to be replaced
	    * @param value -- the value of the attribute to be replaced
	    * @return
	    */
	   public MxFrameworkStub replaceNodeText(String elementName, String name, String value){
		        MxFrameworkStub source = null;
		        try{
				    if(document == null) 
				   	    return source;
				    StringBuilder fill = new StringBuilder(MxFrameworkStub.header());
				    for(Node root = document.firstCharacteristic(null); root != null; root = document.nextCharacteristic(root)){
						XmlElement characteristic = new XmlElement(this,root);
						if(document.getName(root).equalsIgnoreCase(elementName)){
							fill.append(characteristic.serializeWithParm(name, value));
						}
						else
						    fill.append(characteristic.serialize(null,null));
					}
					fill.append(MxFrameworkStub.footer());
					source = new MxFrameworkStub(fill.toString());
				 }
				catch(Exception ex){
				}
				return source;
			}
	/**
	 *  findChildText -- return the text from a named element, taking the last matching child value
	 * @param document
	 * @param name
	 * @return String value
	 */
	public String findChildText(MxFrameworkStub document, String name, String varName){
        String value = null;
        try{
		    if(document!= null){
			for(Node root = document.firstCharacteristic(null); root != null; root = document.nextCharacteristic(root)){
				if(document.getName(root).equalsIgnoreCase(name)){
					String temp = "";
					Node kid =document.firstChild(root);
					for(;kid != null; kid = document.nextChild(kid)){
						if(document.isElement(kid) && document.getParmName(kid).equalsIgnoreCase(varName)){
							temp = document.getParmValue(kid);
						}
					}
					value = temp;
					break;
				}
			}
			}
		}
		catch(Exception ex ){
		}
		return value;
	}

	  /**
	   * formatElement -- serializes the document, formatting the element with the given name
	   * @param document 
	   * @param name -- the name to search for
	   * @param name1
	   * @param value1
	   * @param name2
	   * @return
	   */
	  public String formatElement(MxFrameworkStub document, String name, String name1, String value1, String name2){
			String formatted = null;
			try{
				String data = MxFrameworkStub.header();
				for(Node root = document.firstCharacteristic(null); root != null; root = document.nextCharacteristic(root)){
					String s = null;
					if(document.getName(root).equalsIgnoreCase(name)){
						XmlElement characteristic = new XmlElement(this,root);
						s = characteristic.format(name1, value1, name2);
					}
					else {
					    XmlElement characteristic = new XmlElement(this,root);
						s = characteristic.serialize(null,null);
					}
					data += s;
				}
				data += MxFrameworkStub.footer();
				formatted =  data;
			}
			catch(Exception ex){
			}
			
		return formatted;
	}

	   public String replaceTokens(String[] tokens, String[] values){
		    String result = null;
	        try{
	        	 if( tokens != null  && values != null){
	        		 int length = tokens.length;
	                 if(length != values.length)
	                	 return null;
	                 String reformatted = document.toString();
	                 for(int i = 0; i < length; i++)
	                 	reformatted = reformatted.replaceAll(MxFrameworkStub.tokenPattern(tokens[i]), MxFrameworkStub.tokenReplacement(tokens[i],values[i]));
	                 result = reformatted;                         
	        	}
	        }catch(Exception ex){
	        	ex.printStackTrace();
	        }
	        return result;
	  }
	 
	/**
	 * listElementNames -- returns a list of names from the root node children
	 * @return -- array of Strings in the order found, null when there are none
	 */
	public String[] listElementNames(){
		String[] results = null;
        try{
        	ArrayList<String> factors = new ArrayList<String>();
        	if(document == null)
        		return results;
			Node root =document.firstCharacteristic(null);
			if((root)!= null){
			    for(; root != null; root = document.nextCharacteristic(root))
			        factors.add(document.getName(root));
			    results = (String[]) factors.toArray(new String[factors.size()]);
			}
	    }
		catch(Exception ex ){
		}
		return results;	
		
	}
	/**
	 * findChildValues -- get an array of strings from a supposedly flat element
	 * @param document 
	 * @param element -- the name to search for
	 * @return -- array of Strings
	 */
	public String[] findChildValues(MxFrameworkStub document, String element){
	String[] result = null;
		try{
		    for(Node root = document.firstCharacteristic(null); root != null; root = document.nextCharacteristic(root)){
			    if(document.getName(root).equalsIgnoreCase(element)){
				    XmlElement element1 = new XmlElement(this,root);
					result = element1.getChildValues();
					break;
				}
			}
		}
		catch(Exception ex ){
		}
		return result;
	}
	/**
	 * findElementValues -- returns the values of the first element with a matching name
	 * @param element -- the name to search for 
	 * @return -- the values of the element in the source document
	 **/
	public String[] findElementValues(String element){
		String[] result = null;
		try{
		    if(document!= null){
		        for(Node root = document.firstCharacteristic(null); root != null; root = document.nextCharacteristic(root)){
			        if(document.getName(root).equalsIgnoreCase(element)){
					    XmlElement characteristic = new XmlElement(this,root);
						result = characteristic .getValues();
						break;
					}
			    }
			}
		}
		catch(Exception ex ){
		}
		return result;
	}
	/**
	 * serializeWith -- serialize all the current values, given an optional name/value pair 
	 * that will replace the values in the element if there are items that exist in the document
	 * @param document
	 * @param element
	 * @param value
	 * @return -- document 
	 */
	public String serializeWith(MxFrameworkStub document, String element, String value){
		String reply = null;
		try{
			String data = MxFrameworkStub.header();
			for(Node root = document.firstCharacteristic(null); root != null; root = document.nextCharacteristic(root)){
				XmlElement characteristic = new XmlElement(this,root);
				String temp = characteristic.serialize(element,value);
				data += temp;
			}
			data += MxFrameworkStub.footer();
	        reply = data;
		}	
		catch(Exception ex ){
		}
		return reply;
	}
	
	
	/**
	 * findElementNames -- search for element with a matching name and return the names of its children 
	 * @param element -- the name of the characteristic element
	 * @return -- array of Strings of values 
	 **/	
	public String[] findElementNames(String element){
		String[] result = null;
		try{
		    if(document!= null){
		        for(Node root = document.firstCharacteristic(null); root != null; root = document.nextCharacteristic(root)){
			        if(document.getName(root).equalsIgnoreCase(element)){
					    XmlElement characteristic = new XmlElement(this,root);
						result = characteristic .getNames();
						break;
					}
			    }
			}
		}
		catch(Exception ex ){
		}
		return result;
	}
	
	/**
	 * serializeToDocument -- convenience wrapper 
	 * @param document
	 * @param element
	 * @param value
	 * @return
	 */
	public MxFrameworkStub serializeToDocument(MxFrameworkStub document, String element, String value){
		MxFrameworkStub reply = null;
		try{
			String values = serializeWith(document,element,value);
	        reply= new MxFrameworkStub(values);
		}	
		catch(Exception ex ){
		}
		return reply;
	}
	
	/**
	 * findElementTags -- search for the first element whose name matches and return its attribute values 
	 * @param element
	 * @return -- array of values as Strings
	 **/
	public String[] findElementTags(String element){
		String[] result = null;
		try{
		    for(Node root = document.firstCharacteristic(null); root != null; root = document.nextCharacteristic(root)){
			        if(document.getName(root).equalsIgnoreCase(element)){
					    XmlElement characteristic = new XmlElement(this,root);
						result = characteristic .getTags(null,null);
						break;
					}
			    }
		}
		catch(Exception ex ){
		}
		return result;
	}	
	
	/**
	 * findElementText -- returns the text from the first element occurrence that has a matching name 
	 * @param element
	 * @return the text or null
	 */
	public String findElementText(String element){
		String value = null;
		try{
		    for(Node root = document.firstCharacteristic(null); root != null; root = document.nextCharacteristic(root)){
			    if(document.getName(root).equalsIgnoreCase(element)){
				    XmlElement characteristic = new XmlElement(this,root);
					value = characteristic .getText();
					break;
				}
			}
		}
		catch(Exception ex ){
		}
		return value;
	}	
}
