/*
 * Turns underscore-separated database names into Java identifiers. `capitalize` drops underscores,
 * upper-cases the first letter of each word and lower-cases every other letter. The setter, getter
 * and attribute helpers build on it, and the attribute form also lower-cases the first word's
 * initial.
 */
package enet.cnt.jdbc.dto.generator;

import org.apache.commons.lang.StringUtils;

/**
 *
 * 文字列変換ロジック
 */
public class NameUtils {
    /**
     * 頭文字大文字化
     * @return 頭文字大文字化
     * @param name name
     */
    public static String capitalize(String name) {
        return capitalize(name, false);
    }

    /**
     * キャピタライズ
     * @return キャピタライズ
     * @param name name
     * @param bUncapitalizeFirstLetter bUncapitalizeFirstLetter
     */
    public static String capitalize(String name,
        boolean bUncapitalizeFirstLetter) {
        // A null or empty name gives an empty string, not an exception.
        if (StringUtils.isEmpty(name)) {
            return "";
        }

        boolean isFirst = true;
        boolean isWordStart = true;
        int size = name.length();
        StringBuffer sbTarget = new StringBuffer();
        String s = null;

        // One character is handled at a time: `user_id` gives `UserId`, or `userId` when the flag
        // is set, and a run of underscores acts like a single one.
        for (int i = 0; i < size; i++) {
            s = name.substring(i, i + 1);

            if ("_".equals(s)) {
                isWordStart = true;
            } else if (isWordStart) {
                // `isFirst` is cleared only in this branch, so with the flag set only the first
                // word's initial is lower-cased; `_id` gives `id`.
                if (bUncapitalizeFirstLetter && isFirst) {
                    sbTarget.append(s.toLowerCase());
                    isFirst = false;
                } else {
                    sbTarget.append(s.toUpperCase());
                }

                isWordStart = false;
            } else {
                sbTarget.append(s.toLowerCase());
            }
        }

        return sbTarget.toString();
    }

    /**
     * セットメソッドに
     * @return セットメソッドに
     * @param name name
     */
    public static String toSetMethodStyle(String name) {
        // An empty name still yields the bare prefix, so the result is never empty.
        if (StringUtils.isEmpty(name)) {
            return "set";
        }

        return new StringBuffer().append("set").append(capitalize(name)).toString();
    }

    /**
     * ゲットメソッドに
     * @return ゲットメソッドに
     * @param name name
     */
    public static String toGetMethodStyle(String name) {
        if (StringUtils.isEmpty(name)) {
            return "get";
        }

        return new StringBuffer().append("get").append(capitalize(name)).toString();
    }

    /**
     * 属性名に
     * @return 属性名に
     * @param name name
     */
    public static String toAttrStyle(String name) {
        if (StringUtils.isEmpty(name)) {
            return "";
        }

        // `USER_ID` becomes `userId`.
        return capitalize(name, true);
    }
}
