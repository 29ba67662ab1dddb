/*
 * Tests BeanMapper conversions between beans and maps, and copies between beans, including row
 * arrays built from array getters. It also covers null initialisation, BeanParser's field-name
 * forms, and how a PaginatedCondition and a RequestParameter become query strings and hidden input
 * tags. The nested classes supply form-like beans whose getters return arrays, and a condition
 * with fields of its own.
 */
package enet.cnt.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import enet.cnt.jdbc.dao.EmpBean;
import enet.cnt.jdbc.dto.PaginatedCondition;
import enet.cnt.jdbc.dto.SelectCondition;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class BeanMapperTest {

    /** a bean with array getters, as a form's many rows */
    public static class EmpForm {
        /**
         * Index i of every array getter forms row i of the copy.
         */
        public String[] getEmpName() { return new String[] {"kim", "lee"}; }
        public Integer[] getDeptNo() { return new Integer[] {new Integer(10), new Integer(20)}; }
    }

    /** arrays of different lengths, one of them primitive */
    public static class UnevenForm {
        public String[] getEmpName() { return new String[] {"kim", "lee", "park"}; }
        /**
         * The long values box to Long on EmpBean's setter, and the shorter array leaves the last
         * row without an id.
         */
        public long[] getEmpId() { return new long[] {1, 2}; }
    }

    /** a search condition as a web page keeps it */
    public static class EmpSearch extends PaginatedCondition {
        private String name;
        private String[] depts;
        /**
         * The name passed up prefixes each parameter, as in search.name below.
         */
        public EmpSearch() { super("search"); }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String[] getDepts() { return depts; }
        public void setDepts(String[] depts) { this.depts = depts; }
    }

    @Test
    public void beansToMapsAndBack() {
        EmpBean bean = new EmpBean(7, "kim", 10, "1.5");
        Map map = BeanMapper.toMap(bean);
        assertEquals(new Long(7), map.get("empId"));
        assertEquals("kim", map.get("empName"));
        // All four properties are present, since none of them is null yet.
        assertEquals(4, map.size());
        bean.setEmpName(null);
        // true leaves out null properties, and false keeps them.
        assertFalse(BeanMapper.toMap(bean, true).containsKey("empName"));
        assertTrue(BeanMapper.toMap(bean, false).containsKey("empName"));
        // With prefix emp, the key loses it, so empId becomes Id.
        assertEquals(new Long(7), BeanMapper.toMap(bean, true, "emp").get("Id"));

        Map src = new HashMap();
        src.put("empId", new Long(8));
        src.put("empName", "lee");
        // A value that can't become an Integer leaves deptNo null instead of failing the whole
        // copy.
        src.put("deptNo", "not a number");
        src.put("salary", new BigDecimal("2.5"));
        EmpBean made = (EmpBean) BeanMapper.toBean(src, EmpBean.class);
        assertEquals(new Long(8), made.getEmpId());
        assertEquals("lee", made.getEmpName());
        assertNull(made.getDeptNo());
        assertEquals(new BigDecimal("2.5"), made.getSalary());
        Map shortNames = new HashMap();
        shortNames.put("Name", "park");
        // The prefix is added back, so Name reaches setEmpName.
        assertEquals("park", ((EmpBean) BeanMapper.toBean(shortNames, EmpBean.class, "emp")).getEmpName());
        // int setters take the Integer values
        Map paged = new HashMap();
        paged.put("page", new Integer(4));
        paged.put("row", new Integer(15));
        paged.put("name", "salt");
        paged.put("depts", new String[] {"10", "20"});
        EmpSearch search = (EmpSearch) BeanMapper.toBean(paged, EmpSearch.class);
        assertEquals("4/15/salt", search.getPage() + "/" + search.getRow() + "/" + search.getName());
        // a setter of an unlisted type takes the value as it is
        assertEquals("20", search.getDepts()[1]);
    }

    @Test
    public void copiesAndNullInitialisation() {
        EmpBean copy = (EmpBean) BeanMapper.copy(new EmpBean(7, "kim", 10, "1.5"), new EmpBean());
        assertEquals("kim", copy.getEmpName());
        assertEquals(new Integer(10), copy.getDeptNo());

        // One bean is made per array index, so two names give two rows.
        Object[] rows = BeanMapper.copy(new EmpForm(), EmpBean.class);
        assertEquals(2, rows.length);
        assertEquals("lee", ((EmpBean) rows[1]).getEmpName());
        assertEquals(new Integer(20), ((EmpBean) rows[1]).getDeptNo());
        EmpBean[] given = {new EmpBean(), new EmpBean()};
        // The given beans are filled in place.
        BeanMapper.copy(new EmpForm(), given);
        assertEquals("kim", given[0].getEmpName());
        // The rows follow the longest array, three names here.
        rows = BeanMapper.copy(new UnevenForm(), EmpBean.class);
        assertEquals("park", ((EmpBean) rows[2]).getEmpName());
        assertEquals(new Long(2), ((EmpBean) rows[1]).getEmpId());
        assertNull(((EmpBean) rows[2]).getEmpId());

        EmpBean empty = new EmpBean();
        // The String property becomes an empty string, while the Long stays null.
        BeanMapper.initNull(empty);
        assertEquals("", empty.getEmpName());
        assertNull(empty.getEmpId());
    }

    @Test
    public void beanParserFieldNames() throws Exception {
        BeanParser bp = new BeanParser(new EmpBean());
        Method getter = EmpBean.class.getMethod("getEmpName", new Class[0]);
        assertEquals("empName", bp.getFieldName(getter));
        assertEquals("EMPNAME", bp.getFieldNameUpper(getter));
        // The DB form splits the name at capitals and joins the parts with underscores.
        assertEquals("EMP_NAME", bp.getFieldNameDB(getter));
        // EmpBean's four getters and four setters. getClass is not counted.
        assertEquals(4, bp.extractGetMethods().length);
        assertEquals(4, bp.extractSetMethods().length);
    }

    @Test
    public void conditionsBecomeRequestParameters() {
        EmpSearch search = new EmpSearch();
        // init sets page 1 and row 20, as the URI checks below show.
        search.init();
        search.setName("kim & co");
        search.setDepts(new String[] {"10", "20"});
        String uri = search.getQueryURI();
        // Values are URL-encoded, with a space as + and & as %26.
        assertTrue(uri, uri.contains("search.name=kim+%26+co"));
        assertTrue(uri, uri.contains("search.depts=10&search.depts=20") || uri.contains("search.depts=20&search.depts=10"));
        assertTrue(uri, uri.contains("search.page=1") && uri.contains("search.row=20"));
        // Five pairs: name, two depts, page and row.
        assertEquals(5, uri.split("&").length);
        search.setDepts(new String[] {"30", null});
        uri = search.getQueryURI();
        // The null element is skipped, leaving four pairs.
        assertTrue(uri, uri.contains("search.depts=30") && uri.split("&").length == 4);
        search.setDepts(null);
        // With depts null, the empty prefix leaves name, page and row.
        assertEquals(3, search.getTransQueryURI("").split("&").length);
        String tags = search.getTransInputHiddenTags("s");
        // Hidden tags use the given prefix and keep the raw value, & included.
        assertTrue(tags, tags.contains("<INPUT TYPE=\"HIDDEN\" NAME=\"s.name\" VALUE=\"kim & co\">\n"));
        assertTrue(search.getInputHiddenTags().contains("NAME=\"search.row\" VALUE=\"20\""));

        RequestParameter params = new RequestParameter();
        // setParameter returns the value it replaced, and null the first time.
        assertNull(params.setParameter("a", "1"));
        assertEquals("1", params.setParameter("a", "2"));
        params.addParameter("a", "3");
        params.addParameters("b", new String[] {"x\"y"});
        RequestParameter more = new RequestParameter();
        more.addParameter("c", "4");
        params.addAll(more);
        // The removed values of a come back, two of them, and null once none are left.
        assertEquals(2, params.removeParameters("a", null).size());
        assertNull(params.removeParameters("a", null));
        String query = params.convertString(RequestParameter.TO_QUERY_STRING);
        // The quote is encoded as %22, and the order of b and c is not fixed.
        assertTrue(query, query.equals("b=x%22y&c=4") || query.equals("c=4&b=x%22y"));
        // The hidden-tag converter escapes the quote as &quot;.
        assertTrue(params.convertString(new InputHiddenConverter()).contains("VALUE=\"x&quot;y\""));
    }
}
