import enet.cnt.jdbc.dao.BeanSetDao;
import enet.cnt.jdbc.dto.BeanSet;
import enet.cnt.util.combo.ArrayCombo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Uses the framework as an application would: the SQL repository (sql.xml, named by the system
 * property sql.config.file) with an H2 data source in Oracle mode, BeanSetDao to create and fill a
 * table and to read it back as beans, one page of them, and an HTML combo of those rows.
 */
public class LibraryExample {

    /** the application's bean for a PRODUCT row, filled by BeanSetDao through its setters */
    public static class Product {
        private String productCode;
        private String productName;
        private Long price;

        public String getProductCode() { return productCode; }
        public void setProductCode(String productCode) { this.productCode = productCode; }
        public String getProductName() { return productName; }
        public void setProductName(String productName) { this.productName = productName; }
        public Long getPrice() { return price; }
        public void setPrice(Long price) { this.price = price; }
    }

    public static void main(String[] args) throws Exception {
        BeanSetDao dao = new BeanSetDao();
        // The table must exist before the inserts below. The statement is found by the names
        // "product" and "create" in the repository.
        dao.execute("product", "create", new HashMap());
        String[][] rows = {{"P01", "Pencil", "500"}, {"P02", "Eraser", "300"}, {"P03", "Notebook", "2000"},
                {"P04", "Ruler", "800"}, {"P05", "Stapler", "4500"}, {"P06", "Marker", "1200"}, {"P07", "Glue", "700"}};
        for (int i = 0; i < rows.length; i++) {
            Product p = new Product();
            p.setProductCode(rows[i][0]);
            p.setProductName(rows[i][1]);
            // new Long throws NumberFormatException if a price string is not a whole number.
            p.setPrice(new Long(rows[i][2]));
            dao.executeUpdate("product", "insert", p);
        }

        // The same map is used for the full list and for the page below, so the page is a slice of
        // the same rows.
        Map params = new HashMap();
        params.put("maxPrice", new Long(2000));
        BeanSet all = dao.getBeanSet("product", "list", params, Product.class);
        System.out.println("Products up to 2000: " + all.getTotal());
        printRows(all.getRows());

        // This is the same query as above, and the two extra arguments pick one page of it. The
        // page number, page count and row numbers printed next describe that page.
        BeanSet page = dao.getBeanSet("product", "list", params, Product.class, 2, 2);
        System.out.println("Page " + page.getPage() + " of " + page.getPages() + " (rows " + page.getFirstNo() + "-" + page.getLastNo() + "):");
        printRows(page.getRows());

        List products = page.getRows();
        // The arrays are sized from the page, so the combo offers only the rows shown on that
        // page.
        String[] codes = new String[products.size()];
        String[] names = new String[products.size()];
        for (int i = 0; i < codes.length; i++) {
            codes[i] = ((Product) products.get(i)).getProductCode();
            names[i] = ((Product) products.get(i)).getProductName();
        }
        ArrayCombo combo = new ArrayCombo("product", codes, names, "combo");
        // The page's last code becomes the selection. An empty page would make codes.length - 1
        // equal -1 and throw ArrayIndexOutOfBoundsException.
        combo.setDefault(codes[codes.length - 1], ArrayCombo.BY_VALUE);
        System.out.println(combo.printCombo("onChange", "pick(this)"));
    }

    private static void printRows(List rows) {
        for (int i = 0; i < rows.size(); i++) {
            // The cast holds because both BeanSets were read with Product.class.
            Product p = (Product) rows.get(i);
            System.out.println("  " + p.getProductCode() + "  " + p.getProductName() + "  " + p.getPrice());
        }
    }
}
