package enet.cnt.sql;

import enet.cnt.sql.repository.Sql;
import enet.cnt.sql.repository.SqlDataSource;
import enet.cnt.sql.repository.SqlRepository;
import enet.cnt.util.BeanMapper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 *	<p>SQL명령의 수행에 필요한 메소드를 제공한다.</p>
 * <p>SQL의 로그 처리는 이 클래스에서 처리하도록 한다.</p>
 */
public class SqlCommander {
    private static final Logger log = Logger.getLogger(SqlCommander.class);
    /**
     * A separate "sqlMonitor" logger gets the formatted SQL, so it can be switched on
     * independently of this class's own logger.
     */
    private static final Logger logSqlMon = Logger.getLogger("sqlMonitor");
    private SqlRepository sqlRepository = null;

    /** 기본 생성자 */
    public SqlCommander() {
        super();
        // Each instance holds the repository from SqlRepository.getRepository() at construction
        // time. Every lookup below goes through it.
        this.sqlRepository = SqlRepository.getRepository();
    }
    
    /** 반환값 : SQL명령의 실행경로에 있는 SQL명령에 대한 Repository 내 SQL설정정보 객체 */
    public SqlRepository getRepository() {
        return this.sqlRepository;
    }

    /**
     * @param dsName 데이터소스 명
     * @return	{@link SqlDataSource}
     */
    public SqlDataSource getDatasource(String dsName) {
        return this.sqlRepository.getDatasource(dsName);
    }

    /**
     * @param sqlCateg	sql category 명
     * @param sqlName	해당 sql category에 정의된 sql 명
     * @return			{@link Sql}
     */
    public Sql getSql(String sqlCateg, String sqlName) {
        return this.sqlRepository.getSql(sqlCateg, sqlName);
    }

    /**
     * @param sqlCateg		sql category 명
     * @param sqlName		해당 sql category에 정의된 sql 명
     * @param sqlParams		parameterized SQL에 대치할 파라미터
     * @param stmtParams	SQL문과 함께 preparedStatement에 넘겨질 파라미터
     * @return				주어진 SQL정보와 파라미터로 구성된 SQL String 객체
     */
    public String getSqlStr(String sqlCateg, String sqlName, SqlParam[] sqlParams, List stmtParams) {
        // All map-based overloads funnel into the Map variant, so logging and parsing behave the
        // same whatever the parameter shape.
        return this.getSqlStr(sqlCateg, sqlName, getParamMapBySqlParams(sqlParams), stmtParams);
    }

    /**
     * @param sqlCateg		sql category 명
     * @param sqlName		해당 sql category에 정의된 sql 명
     * @param sqlParams		parameterized SQL에 대치할 파라미터
     * @param stmtParams	SQL문과 함께 preparedStatement에 넘겨질 파라미터
     * @return				주어진 SQL정보와 파라미터로 구성된 SQL String 객체
     */
    public String getSqlStr(String sqlCateg, String sqlName, List sqlParams, List stmtParams) {
        return this.getSqlStr(sqlCateg, sqlName, getParamMapByListParams(sqlParams), stmtParams);
    }

    /**
     * @param sqlCateg		sql category 명
     * @param sqlName		해당 sql category에 정의된 sql 명
     * @param sqlParams		parameterized SQL에 대치할 파라미터
     * @param stmtParams	SQL문과 함께 preparedStatement에 넘겨질 파라미터
     * @return				주어진 SQL정보와 파라미터로 구성된 SQL String 객체
     */
    public String getSqlStr(String sqlCateg, String sqlName, Object[][] sqlParams, List stmtParams) {
        return this.getSqlStr(sqlCateg, sqlName, getParamMapByArrayParams(sqlParams), stmtParams);
    }

    /**
     * @param sqlCateg		sql category 명
     * @param sqlName		해당 sql category에 정의된 sql 명
     * @param bean			parameterized SQL에 대치할 파라미터(java bean 객체)
     * @param stmtParams	SQL문과 함께 preparedStatement에 넘겨질 파라미터
     * @return				주어진 SQL정보와 파라미터로 구성된 SQL String 객체
     */
    public String getSqlStr(String sqlCateg, String sqlName, Object bean, List stmtParams) {
        return this.getSqlStr(sqlCateg, sqlName, getParamMapByBeanParams(bean), stmtParams);
    }

    /**
     * @param sqlCateg		sql category 명
     * @param sqlName		해당 sql category에 정의된 sql 명
     * @param sqlParams		parameterized SQL에 대치할 파라미터
     * @param stmtParams	SQL문과 함께 preparedStatement에 넘겨질 파라미터
     * @return				주어진 SQL정보와 파라미터로 구성된 SQL String 객체
     */
    public String getSqlStr(String sqlCateg, String sqlName, Map sqlParams, List stmtParams) {
        // Order matters: the raw SQL is fetched, then parsed, which fills stmtParams, and only
        // then logged. Logging reads stmtParams, so it must run after parsing.
        if (log.isInfoEnabled()) log.info("getSqlStr is called by " + sqlCateg + "/" + sqlName);
        if (log.isDebugEnabled()) log.debug("Params = " + sqlParams);
        // (1) repository로부터 raw SQL을 얻는다.
        String rawSql = this.getRawSql(sqlCateg, sqlName);
        // (2) parameterized SQL로 구성된 SQL문을 생성한다.
        String sql = this.getSqlStr(rawSql, sqlParams, stmtParams);
        // (3) 결과로 생성된 SQL문을 로깅한다.
        this.logSql(sqlCateg, sqlName, sql, stmtParams);
        if (log.isInfoEnabled()) log.info("getSqlStr return");
        // (4) 생성된 SQL 문자열을 반환한다.
        return sql;
    }

    /**
     * @param rawSql		parameterized SQL로 작성된 raw SQL
     * @param sqlParams		parameterized SQL에 대치할 파라미터
     * @param stmtParams	SQL문과 함께 preparedStatement에 넘겨질 파라미터
     * @return				주어진 SQL정보와 파라미터로 구성된 SQL String 객체
     */
    public String getSqlStr(String rawSql, Map sqlParams, List stmtParams) {
        // stmtParams is appended to as '?' placeholders are produced. Pass an empty list to get
        // values in placeholder order.
        return SqlParser.parseSql(rawSql, sqlParams, stmtParams);
    }

    /**
     * @param rawSql		parameterized SQL로 작성된 raw SQL
     * @param bean			parameterized SQL에 대치할 파라미터(java bean 객체)
     * @param stmtParams	SQL문과 함께 preparedStatement에 넘겨질 파라미터
     * @return				주어진 SQL정보와 파라미터로 구성된 SQL String 객체
     */
    public String getSqlStr(String rawSql, Object bean, List stmtParams) {
        return SqlParser.parseSql(rawSql, getParamMapByBeanParams(bean), stmtParams);
    }

    /**
     * @param rawSql		parameterized SQL로 작성된 raw SQL
     * @param sqlParams		parameterized SQL에 대치할 파라미터
     * @param stmtParams	SQL문과 함께 preparedStatement에 넘겨질 파라미터
     * @return				주어진 SQL정보와 파라미터로 구성된 SQL String 객체
     */
    public String getSqlStr(String rawSql, Object[][] sqlParams, List stmtParams) {
        return SqlParser.parseSql(rawSql, getParamMapByArrayParams(sqlParams), stmtParams);
    }

    /**
     * @param rawSql		parameterized SQL로 작성된 raw SQL
     * @param sqlParams		parameterized SQL에 대치할 파라미터
     * @param stmtParams	SQL문과 함께 preparedStatement에 넘겨질 파라미터
     * @return				주어진 SQL정보와 파라미터로 구성된 SQL String 객체
     */
    public String getSqlStr(String rawSql, List sqlParams, List stmtParams) {
        return SqlParser.parseSql(rawSql, getParamMapByListParams(sqlParams), stmtParams);
    }

    /**
     * @param rawSql		parameterized SQL로 작성된 raw SQL
     * @param sqlParams		parameterized SQL에 대치할 파라미터
     * @param stmtParams	SQL문과 함께 preparedStatement에 넘겨질 파라미터
     * @return				주어진 SQL정보와 파라미터로 구성된 SQL String 객체
     */
    public String getSqlStr(String rawSql, SqlParam[] sqlParams, List stmtParams) {
        return SqlParser.parseSql(rawSql, getParamMapBySqlParams(sqlParams), stmtParams);
    }

    /**
     * Repository에 등록되어 있는 Raw SQL(parameterized SQL 형식을 사용한 sql문)을 꺼내어 반환한다.
     * @param sqlCateg		sql category 명
     * @param sqlName		해당 sql category에 정의된 sql 명
     * @return				Repository에 등록되어 있는 Raw SQL
     */
    public String getRawSql(String sqlCateg, String sqlName) {
        if (log.isInfoEnabled()) log.info("getRawSql is called!");
        return this.sqlRepository.getSqlStr(sqlCateg, sqlName);
    }

    /**
     * 넘어온 SqlParameter의 배열을 Map으로 변환한다.
     * @param sqlParams
     * @return 파라미터로 사용될 객체 Map
     */
    private Map getParamMapBySqlParams (SqlParam[] sqlParams) {
        Map hm = new HashMap();

        // sqlParams must not be null. Keys are trimmed; null or blank keys are skipped, and a
        // repeated key keeps the last value.
        for (int i = 0; i < sqlParams.length; i++) {
            String key = sqlParams[i].getKey();

            if (key != null) key = key.trim();
            if (StringUtils.isEmpty(key)) continue;

            hm.put(key, sqlParams[i].getValue());
        }
        return hm;
    }

    /**
     * 넘어온 SqlParameter의 List를 Map으로 변환한다.
     * @param sqlParams
     * @return 파라미터로 사용될 객체 Map
     */
    private Map getParamMapByListParams (List sqlParams) {
        Map hm = new HashMap();
        SqlParam param = null;

        // Every element must be a SqlParam, or the cast fails. Key handling is the same as for the
        // array form.
        for (Iterator iter = sqlParams.iterator(); iter.hasNext();) {
            param = (SqlParam) iter.next();
            String key = param.getKey();

            if (key != null) key = key.trim();
            if (StringUtils.isEmpty(key)) continue;

            hm.put(key, param.getValue());
        }
        return hm;
    }

    /**
     * 넘어온 {key, value} 배열을 Map으로 변환한다.
     * @param sqlParams
     * @return 파라미터로 사용될 객체 Map
     */
    private Map getParamMapByArrayParams (Object[][] sqlParams) {
        Map hm = new HashMap();

        for (int i = 0; i < sqlParams.length; i++) {
            // Each row is {key, value}: row[0] must be a String or null, and a row shorter than
            // two elements fails.
            String key = (String) sqlParams[i][0];

            if (key != null) key = key.trim();
            if (StringUtils.isEmpty(key)) continue;

            hm.put(key, sqlParams[i][1]);
        }
        return hm;
    }

    /**
     * 넘어온 java bean(값 객체)를 Map으로 변환한다.
     * @param bean
     * @return 파라미터로 사용될 객체 Map
     */
    private Map getParamMapByBeanParams (Object bean) {
        // Bean properties become the parameter map, so property names serve as the {key} names in
        // the SQL.
        return BeanMapper.toMap(bean);
    }

    /**
     * 전달된 SQL문을 로깅한다.
     * @param sqlCateg		sql category 명
     * @param sqlName		해당 sql category에 정의된 sql 명
     * @param sql			실행될 SQL 문
     * @param stmtParams	SQL문과 함께 preparedStatement에 넘겨지는 파라미터
     */
    public void logSql(String sqlCateg, String sqlName, String sql, List stmtParams) {
        if (log.isInfoEnabled()) log.info("logSql is called!");
        if (log.isDebugEnabled()) {
            log.debug(sqlCateg + "." + sqlName + " = " + sql);
            log.debug("stmtParams = " + stmtParams);
        }

        if (logSqlMon.isInfoEnabled()) {
            StringBuffer sbLog = new StringBuffer();
            sbLog.append("SQL [").append(sqlCateg).append(".").append(sqlName).append("]\n");
            String[] frag = null;

            // stmtParams must not be null here. With no statement parameters the SQL is logged as
            // is.
            if (stmtParams.size() > 0) {
                StringBuffer sb = new StringBuffer();
                Object o = null;

                // '?' 자리에 파라미터 값을 채워 넣어 로깅한다.
                frag = sql.split("\\?");
                for (int i = 0; i < frag.length; i++) {
                    sb.append(frag[i]);
                    try {
                        o = stmtParams.get(i);
                    } catch (IndexOutOfBoundsException iobe) {
                        break;
                    }

                    // Numbers are shown bare and everything else in quotes, so a null appears as
                    // '<<NULL>>'.
                    if(! (o instanceof Number))	sb.append("'");

                    if(o == null) {
                        sb.append("<<NULL>>");
                    } else {
                        sb.append(o);
                    }
                    if(! (o instanceof Number))	sb.append("'");

                }
                // The merged text is re-split by line so each line gets its own tab indent in the
                // monitor log.
                frag = sb.toString().split("\n");
            } else {
                frag = sql.split("\n");
            }

            for (int i = 0; i < frag.length; i++) {
                sbLog.append("\t").append(frag[i]).append("\n");
            }
            logSqlMon.info(sbLog.toString());
        }
    }

}
