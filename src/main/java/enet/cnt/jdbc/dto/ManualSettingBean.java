package enet.cnt.jdbc.dto;

import java.sql.ResultSet;

/**
 * ResultSet 으로부터 직접 속성 값을 설정하는 Bean 을 위한 interface
 */
public interface ManualSettingBean {

	/**
	 * The implementing bean copies its own fields from the current row of rs.
	 */
	public void doSetFromResultSet(java.sql.ResultSet rs) throws Exception;

	/**
	 * Column names are prefixed with fieldNamePrefix, which lets two beans read from one joined
	 * row.
	 */
	public void doSetFromResultSet(java.sql.ResultSet rs, String fieldNamePrefix) throws Exception;
}
