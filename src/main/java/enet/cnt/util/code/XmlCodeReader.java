package enet.cnt.util.code;

import enet.cnt.util.FileFinder;

import java.util.HashMap;

import org.apache.commons.digester.Digester;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * <p>XmlCodeReader was used to read all context in a Ascii file which define application
 * all code values and its names in Xml format.<br>
 * By default XmlCodeReader will read code.xml in subfolder of CLASSPATH. By this default
 * file name code.xml, it may be changed by set JVM system environment property named 'code.xml.file'.
 * 
 * <pre>
 * For example:
 * &lt;?xml version="1.0" encoding="euc-kr"?>
 * &lt;xml-code&gt;
 *  &lt;code-group id="FMCD_OPT"              name="고객옵션"&gt;
 *   &lt;code  id="F"    name="신청" /&gt;
 *   &lt;code  id="M"    name="변경" /&gt;
 *  &lt;/code-group&gt;
 *  &lt;code-group id="PROD_F_F"              name="화장실"&gt;
 *   &lt;code  id="VIP"    name="VIP" /&gt;
 *   &lt;code  id="B2B"    name="B2B" /&gt;
 *   &lt;code  id="2M"    name="2M" /&gt;
 *   &lt;code  id="1M"    name="1M" /&gt;
 *  &lt;/code-group&gt;
 *  &lt;code-group id="OPR_TYPE" name="OP구분"&gt;
 *   &lt;code id="0" name="Business"/&gt;
 *   &lt;code id="1" name="준비팀"/&gt;
 *   &lt;code id="2" name="사업팀"/&gt;
 * &lt;/code-group&gt;
 * &lt;code-group id="DLRY_METH" name="출고처유형"&gt;
 *   &lt;code id="CITY" name="공장출고"/&gt;
 *   &lt;code id="CPTY" name="해외출고"/&gt;
 * &lt;/code-group&gt;
 * &lt;code-group id="BATCH_SEQ_NO" name="BATCH_SEQ_NO"&gt;
 *   &lt;code id="15" name="099115"/&gt;
 *   &lt;code id="15" name="099114"/&gt;
 *   &lt;code id="15" name="099116"/&gt;
 * &lt;/code-group&gt;
 * &lt;/xml-code&gt;
 * </pre>
 */
public class XmlCodeReader implements CodeReader{

 private static final String FILENAME_PROPERTY = "code.xml.file";
 private static final String DEFAULT_FILENAME = "code.xml";
 private static final String REPOSITORY_CLASS = "enet.cnt.util.code.XmlCode";
 private static final String CODE_CLASS = "enet.cnt.util.code.SimpleCode";
 private static final String CODE_GROUP_CLASS = "enet.cnt.util.code.SimpleCodeGroup";
 private static final Logger log = Logger.getLogger(XmlCodeReader.class);

 public XmlCodeReader() {}
 /**
  * It will read code file.<br> First time it will try to read file
  * which was set JVM system environment property named 'code.xml.file' else
  * default name like code.xml.
  * @return HashMap
  */
 public HashMap<String, SimpleCodeGroup> read() {
  // Reads the file named by the code.xml.file system property, or code.xml when it is unset or
  // empty; returns null when the file is missing or fails to parse.
  if(log.isInfoEnabled()) log.info("read is called!");
  HashMap<String, SimpleCodeGroup> hmCode = null;
  String codeXml = System.getProperty(FILENAME_PROPERTY);
  if(StringUtils.isEmpty(codeXml)) {
   codeXml = DEFAULT_FILENAME;
  }
  if(log.isDebugEnabled()) log.debug(new StringBuffer().append(FILENAME_PROPERTY).append(" = ").append(codeXml).toString());
  FileFinder ff = new FileFinder(codeXml);
  if(log.isDebugEnabled()) log.debug(new StringBuffer().append(codeXml).append(" is ").append(ff.isFileExist() ? "" : "not ").append("exist!!").toString());
  // A missing file is only logged, so callers must handle a null map.
  if(ff.isFileExist()) {
   String filePath = ff.getPathUrl();
   hmCode = parse(filePath);
  } else {
   log.warn(new StringBuffer().append("Code file named '").append(codeXml).append("' does not exist.").toString());
  }
  if(log.isInfoEnabled()) log.info("read return");

  return hmCode;
 }

 /**
  * It will parsing code file within the specifid path.
  * @param filePath String full path with file name
  * @return HashMap HashMap which indexed by code group id.
  */
 protected HashMap<String, SimpleCodeGroup> parse(String filePath) {
  if(log.isInfoEnabled()) log.info("parse is called!");
  XmlCode xmlCode = null;
  try {
   Digester digester = new Digester();
   // Turning off external entities stops the parser from fetching outside content named in the
   // file.
   digester.setValidating(false);
   // external entities are not resolved
   digester.setFeature("http://xml.org/sax/features/external-general-entities", false);
   digester.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

   // Rule order matters: a code is built inside its group and attached by addCode before the group
   // itself is handed to setXmlCode on the root.
   digester.addObjectCreate("xml-code", REPOSITORY_CLASS);
   digester.addObjectCreate("xml-code/code-group", CODE_GROUP_CLASS);
   // Copies XML attributes such as id and name onto setters; the group is first built with its
   // no-arg constructor, so the checks in the id/name constructor do not run.
   digester.addSetProperties("xml-code/code-group");   
   digester.addObjectCreate("xml-code/code-group/code", CODE_CLASS);
   digester.addSetProperties("xml-code/code-group/code");
   // Codes are keyed by id, so repeated ids within a group, like the sample's BATCH_SEQ_NO, keep
   // only the last entry.
   digester.addSetNext("xml-code/code-group/code", "addCode", CODE_CLASS);
   digester.addSetNext("xml-code/code-group", "setXmlCode", CODE_GROUP_CLASS);

   xmlCode = (XmlCode)digester.parse(filePath);
   if(log.isDebugEnabled()) {
    log.debug(new StringBuffer().append("xmlCode = \n").append(xmlCode).toString());
   }
  } catch (Exception e) {
   // Any parse failure is logged and swallowed, so the method returns null.
   log.error(new StringBuffer().append("File named '").append(filePath)
                                        .append("' can't be parsed!!").toString(), e);
  }
  if(log.isInfoEnabled()) log.info("parse return hmCode");
  return xmlCode == null ? null : xmlCode.getXmlCode();
 }
}
