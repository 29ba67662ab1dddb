/*
 * Writes one request parameter into a shared buffer as a hidden HTML input, passing both name and
 * value through MiscEncoder.encode4InputField.
 */
package enet.cnt.util;

/**
 * html input("HIDDEN") tag 로 변환
 */
public class InputHiddenConverter implements RequestParameterConverter{

	/** 생성자 */
    public InputHiddenConverter() {}

    /* (non-Javadoc)
     * @see enet.cnt.util.RequestParameterConverter#doConvert(java.lang.StringBuffer, java.lang.String, java.lang.String)
     */
    public void doConvert(StringBuffer targetBf, String paramName, String paramValue){
    	// Each call appends one element plus a newline, so repeated calls give one line per
    	// parameter.
    	targetBf.append("<INPUT TYPE=\"HIDDEN\" NAME=\"").append(MiscEncoder.encode4InputField(paramName)).append("\" VALUE=\"").append(MiscEncoder.encode4InputField(paramValue)).append("\">\n");
    }
}
