package enet.cnt.util.code;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * <p>XmlCode holds info. from xml file as code group.<br>
 * A XmlCode consist of a code group map which indexed by code group id.
 * See {@link SimpleCodeGroup} for details.</p>
 */
public class XmlCode {

 /**
  * Keyed by group id; set in the instance initializer so it is never null.
  */
 private HashMap<String, SimpleCodeGroup> xmlCode;
 
 {
  xmlCode = new HashMap<String, SimpleCodeGroup>();
 }
 public XmlCode() {}
 public void setXmlCode(SimpleCodeGroup codeGroup) {
  if(codeGroup == null) return;
  // A later group with the same id replaces the earlier one.
  this.xmlCode.put(codeGroup.getId(), codeGroup);
 }
 public HashMap<String, SimpleCodeGroup> getXmlCode() {
  return xmlCode;
 }
 public String toString() {
  StringBuffer sb = new StringBuffer();
  Set keys = xmlCode.keySet();
  Iterator iter = keys.iterator();
  String key = null;
  while(iter.hasNext()) {
   key = (String)iter.next();
   sb.append("\n").append(xmlCode.get(key).toString());
  }
  return sb.toString();
 }
}
