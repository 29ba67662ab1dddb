package enet.cnt.sql.repository;

import enet.cnt.util.vo.Param;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * <p>The Sql Class</p>
 * 
 */
public class Sql implements Serializable {
    /**  FileName  hold reference to given Sql*/
    private String fileName;

    /**  Category hold reference to given Sql*/
    private String category;

    /** Sql Name*/
    private String name;

    /** Sql Statement*/
    private String sqlStr;

    /** dataSourceRef*/
    private String dataSourceRef;

    /** dataSource*/
    private SqlDataSource dataSource;

    /* Sql Type */
    private String type;

    /** Pagenated*/
    private boolean paginate;

    /** Implement BatchUpdate*/
    private boolean batch;

    /** Batch type*/
    private String batchType;

    /*Author of this Entry*/
    private String author;

    /*Description of this Entry*/
    private String description;

    /** Sql Parameters*/
    private List params = null;

    /** ParamType*/
    private String paramType;

    /** Java Bean Type*/
    private String beanType;

    /** 
     * Get the fileName  
     * @return fileName
     */
    public String getFileName() {
        return fileName;
    }

    /**
     *  Set the fileName
     * @param fileName fileName to set
     */
    public void setFileName(String fileName) {
        // Trimmed so comparisons with file paths, as in Category.removeSql, match.
        this.fileName = (fileName == null) ? null : fileName.trim();
    }

    /** 
     * Get the Category
     * @return Category
     */
    public String getCategory() {
        return category;
    }

    /**
     *  Set the category
     * @param category category to set
     */
    public void setCategory(String category) {
        // Trimmed like the category name, so both trimmed forms match.
        this.category = (category == null) ? null : category.trim();
    }

    /** 
     * Get the name
     * @return name
     */
    public String getName() {
        return name;
    }

    /**
     *  Set the name
     * @param name name to set
     */
    public void setName(String name) {
        // Trimmed because this name is the key under which Category stores the Sql.
        this.name = (name == null) ? null : name.trim();
    }

    /** 
     * Get the SqlStr
     * @return sqlStr
     */
    public String getSqlStr() {
        return sqlStr;
    }

    /**
     *  Set the sqlStr
     * @param sqlStr sqlStr to set
     */
    public void setSqlStr(String sqlStr) {
        // Kept as given; parsing happens later in the planner.
        this.sqlStr = sqlStr;
    }

    /**
     * @return Returns the dataSourceRef.
     */
    public String getDataSourceRef() {
        return dataSourceRef;
    }

    /**
     * @param dataSourceRef The dataSourceRef to set.
     */
    public void setDataSourceRef(String dataSourceRef) {
        this.dataSourceRef = dataSourceRef;
    }

    /**
     * @return Returns the dataSource.
     */
    public SqlDataSource getDataSource() {
        return dataSource;
    }

    /**
     * @param dataSource The dataSource to set.
     */
    public void setDataSource(SqlDataSource dataSource) {
        this.dataSource = dataSource;
    }

    /** 
     * Get the Sql Parameters
     * @return Parameters
     */
    public List getParams() {
        // Null until a parameter is added or a list is set.
        return params;
    }

    /**
     *  Set the Sql Parameters
     * @param params parameters to set
     */
    public void setParams(List params) {
        this.params = params;
    }

    /**
     *  Set the Param
     * @param param param to add
     */
    public void setParam(Param param) {
        // The list is created on first use, so a Sql with no parameters keeps params null.
        if (params == null) {
            params = new ArrayList();
        }
        params.add(param);
    }

    /** 
     * Get the Sql type
     * @return Type
     */
    public String getType() {
        return type;
    }

    /**
     *  Set type
     * @param type to set
     */
    public void setType(String type) {
        // Planner compares this with "select" exactly, so case matters.
        this.type = type;
    }

    /**
     * Gets paginate
     *
     * @return Value of paginate
     */
    public boolean isPaginate() {
        return paginate;
    }

    /**
     * @param paginate
     */
    public void setPaginate(boolean paginate) {
        this.paginate = paginate;
    }

    /**
     * Gets batch
     *
     * @return Value of batch
     */
    public boolean isBatch() {
        return batch;
    }

    /**
     * @param batch
     */
    public void setBatch(boolean batch) {
        this.batch = batch;
    }

    /**
     * Gets batchType
     *
     * @return Value of batchType
     */
    public String getBatchType() {
        return batchType;
    }

    /**
     * @param batchType
     */
    public void setBatchType(String batchType) {
        this.batchType = batchType;
    }

    /** 
     * Get the Param type
     * @return paramType
     */
    public String getParamType() {
        return paramType;
    }

    /**
     *  Set ParamType
     * @param paramType type to set
     */
    public void setParamType(String paramType) {
        this.paramType = paramType;
    }

    /** 
     * Get the Java Bean Type
     * @return beanType
     */
    public String getBeanType() {
        return beanType;
    }

    /**
     *  Set BeanType
     * @param beanType type to set
     */
    public void setBeanType(String beanType) {
        this.beanType = beanType;
    }

    /**
     * Get the Sql Author
     * @return author
     */
    public String getAuthor() {
        return author;
    }

    /**
     * Set the Sql Author
     * @param author the Sql Author
     */
    public void setAuthor(String author) {
        this.author = author;
    }

    /**
     * Get the description of the Sql
     * @return description
     */
    public String getDescription() {
        return description;
    }

    /**
     * Set the description
     * @param description the description to set
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /*
     * To string the sql
     * @return sql info
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("\n\t\tSql: ").append(name);
        sb.append("\n\t\tFileName: ").append(fileName);
        sb.append("\n\t\tCategory: ").append(category);
        sb.append("\n\t\tType: ").append(type);
        sb.append("\n\t\tParamType: ").append(paramType);
        sb.append("\n\t\tBeanType: ").append(beanType);
        sb.append("\n\t\tPagenate: ").append(paginate);
        sb.append("\n\t\tBatchUpdate: ").append(batch);
        sb.append("\n\t\tBatchType: ").append(batchType);
        sb.append("\n\t\tAuthor: ").append(author);
        sb.append("\n\t\tDescription: ").append(description);
        sb.append("\n\t\tSqlStr: ").append(sqlStr);
        sb.append("\n\t\tDataSourceRef: ").append(dataSourceRef);
        sb.append("\n\t\tDataSource: ").append(dataSource);
        sb.append("\n\t\tParams: ");
        // With no parameters, only the "Params: " label is written.
        if (params != null)
            for (Iterator iter = params.iterator(); iter.hasNext();) {
                sb.append("\n\t\t\t").append(iter.next());
            }
        sb.append("\n");
        return sb.toString();
    }
}
