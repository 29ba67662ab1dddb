package enet.cnt.util;

import java.io.UnsupportedEncodingException;

/**
 * <p>
 * HTML 및 여러가지 방법으로의 연산을 위한 편의 메소드 클래스 
 * </p>
 */
public class MiscEncoder {
    /** 16진수 표현 */
    private static final char[] HEXSTR = { '0', '1', '2', '3', '4', '5', '6',
            '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
    
    /**
     * <p>
     * String 형태로 넘어온 입력 문자열에 대해 escape 문자열을 encode 합니다.
     * </p>
     * <p>
     * escape 문자열과 line feed를 구분짓는 \가 겹칠때를 유의하셔야 합니다.
     * </p>
     * <p>
     * splitre 등 기존 \를 사용하는 method등과 같이 사용할 때 역인코딩후 입력문자열과 다를 수 있습니다. 
     * 사용을 권장하지 않으며, 가급적 행바꿈때만 사용하도록 해 주십시오. 
     * </p>
     * @param src 입력 문자열
     * @return 출력 문자열
     */
    public static String encodeEscapeString (String src) {
        return encodeEscapeString(src, false);
    }
    
    /**
     * <p>
     * String 형태로 넘어온 입력 문자열에 대해 escape 문자열을 encode 합니다.
     * </p>
     * <p>
     * escape 문자열과 line feed를 구분짓는 \가 겹칠때를 유의하셔야 합니다.
     * </p>
     * <p>
     * splitre 등 기존 \를 사용하는 method등과 같이 사용할 때 역인코딩후 입력문자열과 다를 수 있습니다. 
     * 사용을 권장하지 않으며, 가급적 행바꿈때만 사용하도록 해 주십시오. 
     * </p>
     * @param src 입력 문자열
     * @param ignoreLineFeed 줄바꿈을 무시할 것인가 
     * @return 출력 문자열
     */    
    public static String encodeEscapeString (String src, boolean ignoreLineFeed) {
        StringBuffer rv = new StringBuffer();
        
        if (src == null) {
            return null;
        }
        
        // Fast path: a null input is returned as null before the loop, so the buffer above is
        // simply discarded.
        int src_size = src.length();
        for (int i = 0; i < src_size; i++) {
            switch(src.charAt(i)) {
            case '\b':
                rv.append("\\b");
                break;
            case '\t':
                rv.append("\\t");
                break;
            case '\n':
                // When ignoreLineFeed is true, the newline is dropped from the output entirely,
                // not kept raw.
                if (!ignoreLineFeed) {
                    rv.append("\\n");
                }
                break;
            case '\r':
                if (!ignoreLineFeed) {
                    rv.append("\\r");
                }
                break;
            case '"':
                rv.append("\\\"");
                break;
            case '\'':
                rv.append("\\'");
                break;
            case '\\':
                // A backslash is doubled so that decodeEscapeString can tell a literal backslash
                // apart from the start of an escape pair.
                rv.append("\\\\");
                break;
            default:
                rv.append(src.charAt(i));
            }
        }
        return rv.toString();
    }

    /**
     * <p>
     * String 형태로 넘어온 입력 문자열 안에 escape 문자열 encode를 역으로
     * reverse 합니다.
     * </p>
     * @param src 입력 문자열
     * @return 출력 문자열
     */
    public static String decodeEscapeString (String src) {
        int i;
        char cp;
        
        if (src == null) {
            return null;
        }
        
        StringBuffer rv = new StringBuffer();
        
        int src_size = src.length();
        for (i = 0; i < src_size; i++) {
            cp = src.charAt(i);
            
            // A backslash consumes the following character as its escape code; any unknown code is
            // kept without the backslash, so "\q" decodes to "q".
            if (cp == '\\') {
                try {
                    // The pre-increment moves i past the code character, so the loop's own i++
                    // lands on the next unescaped character.
                    cp = src.charAt(++i);
                } catch (StringIndexOutOfBoundsException e) { // escape로 끝나는 문자열..
                    // A trailing lone backslash is dropped and decoding stops; the text before it
                    // is still returned.
                    break;
                }
                switch (cp) {
                case 'b':
                    rv.append('\b');
                    break;
                case 't':
                    rv.append('\t');
                    break;
                case 'n':
                    rv.append('\n');
                    break;
                case 'r':
                    rv.append('\r');
                    break;
                case '"' :
                    rv.append('"');
                    break;
                case '\'':
                    rv.append('\'');
                    break;
                case '\\':
                    rv.append('\\');
                    break;
                default:
                    rv.append(cp);
                }
            } else {
                rv.append(cp);
            }
        }

        return rv.toString ();
    }

    /**
     * <p>
     * String 형태로 넘어온 문자열값을 HTML에 표시되도록 escape 처리합니다.<br>
     * 특히 enter값("\n")은 &lt;br&gt;으로 치환하여 처리합니다. 
     * </p>
     * @param src 입력 문자열
     * @return 출력 문자열
     */
    public static String encode4Html (String src) {
        return encode4Html(src, true);   
    }
    
    /**
     * <p>
     * String 형태로 넘어온 문자열값을 HTML에 표시되도록 escape 처리합니다.<br>
     * encodeBR를 true로 설정한 경우, enter값("\n")은 &lt;br&gt;으로 치환하여 처리합니다. 
     * </p>
     * @param src 입력 문자열
     * @param encodeBR Line Feed 문자인 경우 (\n) &lt;br&gt;로 변경 
     * @return 출력 문자열
     */    
    public static String encode4Html (String src, boolean encodeBR) {
        return encode4Html(src, encodeBR, false);
    }

    /**
     * <p>
     * String 형태로 넘어온 문자열값을 HTML에 표시되도록 escape 처리합니다.<br>
     * encodeBR를 true로 설정한 경우, enter값("\n")은 &lt;br&gt;으로 치환하여 처리합니다.<br>
     * encodeUni를 true로 설정한 경우, 영어범위 밖의 문자는 &amp;#[코드값]; 의 형태로 encode합니다. 
     * </p>
     * @param src 입력 문자열
     * @param encodeBR Line Feed 문자인 경우 (&#92;n) &lt;br&gt;로 변경 
     * @param encodeUni 영어범위를 벗어난 문자를 encode
     * @return 출력 문자열
     */   
    public static String encode4Html (String src, boolean encodeBR, boolean encodeUni) {
        char cp = 0, lastCp = 0;
        int srcLength= 0, j = 0;
        StringBuffer rv = new StringBuffer ();

        if (src == null) return null;
        srcLength = src.length();

        for (int i = 0; i < srcLength; i++) {
            cp = src.charAt(i);
            switch (cp) {
                case '&' : // conver & to &amp;
                    // An '&' directly followed by '#' is passed through unescaped, so an existing
                    // numeric reference like "&#44;" survives; "&#" anywhere else is also left
                    // raw.
                    j = i + 1;                  // 해당 &가 유니코드 아닌지 검사
                    if (j < src.length() && src.charAt(j) == '#') {
                        rv.append ("&");
                    } else {
                        rv.append ("&amp;");
                    }
                    break;
                case '"' : // convert double quote to &quot; : should be able to handle in input control
                    rv.append ("&quot;");
                    break;
                case '<' : // convert < to &lt;
                    rv.append ("&lt;");
                    break;
                case '>' : // convert > to &gt;
                    rv.append ("&gt;");
                    break;
                case ' ' : // convert more than one blank to &nbsp;
                    // Only the second and later spaces of a run become &nbsp;, so "a   b" yields
                    // "a &nbsp;&nbsp;b" and the text can still wrap at the first space.
                    if (lastCp == ' ') {
                        rv.append ("&nbsp;");
                    } else {
                        rv.append (' ');
                    }
                    break;
                case '\n' : // convert \n to &lt;br&gt;
                    if (encodeBR) {
                        rv.append ("<br>\n");
                    } else {
                        rv.append ('\n');
                    }
                    break;
                case '\r' : // 윈도우와 같이 \r\n으로 개행인 경우
                    j = i + 1;
                    
                    // A CRLF pair is handled as one line break: both characters are emitted
                    // together and i skips the '\n', so it is not given a second <br>.
                    if (j < src.length() && src.charAt(j) == '\n') {
                        if (encodeBR) {
                            rv.append ("<br>\r\n");
                        } else {
                            rv.append ("\r\n");
                        }
                        ++i;    // 다음 문자열 진행
                    } else {
                        rv.append ('\r');
                    }
                    break;
                default :
                    // With encodeUni, every character outside printable ASCII becomes a decimal
                    // reference; for example, tab (9) becomes "&#9;". Space, CR and LF never reach
                    // this branch, because they are handled above. A surrogate pair becomes one
                    // reference to its code point.
                    if (encodeUni && (cp < 0x21 || cp > 0x7E)) { // 코드값 매꾸도록
                        int code = src.codePointAt(i);
                        rv.append ("&#").append (code).append (';');
                        if (code > 0xFFFF) ++i;
                    } else {
                        rv.append (cp);
                    }
            }
            // lastCp holds the raw input character, not the emitted text, so the space-run check
            // depends only on the source.
            lastCp = cp;
        }
        return rv.toString ();
    }

    /**
     * <p>
     * String 형태로 넘어온 문자열값을 INPUT 컨트롤의 value에 사용될 수 있도록 HTML로 변환합니다.
     * (&quot;를 &amp;quot;로 변환합니다.)
     * </p>
     * @param src 입력 문자열
     * @return 출력 문자열
     */
    public static String encode4InputField (String src) {
        if (src == null) {
            return null;
        }

        StringBuffer rv = new StringBuffer();
        for (int i = 0; i < src.length(); i++) {
            switch (src.charAt(i)) {
            case '"':
                rv.append("&quot;");
                break;
            default :
                rv.append(src.charAt(i));
            }
        }

        return rv.toString();
    }

    /**
     * <p>
     * String 형태로 넘어온 문자열값을 TEXT AREA에 표시될 수 있도록 HTML로 변환합니다.
     * (&amp;, &lt;, &gt;를 각각 &amp;amp;, &amp;lt;, &amp;gt;로 변환합니다.)
     * </p>
     * @param src 입력 문자열
     * @return 출력 문자열
     */
    public static String encode4TextArea (String src) {
        if (src == null) {
            return null;
        }
        StringBuffer rv = new StringBuffer();
        for (int i = 0; i < src.length(); i++) {
            switch (src.charAt(i)) {
            case '&':
                rv.append("&amp;");
                break;
            case '<':
                rv.append("&lt;");
                break;
            case '>':
                rv.append("&gt;");
                break;
            default:
                rv.append(src.charAt(i));
            }
        }

        return rv.toString();
    }

    /**
     * <p>
     * String 형태로 넘어온 문자열값 내의 %, _, escape문자가 오라클에서 like 연산 수행으로 
     * 치환되는 것을 방지합니다. 
     * </p>
     * <p>
     * 입력 문자열에서 %, _ 와 입력된 escape 문자를 escape 문자열+해당 문자로 escape 합니다.
     * </p>
     * @param src 입력 문자열
     * @param escape escape 로 사용할 문자
     * @return 출력 문자열
     */
    public static String encode4OraLikeEsc(String src, char escape) {
        if (src == null) {
            return null;
        }

        StringBuffer rv = new StringBuffer();
        int srcSize = src.length();
        
        char cp;
        for (int i = 0; i < srcSize; i++) {
            cp = src.charAt(i);
            // The escape character itself is doubled as well; with escape '\\', the input
            // "50%_a\\" becomes "50\\%\\_a\\\\".
            if (cp == '%' || cp == '_' || cp == escape) {
                rv.append(escape);
            }
            rv.append(cp);
        }

        return rv.toString();
    }
    
    /**
     * <p>
     * byte 배열을 hex 문자열로 변환합니다. 
     * byte 배열 전체를 변환합니다.
     * </p>
     * @param b 변환할 byte 배열
     * @return hex 문자열
     */
    public static String convertByte2Hex (byte b[]) {
        // Throws NullPointerException on a null array, since length is read before any check.
        return convertByte2Hex(b, b.length);
    }

    /**
     * <p>
     * byte 배열을 hex 문자열로 변환합니다.
     * </p>
     * @param b 변환할 byte 배열
     * @param length 앞에서부터 변환할 바이트 길이
     * @return hex 문자열
     */
    public static String convertByte2Hex (byte b[], long length) {
        StringBuffer rv = new StringBuffer();
        // length must not exceed b.length, or b[i] throws ArrayIndexOutOfBoundsException; a zero
        // or negative length returns "".
        for (int i = 0; i < length; i++) {
            rv.append (convertByte2Hex(b[i]));
        }
        return rv.toString();
    }
    
    /**
     * <p>
     * 1byte를 hex 배열로 변환합니다. 
     * </p>
     * @param b 변환할 byte
     * @return 상위, 하위 4비트의 hex 문자 2개
     */
    public static char[] convertByte2Hex (byte b) {
        char[] rv=new char[2];
        // The mask after the shift strips the sign extension of negative bytes; for example,
        // (byte)0xAB gives 'A' and 'B'.
        rv[0] = HEXSTR [(b >> 4) & 0xf];
        rv[1] = HEXSTR [(b & 0xf)];
        return rv;
    }
    
    /**
     * <p>
     * 자바스크립트에서 사용하기 위해 입력받은 문자열을 Unicode 값으로 표현합니다.
     * </p>
     * @param src 입력 문자열
     * @return 출력 문자열
     * @exception UnsupportedEncodingException 지원되지 않는 인코딩 방식을 사용할 경우입니다.
     */
    public static String javascriptUnicodeEscape(String src) 
    		throws UnsupportedEncodingException {
        if (src == null) {
            return null;
        }

        StringBuffer rvb = new StringBuffer();
        // UTF-16 big-endian without a byte-order mark, so each char yields exactly two bytes and
        // the i++ below always stays in range.
        byte b[] = src.getBytes("UnicodeBigUnmarked");
        for (int i = 0; i < b.length; i++) {
        	rvb.append('%');
        	// If the high byte is non-zero, the output is "%uHHLL"; if it is zero, the output is
        	// "%LL". For example, 'A' gives "%41" and U+AC00 gives "%uAC00".
        	if (b[i] != 0) {
        		rvb.append('u');
        		rvb.append(convertByte2Hex(b[i]));
        	}
        	
        	i++;
        	rvb.append(convertByte2Hex(b[i]));
        }
        
        return rvb.toString();
    }
}
