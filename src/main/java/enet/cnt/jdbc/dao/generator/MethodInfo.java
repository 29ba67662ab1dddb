/*
 * Generates Java source text for one DAO query definition. The constructor defaults its settings,
 * expands embedded queries and parses the SQL once into generated sql.append statements,
 * collecting placeholders as it goes, so all later output rests on that parse. toString then
 * writes a method that returns the SQL string and a method that opens the named data source's
 * connection. For select with a bean type, insert, update and delete, it also writes a public
 * method that binds parameters and runs the statement. The parameter lists built while parsing
 * drive signatures, JDBC set calls and call arguments, so their orders must agree.
 */
package enet.cnt.jdbc.dao.generator;

import enet.cnt.sql.SqlParser;
import enet.cnt.sql.repository.SqlDataSource;
import enet.cnt.sql.repository.SqlRepository;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class MethodInfo implements Serializable {

    /**
     * Method kinds compared with equals against methodType; a null or empty type becomes select in
     * the constructor.
     */
    private final static String METHOD_TYPE_SELECT = "select";
    private final static String METHOD_TYPE_INSERT = "insert";
    private final static String METHOD_TYPE_UPDATE = "update";
    private final static String METHOD_TYPE_DELETE = "delete";
    private final static String METHOD_TYPE_PROCEDURE = "procedure";
    private final static String METHOD_TYPE_FUNCTION = "function";
    private final static String METHOD_TYPE_LOBDATA = "lobdata";

    private final static String START_ROW_PARAM = "_startRow";
    private final static String END_ROW_PARAM = "_endRow";

    /**
     * A placeholder is {key}; a key starting with '@' becomes a method argument bound to '?', one
     * starting with '#' is spliced into the SQL text, and any other key is read from the params
     * bean.
     */
    private final static String PARAM_PREFIX = "{";
    private final static String PARAM_SUFFIX = "}";
    private final static char USER_PARAM_SIGN = '@';
    private final static char REPLACE_PARAM_SIGN = '#';
    private final static String QUERY_METHOD_SUFFIX = "QueryStr";
    private final static String CONNECTION_METHOD_SUFFIX = "Connection";

    /**
     * Batch modes: original uses addBatch/executeBatch, while successOnZero and failsOnZero call
     * executeUpdate per row, the latter throwing when a row count is zero or less.
     */
    private final static String BATCH_TYPE_ORIGINAL = "original";
    private final static String BATCH_TYPE_SUCCESS_ON_ZERO = "successOnZero";
    private final static String BATCH_TYPE_FAILS_ON_ZERO = "failsOnZero";

    private SqlRepository sqlRepository = null;

    private String categName;
    private String methodName;
    private String description;
    private String methodType;
    private List methodParams;         // Param
    private String sqlStr;
    private boolean paginate;
    private boolean batch;
    private String batchType;
    private String paramType;
    private String beanType;
    private String author;

    private SqlDataSource sqlDataSource;

    /**
     * Every non-'#' placeholder key, sign included, in the order its '?' appears, with repeats
     * kept, so index i+1 matches the JDBC parameter position.
     */
    private List stmtParams;           // String
    /**
     * Distinct '@' keys with the sign kept; writers drop the first character to get the Java name.
     */
    private List userParams;           // String
    /**
     * Distinct '#' keys with the sign kept, in first-seen order; this order fixes the String
     * arguments of both the query method and its call.
     */
    private List replaceParams;        // String

    /**
     * Generated body of the query method, built once by the constructor and reused on every
     * toString call.
     */
    private StringBuffer sbQueryStr;
    /**
     * Plain-text copy of the parsed SQL, with real line breaks, for logging.
     */
    private StringBuffer sbLogQueryStr;

    /**
     * @param categName    category name
     * @param methodName   method name
     * @param description  description
     * @param methodType   method type like select, insert, update, delete etc.
     * @param paramType    parameter type
     * @param beanType     bean type
     * @param paginate     whether using pagination
     * @param batch        whether using batch
     * @param batchType    how batch results are produced (original, successOnZero, failsOnZero)
     * @param author       SQL Author
     * @param sqlStr       SQL String
     * @param methodParams list of method parameters
     * @param sqlDataSource data source of the query
     * @param sqlRepository repository of the query
     */
    public MethodInfo(String categName, String methodName, String description, String methodType,
                      String paramType, String beanType, boolean paginate, boolean batch,
                      String batchType, String author, String sqlStr, List methodParams,
                      SqlDataSource sqlDataSource, SqlRepository sqlRepository) {
        this.categName = categName;
        this.description = StringUtils.defaultString(description);
        this.methodName = methodName;
        // Null or empty type becomes select; batchType below is defaulted the same way when blank.
        this.methodType = StringUtils.isEmpty(methodType) ? METHOD_TYPE_SELECT : methodType;
        this.paramType = StringUtils.defaultString(paramType);
        this.beanType = StringUtils.defaultString(beanType);
        this.paginate = paginate;
        this.batch = batch;
        this.batchType = batchType;
        if (StringUtils.isBlank(this.batchType)) this.batchType = BATCH_TYPE_ORIGINAL;
        this.author = StringUtils.defaultString(author);
        this.sqlStr = StringUtils.defaultString(sqlStr);
        this.methodParams = methodParams;
        this.sqlDataSource = sqlDataSource;
        this.sqlRepository = sqlRepository;

        // These collections must exist before makeQueryString, because replaceParameter fills the
        // three lists and both buffers during construction.
        this.stmtParams = new ArrayList();
        this.userParams = new ArrayList();
        this.replaceParams = new ArrayList();
        this.sbQueryStr = new StringBuffer();
        this.sbLogQueryStr = new StringBuffer();

        // The embedded query is expanded before parsing, so its placeholders are collected too.
        this.sqlStr = SqlParser.checkEmbeddedQuery(this.sqlStr);  // apply embedded query
        makeQueryString(sbQueryStr);      // generate query string   
    }

    public String getLogQueryStr() {
        return sbLogQueryStr.toString();
    }

    /**
     * Makes the source of the query method, the connection method and,
     * for select (with bean type), insert, update and delete, the DAO method.
     */
    public String toString() {
        // Output order is query method, connection method, then the DAO method, which calls the
        // first two by their suffixed names.
        StringBuffer sb = new StringBuffer();

        writeGetQueryMethod(sb);
        writeConnectionMethod(sb);

        // Procedure, function, lobdata and select without a bean type get only the two helper
        // methods.
        if ((methodType.equals(METHOD_TYPE_SELECT) && StringUtils.isNotBlank(beanType))
                || methodType.equals(METHOD_TYPE_INSERT)
                || methodType.equals(METHOD_TYPE_UPDATE)
                || methodType.equals(METHOD_TYPE_DELETE)) {
            writeMethodSignature(sb);
            writeVariableDef(sb);
            writeMethodBody(sb);
            writeMethodTail(sb);
        }
        return sb.toString();
    }

    /**
     * Turns sqlStr into one generated sql.append line per non-blank source line, and mirrors the
     * same text into sbLogQueryStr.
     */
    private void makeQueryString(StringBuffer sb) {
        sb.append("        StringBuffer sql = ");
        sb.append("new StringBuffer();");
        String tempSqlStr = sqlStr;
        String spBeginner = "";
        String spEnding = "";
        // For a procedure or function written wholly inside {...}, the outer braces are kept apart
        // from parameter parsing; for example, "{call p({@a})}" yields spBeginner "{", spEnding
        // "}" and inner text "call p({@a})".
        if (METHOD_TYPE_PROCEDURE.equals(methodType) || METHOD_TYPE_FUNCTION.equals(methodType)) {
            int firstBrace = tempSqlStr.indexOf(PARAM_PREFIX);
            int lastBrace = tempSqlStr.lastIndexOf(PARAM_SUFFIX);
            if (firstBrace >= 0 && lastBrace > 0 &&       // if found
                    StringUtils.isBlank(tempSqlStr.substring(0, firstBrace)) &&      // leading whitespaces are empty
                    StringUtils.isBlank(tempSqlStr.substring(lastBrace + 1))) {   // trailing whitespaces are empty
                spBeginner = tempSqlStr.substring(0, firstBrace + 1);
                spEnding = tempSqlStr.substring(lastBrace);
                tempSqlStr = tempSqlStr.substring(firstBrace + 1, lastBrace);   // strip curly brackets
            }
        }
        // With "\n SELECT a\n FROM t", frag is ["", " SELECT a", " FROM t"], so firstLine is 1 and
        // lastLine is 2.
        String[] frag = tempSqlStr.split("\n");
        // The braces of a procedure call go with the first and the last non-blank lines.
        int lastLine = frag.length - 1;
        while (lastLine > 0 && StringUtils.isBlank(frag[lastLine])) lastLine--;
        int firstLine = 0;
        while (firstLine < lastLine && StringUtils.isBlank(frag[firstLine])) firstLine++;

        for (int i = 0; i < frag.length; i++) {

            // order is important !!
            // Backslashes and double quotes are escaped for the Java string literal.
            String temp = replaceParameter(StringUtils.replace(StringUtils.replace(frag[i], "\\", "\\\\"), "\"", "\\\""));       // replace parameter

            // Lines that are blank after replacement are skipped entirely, including an empty line
            // between statements.
            if (StringUtils.isNotBlank(temp)) {
                sb.append("\n        sql.append(\"");
                // The first non-blank fragment gets indentation plus any leading brace of a
                // procedure call; later fragments start with an escaped newline so the generated
                // SQL keeps its line breaks.
                sb.append(i == firstLine ? "\t\t\t" + spBeginner : "\\n");
                sb.append(temp);
                sbLogQueryStr.append(i == firstLine ? "\t\t\t" + spBeginner : "\n").append(temp);
                // The closing brace is re-attached to the last non-blank source line.
                if (i == lastLine) {             // last line
                    sb.append(spEnding);
                    sbLogQueryStr.append(spEnding);
                }
                // The trailing space keeps a line's last token apart from the next appended line.
                sb.append(" \");");                    // append one whitespace at last
            }
        }

        // write comments at end
        sb.append("\n        sql.append(\"\\n\t\t\t");
        sbLogQueryStr.append("\n\t\t\t");
        writeSqlNotes(sb);
        writeSqlNotes(sbLogQueryStr);
        sb.append(" \");");                // append one whitespace at last

        sb.append("\n\n");
    }	

    private void writeSqlNotes(StringBuffer sb) {
        sb.append("/* ").append(categName).append(".").append(methodName)
                .append(" (").append(author).append(") */ ");
    }

    /**
     * Emits a protected String <method>QueryStr(String ...) whose parameters are the '#' keys,
     * returning the SQL assembled from sbQueryStr.
     */
    private void writeGetQueryMethod(StringBuffer sb) {

        //  method signature
        sb.append("    /**\n");
        sb.append("     * Sql name: ").append(methodName).append(" &lt;br&gt;\n");
        sb.append("     * &lt;p&gt; ").append(description).append(" &lt;/p&gt;\n");
        sb.append("     *\n");
        sb.append("     * @author ").append(author).append("\n");
        sb.append("     */\n");
        sb.append("    protected String ").append(methodName).append(QUERY_METHOD_SUFFIX).append("(");
        // The returned comma flag is not needed here because nothing follows the replace
        // parameters.
        writeReplaceParameter(sb, false);
        sb.append(") {\n");
        sb.append(sbQueryStr);
        sb.append("        return sql.toString();\n");
        sb.append("    }\n\n");
    }

    /**
     * sqlDataSource must be non-null, since its name is read here; a null name becomes an empty
     * string in the generated lookup.
     */
    private void writeConnectionMethod(StringBuffer sb) {
        String name = StringUtils.defaultString(sqlDataSource.getName());
        sb.append("    /**\n");
        sb.append("     * DataSource name: ").append(name).append("\n");
        sb.append("     *\n");
        sb.append("     */\n");
        sb.append("    protected Connection ").append(methodName).append(CONNECTION_METHOD_SUFFIX)
                .append("() throws SQLException {\n");
        // The generated method reloads the repository when the data source is reloadable and looks
        // the source up again, so a refreshed definition is used.
        sb.append("        SqlRepository sqlRepository = SqlRepository.getRepository(true);\n");
        sb.append("        SqlDataSource sqlDataSource = sqlRepository.getDatasource(\"").append(name).append("\");\n");
        sb.append("        if (sqlDataSource.isReloadable()) {\n");
        sb.append("            sqlRepository.reload();\n");
        sb.append("            sqlDataSource = sqlRepository.getDatasource(\"").append(name).append("\");\n");
        sb.append("        }\n");
        sb.append("        return ConnectionUtil.getConnection(sqlDataSource);\n");
        sb.append("    }\n\n");
    }

    /**
     * method signature
     */
    private void writeMethodSignature(StringBuffer sb) {
        // For example, paramType UserBean, '@id', '#tbl' and paginate give "public BeanSet find
        // (UserBean params, Object id, String tbl, int total, int page, int row ) throws
        // SQLException {".
        sb.append("    public ").append(getReturnType()).append(" ");
        sb.append(methodName).append(" (");
        boolean needComma = false;

        if (StringUtils.isNotEmpty(paramType)) {
            sb.append(paramType).append(batch ? "[] params" : " params");
            needComma = true;
        }

        needComma = writeUserParameter(sb, needComma);
        needComma = writeReplaceParameter(sb, needComma);

        if (paginate) {
            // The comma is written only when a parameter comes before it.
            sb.append(needComma ? ", " : "").append("int total, int page, int row");
        }

        sb.append(" ) throws SQLException {\n\n");
    }

    /**
     * Select returns the bean type itself when it is a primitive or String, otherwise BeanSet;
     * every other type returns an int count. Batch turns either result into an array.
     */
    private String getReturnType() {
        String rType;
        if (methodType.equals(METHOD_TYPE_SELECT)) {
            rType = isPrimitive(beanType) ? beanType : "BeanSet";
        } else {
            rType = "int";
        }
        return new StringBuffer().append(rType).append(batch ? "[]" : "").toString();
    }

    /**
     * String counts as primitive here because ResultSet has a getString matching the capitalized
     * name used in writeExecute.
     */
    private boolean isPrimitive(String type) {
        if ("int".equals(type)
                || "long".equals(type)
                || "short".equals(type)
                || "double".equals(type)
                || "float".equals(type)
                || "byte".equals(type)
                || "boolean".equals(type)
                || "String".equals(type)) {
            return true;
        }
        return false;
    }

    /**
     * Adds one Object argument per distinct '@' key, or Object[] in batch mode, and returns
     * whether a later argument needs a leading comma.
     */
    private boolean writeUserParameter(StringBuffer sb, boolean needComma) {
        if (userParams == null) return needComma;
        String param;
        Iterator iter = userParams.iterator();
        while (iter.hasNext()) {
            param = (String) iter.next();
            param = param.substring(1);

            // use pre-defined startRow and endRow
            if (param.equals(START_ROW_PARAM) || param.equals(END_ROW_PARAM)) continue;

            if (needComma) {
                sb.append(", ");
            } else {
                needComma = true;
            }

            sb.append("Object").append(batch ? "[] " : " ").append(param);
        }

        return needComma;
    }

    /**
     * Adds one String argument per distinct '#' key, in the same order that writeQueryMethodParams
     * passes them.
     */
    private boolean writeReplaceParameter(StringBuffer sb, boolean needComma) {
        if (replaceParams == null) return needComma;

        String param;
        Iterator iter = replaceParams.iterator();
        while (iter.hasNext()) {
            param = (String) iter.next();
            param = param.substring(1);

            if (needComma) {
                sb.append(", ");
            } else {
                needComma = true;
            }

            sb.append("String ").append(param);
        }
        return needComma;
    }

    /**
     * Paginated methods first compute the row range from page and row, then get the SQL string by
     * calling the generated query method.
     */
    private void writeVariableDef(StringBuffer sb) {
        if (paginate) {
            sb.append("        int ").append(START_ROW_PARAM).append(" = ")
                    .append("BeanSetUtil.getFirstRow(page, row);\n");
            sb.append("        int ").append(END_ROW_PARAM).append(" = ")
                    .append("BeanSetUtil.getLastRow(").append(START_ROW_PARAM)
                    .append(", row);\n\n");
        }

        // sql
        sb.append("        String sql = ").append(methodName).append(QUERY_METHOD_SUFFIX).append("(");
        writeQueryMethodParams(sb);
        sb.append(");\n\n");
    }

    /**
     * Passes the replace parameters by name, relying on the DAO method's arguments having the same
     * names.
     */
    private void writeQueryMethodParams(StringBuffer sb) {
        if (replaceParams == null) return;

        boolean noComma = true;
        String param;
        Iterator iter = replaceParams.iterator();
        while (iter.hasNext()) {
            param = (String) iter.next();
            param = param.substring(1);
            if (noComma) {
                noComma = false;
            } else {
                sb.append(", ");
            }
            sb.append(param);
        }
    }

    /**
     *
     * replace parameters with right name
     *  ex) {@parameter} ==> ?
     *      {#parameter} ==> parameter
     */
    private String replaceParameter(String str) {
        StringBuffer sbSql = new StringBuffer(str);
        String key, before, after;
        char paramSign;
        int sPos, ePos;

        while (true) {

            sPos = sbSql.indexOf(PARAM_PREFIX);               // find first pos for param prefix
            ePos = sbSql.indexOf(PARAM_SUFFIX, sPos + 1);     // find next pos for param suffix

            // No opening brace, or no closing brace after it, ends the loop; a lone "}" or "{" is
            // left in the text.
            if (ePos < 0 || sPos < 0 || sPos >= ePos) {
                return sbSql.toString();                   // return replaced sql string
            }

            before = sbSql.substring(0, sPos);
            key = sbSql.substring(sPos + 1, ePos);    // get name of sql parameter, user parameter etc.
            after = sbSql.substring(ePos + 1);

            sbSql.setLength(0);

            // An empty "{}" is simply removed.
            if (key.length() <= 0) {
                sbSql.append(before).append(after);
                continue;
            }

            paramSign = key.charAt(0);

            // replace query parameter to left '"' and right '").append' (automatically appended " ")
            if (paramSign == REPLACE_PARAM_SIGN) {
                sbSql.append(before)
                        .append("\").append(")
                        .append(key.substring(1))
                        .append(").append(\"")
                        .append(after);
                addReplaceParam(key);
            } else {
                sbSql.append(before).append("?").append(after);
                // Repeated keys are added again here, because each '?' needs its own set call.
                stmtParams.add(key);
                if (paramSign == USER_PARAM_SIGN) addUserParam(key);
            }
        }
    }

    private void addUserParam(String param) {
        if (userParams.contains(param)) return;
        userParams.add(param);
    }

    private void addReplaceParam(String param) {
        if (replaceParams.contains(param)) return;
        replaceParams.add(param);
    }

    /**
     * Emits nested try/finally blocks so the statement is closed before the connection, even when
     * setting parameters or executing throws.
     */
    private void writeMethodBody(StringBuffer sb) {
        // Connection
        writeConnection(sb);

        sb.append("        try {\n");

        // PreparedStatement
        writePreparedStatement(sb);
        sb.append("            try {\n");

        // Parameters
        writeSetStatement(sb);

        // Execute 
        writeExecute(sb);

        sb.append("\n            } finally {\n");
        sb.append("                pstmt.close();\n");
        sb.append("            }\n\n");

        sb.append("        } finally {\n");
        sb.append("            conn.close();\n");
        sb.append("        }\n\n");
    }

    private void writeConnection(StringBuffer sb) {
        sb.append("        Connection conn = ");
        sb.append(methodName).append(CONNECTION_METHOD_SUFFIX).append("();\n\n");
    }

    private void writePreparedStatement(StringBuffer sb) {
        // The third argument passes the paginate flag on to ConnectionUtil.prepareStatement.
        sb.append("            PreparedStatement pstmt = ").append("ConnectionUtil.prepareStatement(conn, sql, ").append(paginate ? "true" : "false").append(");\n");

        // When the LogPreparedStatement logger has info enabled, the generated code wraps the
        // statement under the name "categ.method".
        sb.append("            if (LogPreparedStatement.LOG.isInfoEnabled()) {\n");
        sb.append("                pstmt = new LogPreparedStatement(").append("\"").append(categName).append(".").append(methodName).append("\"").append(", sql, pstmt);\n");
        sb.append("             }\n\n");
    }

    private void writeSetStatement(StringBuffer sb) {
        if (stmtParams == null) return;

        // when batch mode
        if (batch) {
            sb.append("\n                int retCount[] = null;\n");
            writeLoopCount(sb);
            sb.append("\n                for (int i = 0; i < loopCount; i++ ) {\n");
        }

        String paramName;
        String userParamName = null;
        String setMethodObject = "setObject";
        String setMethodInt = "setInt";
        int size = stmtParams.size();

        for (int i = 0; i < size; i++) {
            paramName = (String) stmtParams.get(i);
            userParamName = paramName.substring(1);

            if (batch) sb.append("    ");

            // Position i+1 follows the order of the '?' marks; the row-range locals use setInt and
            // everything else uses setObject.
            sb.append("                pstmt.").append(!userParamName.equals(START_ROW_PARAM) &&
                    !userParamName.equals(END_ROW_PARAM) ? setMethodObject : setMethodInt).
                    append("(").append(i + 1).append(", ");

            // whether use user parameter (@) or pre-defined parameter 
            if (paramName.charAt(0) == USER_PARAM_SIGN) {
                sb.append(userParamName);
                if (batch) sb.append("[i]");
            } else {
                if (batch) {
                    sb.append("params[i].");
                } else {
                    sb.append("params.");
                }
                // A plain key is read through getters; for example, "addr.zip" reads
                // params.getAddr().getZip(), or params[i].getAddr().getZip() in batch mode.
                sb.append(getParameterGetMethod(paramName));
            }
            sb.append(");\n");
        }

        // when batch mode
        if (batch) {
            if (BATCH_TYPE_ORIGINAL.equals(batchType)) {
                sb.append("                    pstmt.addBatch();\n");
            } else {
                // Non-original modes run each row immediately and store its count in retCount[i],
                // which writeCountInitializer has allocated.
                sb.append("                    retCount[i] = pstmt.executeUpdate();\n");
                // throw SQLException when 0 rows were updated or inserted in a loop.
                if (BATCH_TYPE_FAILS_ON_ZERO.equals(batchType)) {
                    sb.append("                    if (retCount[i] <= 0) {\n");
                    sb.append("                        throw new SQLException(\"0 rows updated/inserted in \" + (i + 1)" + " + \"th execution!\");\n");
                    sb.append("                    }\n");
                }
            }
            sb.append("                }\n");
        }
        sb.append("\n");
    }

    private void writeLoopCount(StringBuffer sb) {
        // from paramType
        if (StringUtils.isNotEmpty(paramType)) {
            sb.append("                int loopCount = params.length;\n");
            writeCountInitializer(sb);

            // from userParams
        } else if (userParams != null && userParams.size() > 0) {
            String param;
            Iterator iter = userParams.iterator();
            if (iter.hasNext()) {
                param = (String) iter.next();
                param = param.substring(1);
                sb.append("                int loopCount = ").append(param).append(".length;\n");
                writeCountInitializer(sb);
            }

            // default
        } else {
            sb.append("                // TODO: MUST set paramType or user parameter type\n");
        }
    }

    /**
     * Only the per-row modes need retCount allocated in advance; original mode receives its array
     * from executeBatch.
     */
    private void writeCountInitializer(StringBuffer sb) {
        if (!BATCH_TYPE_ORIGINAL.equals(batchType)) {
            sb.append("                retCount = new int[loopCount];\n");
        }
    }

    /**
     * Splits the key on dots and builds a chain of get calls with capitalized names.
     */
    private String getParameterGetMethod(String paramName) {
        String attrHier[] = paramName.split("\\.");
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < attrHier.length; i++) {
            if (i > 0) sb.append(".");
            sb.append("get").append(StringUtils.capitalize(attrHier[i])).append("()");
        }
        return sb.toString();
    }

    private void writeExecute(StringBuffer sb) {
        if (batch) {
            // When a batch entry fails, the generated code prints the exception and returns the
            // update counts it carries instead of rethrowing.
            if (BATCH_TYPE_ORIGINAL.equals(batchType)) {
                sb.append("                try {\n");
                sb.append("                    retCount = pstmt.executeBatch();\n");
                sb.append("                } catch (java.sql.BatchUpdateException bue) {\n");
                sb.append("                    bue.printStackTrace();\n");
                sb.append("                    retCount = bue.getUpdateCounts();\n");
                sb.append("                }\n");
            }
            sb.append("\n                return retCount;\n");

        } else {
            if (methodType.equals(METHOD_TYPE_SELECT)) {
                sb.append("                ResultSet rs = pstmt.executeQuery();\n\n");
                sb.append("                try {\n");
                // A primitive or String result reads column 1 of the first row through the
                // matching getter, for example getInt or getString.
                if (isPrimitive(beanType)) {
                    sb.append("                    rs.next();\n");
                    sb.append("                    return rs.get").append(StringUtils.capitalize(beanType)).append("(1);\n");
                } else {
                    // Other bean types are mapped with BeanSetUtil.getBeanSet, which also receives
                    // total, page and row when paginating.
                    sb.append("                    return BeanSetUtil.getBeanSet(rs, ");
                    sb.append(beanType).append(".class");
                    if (paginate) {
                        sb.append(", total, page, row");
                    }
                    sb.append(", true);\n");
                }
                sb.append("                } finally {\n");
                sb.append("                    rs.close();\n");
                sb.append("                }\n");
            } else {
                sb.append("                return pstmt.executeUpdate();\n");
            }
        }
    }

    /**
     * Closes the DAO method opened by writeMethodSignature.
     */
    private void writeMethodTail(StringBuffer sb) {
        sb.append("    }\n\n");
    }
}
