/*
 * JNDI lookup helpers. Each public lookup builds a new InitialContext, from the default
 * environment, from a factory class and provider URL, or from caller Properties, and passes it to
 * a private lookup. The two-argument private form returns the bound object as is. The
 * three-argument form also narrows it through PortableRemoteObject.narrow to a class loaded by
 * name.
 */
package enet.cnt.util;

import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Narrow 등 JNDI 처리 로직을 위한 Utility.
 */
public class NamingUtils {
    /**
     * All methods are static; the private constructor blocks instantiation.
     */
    private NamingUtils() {
    }

    public static Object narrow(Object o, Class c) throws ClassCastException, ClassNotFoundException {
        return PortableRemoteObject.narrow(o, c);
    }

    /**
     * Class.forName throws ClassNotFoundException for an unknown name, and narrow throws
     * ClassCastException when the object cannot be narrowed to that class.
     */
    public static Object narrow(Object o, String className) throws ClassCastException, ClassNotFoundException {
        return PortableRemoteObject.narrow(o, Class.forName(className));
    }

    /**
     * With no arguments, InitialContext takes its environment from system properties and any
     * jndi.properties resource on the classpath.
     */
    public static Object lookup(String jndiName) throws NamingException {
        Context ctx = new InitialContext();
        return lookup(ctx, jndiName);
    }

    public static Object lookup(String jndiName, String className) throws NamingException, ClassCastException, ClassNotFoundException {
        Context ctx = new InitialContext();
        return lookup(ctx, jndiName, className);
    }
    
    private static Object lookup(Context ctx, String jndiName) throws NamingException {
    	return ctx.lookup(jndiName);
    }

    private static Object lookup(Context ctx, String jndiName, String className) throws NamingException, ClassCastException, ClassNotFoundException {
        Object obj = ctx.lookup(jndiName);
        return narrow(obj, className);
    }


    public static Object lookup(String ctxFactory, String providerUrl, String jndiName) throws NamingException {
        Context ctx = getInitialContext(ctxFactory, providerUrl);
        return lookup(ctx, jndiName);
    }

    public static Object lookup(String ctxFactory, String providerUrl, String jndiName, String className) throws NamingException, ClassCastException, ClassNotFoundException {
        Context ctx = getInitialContext(ctxFactory, providerUrl);
        return lookup(ctx, jndiName, className);
    }

    /**
     * These keys are the values of Context.INITIAL_CONTEXT_FACTORY and Context.PROVIDER_URL;
     * Properties rejects null, so a null factory or URL throws NullPointerException here.
     */
    private static Context getInitialContext(String ctxFactory, String providerUrl) throws NamingException {
        Properties prop = new Properties();
        prop.put("java.naming.factory.initial", ctxFactory);
        prop.put("java.naming.provider.url", providerUrl);
        return new InitialContext(prop);
    }

    public static Object lookup(Properties prop, String jndiName) throws NamingException {
        Context ctx = new InitialContext(prop);
        return lookup(ctx, jndiName);
    }

    public static Object lookup(Properties prop, String jndiName, String className) throws NamingException, ClassCastException, ClassNotFoundException {
        Context ctx = new InitialContext(prop);
        return lookup(ctx, jndiName, className);
    }
}
