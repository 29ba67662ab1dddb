/*
 * Turns a condition bean's current getter values into request parameters, then into a query string
 * or hidden input tags, with each parameter name optionally behind a dotted prefix. Getters are
 * found once per concrete class by reflection and cached in a static map that all instances share;
 * each call then invokes them on the current object. A subclass adds a parameter just by adding a
 * public no-argument getter. If building fails, the error is logged, createRequestParameter
 * returns null, and the string methods return a fixed failure message.
 */
package enet.cnt.jdbc.dto;

import enet.cnt.util.RequestParameter;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * Select 조건이 저장되는 조건Bean class
 *
 */
public class SelectCondition implements Serializable {

	private final static Logger log = Logger.getLogger(SelectCondition.class);

	/**
	 * Keyed by concrete Class; each value is an Object[2] holding the Method[] and the matching
	 * property-name String[].
	 */
	private final static HashMap gettersInfo = new HashMap();

	/**
	 * Prefix used by the no-argument createRequestParameter.
	 */
	private String _propName;

	public SelectCondition(String propName) {
		this._propName = propName;
	}

	/**
	 * 조건 dto객체의 query string 형태 문자열
	 * @return query string
	 */
	public String getQueryURI() {
		RequestParameter params = createRequestParameter();
		if (params == null) {
			return "Query String Make Fail";
		} else {
			return params.convertString(RequestParameter.TO_QUERY_STRING);
		}
	}

	/**
	 * 조건 dto객체의 query string 형태 문자열에서 각 파라미터 이름에 prefix를 준 string
	 * @param paramPrefix prefix string
	 * @return query string
	 */
	public String getTransQueryURI(String paramPrefix) {
		RequestParameter params = createRequestParameter(paramPrefix);
		if (params == null) {
			return "Query String Make Fail";
		} else {
			return params.convertString(RequestParameter.TO_QUERY_STRING);
		}
	}

	/**
	 * 조건 dto객체의 input hidden태그 string
	 * @return input hidden태그 string
	 */
	public String getInputHiddenTags() {
		RequestParameter params = createRequestParameter();
		if (params == null) {
			return "Query String Make Fail";
		} else {
			return params.convertString(RequestParameter.TO_INPUT_HIDDEN_TAG);
		}
	}

	/**
	 * 조건 dto객체의 input hidden태그 string 에서 각 파라미터 이름에 prefix를 준 string
	 * @param paramPrefix prefix string
	 * @return input hidden태그 string
	 */
	public String getTransInputHiddenTags(String paramPrefix) {
		RequestParameter params = createRequestParameter(paramPrefix);
		if (params == null) {
			return "Query String Make Fail";
		} else {
			return params.convertString(RequestParameter.TO_INPUT_HIDDEN_TAG);
		}
	}


	/**
	 * 
	 * @see enet.cnt.util.RequestParameter
	 */
	public RequestParameter createRequestParameter() {
		return createRequestParameter(_propName);
	}

	/**
	 * 
	 * @see enet.cnt.util.RequestParameter
	 */
	public RequestParameter createRequestParameter(String paramPrefix) {
		try {
			// A null prefix and an empty prefix both add nothing; any other prefix gets a dot, so
			// prefix "cond" with property "name" gives "cond.name".
			if (paramPrefix == null) {
				paramPrefix = "";
			} else if (paramPrefix.length() > 0) {
				paramPrefix = paramPrefix + '.';
			}
			// In the returned array, index 0 holds the names and index 1 the values, not the
			// Method[] that the cache stores at index 0.
			Object[] info = takeGettersInfo();
			String[] properties = (String[]) info[0];
			Object[] values = (Object[]) info[1];

			RequestParameter rv = new RequestParameter();
			for (int i = 0; i < properties.length; i++) {
				Object value = values[i];

				if (value != null) {
					// A String[] becomes one repeated parameter per non-null element, a null value
					// adds no parameter, and any other value is added by toString.
					if (value instanceof String[]) {
						String[] strArr = (String[]) value;
						for (int j = 0; j < strArr.length; j++) {
							if (strArr[j] != null) {
								rv.addParameter(paramPrefix + properties[i], strArr[j]);
							}
						}
					} else {
						rv.addParameter(paramPrefix + properties[i], value.toString());
					}
				}
			}
			return rv;
		} catch (Exception e) {
			log.error(getClass().getName() + " Parameter Make fail", e);
			return null;
		}
	}

	/**
	 * 클래스별 getter 정보를 캐시해 두고, 각 getter 의 속성명과 현재 값을 반환한다.
	 * @return [0] 속성명 배열, [1] 값 배열
	 */
	protected Object[] takeGettersInfo() throws IllegalAccessException, InvocationTargetException {
		Object[] gettersInfo;
		// Lookup and fill happen under the same lock, so two threads cannot build an entry for the
		// same class at once.
		synchronized (SelectCondition.gettersInfo) {
			gettersInfo = (Object[]) SelectCondition.gettersInfo.get(this.getClass());
			if (gettersInfo == null) {
				ArrayList getterMethods = new ArrayList();
				ArrayList getterProperties = new ArrayList();

				// getMethods returns public methods, inherited ones included, in no set order, so
				// the order of the parameters follows the order the JVM reports.
				Method[] tMethods = this.getClass().getMethods();
				String methodName;
				Class[] methodParams;
				for (int i = 0; i < tMethods.length; i++) {
					methodName = tMethods[i].getName();
					methodParams = tMethods[i].getParameterTypes();

					// The four string-building getters are excluded because they call back into
					// this method through createRequestParameter and would recurse without end.
					if (methodName.indexOf("get") == 0 && methodName.length() > 3
						&& !methodName.equals("getClass")
						&& !methodName.equals("getQueryURI") && !methodName.equals("getTransQueryURI")
						&& !methodName.equals("getInputHiddenTags") && !methodName.equals("getTransInputHiddenTags")
						&& (methodParams == null || methodParams.length == 0)) {
						getterMethods.add(tMethods[i]);
						// Lower-cases only the fourth character: getPage gives "page", getURL
						// gives "uRL".
						getterProperties.add(Character.toLowerCase(methodName.charAt(3)) + methodName.substring(4));
					}
				}

				gettersInfo = new Object[2];

				Method[] methods = new Method[getterMethods.size()];
				String[] properties = new String[getterProperties.size()];

				gettersInfo[0] = getterMethods.toArray(methods);
				gettersInfo[1] = getterProperties.toArray(properties);

				SelectCondition.gettersInfo.put(this.getClass(), gettersInfo);
			}
		}

		Method[] methods = (Method[]) gettersInfo[0];
		String[] properties = (String[]) gettersInfo[1];
		Object[] values = new Object[methods.length];
		for (int i = 0; i < methods.length; i++) {
			// The methods are cached but the values are read fresh, so each call reflects the
			// object's current state.
			values[i] = methods[i].invoke(this, null);
		}
		Object[] rv = new Object[2];
		rv[0] = properties;
		rv[1] = values;

		return rv;
	}


	/**
	 * Does nothing here; subclasses override it to set their defaults.
	 */
	public void init() {
		;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();

		sb.append(this.getClass().getName());
		sb.append("\n [Property Name]=").append(_propName);

		return sb.toString();
	}

}
