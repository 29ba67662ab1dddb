package enet.cnt.util.vo;

import java.io.Serializable;

/**
 * 이름과 값 한 쌍으로 된 파라미터(메뉴 항목과 SQL 항목의 param 요소)
 */
public class Param implements Serializable {

	private String name;

	private Object value;

	public Param() {
	}

	public Param(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public String toString() {
		// A null name or value prints as the text null, for example "deptNo=null".
		return name + "=" + value;
	}
}
