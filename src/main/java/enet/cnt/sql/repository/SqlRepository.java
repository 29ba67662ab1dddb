/*
 * Holds named SQL statements read from XML config files, grouped by category name, along with a
 * map of data sources keyed by name. A single shared instance comes from getRepository. On first
 * use it loads the file named by the sql.config.file system property, or sql.xml if that is empty.
 * parseXML reads each file through XmlSqlReader, records its path and modification time in
 * configFileMap, merges its data sources, deposits its categories and follows its includes unless
 * restricted. While reloadable, every getRepository call re-reads changed files and drops the SQLs
 * of files that have disappeared. Lookups go from category name to SQL name, attaching the data
 * source the SQL refers to.
 */
package enet.cnt.sql.repository;

import enet.cnt.util.FileFinder;
import enet.cnt.util.vo.ConfigFileInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class SqlRepository {

    private static final Logger log = Logger.getLogger(SqlRepository.class);

    /**
     * Shared instance, created lazily inside the synchronized getRepository.
     */
    private static SqlRepository sqlRepository = null;

    /**
     * Category name to Category; filled by deposit, so categories with the same name from several
     * files are merged into one entry.
     */
    private Map repository = null;

    /**
     * Config file name as given to parseXML, mapped to a ConfigFileInfo holding the resolved path
     * and last-modified time; reload and isModified depend on it.
     */
    private Map configFileMap = null;

    private Map datasourceMap = new HashMap();

    /**
     * Taken from the reload element of the parsed files; the last parsed file with a non-null
     * value decides.
     */
    private boolean reloadable = false;

    /**
     * When true, parseXML does not follow include entries.
     */
    private boolean restricted = false;

    private static final String FILENAME_PROPERTY = "sql.config.file";

    private static final String DEFAULT_FILENAME = "sql.xml";

    /**
     * Protected, so outside this package and its subclasses instances are obtained through
     * getRepository.
     */
    protected SqlRepository() {

        if (log.isInfoEnabled()) log.info("constructor is called!!");

        repository    = new HashMap();
        configFileMap = new HashMap();
        datasourceMap = new HashMap();

        if (log.isInfoEnabled()) log.info("constructor return!!");

    }

    public Map getCategoryMap() {

        return repository;

    }

    public Category getCategory( String categ ) {

        return findCategory( categ );

    }

    /**
     * Scans every category and compares the category's own name rather than doing a keyed lookup;
     * it logs an error and returns null when nothing matches.
     */
    private Category findCategory( String sqlCateg ) {

        Category categ = null;

        Iterator iter = repository.keySet().iterator();

        while ( iter.hasNext() ) {

            categ = (Category) repository.get( iter.next() );

            if ( sqlCateg.equals( categ.getName() ) ) {

                if ( log.isDebugEnabled() )
                    log.debug( "Category '" + sqlCateg + "' is found" );

                return categ;

            }

        }

        log.error( "There's no category named '" + sqlCateg + "'." );

        return null;

    }

    /**
     * Same linear scan over the category's SQLs; a null category yields null, so a missing
     * category and a missing SQL look alike to callers.
     */
    private Sql findSql( Category categ, String sqlName ) {

        if ( categ == null ) return null;

        Sql sql = null;

        Map sqls = categ.getSqls();

        Iterator iter = sqls.keySet().iterator();

        while ( iter.hasNext() ) {

            sql = (Sql) sqls.get( iter.next() );

            if ( sqlName.equals( sql.getName() ) ) {

                if ( log.isDebugEnabled() )
                    log.debug( "Sql = " + sql.toString() );

                // The data source is resolved on every lookup, so one added later through
                // addDatasource or setDatasource is picked up; an empty or unknown reference sets
                // null.
                sql.setDataSource( getDatasource(sql.getDataSourceRef()) );

                return sql;

            }

        }

        log.error( "There's no sql named '" + sqlName + "'." );

        return null;

    }

    /**
     * Returns null when either the category or the SQL name is not found.
     */
    public String getSqlStr( String sqlCateg, String sqlName ) {

        if ( log.isInfoEnabled() ) log.info( "getSqlStr is called!!" );

        String strSql = null;

        Sql sql = pickUp( sqlCateg, sqlName );

        if ( sql != null ) strSql = sql.getSqlStr();

        if ( log.isDebugEnabled() )
            log.debug( "strSql is " + strSql );

        if ( log.isInfoEnabled() )
            log.info( "getSqlStr return strSql" );

        return strSql;

    }

    public Sql getSql( String sqlCateg, String sqlName ) {

        if ( log.isInfoEnabled() ) log.info( "getSqlStr is called!!" );

        Sql sql = pickUp( sqlCateg, sqlName );

        if ( log.isDebugEnabled() )
            log.debug( "Sql is " + sql );

        if ( log.isInfoEnabled() ) log.info( "getSql return" );

        return sql;

    }

    /**
     * A null value leaves the previous setting unchanged; any non-null value other than "true" or
     * "yes" turns reloading off.
     */
    private void setReloadable( String reload ) {

        if ( reload != null )
            reloadable = ( reload.equals("true") || reload.equals("yes") );

    }

    public boolean isReloadable() {

        return reloadable;

    }

    /**
     * Passes the category's name, description and noGen flag with each SQL so that deposit can
     * create the repository entry if it is missing.
     */
    private void deposit( Category categ ) {

        if ( categ == null ) {

            log.warn( "can't deposit a category - the category is null!!" );

            return ;

        }

        String categName = categ.getName();
        String categDesc = categ.getDescription();
        boolean categNoGen = categ.isNoGen();
        Map sqls = categ.getSqls();

        Iterator iter = sqls.keySet().iterator();

        while ( iter.hasNext() ) {

            deposit( categName, categDesc, categNoGen, (Sql) sqls.get(iter.next()) );

        }

    }

    /**
     * Example: two files both define category "user"; the first creates the entry with its
     * description and noGen, and the second only adds its SQLs through setSql, so the first file's
     * description is kept.
     */
    private void deposit( String sqlCateg, String categDesc, boolean categNoGen, Sql sql ) {

        if ( sqlCateg == null ) {

            log.warn( "can't deposit a category - category name is null!!" );

            return ;

        }

        if ( sql == null ) {

            log.warn( "can't deposit a category - sql is null!!" );

            return ;

        }

        Category categ = (Category) repository.get( sqlCateg );

        if ( categ == null ) {

            categ = new Category();
            categ.setName( sqlCateg );
            categ.setDescription( categDesc );
            categ.setNoGen( categNoGen );

            repository.put( sqlCateg, categ );

        }

        categ.setSql( sql );

    }

    private Sql pickUp( String sqlCateg, String sqlName ) {

        return findSql( findCategory( sqlCateg ), sqlName );

    }

    public boolean isEmpty() {

        if ( repository == null ) return true;

        return repository.isEmpty();

    }

    public void addDatasource( Map dsMap ) {

        datasourceMap.putAll(dsMap);

    }

    public SqlDataSource getDatasource(String dsName) {

        if (StringUtils.isEmpty(dsName)) return null;

        return (SqlDataSource) datasourceMap.get(dsName);
    }

    /**
     * Keyed by the data source's own name, replacing any entry with that name.
     */
    public void setDatasource(SqlDataSource ds) {

        datasourceMap.put(ds.getName(), ds);

    }

    public static synchronized SqlRepository getRepository() {

        return getRepository(false);

    }

    /**
     * The flag is applied only on first creation or before a reload. If the instance exists and is
     * not reloadable, the argument is ignored, so a first call with true keeps includes unfollowed
     * for later calls with false.
     */
    public static synchronized SqlRepository getRepository(boolean restricted) {

        if ( sqlRepository == null ) {

            sqlRepository = new SqlRepository();
            sqlRepository.setRestricted(restricted);
            sqlRepository.load();

        } else if ( sqlRepository.isReloadable() ) {

            sqlRepository.setRestricted(restricted);
            sqlRepository.reload();

        }

        return sqlRepository;

    }

    /**
     * Only the root file is named here; included files are reached through parseXML.
     */
    protected void load() {

        if ( log.isInfoEnabled() ) log.info("load is called!!");

        String cfgFile = System.getProperty(FILENAME_PROPERTY);

        if (StringUtils.isEmpty(cfgFile)) cfgFile = DEFAULT_FILENAME;

        if ( log.isDebugEnabled() ) log.debug(FILENAME_PROPERTY + " = " + cfgFile);

        parseXML(cfgFile);

        if ( log.isInfoEnabled() ) log.info("load return");

    }

    /**
     * Each recorded file goes back through parseXML, which re-reads it only if it is modified. A
     * file that no longer exists has its SQLs removed from every category by resolved path, and
     * its record is dropped.
     */
    public synchronized void reload() {

        if ( log.isInfoEnabled() ) log.info("reload is called!!");

        if ( configFileMap == null ) {

            log.warn("no file to reload(configFileMap is null)!!");

            if ( log.isInfoEnabled() ) log.info("reload return");

            return ;

        }

        boolean isFileExist = true;

        String key, filePath;

        ConfigFileInfo cfi;

        Iterator iter = new ArrayList(configFileMap.keySet()).iterator();

        while ( iter.hasNext() ) {

            key = (String) iter.next();
            cfi = (ConfigFileInfo) configFileMap.get(key);

            // parseXML may add included files to configFileMap, so a copy of its keys is iterated.
            isFileExist = parseXML(cfi.getConfigFile());

            if ( !isFileExist ) {

                // The resolved path, not the key, is what the SQLs were tagged with in parseXML.
                filePath = cfi.getFilePath();

                if ( log.isInfoEnabled() )
                    log.info( "Now deleting SQLs related with " + filePath + " from repository." );

                removeSql(filePath);
                configFileMap.remove(key);

                if ( log.isInfoEnabled() )
                    log.info( "SQLs related with " + filePath + " are deleted from repository." );

            }

        }

        if ( log.isInfoEnabled() ) log.info("reload return");

    }

    /**
     * Delegates to each category; categories left without SQLs stay in the repository.
     */
    private void removeSql( String filePath ) {

        if ( log.isInfoEnabled() ) log.info("removeSql is called!!");

        Category categ;

        Iterator iter = repository.keySet().iterator();

        while ( iter.hasNext() ) {

            categ = (Category) repository.get(iter.next());

            categ.removeSql( filePath );

        }

        if ( log.isInfoEnabled() ) log.info("removeSql return");

    }

    /**
     * Returns false only when the file cannot be found. An unchanged or unparsable file still
     * returns true, and reload relies on this to decide what to delete.
     */
    private boolean parseXML( String sqlXml ) {

        if ( log.isInfoEnabled() ) log.info("parseXML is called!!");

        FileFinder ff = new FileFinder(sqlXml);

        if ( log.isDebugEnabled() )
            log.debug( sqlXml + " is " + ( ff.isFileExist() ? "" : "not " ) + "exist!!" );

        if ( ff.isFileExist() ) {

            long modifiedDt = ff.lastModified();

            // An unchanged file is skipped entirely, including its includes; included files that
            // are themselves recorded in configFileMap are checked on their own during reload.
            if ( !isModified( sqlXml, modifiedDt ) ) {

                if ( log.isDebugEnabled() ) log.debug( sqlXml + " is not modified!!" );

                if ( log.isInfoEnabled() ) log.info( "parseXML return!!" );

                return true;

            }

            XmlSqlReader reader = new XmlSqlReader();

            // parse returns null when the file cannot be parsed; the SQLs read before then stay,
            // and the file is read again on the next reload.
            SqlMap sqlMap = reader.parse( ff.getPathUrl() );

            if ( sqlMap == null ) return true;

            // Sqls carry the file path that configFileMap records, so removeSql finds them.
            sqlMap.setFileName( ff.getPath() );

            // The record is made before the includes are followed. If A includes B and B includes
            // A, the nested parseXML(A) finds the same time and returns early, which ends the
            // recursion.
            configFileMap.put( sqlXml, new ConfigFileInfo( sqlXml, ff.getPath(), modifiedDt ) );

            // Data sources from this file replace earlier ones with the same name.
            datasourceMap.putAll(sqlMap.getDatasourceAll());

            setReloadable( sqlMap.getReload() );

            Iterator iter = sqlMap.getCategories().iterator();

            while ( iter.hasNext() ) { deposit( (Category) iter.next() ); }

            // included files are only followed when the repository is not restricted
            if ( !restricted ) {

                Iterator inc = sqlMap.getIncludes().iterator();

                // Each include is parsed recursively with the same restricted setting; its
                // existence result is not checked here.
                while ( inc.hasNext() ) { parseXML( (String) inc.next() ); }

            }

            if ( log.isInfoEnabled() ) log.info( "parseXML return" );

            return true;

        }

        log.warn( "Sql file named '" + sqlXml + "' does not exist." );

        if ( log.isInfoEnabled() ) log.info( "parseXML return false" );

        return false;

    }

    /**
     * Example: recorded time 1000 and file time 1000 gives false, 1500 gives true; a file replaced
     * by one stamped 900 gives false and is not re-read.
     */
    private boolean isModified( String srcFile, long srcLastModified ) {

        // A null map counts as modified and is recreated so that later records have somewhere to
        // go.
        if ( configFileMap == null ) {

            configFileMap = new HashMap();

            if ( log.isDebugEnabled() ) log.debug( "isModified is true because configFileMap is null!!" );

            return true;

        }

        ConfigFileInfo oldFileInfo = (ConfigFileInfo) configFileMap.get(srcFile);

        if ( oldFileInfo == null ) {

            if ( log.isDebugEnabled() ) log.debug( "isModified is true because oldFileInfo is null!!" );

            return true;

        }

        if ( oldFileInfo.getLastModified() < srcLastModified ) {

            if ( log.isDebugEnabled() ) log.debug( "isModified is true because file is changed!!" );

            return true;

        }

        if ( log.isDebugEnabled() ) log.debug( "isModified is false because file is not changed!!" );

        return false;

    }

    protected boolean isRestricted() {

        return restricted;

    }

    protected void setRestricted(boolean restricted) {

        this.restricted = restricted;

    }
}
