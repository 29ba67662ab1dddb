/*
 * Abstract BeanExtractor that leaves all row mapping to subclasses.
 */
package enet.cnt.jdbc.dto;

import java.sql.ResultSet;
import java.sql.SQLException;

public abstract class DefaultBeanExtractor implements BeanExtractor {
	public abstract Object getBean(ResultSet rs) throws SQLException;
}
