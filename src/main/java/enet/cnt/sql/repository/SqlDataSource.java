/*
 * A mutable holder filled through its setters and read back through its getters. Nothing is
 * checked or defaulted, so an unset string stays null and reloadable stays false. As a
 * Serializable object it carries every field, the password included, into its serialized form.
 * toString gives a one-line summary for logs and leaves the password out.
 */
package enet.cnt.sql.repository;

import java.io.Serializable;

/**
 * The dataSource element of a sql-map file: a JDBC driver connection (className, url, user,
 * password), a JNDI data source (jndiName, with className and url as the JNDI environment) or a
 * resource reference (resourceRef).
 */
public class SqlDataSource implements Serializable {
    /**
     * Label printed first by toString, after the "DataSource: " prefix.
     */
    private String name;

    private String className;

    private String url;

    private String user;

    /**
     * The one field toString does not print.
     */
    private String password;

    private String jndiName;

    private String resourceRef;

    /**
     * A primitive boolean, so it reads false until setReloadable(true) is called.
     */
    private boolean reloadable;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getJndiName() {
        return jndiName;
    }

    public void setJndiName(String jndiName) {
        this.jndiName = jndiName;
    }

    public String getResourceRef() {
        return resourceRef;
    }

    public void setResourceRef(String resourceRef) {
        this.resourceRef = resourceRef;
    }

    public boolean isReloadable() {
        return reloadable;
    }

    public void setReloadable(boolean reloadable) {
        this.reloadable = reloadable;
    }

    /**
     * Null fields print as the word "null", since StringBuffer.append writes a null String that
     * way; the password is skipped on purpose here.
     */
    public String toString() {
        return new StringBuffer().append("DataSource: ").append(name)
                .append(", className = ").append(className)
                .append(", url = ").append(url)
                .append(", user = ").append(user)
                .append(", jndiName = ").append(jndiName)
                .append(", resourceRef = ").append(resourceRef)
                .append(", reloadable = ").append(reloadable)
                .toString();
    }
}
