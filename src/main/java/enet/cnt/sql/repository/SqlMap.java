/*
 * Holds one parsed SQL-map file: its include paths, its ordered list of categories and its data
 * sources keyed by name. Setting the file name pushes that name, along with each category's own
 * name, into every Sql already held, so categories should be added before setFileName is called.
 * toString dumps the file name, reload flag and data sources, then each category in insertion
 * order.
 */
package enet.cnt.sql.repository;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SqlMap implements Serializable {
    private String fileName = null;

    private List includes = new ArrayList();

    private List categories = new ArrayList();

    /** the value of reload property, in lower case */
    private String reload = null;

    private Map datasourceMap = new HashMap();

    /**
     * Gets fileName
     *
     * @return Value of fileName
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * @param fileName
     */
    public void setFileName(String fileName) {
        // Trimmed before storing, with null kept as null; the categories below receive this
        // trimmed value.
        this.fileName = (fileName == null) ? null : fileName.trim();

        Category category = null;
        // Only categories present at this moment are updated; a category added later through
        // setCategory keeps whatever file and category names its Sqls already had.
        for (Iterator i = categories.iterator(); i.hasNext();) {
            category = (Category) i.next();
            category.setSqlCategory(this.fileName);
        }
    }

    /**
     * Gets categories
     *
     * @return Value of categories
     */
    public List getCategories() {
        return categories;
    }

    /**
     * @param categories
     */
    public void setCategories(List categories) {
        this.categories = categories;
    }

    /**
     * Gets includes
     *
     * @return includes
     */
    public List getIncludes() {
        return includes;
    }

    /**
     * @param includes
     */
    public void setIncludes(List includes) {
        this.includes = includes;
    }

    /**
     * @param fileName
     */
    public void setInclude(String fileName) {
        String s = (fileName == null) ? null : fileName.trim();
        // A blank or whitespace-only name is dropped, so " a.xml " is stored as "a.xml" and "  "
        // is skipped.
        if (s != null && s.length() > 0) {
            includes.add(s);
        }
    }

    public void setCategory(Category category) {
        // Null categories are ignored rather than added to the list.
        if (category != null) {
            categories.add(category);
        }
    }

    public String getReload() {
        return reload;
    }

    public void setReload(String reload) {
        // Lower-casing means callers compare against lower-case text, so "TRUE" is stored as
        // "true".
        this.reload = (reload == null) ? null : reload.toLowerCase();
    }

    /**
     * Gets datasource
     *
     * @param dsName datasource name
     * @return Value of datasource
     */
    public SqlDataSource getDatasource(String dsName) {
        return (SqlDataSource) datasourceMap.get(dsName);
    }

    /**
     * @param ds
     */
    public void setDatasource(SqlDataSource ds) {
        // A data source with a name already present replaces the earlier one, and getDatasource
        // returns null for names never set.
        datasourceMap.put(ds.getName(), ds);
    }

    /**
     * Gets datasourceMap
     *
     * @return Value of datasourceMap
     */
    public Map getDatasourceAll() {
        return datasourceMap;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("SQL-MAP: FileName = ")
                .append(fileName)
                .append("; reload = ")
                .append(reload)
                .append("\n")
                .append("; Datasource = ")
                .append(datasourceMap);
        Category category = null;
        for (Iterator i = categories.iterator(); i.hasNext();) {
            category = (Category) i.next();
            sb.append(category.toString());
        }
        return sb.toString();
    }

}
