/*
 * Reads table and column metadata over JDBC and writes one generated Java bean source per table.
 * `main` calls `setArgs`, which fills the connection and output fields from `-x` style flags, then
 * calls `createDto`. `createDto` runs `DatabaseMetaData.getTables` once per table name pattern, or
 * once with no name filter. For each table it builds a `DtoClassInfo`, with one `AttrInfo` per
 * column, and hands it to `FileWriteUtils` to write under the directory that matches the package.
 * Every field is set only by parsing the arguments, so `setArgs` must succeed before `createDto`
 * runs.
 */
package enet.cnt.jdbc.dto.generator;

import enet.cnt.jdbc.util.ConnectionUtil;
import enet.cnt.jdbc.util.FileWriteUtils;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.regex.Matcher;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Bean クラスを生成するもの
 */
public class DtoGenerator {
    /** Logger */
    private static Logger logger = Logger.getLogger(DtoGenerator.class);

    /** テーブル名パターンの区切り文字列（正規表現） */
    private static final String TABLE_NAME_PATTERN_SPLITTER =
        ",|;|:| ";

    /** JDBC ドライバクラス */
    private String jdbcDriver = null;
    /** JDBC 接続構成文字列 */
    private String jdbcUrl = null;
    /** ユーザＩＤ */
    private String userId = null;
    /** パスワード */
    private String password = null;
    /** カタログ */
    private String catalog = null;
    /** スキーマパターン */
    private String schemaPattern = null;
    /** テーブル名パターン（上記スキーマと合わせて条件となる） */
    private String tableNamePattern = null;
    /** テーブル種別を識別するタイプ */
    private String[] types = null;
    /** パッケージ定義 */
    private String packageDef = null;
    /** 生成ディレクトリの配下にパッケージ階層が展開される */
    private String dir = null;
    /** Bean が異なる Bean を継承するなら継承元を指定 */
    private String extendsClass = null;

    /**
     * 引数設定
     * @return 引数OKならば true
     * @param args 起動の引数
     */
    public boolean setArgs(String[] args) {
        // Fewer than four arguments cannot carry the four required flags (driver, URL, user,
        // password), so they are rejected before any parsing.
        if ((args == null) || (args.length < 4)) {
            return false;
        }
        for (int i = 0; i < args.length; i++) {
            // Arguments are applied in order, so a repeated flag keeps its last value.
            this.parseArg(args[i]);
        }
        // A required flag given with nothing after it, such as a bare `-d`, sets an empty string
        // and is rejected here, the same as a flag that is absent.
        if (StringUtils.isEmpty(this.jdbcDriver)
                || StringUtils.isEmpty(this.jdbcUrl)
                || StringUtils.isEmpty(this.userId)
                || StringUtils.isEmpty(this.password)) {
            // Returning false makes `main` print the usage text and stop before any connection is
            // opened.
            return false;
        }
        return true;
    }

    /**
     * 引数解析
     * @param arg 個別の引数
     */
    private void parseArg(String arg) {
        // A null, empty or one-character argument cannot hold a two-character flag, so it is
        // ignored without a warning.
        if (StringUtils.isEmpty(arg) || (arg.length() < 2)) {
            return;
        }
        // The first two characters are the flag and the rest is its value with no separator, so
        // `-ujdbc:x` sets the URL to `jdbc:x`.
        String prop = arg.substring(0, 2);
        String value = StringUtils.defaultString(arg.substring(2));

        if ("-d".equals(prop)) {
            this.jdbcDriver = value;
        } else if ("-u".equals(prop)) {
            this.jdbcUrl = value;
        } else if ("-i".equals(prop)) {
            this.userId = value;
        } else if ("-p".equals(prop)) {
            this.password = value;
        } else if ("-c".equals(prop)) {
            this.catalog = value;
        } else if ("-s".equals(prop)) {
            this.schemaPattern = value;
        } else if ("-t".equals(prop)) {
            this.tableNamePattern = value;
        } else if ("-k".equals(prop)) {
            this.packageDef = value;
        } else if ("-r".equals(prop)) {
            this.dir = value;
        } else if ("-e".equals(prop)) {
            this.extendsClass = value;
        } else {
            // Unknown flags are only logged, so a mistyped optional flag leaves its field null
            // instead of failing the run.
            logger.warn("Un-necessary argument: " + arg);
        }
    }

    /**
     * Usage 表示
     */
    public void printUsage() {
        // Only printed when `setArgs` rejects the arguments.
        System.out.println("=====");
        System.out.println(
            "Usage: DtoCreator -d[jdbc driver] -u[jdbc url] -i[user id] -p[password] -k[package] -c[catalog] -s[schema pattern] -t[table name pattern] -r[dir to create]");
    }

    /**
     * DB からテーブル情報を取得し、テーブルクラスとして Java ソースファイルを生成する
     * @throws Exception … 例外
     */
    public void createDto() throws Exception {
        // The password is masked in the debug log; every other setting is logged as given.
        if (logger.isDebugEnabled()) {
            logger.debug("jdbcDriver: " + this.jdbcDriver);
            logger.debug("jdbcUrl: " + this.jdbcUrl);
            logger.debug("userId: " + this.userId);
            logger.debug("password: ****");
            logger.debug("catalog: " + this.catalog);
            logger.debug("schemaPattern: " + this.schemaPattern);
            logger.debug("tableNamePattern: " + this.tableNamePattern);
            logger.debug("packageDef: " + this.packageDef);
            logger.debug("dir: " + this.dir);
            logger.debug("extends: " + this.extendsClass);
        }

        Connection con = null;
        ResultSet tableRs = null;
        ResultSet columnRs = null;

        try {
            con =
                ConnectionUtil.getConnection(
                    this.jdbcDriver,
                    this.jdbcUrl,
                    this.userId,
                    this.password);

            // Also logs the database product version at info level.
            DatabaseMetaData dbmd = this.getDatabaseMetaData(con);
            String[] tableNamePatterns = null;
            boolean isTableNamePatternNull = false;

            // A blank pattern means no name filter: the loop below runs exactly once with a null
            // name pattern and ends at the `break` near its bottom.
            if (StringUtils.isBlank(this.tableNamePattern)) {
                isTableNamePatternNull = true;
            } else {
                // The pattern is split on comma, semicolon, colon or space; `EMP, DEPT` gives
                // `EMP`, an empty string and `DEPT`, and the empty piece is skipped below.
                tableNamePatterns =
                    this.tableNamePattern.split(TABLE_NAME_PATTERN_SPLITTER);
            }

            // パターン未指定の場合は全テーブルを対象に一度だけ処理する
            for (int i = 0;
                isTableNamePatternNull || (i < tableNamePatterns.length); i++) {
                // Skipping blank pieces stops a null or empty name pattern from matching every
                // table a second time.
                if (!isTableNamePatternNull
                    && StringUtils.isBlank(tableNamePatterns[i])) {
                    continue;
                }

                // Following JDBC, a null catalog, schema pattern or types array does not narrow
                // the search, so only the options that were given filter the tables.
                tableRs =
                    dbmd.getTables(
                        this.catalog,
                        this.schemaPattern,
                        isTableNamePatternNull ? null : tableNamePatterns[i],
                        this.types);

                if (logger.isDebugEnabled()) {
                    logger.debug("ResultSet for Table = " + tableRs);
                }

                // テーブル情報を取得
                String tableName = null;
                // Reassigned for each table so that each table is written to its own file.
                DtoClassInfo classInfo = null;
                AttrInfo attrInfo = null;

                // Each matched table yields one generated file.
                while ((tableRs != null) && tableRs.next()) {
                    tableName = tableRs.getString("TABLE_NAME");

                    if (logger.isDebugEnabled()) { // 取得できないカラム値による例外が発生するので予めチェック
                        try {
                            logger.debug(
                                "tableCat = "
                                    + tableRs.getString("TABLE_CAT"));
                        } catch (Exception e) {
                        }

                        try {
                            logger.debug(
                                "tableSchem = "
                                    + tableRs.getString("TABLE_SCHEM"));
                        } catch (Exception e) {
                        }

                        try {
                            logger.debug("tableName = " + tableName);
                        } catch (Exception e) {
                        }

                        try {
                            logger.debug(
                                "tableType = "
                                    + tableRs.getString("TABLE_TYPE"));
                        } catch (Exception e) {
                        }

                        try {
                            logger.debug("remarks = " + tableRs.getString("REMARKS"));
                        } catch (Exception e) {
                        }

                        try {
                            logger.debug(
                                "typeCat = " + tableRs.getString("TYPE_CAT"));
                        } catch (Exception e) {
                        }

                        try {
                            logger.debug(
                                "typeSchem = " + tableRs.getString("TYPE_SCHEM"));
                        } catch (Exception e) {
                        }

                        try {
                            logger.debug(
                                "typeName = " + tableRs.getString("TYPE_NAME"));
                        } catch (Exception e) {
                        }

                        try {
                            logger.debug(
                                "selfReferencingColName = "
                                    + tableRs.getString(
                                        "SELF_REFERENCING_COL_NAME"));
                        } catch (Exception e) {
                        }

                        try {
                            logger.debug(
                                "refGeneration = "
                                    + tableRs.getString("REF_GENERATION"));
                        } catch (Exception e) {
                        }
                    }

                    System.out.println(tableName + " table is being read...");
                    // The class name is the table name in camel case, so `USER_MASTER` becomes
                    // `UserMaster`, and the class comment is an empty Javadoc block.
                    classInfo =
                        new DtoClassInfo(
                            NameUtils.capitalize(tableName),
                            this.packageDef,
                            "/**\n *\n */",
                            this.extendsClass);

                    // カラム情報を取得
                    // Only this table's columns: its own catalog and schema, and its name with the
                    // wildcards "_" and "%" escaped.
                    columnRs =
                        dbmd.getColumns(
                            tableRs.getString("TABLE_CAT"),
                            tableRs.getString("TABLE_SCHEM"),
                            tableName.replaceAll("[_%]", Matcher.quoteReplacement(dbmd.getSearchStringEscape()) + "$0"),
                            null);

                    // Each column row becomes one attribute, in the order the driver returns the
                    // columns.
                    while ((columnRs != null) && columnRs.next()) {
                        System.out.println(
                            "\t"
                                + columnRs.getString("COLUMN_NAME")
                                + " ...");

                        // `getInt` returns 0 for a SQL NULL, so a column with no `DECIMAL_DIGITS`,
                        // for example, is passed as 0.
                        attrInfo =
                            new AttrInfo(
                                columnRs.getString("COLUMN_NAME"),
                                columnRs.getInt("DATA_TYPE"),
                                columnRs.getString("TYPE_NAME"),
                                columnRs.getInt("COLUMN_SIZE"),
                                columnRs.getInt("DECIMAL_DIGITS"),
                                columnRs.getInt("NULLABLE"));
                        classInfo.setAttribute(attrInfo);
                    }

                    // Closed once per table, before the next `getColumns` call, so only one column
                    // cursor is open at a time.
                    columnRs.close();
                    columnRs = null;

                    // ファイル作成
                    FileWriteUtils.createFile(
                        classInfo,
                        FileWriteUtils.mergeDirectoryStr(
                            this.dir,
                            classInfo.getPackageDef()));
                    // Printed only after `createFile` returns, so a write failure leaves this line
                    // out and ends the run through the catch below.
                    System.out.println(
                        tableName + " table was written!");
                }

                // Closed per pattern, so each pattern's table query holds its cursor only for its
                // own pass of the loop.
                tableRs.close();
                tableRs = null;

                // With no pattern, the loop condition stays true, so this break is the only exit
                // after the single pass.
                if (isTableNamePatternNull) {
                    break;
                }
            }
        } catch (Exception e) {
            // The trace is printed here and the exception is rethrown to the caller.
            e.printStackTrace();
            throw e;
        } finally {
            // A failure while closing is swallowed so that it cannot replace an exception already
            // on its way out.
            try {
                if (con != null) {
                    con.close();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * DB メタデータ取得
     * @return DB メタデータ
     * @param con 接続
     * @exception SQLException SQL例外
     */
    private DatabaseMetaData getDatabaseMetaData(Connection con)
        throws SQLException {
        // The metadata object is tied to `con` and is used only while that connection is open.
        DatabaseMetaData dbmd = con.getMetaData();

        if (logger.isInfoEnabled()) {
            logger.info(
                "Database is:\n" + dbmd.getDatabaseProductVersion());
        }

        return dbmd;
    }

    /**
     * メイン
     * @param args 起動引数
     */
    public static void main(String[] args) {
        // Arguments are validated first, so no database work starts on a bad command line.
        DtoGenerator dc = new DtoGenerator();

        if (!dc.setArgs(args)) {
            dc.printUsage();

            return;
        }

        // Exceptions end the run after their trace is printed; no exit status is set.
        try {
            System.out.println("===== START.");
            dc.createDto();
            System.out.println("===== END.");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
