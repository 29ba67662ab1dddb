package enet.cnt.util.code;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

/**
 * This class is the base of all other CodeGroup objects to
 * grouping code value and code name pair.
 */
public class SimpleCodeGroup implements CodeGroup {
 /**
  * id of this instance
  */
 private String id;
 /**
  * is a description about this instance
  */
 private String desc;
 /**
  * name of this instance
  */
 private String name;
 /**
  * z-order of this instance
  */
 private int zorder;
 /**
  * code of this code group
  */
 private HashMap<String, SimpleCode> codeHash = new HashMap<String, SimpleCode>();
 /**
  * Left for subclasses and reflective creation; fields stay null until setters run, so getId() and
  * equals() need setId first.
  */
 public SimpleCodeGroup() {};
 /**
  * Constractor of this class with code group id set.
  * @param id String
  */
 public SimpleCodeGroup(String id) throws NullPointerException {
	 this(id, "CodeGroup");
 }
 /**
  * Constractor of this class with code group id and its name
  * @param id String
  * @param name String
  */
 public SimpleCodeGroup(String id, String name) throws NullPointerException {
	 this(id, name, 0);
 }
 /**
  * Constractor of this class with code group id and its name
  * @param id String
  * @param name String
  * @param zorder int
  */
 public SimpleCodeGroup(String id, String name, int zorder) throws NullPointerException {
	 this(id, name, zorder, "");
 }
 /**
  * Constractor of this class with code group id and its name
  * @param id String
  * @param name String
  * @param desc String
  */
 public SimpleCodeGroup(String id, String name, String desc) throws NullPointerException {
	 this(id, name, 0, desc);
 }
 /**
  * Constractor of this class with code group id and its name
  * @param id String
  * @param name String
  * @param zorder int
  * @param desc String
  */
 public SimpleCodeGroup(String id, String name, int zorder, String desc) throws NullPointerException {
	 // isEmpty rejects both null and "", so "" also raises NullPointerException, not only null.
	 if(StringUtils.isEmpty(id)) {
		 throw new NullPointerException("Code group id can't be null!");
	 }
	 if(StringUtils.isEmpty(name)) {
		 throw new NullPointerException("Code group name can't be null!");
	 }
	 this.id = id;
	 this.name = name;
	 this.zorder = zorder;
	 // desc is never null after this constructor, so toString prints "" instead of "null".
	 this.desc = desc == null ? "" : desc;
 }

 public int compareTo(Object obj) throws ClassCastException {
	 // Plain subtraction can overflow for zorders far apart, e.g. Integer.MAX_VALUE minus -1 wraps
	 // negative and reverses the order.
	 int comp = this.zorder - ((SimpleCodeGroup)obj).zorder;
	 if(comp == 0) {
		 // Ties on zorder fall back to id order, so groups with equal zorder sort alphabetically
		 // by id.
		 comp = this.id.compareTo(((SimpleCodeGroup)obj).id);
	 }
	 return comp;
 }
 public boolean equals(Object obj) {
	 // A non-SimpleCodeGroup or null is not equal; hashCode matches on the id.
	 return (obj instanceof SimpleCodeGroup) && this.id.equals(((SimpleCodeGroup)obj).id);
 }
 public int hashCode() {
	 return id.hashCode();
 }
 /**
  * Add SimpleCode to this grouping logically.
  * @param code SimpleCode
  */
 public void addCode(SimpleCode code) {
	 // The map key is the code id, so a second code with the same id replaces the first; only the
	 // last one added stays.
	 this.codeHash.put(code.getId(), code);
 }
 
 /**
  * Get code from this grouping according to code id.<br>
  * return null if code id does'nt exist.
  * @param codeId String
  * @return SimpleCode
  */
 public SimpleCode getCode(String codeId) {
	 return codeHash.get(codeId);
 }
 
 /**
  * Remove specified code from this grouping.
  * @param codeId String code id
  */
 public void removeCode(String codeId) {
	 this.codeHash.remove(codeId);
 }
 
 /**
  * Find code by code name return first match code.
  * @param codeName String
  * @return SimpleCode
  */
 public SimpleCode getCodeBy(String codeName) {
	 // A null name matches nothing rather than failing.
	 if(codeName == null) return null;
	 // Matching ignores case by upper-casing both sides; when several codes share a name, HashMap
	 // order decides which one returns.
	 String cdNmUpper = codeName.toUpperCase();
	 SimpleCode code = null;
	 Set keys = this.codeHash.keySet();
	 Iterator iter = keys.iterator();
	 String key = null;
	 while(iter.hasNext()) {
		 key = (String)iter.next();
		 code = codeHash.get(key);
		 if(code != null && code.getName().toUpperCase().equals(cdNmUpper))
		 	return code;
	 }
	 return null;
 }
 
 /**
  * Get a code name by code id.
  * @param codeId String
  * @return String
  */
 public String getCodeName(String codeId) {
	 SimpleCode code = this.getCode(codeId);
	 // A missing id yields "" rather than null, so callers cannot tell a missing code from a code
	 // with an empty name.
	 return code == null ? "" : code.getName();
 }

 /**
  * Get code's name of index that related specifed code id.
  * @param codeId String
  * @param index int
  * @return String
  */
 public String getCodeName(String codeId, int index) {
	 SimpleCode code = this.getCode(codeId);
	 return (code == null ? "" : code.getName(index));
 }

 /**
  * Get all code name related specifid code id.
  * @param codeId String
  * @return String[]
  */
 public String[] getCodeNames(String codeId) {
	 SimpleCode code = this.getCode(codeId);
	 // Unlike getCodeName, a missing id yields null here, not an empty array.
	 return (code == null ? null : code.getNames());
 }
 
 public String getCodeId(String codeName) {
	 SimpleCode code = this.getCodeBy(codeName);
	 // An unknown name yields "" rather than null.
	 return code == null ? "" : code.getId();
 }

 public SimpleCode[] getCodes() {
	 ArrayList<SimpleCode> aList = new ArrayList<SimpleCode>();
	 Set keys = this.codeHash.keySet();
	 Iterator iter = keys.iterator();
	 SimpleCode code = null;
	 String key = null;
	 while(iter.hasNext()) {
		 key = (String)iter.next();
		 code = codeHash.get(key);
		 aList.add(code);
	 }
	 // Sorting uses SimpleCode's natural ordering, so SimpleCode must be Comparable; the result
	 // does not depend on HashMap order.
	 Collections.sort(aList);
	 SimpleCode[] aCode = aList.toArray(new SimpleCode[aList.size()]);
	 return aCode;
 }

 public String[] getCodeIds() {
	 ArrayList<String> aList = new ArrayList<String>();
	 Set keys = this.codeHash.keySet();
	 Iterator iter = keys.iterator();
	 SimpleCode code = null;
	 String key = null;
	 while(iter.hasNext()) {
		 key = (String)iter.next();
		 code = codeHash.get(key);
		 aList.add(code.getId());
	 }
	 // Sorted by id string, so "10" comes before "2".
	 Collections.sort(aList);
	 String[] aCodeId = aList.toArray(new String[aList.size()]);
	 return aCodeId;
 }

 public String[] getCodeIdsOrdered() {
	 SimpleCode[] codes = getCodes();
	 String[] codeIds = null;
	 // getCodes never returns null, so the empty branch only handles zero codes.
	 if(codes != null && codes.length > 0) {
		 codeIds = new String[codes.length];
		 for(int i=0;i<codes.length;i++) {
			 codeIds[i] = codes[i].getId();
		 }
	 } else {
		 codeIds = new String[0];
	 }
	 return codeIds;
 }

 public String[] getCodeNames() {
	 ArrayList<String> aList = new ArrayList<String>();
	 Set keys = this.codeHash.keySet();
	 Iterator iter = keys.iterator();
	 SimpleCode code = null;
	 String key = null;
	 while(iter.hasNext()) {
		 key = (String)iter.next();
		 code = codeHash.get(key);
		 aList.add(code.getName());
	 }
	 // Sorted alphabetically by name, which differs from getCodeNamesOrdered, which follows the
	 // code sort order.
	 Collections.sort(aList);
	 String[] aCodeName = aList.toArray(new String[aList.size()]);
	 return aCodeName;
 }
 
 public String[] getCodeNames(int index) {
	 ArrayList<String> aList = new ArrayList<String>();
	 Set keys = this.codeHash.keySet();
	 Iterator iter = keys.iterator();
	 SimpleCode code = null;
	 String key = null;
	 while(iter.hasNext()) {
		 key = (String)iter.next();
		 code = codeHash.get(key);
		 aList.add(code.getName(index));
	 }
	 Collections.sort(aList);
	 String[] aCodeName = aList.toArray(new String[aList.size()]);
	 return aCodeName;
 }

 /**
  * Names come back in the order of getCodes(), not alphabetically.
  */
 public String[] getCodeNamesOrdered() {
	 SimpleCode[] codes = getCodes();
	 String[] codeNames = null;
	 if(codes != null && codes.length > 0) {
		 codeNames = new String[codes.length];
		 for(int i=0;i<codes.length;i++) {
			 codeNames[i] = codes[i].getName();
		 }
	 } else {
		 codeNames = new String[0];
	 }
	 return codeNames;
 }

 public String[] getCodeNamesOrdered(int index) {
	 SimpleCode[] codes = getCodes();
	 String[] codeNames = null;
	 if(codes != null && codes.length > 0) {
		 codeNames = new String[codes.length];
		 for(int i=0;i<codes.length;i++) {
			 codeNames[i] = codes[i].getName(index);
		 }
	 } else {
		 codeNames = new String[0];
	 }
	 return codeNames;
 }

 public String toString() {
	 StringBuffer sb = new StringBuffer();
	 sb.append("SimpleCodeGroup: id=").append(id).append(", name=").append(name).append(", desc=").append(desc);
	 SimpleCode[] code = getCodes();
	 for(int i=0;i<code.length;i++) {
		 // Codes come in getCodes() order; each starts on a new tab-indented line, with ";" ending
		 // every line but the last.
		 if(i != 0) sb.append(";");
		 sb.append("\n\t").append(code[i].toString());
	 }
	 return sb.toString();
 }
 public String getId() {
	 return id;
 }
 public String getDesc() {
	 return desc;
 }
 public String getName() {
	 return name;
 }
 public int getZorder() {
	 return zorder;
 }
 public void setId(String id) {
	 this.id = id;
 }
 public void setDesc(String desc) {
	 this.desc = desc;
 }
 public void setName(String name) {
	 this.name = name;
 }
 public void setZorder(int zorder) {
	 this.zorder = zorder;
 }
}
