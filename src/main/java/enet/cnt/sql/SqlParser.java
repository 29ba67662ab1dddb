package enet.cnt.sql;

import enet.cnt.sql.repository.SqlRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * <p>This class executes string parsing job. parsing job includes
 * 1. replacing standard parameter string like '{@param1}' to real parameter string like '?'
 * 2. adding hint for database optimizer
 * 3. updating embedded sql string ('{&sqlcategory.sqlname(param1, param2)}')
 */
public class SqlParser {
    private static final Logger log = Logger.getLogger(SqlParser.class);
    /**
     * Matches "select" in any letter case anywhere in the text, including inside longer words.
     * insertHint uses only the first match.
     */
    private static final Pattern selectPattern = Pattern.compile("[Ss][Ee][Ll][Ee][Cc][Tt]");
    private static final String PARAM_PREFIX = "{";
    private static final String PARAM_SUFFIX = "}";
    private static final String DELIMITER_STR = "\n";
    /** String for describing embedded query */
    private static final String REFERENCE_PARAM_STRING = PARAM_PREFIX + "&";  //"{&";
    /** String for describing replaced string */
    private static final String REPLACE_PARAM_STRING = PARAM_PREFIX + "#";  //"{#";

    /**
     * Protected: all work is done through the static methods.
     */
    protected SqlParser() {
        super();
    }

    /**
     * 넘어온 Query 문자열을 파싱해서 JDBC API(PreparedStatement 등)에서 실행가능한 구문을 반환한다.
     *
     * @param src
     * @param params
     * @param stmtParams
     * @return 파싱된 SQL 문자열
     */
    public static String parseSql(String src, Map params, List stmtParams) {
        // Parameterized SQL의 내장 쿼리(embedded query)를 먼저 처리한다.
        String sqlStr = checkEmbeddedQuery(src);
        // SQL 문자열의 라인별 파싱을 위해 라인별로 split 한다.
        String[] frag = sqlStr.split(DELIMITER_STR);
        StringBuffer sql = new StringBuffer();
        // 분리된 각 라인에 대해 Parameterized SQL처럼 사용된 param 부분을 처리한다.
        for (int i = 0; i < frag.length; i++) {
            if (log.isDebugEnabled())
                log.debug("Fragment sql " + i + " is " + frag[i]);
            // Each line is handled on its own. A line is dropped when checkParameter returns null
            // (a key missing from params) or when it is blank after trimming. This lets optional
            // conditions sit on their own lines.
            String temp = checkParameter(frag[i], params, stmtParams);
            if (temp != null) temp = temp.trim();
            if (temp != null && temp.length() > 0) {
                if (sql.length() > 0) sql.append(DELIMITER_STR);
                sql.append(temp);
            }
        }
        // 맨 위의 SELECT ... 앞에 hint문을 삽입한다.
        String hint = params != null ? (String) params.get("_hint") : null;
        if (log.isDebugEnabled()) log.debug("HINT is " + hint);
        if(StringUtils.isNotEmpty(hint)) {
            sql = insertHint(sql, hint);
        }

        if (log.isDebugEnabled())
            log.debug("Parsed sql is \n" + sql.toString());
        return sql.toString();
    }

    /**
     * Parameterized SQL의 내장 쿼리(embedded Query)를 처리한다.
     * @param sqlStr
     * @return 내장 쿼리가 처리되어 parameterized SQL 형식이 네스팅된 경우 RAW SQL 형태로 변환된 구문, 내장 쿼리가 없을 경우 원본 구문을 반환
     */
    public static String checkEmbeddedQuery(String sqlStr) {
        int signLen = REFERENCE_PARAM_STRING.length();  //Token("{&") 문자열의 길이
        StringBuffer sb = new StringBuffer(sqlStr);  //Token("{&")을 기준으로 한 split이 필요하기 때문에 동적 StringBuffer 사용

        // Each pass replaces the first {&...} tag and rescans the whole buffer, so tags inside
        // inserted SQL are expanded as well.
        while (true) {
            int signPos = sb.indexOf(REFERENCE_PARAM_STRING);  //시작 위치
            int endPos = sb.indexOf(PARAM_SUFFIX, signPos + signLen);  //끝 위치

            // 현재의 sb에 더 이상 embedded query 태그가 없으면 sb를 반환하고 메소드 종료
            if ((endPos < 0) || (signPos < 0) || (signPos >= endPos)) return sb.toString();

            // 태그 앞부분, 구분 문자열, 뒷부분으로 나눈다.
            String preSql = sb.substring(0, signPos);  //Token 시작 시점 이전의 구문
            String sqlKey = StringUtils.trimToEmpty(sb.substring(signPos + signLen, endPos));  //Token(시작 시점 ~ 종료 시점 사이: 실제 네스팅된 SQL 키) - 구분자부분("{&"를 제거한다.)
            String postSql = sb.substring(endPos + 1);  //"}" 이후의 구문

            sb.setLength(0);
            sb.append(preSql).append(getRepositorySql(sqlKey)).append(postSql);
        }
    }

    /**
     * 중첩 쿼리의 Raw SQL 부분을 얻는다.
     * @param sqlKey
     * @return 중첩 쿼리를 Raw SQL 형태로 변환한 구문
     */
    private static String getRepositorySql(String sqlKey) {
        // A blank key is rejected before any parsing.
        if (StringUtils.isBlank(sqlKey)) throw new NullPointerException("Can't get sqlStr from Repository. sqlKey is blank.");

        String sqlCateg = null;
        String sqlName = null;

        int paramStart = sqlKey.indexOf("(");
        int paramEnd = sqlKey.lastIndexOf(")");
        int divPos = -1;
        int tmpPos = sqlKey.indexOf(".");
        // The split point is the last '.' before '(', so a category may itself contain dots. For
        // "a.b.c(x,y)", category is "a.b", name is "c", and the arguments are "x" and "y".
        while ((tmpPos >= 0) && ((paramStart < 0) || (tmpPos < paramStart))) {
            divPos = tmpPos;
            tmpPos = sqlKey.indexOf(".", divPos + 1);
        }
        // 0 means a leading '.', -1 means no '.' at all. Both lack a category.
        if (divPos <= 0) throw new IllegalArgumentException("sqlKey is not a 'categoryName.sqlName' format!");

        sqlCateg = sqlKey.substring(0, divPos);
        sqlName = paramStart >= 0 ? sqlKey.substring(divPos + 1, paramStart) : sqlKey.substring(divPos + 1);

        String[] params = null;
        String sqlStr = null;
        if ((paramStart > divPos) && (paramEnd < sqlKey.length())) {
            // 괄호 안의 인자들을 ","로 분리한다.
            params = sqlKey.substring(paramStart + 1, paramEnd).split(",");
        }
        // repository로부터 Raw SQL을 얻는다.
        sqlStr = SqlRepository.getRepository().getSqlStr(sqlCateg, sqlName);
        // Raw SQL로부터 치환 문자를 변수값으로 치환한다.
        if (params != null && params.length > 0) {
            int signLen = REPLACE_PARAM_STRING.length();  //Token("{#") 문자열의 길이
            StringBuffer sb = new StringBuffer(sqlStr);  //Token("{#")을 기준으로 한 split이 필요하기 때문에 동적 StringBuffer 사용
            // The i-th argument replaces the first remaining {#...} tag in order. The name inside
            // the tag is ignored, surplus arguments are unused, and surplus tags stay in the SQL.
            for (int i = 0; i < params.length; i++) {
                int signPos = sb.indexOf(REPLACE_PARAM_STRING);  //시작 위치
                int endPos = sb.indexOf(PARAM_SUFFIX, signPos + signLen);  //끝 위치

                // 현재의 sb에 더 이상 치환 태그가 없으면 치환을 종료
                if ((endPos < 0) || (signPos < 0)) break;

                // 태그 앞부분, 구분 문자열, 뒷부분으로 나눈다.
                String preSql = sb.substring(0, signPos);  //Token 시작 시점 이전의 구문
                String postSql = sb.substring(endPos + 1);  //"}" 이후의 구문

                sb.setLength(0);
                sb.append(preSql).append(replaceComma(StringUtils.trimToEmpty(params[i]))).append(postSql);
            }
            sqlStr = sb.toString();
        }
        return sqlStr;
    }

    /**
     * SELECT문에 안에 넘어온 hint를 실행될 sql문에 삽입한다.
     * @param srcSql sql문
     * @param hint hint문
     * @return hint문구가 삽입된 sql문에 대한 StringBuffer 객체
     */
    private static StringBuffer insertHint(StringBuffer srcSql, String hint) {
        if(StringUtils.isEmpty(hint)) return srcSql;
        StringBuffer destSql = null;
        String hintReplace = new StringBuffer("SELECT ").append(hint).append(" ").toString();

        try {
            if (log.isDebugEnabled())
                log.debug("Pattern is " + selectPattern.pattern());
            if (log.isDebugEnabled())
                log.debug("Inserted hint is " + hintReplace);
            // replaceFirst treats '$' and '\' in the hint as replacement syntax. Any exception
            // leaves the SQL unchanged.
            destSql = new StringBuffer(selectPattern.matcher(srcSql).replaceFirst(hintReplace));
        } catch(Exception e) {
            // 삽입에 실패하면 원본 sql문을 그대로 사용한다.
            destSql = srcSql;
        }
        return destSql;
    }

    /**
     * sql문 내에 포함된 parameter 정보를 안전한 DB처리를 위해 parameterized SQL 형식으로 변환한다.
     * @param sqlFrag
     * @param params
     * @param stmtParams
     * @return parameterized SQL(jdbc api에서 실행) 정보
     */
    private static String checkParameter(String sqlFrag, Map params, List stmtParams) {
        // Each line is scanned for {key} tags until none is left. Values are collected in
        // localParam and committed to stmtParams only if the line is kept. This keeps positions
        // aligned with the remaining '?' marks.
        StringBuffer sbSql = new StringBuffer(sqlFrag);
        StringBuffer sbSubParam = new StringBuffer();
        List localParam = new ArrayList();
        Object paramVal = null;
        Object[] subParam = null;

        int lStrLen = PARAM_PREFIX.length();  //Token("{") 문자열의 길이
        int rStrLen = PARAM_SUFFIX.length();  //Token("}") 문자열의 길이

        // Parameter 형식으로 표기된 실제 파라미터를 구분자로부터 추출한다.
        int i = 0;
        while (true) {
            int sPos = sbSql.indexOf(PARAM_PREFIX);  //시작 위치
            int ePos = sbSql.indexOf(PARAM_SUFFIX, sPos + lStrLen);  //끝 위치

            // 넘어온 sqlFrag에 더 이상 파라미터 태그가 없을 경우 메소드 종료
            if ((ePos < 0) || (sPos < 0)) break;
            if (sPos >= ePos) break;

            // 태그 앞부분, 구분 문자열, 뒷부분으로 나눈다.
            String before = sbSql.substring(0, sPos);  //Token 시작 시점 이전의 구문
            String key = sbSql.substring(sPos + lStrLen, ePos);  //Token(시작 시점 ~ 종료 시점 사이: 실제 파라미터명) - 구분자부분("{")을 제거한다.
            // An empty tag "{}" is looked up under the key "notSet".
            if (StringUtils.isEmpty(key)) key = "notSet";
            String after = sbSql.substring(ePos + rStrLen);  //"}" 이후의 구문

            if (log.isDebugEnabled()) {
                log.debug("before is " + before);
                log.debug("key is " + key);
                log.debug("after is " + after);
                log.debug("key is " + (params != null && params.containsKey(key) ? "contained" : "not contained"));
            }

            // key값이 파라미터 맵에 없는 경우 해당 라인은 결과에서 제외된다.(null 반환)
            if (params != null && !params.containsKey(key)) {
                sbSql = null;
                break;
            }

            sbSql.setLength(0);
            paramVal = (params == null) ? null : params.get(key);

            // List 또는 배열로 넘어온 값은 원소 수만큼의 '?'로 펼친다.
            if ((paramVal instanceof List) || (paramVal instanceof Object[])) {
                if (paramVal instanceof List)
                    subParam = ((List) paramVal).toArray();
                else
                    subParam = (Object[]) paramVal;
                sbSubParam.setLength(0);
                for (i = 0; i < subParam.length; i++) {
                    if (i > 0)  sbSubParam.append(",");
                    sbSubParam.append("?");
                    localParam.add(subParam[i]);
                }
                sbSql.append(before).append(sbSubParam).append(after);
            } else {
                // The prefix strip affects only the output when params is null. That output is a
                // named ":key" marker with no value recorded. Otherwise a single '?' is inserted.
                char vChar = key.charAt(0);
                if (vChar == '@' || vChar == '#') key = key.substring(1);
                if (key.charAt(0) == '_') key = key.substring(1);
                sbSql.append(before)
                     .append(params == null ? new StringBuffer(":").append(key).toString() : "?")
                     .append(after);
                if(params != null) localParam.add(paramVal);
            }
        }

        // stmtParams may be null, in which case the values are simply not collected.
        if ((sbSql != null) && (stmtParams != null)) stmtParams.addAll(localParam);
        if (log.isDebugEnabled())
            log.debug("Parameterized sql is " + (sbSql == null ? "NULL" : sbSql.toString()));
        return (sbSql == null ? null : sbSql.toString());
    }

    private static String replaceComma(String src) {
        // The regex matches the literal text "&comma;".
        return src.replaceAll("\\&comma;", ",");
    }
}
