package enet.cnt.jdbc.dao;

/**
 * 기본 DaoExtender Class
 *
 */
public class DefaultDaoExtender implements DaoExtender {
	
	private static final String DEFAULT_VARIABLE = "$CONDITION";
	
	private String variable = null;
	private String[] substitute = null;
	
	/**
	 * 기본생성자, 변수값을 초기화
	 *
	 */
	public DefaultDaoExtender() {
		variable = DEFAULT_VARIABLE;		
	}
	
	/**
	 * 생성자, 변수값으로 "$CONDITION"과 대체 문자열을 받아서 초기화
	 *
	 * @param substitute
	 */
	public DefaultDaoExtender(String[] substitute) {
		variable = DEFAULT_VARIABLE;
		this.substitute = substitute;
	}

	/**
	 * 생성자, 변수 값과 대체 문자열 배열을 받아서 초기화
	 *
	 * @param variable
	 * @param substitute
	 */
	public DefaultDaoExtender(String variable, String[] substitute) {
		this.variable = variable;
		this.substitute = substitute;
	}	
	
	/*===== Implementation Method Start =====*/
	
	/**
	 * 동적 SQL을 만들기 위한 메소드
	 *
	 * @param sql
	 * @return sql
	 */
	public String extendSql(String sql) {
		
		// Each substitute replaces the next occurrence of the variable, in order; occurrences left
		// over stay unchanged, and extra substitutes are ignored.
		StringBuffer sb = new StringBuffer(sql);
		int idx = 0;
		int length = variable.length();
		
		for (int i = 0 ; substitute != null && i < substitute.length ; i++) {
			// The search goes on from the start of the text just inserted, so a substitute that
			// contains the variable itself gets replaced by the next entry.
			idx = sb.indexOf(variable, idx);
			if (idx < 0) break;
			
			// Example: "a $CONDITION b $CONDITION" with {"x=1", "y=2"} gives "a x=1 b y=2".
			sb = sb.replace(idx, idx + length, substitute[i]);
		}
		
		return sb.toString();
	}	
	
	/*===== Implementation Method End =====*/
	
	/*===== Getter/Setter Method Start =====*/
	
	public String[] getSubstitute() {
		return substitute;
	}
	public void setSubstitute(String[] substitute) {
		this.substitute = substitute;
	}
	public String getVariable() {
		return variable;
	}
	public void setVariable(String variable) {
		this.variable = variable;
	}
	
	/*===== Getter/Setter Method End =====*/	
}
