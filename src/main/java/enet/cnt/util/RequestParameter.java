package enet.cnt.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 실제 넘어와야 하는 파라미터를 저장하기 위한 클래스
 */
public class RequestParameter {

	/**
	 * Shared converter instances; convertString calls them once per name/value pair and never
	 * resets them, so they must keep no state between calls.
	 */
	public static final RequestParameterConverter TO_QUERY_STRING = new QueryStringConverter();

	public static final RequestParameterConverter TO_INPUT_HIDDEN_TAG = new InputHiddenConverter();

	/**
	 * Maps each name to an ArrayList of String values; every add method creates the list on first
	 * use, so a stored name never maps to null.
	 */
	private HashMap params = new HashMap();

	/**
	 * 파라미터를 설정한다.
	 * 
	 * @param name
	 *            : 파라미터 명
	 * @param value
	 *            : parameter value.
	 * @return 기존에 값이 있는 get() 해서 값이 있으면 리턴 없으면 null 리턴
	 */
	public String setParameter(String name, String value) {
		if (name == null) {
			throw new IllegalArgumentException("파라미터 명은 null일 수 없습니다.");
		}

		if (value == null) {
			throw new IllegalArgumentException("파라미터 값은 null일 수 없습니다.");
		}

		ArrayList values = (ArrayList) params.get(name);
		if (values == null) {
			values = new ArrayList();
			params.put(name, values);
		}

		// An empty list can be left by addParameters with an empty collection or array, so set
		// must append rather than call set(0) on it.
		if (values.size() == 0) { // 가장 앞에 값이 없다면
			values.add(value);
			return null; // 기존에 없는 값이므로 null 리턴
		} else {
			// Replaces only the first value; any later values added for the same name stay in the
			// list.
			return (String) values.set(0, value);
		}
	}

	public void addParameter(String name, String value) {
		if (name == null) {
			throw new IllegalArgumentException("파라미터 명은 null일 수 없습니다.");
		}

		if (value == null) {
			throw new IllegalArgumentException("파라미터 값은 null일 수 없습니다.");
		}

		ArrayList values = (ArrayList) params.get(name);
		if (values == null) {
			values = new ArrayList();
			params.put(name, values);
		}

		values.add(value);
	}

	public void addParameters(String name, Collection paramValues) {
		if (name == null) {
			throw new IllegalArgumentException("파라미터 명은 null일 수 없습니다.");
		}

		// Null values are rejected before anything is stored, so a failed call leaves the map
		// unchanged. A null collection throws NullPointerException here instead.
		if (paramValues.contains(null)) {
			throw new IllegalArgumentException("파라미터 값은 null일 수 없습니다.");
		}

		ArrayList values = (ArrayList) params.get(name);
		if (values == null) {
			values = new ArrayList();
			params.put(name, values);
		}

		values.addAll(paramValues);
	}

	public void addParameters(String name, String[] paramValues) {
		if (name == null) {
			throw new IllegalArgumentException("파라미터 명은 null일 수 없습니다.");
		}

		// Every value is checked before the list is touched, so one null element stores nothing
		// from the array.
		for (int i = 0; i < paramValues.length; i++) {
			if (paramValues[i] == null) {
				throw new IllegalArgumentException("파라미터 값은 null일 수 없습니다.");
			}
		}

		ArrayList values = (ArrayList) params.get(name);
		if (values == null) {
			values = new ArrayList();
			params.put(name, values);
		}

		for (int i = 0; i < paramValues.length; i++) {
			values.add(paramValues[i]);
		}
	}

	/**
	 * 해당하는 파라미터를 삭제하고 그 값을 리턴한다.
	 * 
	 * @param name
	 *            : 삭제할 파라미터 명
	 * @param value
	 *            : 이름으로 파라미터에 들어갈 수 있는 값
	 * @return param 삭제시 해당 param 값 삭제 전에 없는 param이면 null 리턴
	 */
	public ArrayList removeParameters(String name, String value) {
		// The value argument is ignored; the whole list for the name is removed and returned.
		ArrayList values = (ArrayList) params.get(name);
		if (values == null) {
			return null;
		} else {
			return (ArrayList) params.remove(name);
		}
	}

	/**
	 * 파라미터를 통채로 붙여넣는다.
	 * 
	 * @param des :
	 *            붙여 넣을 대상 파라미터
	 */
	public void addAll(RequestParameter des) {
		// Values are appended after any existing ones under the same name, never replacing them.
		// Passing this object itself reads and grows the same lists it iterates.
		Iterator its = des.params.keySet().iterator();
		while (its.hasNext()) {
			String paramName = (String) its.next();
			addParameters(paramName, (ArrayList) des.params.get(paramName));
		}
	}

	/**
	 * Produces one converter call per value, so a name with three values is emitted three times.
	 * Name order follows HashMap iteration and is not guaranteed.
	 */
	public String convertString(RequestParameterConverter converter) {
		StringBuffer rv = new StringBuffer();

		Iterator nameIt = params.keySet().iterator();
		while (nameIt.hasNext()) {
			String name = (String) nameIt.next();
			Iterator valueIt = ((ArrayList) params.get(name)).iterator();
			while (valueIt.hasNext()) {
				String value = (String) valueIt.next();
				converter.doConvert(rv, name, value);
			}
		}

		return rv.toString();
	}
}
