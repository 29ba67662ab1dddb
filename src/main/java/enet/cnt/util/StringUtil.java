package enet.cnt.util;

import org.apache.commons.lang.StringUtils;

/**
 * stirng과 관련된 utility 클래스이다.
 */
public class StringUtil {
    private StringUtil() {}

    /**
     * 긴 문자열을 특정 길이로 나눈다. 나누는 길이가 정해지지 않았기 때문에 2000로 estimate해서 나눈다.
     * 
     * @param longString 긴 문자열
     */
    public static String[] split(String longString) {
        // Uses 2000 as the chunk size.
        return split(longString, 2000);
    }

    /**
     * 긴 문자열을 지정한 길이로 나눈다.
     * 
     * @param longString 긴 문자열
     * @param splitSize 나눌 문자열의 길이
     */
    public static String[] split(String longString, int splitSize) {
        // Rejects both null and "".
        if (StringUtils.isEmpty(longString)) {
            throw new IllegalArgumentException(
                "No String is set to split!");
        }

        if (splitSize <= 0) {
            throw new IllegalArgumentException(
                "splitSize have to be greater than 0!");
        }

        int len = longString.length();

        //count estimate
        int size = (int) Math.ceil((double) len / (double) splitSize);
        String[] tmpStr = new String[size];
        for (int i = 0; i < size; i++) {
            int pos = i * splitSize;
            // The last chunk stops at len, so with 4500 characters it holds 500.
            tmpStr[i] = longString.substring(pos, Math.min(len, pos
                + splitSize));
        }
        return tmpStr;
    }
}
