/*
 * Wraps one object and finds its public getters and setters by reflection. Getters are public
 * methods that take no arguments and whose names start with "get", apart from getClass; setters
 * are public methods that take exactly one argument and whose names start with "set".
 * getFieldValue and setFieldValue invoke those methods on the wrapped object, log any exception
 * and return null in its place, so callers can't tell a failed call from a null result. Field
 * names are the method name without its first three characters.
 */
package enet.cnt.util;

import java.lang.reflect.Method;
import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class BeanParser {
    
    private static final Logger log = Logger.getLogger(BeanParser.class);

    private Object bean;

    /**
     * Create new BeanParser instance with input bean.
     *
     * @param bean	Target bean object
     */
    public BeanParser(Object bean) {
        this.bean = bean;
    }

    public Method[] extractGetMethods() {
        Class clazz = bean.getClass();
        Method[] methods = clazz.getMethods();
        ArrayList al = new ArrayList();
        for(int i=0 ; i<methods.length ; i++) {
            // Both lists follow Class.getMethods, whose order is not fixed, and include inherited
            // public methods.
            if(methods[i].getParameterTypes().length > 0) continue;
            String methodName = methods[i].getName();
            if(log.isDebugEnabled()) 
                log.debug("methodName = "+methodName);
            
            if(methodName.startsWith("get") && !methodName.equals("getClass"))
                al.add(methods[i]);
        }
        
        return (Method[])al.toArray(new Method[0]);
    }

    public Method[] extractSetMethods() {
        Class clazz = bean.getClass();
        Method[] methods = clazz.getMethods();
        ArrayList al = new ArrayList();
        for(int i=0 ; i<methods.length ; i++) {
            if(methods[i].getParameterTypes().length == 1) {
                String methodName = methods[i].getName();
                if(log.isDebugEnabled()) 
                    log.debug("methodName = "+methodName);
                if(methodName.startsWith("set"))
                    al.add(methods[i]);
            }
        }
        
        return (Method[])al.toArray(new Method[0]);
    }
    
    public Object getFieldValue(Method m) {
    	try {
    		return m.invoke(bean);
    	} catch(Exception e) {
    		log.error("Can't execute method "+m.getName(), e);
    		return null;
    	}
    }
    
    public Object setFieldValue(Method m, Object arg) {
    	try {
    		return m.invoke(bean, new Object[] { arg });
    	} catch(Exception e) {
    		log.error("Can't execute method "+m.getName(), e);
    		return null;
    	}
    }

    public String getFieldName(Method m) {
        return makeFieldName(m.getName(), false, false);
    }
    
    public String getFieldNameUpper(Method m) {
        return makeFieldName(m.getName(), true, false);
    }
    
    public String getFieldNameDB(Method m) {
        return makeFieldName(m.getName(), true, true);
    }

    /**
     * With forDB, an underscore goes before each capital letter except the first: "getUserName"
     * gives "USER_NAME". Without forDB, toUpper gives "USERNAME" and otherwise the result is
     * "userName".
     */
    private String makeFieldName(String methodName, boolean toUpper, boolean forDB) {
        String fieldName = methodName.substring(3);
        if(!forDB) {
            if(toUpper)
                return fieldName.toUpperCase();
            else
                return StringUtils.uncapitalize(fieldName);
        } else {
            StringBuffer sb = new StringBuffer();
            int len = fieldName.length();
            for(int i=0;i<len;i++) {
                String s = fieldName.substring(i, i+1);
                if(i != 0 & isUpper(s))
                    sb.append("_");
                sb.append(toUpper ? s.toUpperCase() : s.toLowerCase());
            }
            return sb.toString();
        }
    }
    
    /**
     * Checks the bytes of the default-charset encoding, so only ASCII A to Z count; digits,
     * lowercase and non-ASCII letters get no underscore.
     */
    private boolean isUpper(String s) {
        byte[] by = s.getBytes();
        for(int i=0;i<by.length;i++)
            if(!(by[i] >= 'A' && by[i] <= 'Z')) return false;
        return true;
    }
}
