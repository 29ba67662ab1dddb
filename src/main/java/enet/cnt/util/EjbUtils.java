package enet.cnt.util;

import java.util.Properties;

import javax.naming.NamingException;

/**
 * EJB관련 편의기능을 제공하는 유틸리티클래스.
 */
public class EjbUtils {
	/** 생성자 */
	private EjbUtils() {}
	
	/** 
	 * 서버환경정보를 토대로 JNDI명으로 EJB Home을 찾은후 반환한다.
	 * @param jndiName EJB의 JNDI명 	
	 * @param homeIfName EJB Home의 클래스명 	
	 * @exception NamingException 
	 * @exception ClassCastException
	 * @exception ClassNotFoundException
	 * @return Object EJB Home 객체.
	 */	
	public static Object getHome(String jndiName, String homeIfName) throws NamingException, ClassCastException, ClassNotFoundException {
		 // Each overload passes its arguments straight to NamingUtils.lookup, so failures reach
		 // the caller as the declared exceptions.
		 return NamingUtils.lookup(jndiName, homeIfName);
	}

	/** 
	 * 지정한 환경정보를 토대로 JNDI명으로 EJB Home을 찾은후 반환한다.
	 * @param prop 		EJB서버의 환경정보
	 * @param jndiName EJB의 JNDI명 	
	 * @param homeIfName EJB Home의 클래스명 	
	 * @exception NamingException 
	 * @exception ClassCastException
	 * @exception ClassNotFoundException
	 * @return Object EJB Home 객체.
	 */	
	public static Object getHome(Properties prop, String jndiName, String homeIfName) throws NamingException, ClassCastException, ClassNotFoundException {
		 return NamingUtils.lookup(prop, jndiName, homeIfName);
	}

	/** 
	 * 지정한 환경정보를 토대로 JNDI명으로 EJB Home을 찾은후 반환한다.
	 * @param ctxFactory 		EJB서버의 초기환경정보팩토리
	 * @param providerUrl		EJB서버의 접속정보 	
	 * @param jndiName 			EJB의 JNDI명 	
	 * @param homeIfName 		EJB Home의 클래스명 	
	 * @exception NamingException 
	 * @exception ClassCastException
	 * @exception ClassNotFoundException
	 * @return Object EJB Home 객체.
	 */	
	public static Object getHome(String ctxFactory, String providerUrl, String jndiName, String homeIfName) throws NamingException, ClassCastException, ClassNotFoundException {
		 return NamingUtils.lookup(ctxFactory, providerUrl, jndiName, homeIfName);
	}
	
	/** 
	 * 서버환경정보를 토대로 JNDI명으로 EJB Home을 찾은후 반환한다.
	 * @param jndiName EJB Home의 JNDI명 
	 * @exception NamingException 
	 * @exception ClassCastException
	 * @exception ClassNotFoundException
	 * @return Object EJB Home 객체.
	 */	
	public static Object getLocalHome(String jndiName) throws NamingException, ClassCastException, ClassNotFoundException {
		 // The lookup uses the default naming environment. The name is passed as given, without
		 // the java:comp/env prefix.
		 return NamingUtils.lookup(jndiName);
	}

	/** 
	 * 서버환경정보를 토대로 서버에 등록된 EJB Reference명으로 EJB Home을 찾은후 반환한다.
	 * @param ejbRefName EJB Reference명(ejb-jar.xml) 
	 * @exception NamingException 
	 * @exception ClassCastException
	 * @exception ClassNotFoundException
	 * @return Object EJB Home 객체.
	 */	
	public static Object getRefHome(String ejbRefName) throws NamingException, ClassCastException, ClassNotFoundException {
		 // The name is resolved under java:comp/env/, so it must match an EJB reference declared
		 // for the component in ejb-jar.xml, not the global JNDI name.
		 return NamingUtils.lookup("java:comp/env/" + ejbRefName);
	}


}
