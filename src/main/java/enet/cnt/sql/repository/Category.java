package enet.cnt.sql.repository;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The Category Class
 *
 */
public class Category implements Serializable {
    /** Category Name */
    private String name;

    /** Category Description */
    private String description;
    
    /** Nogen */
    private boolean noGen;

    /** Sqls in this category, keyed by Sql name*/
    private Map sqls = new HashMap();

    /** 
     * Get the category Name
     * @return category Name
     */
    public String getName() {
        // Name as stored by setName, already trimmed.
        return name;
    }

    /**
     *  Set the categoey Name
     * @param name Name to set
     */
    public void setName(String name) {
        // Trimmed so lookups by category name are not thrown off by surrounding whitespace.
        this.name = (name == null) ? null : name.trim();
    }

    /** 
     * Get the category Description
     * @return category Description
     */
    public String getDescription() {
        return description;
    }

    /**
     *  Set the category Description
     * @param description category Description to set
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Gets nogen
     *
     * @return Value of nogen
     */
    public boolean isNoGen() {
        return noGen;
    }

    /**
     * @param noGen
     */
    public void setNoGen(boolean noGen) {
        this.noGen = noGen;
    }

    /**
     * @return Returns the sqls.
     */
    public Map getSqls() {
        return sqls;
    }

    /**
     * @param sqls The sqls to set.
     */
    public void setSqls(Map sqls) {
        this.sqls = sqls;
    }

    /**
     *  Add new Sql to this category
     * @param sql Sql to add
     */
    public void setSql(Sql sql) {
        if (sql != null) {
            // Adding a second Sql with the same name replaces the first; a null Sql is ignored.
            this.sqls.put(sql.getName(), sql);
        }
    }

    /**
     * Stamps every Sql already in this category with the given file name and this category's name;
     * Sqls added later are not stamped.
     */
    public void setSqlCategory(String fileName) {
        Sql sql = null;
        for (Iterator i = sqls.keySet().iterator(); i.hasNext();) {
            sql = (Sql) sqls.get(i.next());
            sql.setFileName(fileName);
            sql.setCategory(name);
        }
    }

    /**
     * Removes all Sqls loaded from the given file; filePath must not be null, and each stored Sql
     * must be non-null.
     */
    public void removeSql(String filePath) {
        Iterator iter = sqls.keySet().iterator();
        while (iter.hasNext()) {
            String key = (String) iter.next();
            Sql target = (Sql) sqls.get(key);
            if (filePath.equals(target.getFileName())) {
                // Removal goes through the iterator, so the map can be changed while it is being
                // walked.
                iter.remove();
            }
        }
    }

    /*
     * To string
     * @return String
     */
    public String toString() {
        // Sqls are listed in the map's iteration order, which is unspecified for a HashMap.
        StringBuffer sb = new StringBuffer();
        sb.append("\n\tCategory: ").append(name).append("\n");
        sb.append("\t\tDescription: ").append(description).append("\n");
        sb.append("\t\tNoGen: ").append(noGen).append("\n");
        Sql sql = null;
        for (Iterator i = sqls.keySet().iterator(); i.hasNext();) {
            sql = (Sql) sqls.get(i.next());
            sb.append(sql.toString());
        }
        return sb.toString();
    }
}
