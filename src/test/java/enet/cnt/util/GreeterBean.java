/*
 * A single object that serves as remote and local home and as the bean those homes create, so
 * NamingTest can bind it and check lookups by identity. create() returns a new instance on each
 * call, which lets a test tell a created bean from the bound home. The handle, metadata and key
 * getters return null, and every remove does nothing.
 */
package enet.cnt.util;

import javax.ejb.EJBHome;
import javax.ejb.EJBLocalHome;
import javax.ejb.EJBLocalObject;
import javax.ejb.EJBMetaData;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.ejb.HomeHandle;

/** A test's own bean: its own remote and local home, with the create() that homes have. */
public class GreeterBean implements EJBHome, EJBLocalHome, EJBObject, EJBLocalObject {

    public GreeterBean create() {
        return new GreeterBean();
    }

    public void remove(Handle handle) {
    }

    public void remove(Object primaryKey) {
    }

    public void remove() {
    }

    public EJBMetaData getEJBMetaData() {
        return null;
    }

    public HomeHandle getHomeHandle() {
        return null;
    }

    public EJBHome getEJBHome() {
        return this;
    }

    public EJBLocalHome getEJBLocalHome() {
        return this;
    }

    public Object getPrimaryKey() {
        return null;
    }

    public Handle getHandle() {
        return null;
    }

    /**
     * Identity only: another GreeterBean is never identical to this one.
     */
    public boolean isIdentical(EJBObject obj) {
        return obj == this;
    }

    public boolean isIdentical(EJBLocalObject obj) {
        return obj == this;
    }
}
