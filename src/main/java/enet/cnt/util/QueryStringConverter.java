package enet.cnt.util;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * <p>
 * Key-value 쌍 형식의 입력 파라미터를 GET 방식으로 HTTP 전송용 입력받을 하나의 
 * querystring 문자열 형태로 인코딩합니다. 
 * </p>
 */
public class QueryStringConverter 
    implements RequestParameterConverter {
    public void doConvert(StringBuffer targetBf, String paramName,
            String paramValue) {
        
        // The '&' separator is added only when the buffer already has content, so the first pair
        // has no leading '&'. The caller owns the buffer and may pass one that already holds
        // pairs.
        if (targetBf.length() > 0) {
            targetBf.append('&');
        }
        // URLEncoder.encode uses UTF-8, whatever the platform charset, and encodes spaces as '+'.
        // A null paramValue throws NullPointerException.
        targetBf.append(URLEncoder.encode(paramName, StandardCharsets.UTF_8)).append('='
                ).append(URLEncoder.encode(paramValue, StandardCharsets.UTF_8));
    }
}
