package enet.cnt.jdbc.dao;

/**
 * 동적 SQL을 적용하기 위한 인터페이스 
 *
 */
public interface DaoExtender {
	
	/**
	 * 동적 SQL 적용을 위한 메소드
	 *
	 * @param sql
	 * @return SQL
	 */
	public String extendSql(String sql);

}
