package enet.cnt.jdbc.dto.generator;

import java.sql.DatabaseMetaData;
import java.sql.Types;

/**
 * テーブルのカラム一つの情報（Bean の属性一つになる）
 */
public class AttrInfo {
    /** カラム名 */
    private String columnName = null;
    /** java.sql.Types のデータ型 */
    private int dataType = 0;
    /** DB のデータ型名 */
    private String typeName = null;
    /** カラムサイズ */
    private int columnSize = 0;
    /** 小数点以下の桁数 */
    private int decimalDigits = 0;
    /** NULL 許可 (DatabaseMetaData.columnNullable など) */
    private int nullable = 0;

    /**
     * コンストラクタ
     * @param columnName カラム名
     * @param dataType java.sql.Types のデータ型
     * @param typeName DB のデータ型名
     * @param columnSize カラムサイズ
     * @param decimalDigits 小数点以下の桁数
     * @param nullable NULL 許可
     */
    public AttrInfo(String columnName, int dataType, String typeName,
        int columnSize, int decimalDigits, int nullable) {
        this.columnName = columnName;
        this.dataType = dataType;
        this.typeName = typeName;
        this.columnSize = columnSize;
        this.decimalDigits = decimalDigits;
        this.nullable = nullable;
    }

    /**
     * カラム名
     * @return カラム名
     */
    public String getColumnName() {
        return columnName;
    }

    /**
     * 属性名（USER_NAME なら userName）
     * @return 属性名
     */
    public String getAttrName() {
        return NameUtils.toAttrStyle(columnName);
    }

    /**
     * 属性の Java 型。整数は Long、小数は Double、日時は Timestamp、その他は String
     * @return Java 型名
     */
    public String getJavaType() {
        // Java type per java.sql.Types code. Any code not listed, including CHAR, VARCHAR and
        // CLOB, falls to "String".
        switch (dataType) {
        case Types.TINYINT:
        case Types.SMALLINT:
        case Types.INTEGER:
        case Types.BIGINT:
            return "Long";
        // NUMBER(10) maps to Long and NUMBER(10,2) to Double.
        case Types.NUMERIC:
        case Types.DECIMAL:
            // 小数点以下の桁が無い NUMBER(p) は整数
            return (decimalDigits > 0) ? "Double" : "Long";
        case Types.REAL:
        case Types.FLOAT:
        case Types.DOUBLE:
            return "Double";
        case Types.DATE:
        case Types.TIME:
        case Types.TIMESTAMP:
            return "Timestamp";
        default:
            return "String";
        }
    }

    /**
     * ResultSet からカラムを読む式
     * @param columnExpr カラム名の式
     * @return 属性に代入する式
     */
    public String getReadExpr(String columnExpr) {
        // Branches on the names getJavaType returns. A new Java type there needs a branch here, or
        // it is read with rs.getString.
        String javaType = getJavaType();
        if ("Long".equals(javaType)) {
            // The expression assumes the generated code has its ResultSet in a variable named rs.
            return "JDBCUtil.getLongObj(rs, " + columnExpr + ")";
        } else if ("Double".equals(javaType)) {
            return "JDBCUtil.getDoubleObj(rs, " + columnExpr + ")";
        } else if ("Timestamp".equals(javaType)) {
            return "rs.getTimestamp(" + columnExpr + ")";
        }
        return "rs.getString(" + columnExpr + ")";
    }

    /**
     * 属性のコメント（DB 型、サイズ、NULL 許可）
     * @return コメント
     */
    public String getComment() {
        // Example: PRICE, NUMBER, size 10, 2 digits, columnNoNulls gives "PRICE NUMBER(10,2) NOT
        // NULL". Only columnNoNulls adds NOT NULL; columnNullableUnknown adds nothing.
        return new StringBuffer().append(columnName).append(" ").append(typeName)
            .append("(").append(columnSize)
            .append((decimalDigits > 0) ? "," + decimalDigits : "").append(")")
            .append((nullable == DatabaseMetaData.columnNoNulls) ? " NOT NULL" : "").toString();
    }
}
