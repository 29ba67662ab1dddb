/*
 * Contract for building one object from a JDBC ResultSet.
 */
package enet.cnt.jdbc.dto;

import java.sql.ResultSet;
import java.sql.SQLException;

public interface BeanExtractor {

	public Object getBean(ResultSet rs) throws SQLException;

}
