/*
 * Holds one column name as a plain bean property, null until setColumnName is called.
 */
package enet.cnt.util.vo;

import java.io.Serializable;

/**
 * 코드값을 담고 있는 컬럼의 정보
 */
public class CodeColumnInfo implements Serializable {

	private String columnName;

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}
}
