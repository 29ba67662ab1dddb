package enet.cnt.sql.plan;

import enet.cnt.sql.SqlParser;
import enet.cnt.sql.repository.Category;
import enet.cnt.sql.repository.Sql;
import enet.cnt.sql.repository.SqlRepository;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * 
 * <p>The Initialize Planner Class</p>
 * 
 */
public abstract class Planner {
    /**
     * Bound to this abstract class, not to the concrete subclass.
     */
    private static final Logger logger = Logger.getLogger(Planner.class);

    /** To read the PLAN_TABLE*/
    protected PlanReader planReader = null;

    /** To write Plan to the file*/
    protected PlanWriter planWriter = null;

    /** Connection to database*/
    protected Connection con = null;

    /** PlanTable Name*/
    protected String planTableName = null;

    /** Plan Out File Name*/
    protected String outFileName = null;

    /** Output Stream: Either plan-out file or Console*/
    protected OutputStream out = null;

    /** Check whther the Out File is a Directory or not*/
    protected boolean isDirectory = false;

    /**
     * Initialize Planner object
     * @param con a database connection
     * @param planTableName PlanTable name
     * @param outFileName the out file name
     */
    public void init(Connection con, String planTableName, String outFileName) {
        this.con = con;
        this.planTableName = planTableName;
        // The checked name is either null, meaning output goes to the console, or a path that ends
        // in a separator when it names a directory.
        this.outFileName = checkOutFile(outFileName);
    }

    /**
     * To check the Out File Name
     * @param outFileName to print plan to this file
     * @return String checked out File Name
     */
    private String checkOutFile(String outFileName) {
        // A blank or whitespace-only name becomes null, so it is treated like no file at all.
        String fName = StringUtils.trimToNull(outFileName);
        if (StringUtils.isNotBlank(fName)) {
            /** To check the out file is a file or directory */
            File f = new File(fName);
            /** If doesn't exist, to create directories */
            if (!f.exists()) {
                // A missing path is always created as a directory, so a name such as "out.txt"
                // that does not exist yet ends up as a directory called "out.txt".
                f.mkdirs();
            }
            // This flag decides later whether one stream is shared by every category or each
            // category gets its own file.
            isDirectory = f.isDirectory();
            if (isDirectory) {
                // The name is not blank here, so the last character always exists; a trailing '/'
                // or '\' is kept as given.
                char c = fName.charAt(fName.length() - 1);
                if (c != '/' && c != '\\')
                    return fName + "/";
            }

            // Reached for an existing non-directory path, or a directory name that already ends in
            // a separator.
            return fName;
        }
        return null;
    }

    /**
     * To get the OutputStream of the Plan: the Console if no
     * out file path is given, otherwise the given output file
     * @param outFilePath
     * @param fileName
     * @return OutputStream
     */
    private OutputStream getOutputStream(String outFilePath, String fileName) {
        /** To print plan to System.out */
        if (outFilePath == null)
            return System.out;

        /** To show plan in out-file this part is exhecuted */
        BufferedOutputStream out = null;
        // The file name is appended directly, so outFilePath must end in a separator when it is a
        // directory, as checkOutFile ensures.
        try {
            out =
                new BufferedOutputStream(new FileOutputStream(outFilePath + fileName));
        } catch (FileNotFoundException fnfe) {
            // Despite the message, null is returned here; callers then see out == null and the
            // next category tries to open a file again.
            LogUtil.warn(logger,
                    "Can't create out file. Output will be printed to the Console!",
                    fnfe);
        }

        // Null only when the file could not be opened.
        return out;
    }

    /* Flush and optionally close the Out File */
    private void closeOutputStream(boolean bClose) {
        // Does nothing when no stream was opened.
        if (out != null) {
            try {
                /** Flush the out stream */
                out.flush();
            } catch (IOException ioe) {
                /** do nothing*/
            }

            // With bClose false the stream stays open so later categories keep writing to the same
            // target. The console is never closed.
            if (bClose) {
                try {
                    /** Close the out stream */
                    if (out != System.out) out.close();
                } catch (IOException ioe) {
                    /** do nothing*/
                }
                // Cleared so the next category opens its own stream.
                out = null;
            }
        }
    }

    /**
     * To create Sql Plan and print it to a file,
     * given name-value pairs or the console
     * @param sqlRepository
     * @param category
     * @param sqlKey
     **/
    public void createPlan(SqlRepository sqlRepository, String category, String sqlKey) {
        // One Statement is shared by every plan produced in this call and closed in the finally
        // block.
        Statement stmtExecPlan = null;
        Category categ = null;
        Sql sql = null;
        // A null category plans every category; a null sqlKey plans the whole named category;
        // otherwise only one Sql is planned.
        try {
            /** To execute the Sql Statement */
            stmtExecPlan = con.createStatement();

            /** If the out file is not a directory */
            if (!isDirectory) {
                // A single file, or the console when outFileName is null, is opened once for the
                // whole run; in directory mode each category opens its own file instead.
                out = getOutputStream(outFileName, "");
            }

            // Categories are visited in the map's key order, which is unspecified for a HashMap.
            if (category == null) {
                Map categs = sqlRepository.getCategoryMap();
                Iterator iterCateg = categs.keySet().iterator();
                while (iterCateg.hasNext()) {
                    categ = (Category) categs.get(iterCateg.next());
                    createPlan(stmtExecPlan, categ);
                }
            } else {
                categ = sqlRepository.getCategory(category);
                if (sqlKey == null) {
                    createPlan(stmtExecPlan, categ);
                } else {
                    sql = sqlRepository.getSql(category, sqlKey);
                    createPlan(stmtExecPlan, sql);
                }
            }

        } catch (SQLException sqle) {
            // Any SQLException here is only logged; the output stream is still closed below.
            LogUtil.warn(logger, "Can't create Statement for "
                            + category
                            + "."
                            + sqlKey,
                    sqle);
        } finally {
            /** close the out stream */
            closeOutputStream(true);

            // The Statement is closed even when planning fails; a close failure is ignored.
            try {
                if (stmtExecPlan != null) {
                    stmtExecPlan.close();
                }
            } catch (SQLException sqle) {
            }
        }

    }

    /**
     * To create Sql plan for a Category
     * @param stmtExecPlan Statement to execute an Explain-Plan
     * @param categ Category Object
     */
    private void createPlan(Statement stmtExecPlan, Category categ) {
        // Unlike the single-Sql overload, every Sql in the category is handed to the planner,
        // whatever its type.
        Map sqls = categ.getSqls();
        Iterator iterSql = sqls.keySet().iterator();
        Sql sql = null;
        String sqlStr = null;
        // In directory mode out is null here, so a file named after the category, e.g. "orders"
        // gives "orders.plan", is opened.
        if (out == null) {
            out = getOutputStream(outFileName, categ.getName() + ".plan");
        }
        while (iterSql.hasNext()) {
            sql = (Sql) sqls.get(iterSql.next());
            sqlStr = parseSql(sql.getSqlStr());
            /* Create Sql PLan */
            createPlan(stmtExecPlan,
                    sql.getCategory(),
                    sql.getName(),
                    sqlStr);
        }
        // Closed only in directory mode; a shared file or the console stays open for the next
        // category.
        closeOutputStream(isDirectory);
    }

    /**
     * create and get the Sql Plan for a select Sql. 
     * note: Other types of Sqls are not executed!
     * @param stmtExecPlan Statement to execute an Explain-Plan
     * @param sql Sql Object
     */
    private void createPlan(Statement stmtExecPlan, Sql sql) {
        // Only Sqls whose type is exactly the lower-case "select" are planned; a null type is
        // skipped too.
        String sqlType = sql.getType();
        if (!"select".equals(sqlType)) {
            /** other types of sqls are ignored */
            return;
        }
        if (out == null) {
            // The file is named after the Sql's category, not the Sql, e.g. "<category>.plan".
            out = getOutputStream(outFileName, sql.getCategory() + ".plan");
        }
        /* Parse Sql */
        String sqlStr = parseSql(sql.getSqlStr());

        /* Create Sql PLan */
        createPlan(stmtExecPlan, sql.getCategory(), sql.getName(), sqlStr);
    }

    /**
     * To parse a Sql string
     * @param sqlStr Sql String
     * @return the parsed Sql String
     */
    private String parseSql(String sqlStr) {
        // Both extra arguments are passed as null to SqlParser.
        return SqlParser.parseSql(sqlStr, null, null);
    }

    /**
     * Create a Plan for a Sql
     * @param stmtExecPlan Statement
     * @param category category name
     * @param sqlKey Sql name
     * @param sqlStr Sql String
     */
    protected abstract void createPlan(Statement stmtExecPlan,
            String category,
            String sqlKey,
            String sqlStr);
}
