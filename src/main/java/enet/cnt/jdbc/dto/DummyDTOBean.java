/*
 * Sample DTO that fills three nullable fields from a ResultSet by fixed column names, read as-is
 * or behind a column-name prefix, and exposes them through plain accessors. The Long and Double
 * columns are read through JDBCUtil rather than directly from the ResultSet.
 */
package enet.cnt.jdbc.dto;

import enet.cnt.jdbc.util.JDBCUtil;

import java.sql.ResultSet;
import java.sql.SQLException;

public class DummyDTOBean implements Transferable, ManualSettingBean {

	private String strDummy = null;
	private Long longDummy = null;
	private Double dblDummy = null;


	public void doSetFromResultSet(ResultSet rs) throws SQLException {
		strDummy =  rs.getString("STR_DUMMY");
		longDummy = JDBCUtil.getLongObj(rs,"LONG_DUMMY");
		dblDummy = JDBCUtil.getDoubleObj(rs,"DBL_DUMMY");
	}

	public void doSetFromResultSet(ResultSet rs, String fieldNamePrefix) throws SQLException {
		// A null prefix becomes empty, so this overload then reads the same columns as the one
		// above; with prefix "A_" it reads A_STR_DUMMY, A_LONG_DUMMY and A_DBL_DUMMY.
		fieldNamePrefix = fieldNamePrefix == null ? "" : fieldNamePrefix;
		strDummy =  rs.getString(fieldNamePrefix + "STR_DUMMY");
		longDummy = JDBCUtil.getLongObj(rs,fieldNamePrefix + "LONG_DUMMY");
		dblDummy = JDBCUtil.getDoubleObj(rs,fieldNamePrefix + "DBL_DUMMY");
	}

	public Double getDblDummy() {
		return dblDummy;
	}

	public void setDblDummy(Double dblDummy) {
		this.dblDummy = dblDummy;
	}

	public Long getLongDummy() {
		return longDummy;
	}

	public void setLongDummy(Long longDummy) {
		this.longDummy = longDummy;
	}

	public String getStrDummy() {
		return strDummy;
	}

	public void setStrDummy(String strDummy) {
		this.strDummy = strDummy;
	}


	public String toString(){
		return new StringBuffer()
			.append("strDummy = ").append(strDummy)
			.append(", longDummy = ").append(longDummy)
			.append(", dblDummy = ").append(dblDummy)
			.toString();
	}


}
