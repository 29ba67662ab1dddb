/*
 * Stand-in for pat.core.io.filefilter.FilenamePatternFilter, an outside library that no registry
 * serves. Written for FileUtility.getFileList: it accepts the file names that match a pattern in
 * which '*' stands for any run of characters and '?' for exactly one.
 */
package pat.core.io.filefilter;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Pattern;

public class FilenamePatternFilter implements FilenameFilter {

    private Pattern pattern;

    public FilenamePatternFilter(String filenamePattern) {
        StringBuffer regex = new StringBuffer();
        for (int i = 0; i < filenamePattern.length(); i++) {
            char c = filenamePattern.charAt(i);
            if (c == '*') {
                regex.append(".*");
            } else if (c == '?') {
                regex.append('.');
            } else {
                regex.append(Pattern.quote(String.valueOf(c)));
            }
        }
        this.pattern = Pattern.compile(regex.toString());
    }

    public boolean accept(File dir, String name) {
        return pattern.matcher(name).matches();
    }
}
