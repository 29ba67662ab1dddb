/*
 * Hands out EJB homes and bean instances through one JNDI InitialContext, built once in a static
 * initializer from the "jndi" section of DefaultConfig. Home lookups narrow the JNDI result to the
 * EJB home type. Object lookups fetch the home and then call its no-argument create method by
 * reflection. The Class overloads first map the interface's fully qualified name to a JNDI name
 * through the "resource" section. If building the context fails, the error is only logged and
 * getInstance returns null.
 */
package enet.cnt.util;

import enet.cnt.config.DefaultConfig;

import java.lang.reflect.Method;
import java.util.Properties;

import javax.ejb.EJBHome;
import javax.ejb.EJBLocalHome;
import javax.ejb.EJBLocalObject;
import javax.ejb.EJBObject;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

import org.apache.log4j.Logger;

/**
 * ServiceLocator
 */
public class ServiceLocator {

    private static final Logger log = Logger
        .getLogger(ServiceLocator.class);

    /**
     * Stays null when the constructor throws during class initialization.
     */
    private static ServiceLocator sl = null;

    private InitialContext ic = null;

    static {
        // Catching everything here keeps class loading from failing; the only trace of a bad JNDI
        // setup is the logged error.
        try {
            sl = new ServiceLocator();
        } catch (Exception e) {
            log.error("Can't initialize context!!!", e);
        }
    }

    private ServiceLocator() throws NamingException {
        Properties props = new Properties();
        // JNDI구현체 클래스(InitialContext) 선언
        props.put(Context.INITIAL_CONTEXT_FACTORY,
            DefaultConfig.getValue("jndi",
                "initialContextFactory"));

        // JNDI server url 지정
        props.put(Context.PROVIDER_URL, DefaultConfig.getValue("jndi",
            "providerUrl"));
        ic = new InitialContext(props);
    }

    /**
     * Returns null if static initialization could not build the context.
     */
    public static ServiceLocator getInstance() {
        return sl;
    }

    // Home Object 구하기 (Local)
    public EJBLocalHome getLocalHome(String jndiName) throws Exception {
        EJBLocalHome home = null;
        try {
            // The target type is loaded by name on each call before narrowing the lookup result.
            home = (EJBLocalHome) PortableRemoteObject.narrow(ic
                .lookup(jndiName), Class
                .forName("javax.ejb.EJBLocalHome"));
        } catch (javax.naming.NamingException ne) {
            log.error("Can't look up EJB !!!");
            throw ne;
        } catch (Exception e) {
            // Exceptions other than naming errors are rethrown unchanged and not logged.
            throw e;
        }
        return home;
    }

    // Home Object 구하기 (Remote)
    public EJBHome getRemoteHome(String jndiName)
        throws NamingException, ClassNotFoundException {
        EJBHome home = null;

        try {
            home = (EJBHome) PortableRemoteObject.narrow(ic
                .lookup(jndiName), Class.forName("javax.ejb.EJBHome"));
        } catch (javax.naming.NamingException ne) {
            log.error("Can't look up EJB !!!", ne);
            throw ne;
        } catch (ClassNotFoundException cne) {
            log.error("javax.ejb.EJBHome class is not found", cne);
            throw cne;
        }
        return home;
    }

    // 해당하는 Object 구하기 (Remote)
    public EJBObject getRemoteObject(String jndiName) throws Exception {
        EJBObject obj = null;
        try {
            EJBHome home = getRemoteHome(jndiName);
            // An explicit message here replaces the bare failure that getClass on a null home
            // would raise.
            if (home == null) {
                throw new NullPointerException(
                    "EJBHome Ojbect is null!!!");
            }

            // A null parameter array means the public create method with no arguments on the
            // home's runtime class; anything create throws arrives wrapped in
            // InvocationTargetException.
            Method m = home.getClass().getMethod("create", null);
            obj = (EJBObject) m.invoke(home, null);

        } catch (Exception e) {
            // Naming failures from getRemoteHome are already logged there, so they appear in the
            // log twice.
            log.error("Can't get EJBObject !!!", e);
            throw e;
        }
        return obj;
    }

    // 해당하는 Object 구하기 (Local)
    public EJBLocalObject getLocalObject(String jndiName) throws Exception {
        EJBLocalObject obj = null;
        try {
            EJBLocalHome home = getLocalHome(jndiName);
            if (home == null) {
                throw new NullPointerException(
                    "EJBHome Ojbect is null!!!");
            }
            Method m = home.getClass().getMethod("create", null);
            obj = (EJBLocalObject) m.invoke(home, null);
        } catch (Exception e) {
            log.error("Can't get EJBObject !!!", e);
            throw e;
        }
        return obj;
    }

    public EJBObject getRemoteObject(Class interfaceName)
        throws Exception {
        EJBObject obj = null;
        try {
            // For an interface such as enet.cnt.Foo, the JNDI name is the "resource" entry keyed
            // "enet.cnt.Foo".
            obj = getRemoteObject(DefaultConfig.getValue("resource",
                interfaceName.getName()));
        } catch (Exception e) {
            log.error("Can't get EJBObject !!!", e);
            throw e;
        }
        return obj;
    }

    public EJBLocalObject getLocalObject(Class interfaceName)
        throws Exception {
        EJBLocalObject obj = null;
        try {
            obj = getLocalObject(DefaultConfig.getValue("resource",
                interfaceName.getName()));
        } catch (Exception e) {
            log.error("Can't get EJBObject !!!", e);
            throw e;
        }
        return obj;
    }
}
