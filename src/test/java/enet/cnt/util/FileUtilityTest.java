package enet.cnt.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File touch(String path) throws Exception {
        File f = new File(tmp.getRoot(), path);
        f.getParentFile().mkdirs();
        f.createNewFile();
        return f;
    }

    @Test
    public void getFileListMatchesWildcardsOnEveryLevel() throws Exception {
        File a1 = touch("log1/a1.txt");
        File b2 = touch("log2/b2.txt");
        touch("log2/ab2.txt");
        touch("log2/a1.dat");
        touch("other/a3.txt");
        touch("log3.txt/a4.txt");

        File[] found = FileUtility.getFileList(tmp.getRoot().getPath() + "/log?/??.txt");

        Set names = new HashSet();
        for (int i = 0; i < found.length; i++) names.add(found[i].getPath());
        assertEquals(new HashSet(Arrays.asList(new String[] {a1.getPath(), b2.getPath()})), names);
        assertEquals(5, FileUtility.getFileList(tmp.getRoot().getPath() + "/*/a*").length);
    }
}
