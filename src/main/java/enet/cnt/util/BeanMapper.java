/*
 * Moves property values between objects, maps and arrays of objects by reflection, using
 * BeanParser to find each object's get and set methods and to call them. Map keys are property
 * names taken from the method names, optionally with a given substring cut out, so toMap and
 * toBean line up when they are given the same substring. The copy methods pair each setter with
 * the getter of the same name by turning the leading 's' into 'g'. They work either between two
 * single objects or by spreading array-valued getters, element by element, over an array of given
 * or newly created objects. Failures inside getter and setter calls are logged rather than thrown.
 */
package enet.cnt.util;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.ClassUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Copies values between beans and maps through their getter and setter methods.<br>
 *
 */
public class BeanMapper {
    
    private static final Logger log = Logger.getLogger(BeanMapper.class);

    public static Map toMap(Object bean) {
        return toMap(bean, false, "");
    }

    public static Map toMap(Object bean, boolean ignoreNull) {
        return toMap(bean, ignoreNull, "");
    }

    /**
     * Keys come from getFieldName and then extractFieldName: with extract "user", getUserName
     * gives "userName" and then "Name". If two getters map to the same key, the one visited later
     * wins, and the visiting order follows Class.getMethods. A getter that throws yields null
     * through BeanParser, so with ignoreNull it is left out.
     */
    public static Map toMap(Object bean, boolean ignoreNull, String extract) {
        HashMap hm = new HashMap();
        BeanParser bp = new BeanParser(bean);
        Method[] methods = bp.extractGetMethods();

        String fieldName = null;
        Object value = null;
        for(int i=0 ; i<methods.length ; i++) {
            fieldName = bp.getFieldName(methods[i]);
            value = bp.getFieldValue(methods[i]);
            if(ignoreNull) {
                if(value != null)
                    hm.put(extractFieldName(fieldName, extract), value);
            }
            else
                hm.put(extractFieldName(fieldName, extract), value);
        }

        if(log.isDebugEnabled()) {
            log.debug("bean is "+bean);
            log.debug("map is "+hm);
        }

        return hm;
    }

    public static Object toBean(Map src, Class bean) {
        return toBean(src, bean, "");
    }

    /**
     * Builds the bean with its no-argument constructor; if that fails, the error is logged and
     * null is returned. Each setter reads the map entry under its derived, extracted key, so a
     * missing key and a null entry both call the setter with null.
     */
    public static Object toBean(Map src, Class bean, String extract) {
        Object objBean = null;
        try {
            objBean = bean.newInstance();
            BeanParser bp = new BeanParser(objBean);
            Method[] methods = bp.extractSetMethods();
            for(int i=0 ; i<methods.length ; i++) {
                Class[] pTypes = methods[i].getParameterTypes();
                // Wrapping lets a setter taking int match the Integer test below, the same way one
                // taking Integer does.
                pTypes[0] = ClassUtils.primitiveToWrapper(pTypes[0]);
                
                String fieldName = extractFieldName(bp.getFieldName(methods[i]), extract);
                if(log.isDebugEnabled())
                    log.debug("fieldName = "+fieldName);
                Object value = src.get(fieldName);

                // The tests below ask whether the parameter type accepts a sample instance and
                // take the first that does. The cast then throws ClassCastException when the map
                // value has another type, and the empty catch swallows it, so that property keeps
                // its constructor value. A null value goes straight to the setter; for a primitive
                // parameter that call fails and setFieldValue logs it.
                if(value == null) {
                    try {bp.setFieldValue(methods[i], value);} catch(Exception e) {}
                    
                } else if(pTypes[0].isInstance(new Integer(0))) {
                    try {bp.setFieldValue(methods[i], (Integer)value);} catch(Exception e) {}
                    
                } else if(pTypes[0].isInstance(new Long(0))) {
                    try {bp.setFieldValue(methods[i], (Long)value);} catch(Exception e) {}
                    
                } else if(pTypes[0].isInstance(new Short(Short.MIN_VALUE))) {
                    try {bp.setFieldValue(methods[i], (Short)value);} catch(Exception e) {}
                    
                } else if(pTypes[0].isInstance(new Byte(Byte.MIN_VALUE))) {
                    try {bp.setFieldValue(methods[i], (Byte)value);} catch(Exception e) {}
                    
                } else if(pTypes[0].isInstance(new Double(0))) {
                    try {bp.setFieldValue(methods[i], (Double)value);} catch(Exception e) {}
                    
                } else if(pTypes[0].isInstance(new Float(0))) {
                    try {bp.setFieldValue(methods[i], (Float)value);} catch(Exception e) {}
                    
                } else if(pTypes[0].isInstance(new BigDecimal(0))) {
                    try {bp.setFieldValue(methods[i], (BigDecimal)value);} catch(Exception e) {}
                    
                } else if(pTypes[0].isInstance(new Boolean(true))) {
                    try {bp.setFieldValue(methods[i], (Boolean)value);} catch(Exception e) {}
                    
                } else if(pTypes[0].isInstance(new String(""))) {
                    try {bp.setFieldValue(methods[i], (String)value);} catch(Exception e) {}
                    
                } else {
                    try {bp.setFieldValue(methods[i], value);} catch(Exception e) {}                    
                }
            }
        } catch(Exception e) {
            log.error("Can't convert map to bean. "+e.getMessage(), e);
            return null;
        }
        
        if(log.isDebugEnabled()) {
            log.debug("source is "+src);
            log.debug("bean is "+objBean);
        }
        return objBean;
    }

    /**
     * Removes only the first occurrence of extract, and the match is case sensitive:
     * "userNameUser" with "User" loses only the trailing part and gives "userName". An empty field
     * name or an empty extract returns the name unchanged, and a name without the substring comes
     * back as is.
     */
    private static String extractFieldName(String fieldName, String extract) {
        if(StringUtils.isEmpty(fieldName)) return fieldName;
        if(StringUtils.isEmpty(extract)) return fieldName;
        String exFieldName = StringUtils.defaultString(fieldName);
        String ex = StringUtils.defaultString(extract);
        int start = exFieldName.indexOf(ex);
        if(start >= 0) {
            exFieldName = exFieldName.substring(0,start)+exFieldName.substring(start+ex.length());
            return exFieldName;
        } else {
            return exFieldName;
        }
    }
    
    /**
     * source의 get method를 이용하여 get method값을 추출하고 
     * dest의 set method를 이용하여 set데이터를 설정한다.
     * 
     * 오브젝트 클래스간에 동일한 이름의 get method가 있고 get method와 매치되는
     * set method가 존재하는 경우 사용 가능한다. 
     * 
     * @param src Data source를 가진 오브젝트
     * @param dest 인자 src의 get method에서 추출된 data를 이용하여 set data가 설정되는 오브젝트
     * @return dest
     */
    public static Object copy(Object src, Object dest) {
        BeanParser srcP = new BeanParser(src);
        BeanParser destP = new BeanParser(dest);
        Method[] getM = srcP.extractGetMethods();
        Method[] setM = destP.extractSetMethods();
        
        String methodNm = null;
        Object value = null;
        // Driven by dest's setters, not src's getters: a dest setter with no same-named getter in
        // src is skipped, while src getters with no matching setter are ignored. If the getter
        // exists but throws, getFieldValue returns null and that null is still passed to the
        // setter.
        for(int i=0 ; i<setM.length ; i++) {
            methodNm = getGetMethodNm(setM[i].getName());
            if(log.isDebugEnabled()) 
                log.debug("methodNm = "+methodNm);
            
            try {
                value = getValue(methodNm, srcP, getM);
                if(log.isDebugEnabled()) 
                    log.debug("value = "+value);
                destP.setFieldValue(setM[i], value);
            } catch(NoSuchMethodException e) {
                if(log.isDebugEnabled()) 
                    log.debug("No such method exception - "+methodNm);
            }
        }
        
        if(log.isDebugEnabled()) {
            log.debug("source is "+src);
            log.debug("dest is "+dest);
        }
        return dest;
    }

    /**
     * src의 배열을 반환하는 get method 값의 i번째 요소를 dest[i]의 같은 이름의 set method로 설정한다.
     * 대응하는 배열이 없거나 비어 있으면 ""를 설정한다.
     * 
     * @param src 배열 get method를 가진 오브젝트
     * @param dest 값이 설정될 bean 배열
     * @return dest
     */
    public static Object[] copy(Object src, Object[] dest) {
        // Maps each getter name to the array it returned, null results included; a null entry
        // later behaves like a missing one.
        HashMap srcMethod = new HashMap();
        BeanParser srcP = new BeanParser(src);
        Method[] getM = srcP.extractGetMethods();

        try {
            // All source arrays are read before any dest element is touched, so a getter that
            // throws aborts the copy before dest changes; the catch below logs it and dest is
            // returned as given.
            for (int i = 0; i < getM.length; i++) {
                Class clazz = getM[i].getReturnType();

                if (clazz.isArray()) {
                    // Kept as an Object and read through Array, so primitive arrays such as int[]
                    // are copied too.
                    Object values = getM[i].invoke(src);

                    srcMethod.put(getM[i].getName(), values);
                    if (log.isDebugEnabled())
                        log.debug("src array method : " + getM[i].getName());
                }
            }

            for (int i = 0; i < dest.length; i++) {
                BeanParser destP = new BeanParser(dest[i]);
                Method[] setM = destP.extractSetMethods();

                for (int j = 0; j < setM.length; j++) {
                    String methodNm = getGetMethodNm(setM[j].getName());
                    Object values = srcMethod.get(methodNm);

                    if (values != null && Array.getLength(values) > i) {
                        // Index i is dest's position; a source array shorter than dest gives the
                        // default below to the rest.
                        destP.setFieldValue(setM[j], Array.get(values, i));
                        if (log.isDebugEnabled())
                            log.debug("Bean Mapped Method : " + methodNm);
                    } else {
                        // The "" default is passed whatever the setter's type; for a non-String
                        // parameter the invoke fails, setFieldValue logs it, and the old value
                        // stays.
                        destP.setFieldValue(setM[j], "");
                        if (log.isDebugEnabled())
                            log.debug("Bean Mapped Method : " + methodNm + " and set default data ");
                    }
                }
            }

        } catch (IllegalArgumentException e) {
            log.error("Bean Mapping Error !!!", e);
        } catch (IllegalAccessException e) {
            log.error("Bean Mapping Error !!!", e);
        } catch (InvocationTargetException e) {
            log.error("Bean Mapping Error !!!", e);
        }

        if (log.isDebugEnabled()) {
            log.debug("source is " + src);
            log.debug("dest is " + dest);
        }

        return dest;
    }

    /**
     * src의 배열 get method 중 가장 긴 배열 길이만큼 destClass 인스턴스를 생성하고
     * copy(Object, Object[])로 값을 설정한다.
     * 
     * @param src 배열 get method를 가진 오브젝트
     * @param destClass 생성할 bean 클래스
     * @return 생성된 bean 배열, 배열 값이 없으면 null
     */
    public static Object[] copy(Object src, Class destClass) {
        BeanParser srcP = new BeanParser(src);
        Method[] getM = srcP.extractGetMethods();
        Object[] dest = null;
        int arLen = 0;
        boolean first = true;
        
        try {
            // The longest source array sets the result length. With arrays of length 3 and 5, five
            // instances are created and the last two get the default for the length-3 array in
            // copy(Object, Object[]).
            for (int i = 0; i < getM.length; i++) {
                Class clazz = getM[i].getReturnType();

                if (clazz.isArray()) {
                    Object values = getM[i].invoke(src);

                    if(values == null) {
                        log.debug("Object method["+getM[i].getName()+"] values is null...");
                        continue;
                    }
                    
                    log.debug("Object ["+getM[i].getName()+"] values length : "+Array.getLength(values));

                    if(Array.getLength(values) > arLen) 
                        arLen = Array.getLength(values);
                }
            }
            
            // If no getter returns a non-empty array, dest stays null; the copy call below then
            // fails on the null array, the catch logs it, and null is returned.
            if(arLen != 0) {
                // destClass needs a public no-argument constructor and must not be primitive,
                // because the array is cast to Object[].
                dest = (Object[])Array.newInstance(destClass, arLen);
                
                for(int i=0;i<arLen;i++) {
                    dest[i] = destClass.newInstance();
                }
            }
            
           copy(src, dest);
        } catch (Exception e) {
            log.error("Bean Mapping Error !!!", e);
        }

        if (log.isDebugEnabled()) {
            log.debug("source is " + src);
            log.debug("dest is " + dest);
        }

        return dest;
    }    

    /**
     * Assumes the name starts with "set", as extractSetMethods guarantees: "setAge" becomes
     * "getAge".
     */
    private static String getGetMethodNm(String setMethodNm) {
        return "g"+setMethodNm.substring(1);
    }
    
    /**
     * Linear search by exact name; the exception tells callers to skip that setter rather than
     * pass it null.
     */
    private static Object getValue(String getName, BeanParser srcParser, Method[] getMethods) 
    throws NoSuchMethodException {
        for(int i=0 ; i<getMethods.length ; i++) {
            if(getName.equals(getMethods[i].getName()))
                return srcParser.getFieldValue(getMethods[i]);
        }
        
        throw new NoSuchMethodException("There's no such method - "+getName);
    }

    /**
     * Replaces null properties with "": each setter with a matching getter on the same object is
     * called with "" when that getter returns null. Non-null values are untouched, and for
     * non-String setters the call fails and setFieldValue logs it.
     */
    public static Object initNull(Object param) {
        BeanParser paramP = new BeanParser(param);
        Method[] setM = paramP.extractSetMethods();
        Method[] getM = paramP.extractGetMethods();
        
        String methodNm = null;
        Object value = null;
        for(int i=0 ; i<setM.length ; i++) {
            methodNm = getGetMethodNm(setM[i].getName());
            if(log.isDebugEnabled()) 
                log.debug("methodNm = "+methodNm);
            
            try {
                value = getValue(methodNm, paramP, getM);
                if(log.isDebugEnabled()) 
                    log.debug("value = "+value);
                if(value == null) paramP.setFieldValue(setM[i], "");
            } catch(NoSuchMethodException e) {
                if(log.isDebugEnabled()) 
                    log.debug("No such method exception - "+methodNm);
            }
        }
        
        if(log.isDebugEnabled()) {
            log.debug("param is "+param);
        }
        return param;
    }
    /**
     * The reverse of initNull: a property whose getter returns exactly "" is set to null; equals
     * on a non-String value is false, so other types are left alone.
     */
    public static Object initNullStr(Object param) {
        BeanParser paramP = new BeanParser(param);
        Method[] setM = paramP.extractSetMethods();
        Method[] getM = paramP.extractGetMethods();
        
        String methodNm = null;
        Object value = null;
        for(int i=0 ; i<setM.length ; i++) {
            methodNm = getGetMethodNm(setM[i].getName());
            if(log.isDebugEnabled()) 
                log.debug("methodNm = "+methodNm);
            
            try {
                value = getValue(methodNm, paramP, getM);
                if(log.isDebugEnabled()) 
                    log.debug("value = "+value);
                if(value!=null && value.equals("")) paramP.setFieldValue(setM[i], null);
            } catch(NoSuchMethodException e) {
                if(log.isDebugEnabled()) 
                    log.debug("No such method exception - "+methodNm);
            }
        }
        
        if(log.isDebugEnabled()) {
            log.debug("param is "+param);
        }
        return param;
    }
}
