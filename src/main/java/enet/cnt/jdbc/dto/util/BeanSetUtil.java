package enet.cnt.jdbc.dto.util;

import enet.cnt.jdbc.dto.BeanExtractor;
import enet.cnt.jdbc.dto.BeanSet;
import enet.cnt.jdbc.dto.ManualSettingBean;
import enet.cnt.jdbc.dto.SilentResultSet;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * ResultSet から BeanSet を構築する補助クラス
 */
public class BeanSetUtil {
    /** ロガー */
    private static final Logger log = Logger.getLogger(BeanSetUtil.class);
    /**
     * Timing goes to the separate "sqlMonitor" logger so it can be turned on apart from this
     * class's logging.
     */
    private static final Logger sqlLog = Logger.getLogger("sqlMonitor");

    /** List への Bean 設定用の ResultSet に詰め込むカラムエイリアス名 */
    private static final String TOTAL_COUNT_ALIAS = "TOTAL_REC_CNT";

    /**
     * ResultSet から BeanSet構築
     * @param rs rs
     * @param bean 構築する Bean のクラス
     * @return BeanSet
     * @exception SQLException SQL例外
     */
    public static BeanSet getBeanSet(ResultSet rs, Class bean)
        throws SQLException {
        // Zero for total, page and rows per page means no paging: firstNo works out to 1 and pages
        // stays 1.
        return getBeanSet(rs, bean, 0, 0, 0, false);
    }

    /**
     * ResultSetをBeanSetに構築
     * @param rs rs
     * @param bean 構築する Bean のクラス
     * @param isSilent isSilent
     * @return BeanSet
     * @exception SQLException 例外
     */
    public static BeanSet getBeanSet(ResultSet rs, Class bean, boolean isSilent)
        throws SQLException {
        return getBeanSet(rs, bean, 0, 0, 0, isSilent);
    }

    /**
     * ResultSet から BeanSet構築
     * @param rs rs
     * @param bean 構築する Bean のクラス
     * @param totalCnt totalCnt
     * @param pageNo pageNo
     * @param rowPerPage rowPerPage
     * @param isSilent isSilent
     * @return BeanSet
     * @exception SQLException SQL例外
     */
    public static BeanSet getBeanSet(ResultSet rs, Class bean, int totalCnt, int pageNo, int rowPerPage, boolean isSilent)
        throws SQLException {
        long sTime = System.currentTimeMillis();

        // 結果格納
        BeanSet bs = new BeanSet();
        int size = 0;
        int firstNo = 0;
        int pages = 1;
        int cPage = 1;
        int tCnt = totalCnt;

        // ページ番号関係
        if (log.isDebugEnabled()) {
            log.debug(
                "page =  " + pageNo + ", row = " + rowPerPage);
        }

        cPage = pageNo;
        // The row number is 1-based: page 3 with 10 rows per page gives first row 21.
        firstNo = BeanSetUtil.getFirstRow(cPage, rowPerPage);

        // Bean 構築に使う ResultSet の決定
        ResultSet rsWork = null;

        // Silent mode wraps the rows only for building beans; the loop still advances the original
        // rs.
        if (isSilent) {
            if (log.isDebugEnabled()) {
                log.debug("Get BeanSet using SilentResultSet!");
            }

            rsWork = new SilentResultSet(rs);
        } else {
            if (log.isDebugEnabled()) {
                log.debug("Get BeanSet using ResultSet!");
            }

            rsWork = rs;
        }

        // データ取得処理
        int i = 0;

        while (rs.next()) {
            if (log.isDebugEnabled()) {
                log.debug("row number is " + i);
            }

            // 総レコード件数読み込み
            if (tCnt < 0) {
                try {
                    tCnt = rs.getInt(TOTAL_COUNT_ALIAS);
                } catch (Exception e) {
                    // If the column is missing the total stays at the negative value passed in, so
                    // it is tried again on every row.
                    tCnt = totalCnt;

                    if (log.isInfoEnabled()) {
                        log.info("Can't get TOTAL count!");
                    }
                }
            }

            bs.addRow(BeanSetUtil.getBean(rsWork, bean));
            size++;
            i++;
        }

        // BeanSet 整備
        if (log.isDebugEnabled()) {
            log.debug("tCnt =  " + tCnt);
        }

        // A zero rowPerPage skips the page count and avoids division by zero, leaving pages at 1.
        if (rowPerPage != 0) {
            pages =
                BeanSetUtil.getPageCount(tCnt, rowPerPage);
        }

        bs.setSize(size);
        bs.setFirstNo(firstNo);
        // An empty result gives lastNo one below firstNo, so 1 and 0 for the first page.
        bs.setLastNo(BeanSetUtil.getLastRow(firstNo, size));
        bs.setTotal(tCnt);
        bs.setPages(pages);
        bs.setPage(cPage);
        bs.setRowPerPage(rowPerPage);

        if (log.isDebugEnabled()) {
            log.debug("BeanSet is " + bs);
        }

        long eTime = System.currentTimeMillis();

        if (sqlLog.isDebugEnabled()) {
            sqlLog.debug(
                "===== Time to getBeanSet(): " + (eTime - sTime));
        }

        return bs;
    }

    /**
     * ResultSet から Bean構築
     * ManualSettingBean を implements していれば doSetFromResultSet() を、
     * BeanExtractor を implements していれば getBean() を実行する
     * @param rs rs
     * @param bean 構築する Bean のクラス
     * @return 構築した Bean
     * @exception SQLException SQL例外
     */
    private static Object getBean(ResultSet rs, Class bean)
        throws SQLException {
        Object objBean = null;

        try {
            objBean = bean.newInstance();

            // ManualSettingBean takes precedence when a bean implements both interfaces.
            if (objBean instanceof ManualSettingBean) {
                if (log.isDebugEnabled()) {
                    log.debug(
                        "ManualSettingBean.doSetFromResultSet(rs) "
                            + "is called.");
                }

                ((ManualSettingBean) objBean).doSetFromResultSet(rs);

                return objBean;
            }

            // 上記 doSetFromResultSet(rs) を実行していなければ下記ロジック
            if (objBean instanceof BeanExtractor) {
                if (log.isDebugEnabled()) {
                    log.debug("BeanExtractor.getBean(rs) is called.");
                }

                return ((BeanExtractor) objBean).getBean(rs);
            }
        } catch (SQLException e) {
            throw e;
        } catch (Exception e) {
            // A failed bean build is logged and reaches the caller, so no null or partly filled
            // bean is added to the set.
            log.warn(
                "Can't complete to make a Bean!",
                e);

            throw new SQLException("Can't complete to make a Bean!", e);
        }

        // 登録するBean が上記２者のいずれかのインターフェース規約に基づいていなければ、
        // Bean の情報は構築できず、よって if 内では無いここでそのまま Bean を返す
        return objBean;
    }

    /////////////////////////////////////////
    // 補助メソッド
    /////////////////////////////////////////
    /**
     * 表示ページを取得する
     * @param pageNo 表示対象ページ番号
     * @param rowPerPage 頁毎行数
     * @param totalCnt count
     * @return 表示ページ番号
     */
    public static int getCurrentPage(int pageNo, int rowPerPage, int totalCnt) {
        // The page is clamped into 1 to the last page: 25 rows at 10 per page gives 3 pages, so
        // page 7 becomes 3 and page 0 becomes 1.
        return Math.max(
            1,
            Math.min(
                pageNo,
                (rowPerPage == 0)
                    ? 1
                    : ((totalCnt + rowPerPage - 1) / rowPerPage)));
    }

    /**
     * 初めのレコード番号を取得する
     * @param cPage (current page) 表示ページ番号
     * @param rowPerPage 頁毎行数
     * @return 初めのレコード番号
     */
    public static int getFirstRow(int cPage, int rowPerPage) {
        return ((cPage - 1) * rowPerPage) + 1;
    }

    /**
     * 頁総数を取得する
     * @param totalCnt count
     * @param rowPerPage 頁毎行数
     * @return 頁総数
     */
    public static int getPageCount(int totalCnt, int rowPerPage) {
        // An unknown total gives -1 pages so callers can tell it apart from an empty result.
        if (totalCnt < 0) {
            return -1;
        }

        // This rounds up: 25 rows at 10 per page gives 3. The caller must not pass a zero
        // rowPerPage.
        return (totalCnt + rowPerPage - 1) / rowPerPage;
    }

    /**
     * 最後のレコード番号を取得する
     * @param firstNo 最初のレコード番号
     * @param size サイズ
     * @return 最後のレコード番号
     */
    public static int getLastRow(int firstNo, int size) {
        return firstNo + size - 1;
    }
}
