/*
 * Builds a SqlMap from one XML file using Commons Digester rules. The root sql-map element creates
 * the SqlMap. dataSource, category, sql and param elements create objects whose attributes become
 * bean properties, and each object is handed to its parent through setDatasource, setCategory,
 * setSql or setParam. The body text of reload, include and sql is passed to setReload, setInclude
 * and setSqlStr. Any exception is logged and turns into a null result.
 */
package enet.cnt.sql.repository;

import org.apache.commons.digester.Digester;
import org.apache.log4j.Logger;

public class XmlSqlReader {

    /**
     * Class names are given as strings so that Digester instantiates them by reflection.
     */
    private static final String SQLMAP_CLASS    = "enet.cnt.sql.repository.SqlMap";
    private static final String CATEGORY_CLASS  = "enet.cnt.sql.repository.Category";
    private static final String SQL_CLASS       = "enet.cnt.sql.repository.Sql";
    private static final String DATA_SOURCE_CLASS = "enet.cnt.sql.repository.SqlDataSource";
    private static final String PARAM_CLASS     = "enet.cnt.util.vo.Param";

    private static final Logger log = Logger.getLogger(XmlSqlReader.class);

    public XmlSqlReader() {

        if ( log.isInfoEnabled() ) log.info( "constructor is called!" );

        if ( log.isInfoEnabled() ) log.info( "constructor return" );

    }

    /**
     * The argument is handed to Digester as a URI; SqlRepository passes the file's URL form and
     * then overwrites the file name with the plain path.
     */
    public SqlMap parse( String filePath ) {

        if ( log.isInfoEnabled() ) log.info( "parse is called!" );

        SqlMap sqlMap = null;

        try {

            Digester digester = new Digester();

            // No DTD or schema validation, so structural errors surface only if they break
            // parsing.
            digester.setValidating(false);

            digester.addObjectCreate("sql-map", SQLMAP_CLASS);
            // A parameter count of zero passes the element's body text as the single argument.
            digester.addCallMethod("sql-map/reload",  "setReload", 0);
            digester.addCallMethod("sql-map/include", "setInclude", 0);

            digester.addObjectCreate("sql-map/dataSource", DATA_SOURCE_CLASS);
            digester.addSetProperties("sql-map/dataSource");
            digester.addSetNext ("sql-map/dataSource", "setDatasource", DATA_SOURCE_CLASS);

            digester.addObjectCreate("sql-map/category", CATEGORY_CLASS);
            digester.addSetProperties("sql-map/category");

            digester.addObjectCreate("sql-map/category/sql", SQL_CLASS);
            digester.addSetProperties("sql-map/category/sql");
            digester.addCallMethod("sql-map/category/sql", "setSqlStr", 0);

            digester.addObjectCreate("sql-map/category/sql/params/param", PARAM_CLASS);
            digester.addSetProperties("sql-map/category/sql/params/param");
            digester.addSetNext ("sql-map/category/sql/params/param", "setParam", PARAM_CLASS);

            // Registered for whole elements, so each Sql and Category reaches its parent when its
            // closing tag is processed, after its nested params or SQLs were added.
            digester.addSetNext ("sql-map/category/sql", "setSql", SQL_CLASS);
            digester.addSetNext ("sql-map/category", "setCategory", CATEGORY_CLASS);

            sqlMap = (SqlMap) digester.parse( filePath );
            // If parsing yields nothing, this call throws and the catch block turns it into a null
            // result.
            sqlMap.setFileName( filePath );

        } catch ( Exception e ) {

            log.error( "File named '" + filePath + "' can't be parsed!!", e );

            sqlMap = null;

        }

        if ( log.isDebugEnabled() ) log.debug( "SqlMap = \n" + sqlMap );

        if ( log.isInfoEnabled() ) log.info( "parse return sqlMap" );

        return sqlMap;

    }

}
