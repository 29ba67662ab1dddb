/*
 * Exercises FileUtility's wildcard listing, copy, rename and serialization, then FileFinder
 * lookups, SimpleFilenameFilter and FileWriteUtils' directory helpers. Every path is built under
 * tmp.getRoot(), a folder the TemporaryFolder rule creates before each test and deletes after it,
 * so no test sees another's files. The touch and write helpers create missing parent directories,
 * so a test only names a relative path.
 */
package enet.cnt.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import enet.cnt.io.SimpleFilenameFilter;
import enet.cnt.jdbc.util.FileWriteUtils;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilityTest {

    /**
     * JUnit applies a rule only from a public field; each test method gets a new empty folder.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Creates an empty file at a path relative to the temporary root. mkdirs makes any missing
     * parent directory first, and createNewFile leaves an existing file untouched.
     */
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

        // A "?" matches exactly one character on each level. "log1" and "log2" match the directory
        // part, but "other" and the eight-character "log3.txt" do not. "ab2.txt" has three
        // characters before ".txt" and "a1.dat" has the wrong ending, so only a1.txt and b2.txt
        // remain.
        File[] found = FileUtility.getFileList(tmp.getRoot().getPath() + "/log?/??.txt");

        // The paths are compared as a set, so the order in which getFileList returns them does not
        // matter.
        Set names = new HashSet();
        for (int i = 0; i < found.length; i++) names.add(found[i].getPath());
        assertEquals(new HashSet(Arrays.asList(new String[] {a1.getPath(), b2.getPath()})), names);
        assertEquals(5, FileUtility.getFileList(tmp.getRoot().getPath() + "/*/a*").length);
    }

    /**
     * Creates the file through touch, then replaces its content with text, written in the
     * platform's default charset.
     */
    private File write(String path, String text) throws Exception {
        File f = touch(path);
        FileWriter w = new FileWriter(f);
        w.write(text);
        w.close();
        return f;
    }

    /**
     * Decodes with the default charset, which matches what write used.
     */
    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()));
    }

    @Test
    public void copyAndRenameKeepAnExistingFileUnlessToldToOverwrite() throws Exception {
        File a = write("a.txt", "A");
        File b = write("b.txt", "B");
        // Without the overwrite flag, copy returns false when the target exists, and B keeps its
        // content.
        assertFalse(FileUtility.copy(a.getPath(), b.getPath()));
        assertEquals("B", read(b));
        assertTrue(FileUtility.copy(a, b.getPath(), true));
        assertEquals("A", read(b));
        File c = write("c.txt", "C");
        // rename refuses in the same way, and the source file stays in place.
        assertFalse(FileUtility.rename(c, b));
        assertEquals("A", read(b));
        assertTrue(c.exists());
        // With the flag true, the target is replaced and the source no longer exists.
        assertTrue(FileUtility.rename(c.getPath(), b.getPath(), true));
        assertEquals("C", read(b));
        assertFalse(c.exists());
        // Renaming to a name that does not exist yet needs no flag.
        assertTrue(FileUtility.rename(b, new File(tmp.getRoot(), "d.txt")));
        assertEquals("C", read(new File(tmp.getRoot(), "d.txt")));
    }

    @Test
    public void serializeObjectsAndBytes() throws Exception {
        String path = new File(tmp.getRoot(), "obj.ser").getPath();
        FileUtility.serialize(new java.util.ArrayList(java.util.Arrays.asList(new String[] {"x", "y"})), path);
        // List.equals compares elements, so the deserialized ArrayList equals the fixed-size
        // Arrays.asList list.
        assertEquals(java.util.Arrays.asList(new String[] {"x", "y"}), FileUtility.deserialize(path));
        // The -1 checks that a negative byte value survives the round trip.
        byte[] bytes = {1, 2, 3, -1};
        String bin = new File(tmp.getRoot(), "bytes.bin").getPath();
        FileUtility.serializeBytes(bytes, bin);
        assertArrayEquals(bytes, FileUtility.deserializeBytes(bin));
    }

    @Test
    public void findersFiltersAndDirectories() throws Exception {
        File f = write("conf/app.xml", "<x/>");
        FileFinder asFile = new FileFinder(f.getPath());
        assertEquals(FileFinder.LOCATION_FILE, asFile.getLocationType());
        assertEquals("file:///" + f.getAbsolutePath(), asFile.getPathUrl());
        assertEquals("<x/>", read(asFile.getFile()));
        // A bare name that is not a file in the working directory is found on the test classpath,
        // so sql.xml must be there.
        FileFinder onClasspath = new FileFinder("sql.xml");
        assertEquals(FileFinder.LOCATION_CLASSPATH, onClasspath.getLocationType());
        assertTrue(onClasspath.isFileExist());
        // For a name found nowhere, lastModified gives -1 and getFile gives null.
        FileFinder missing = new FileFinder("no-such-file.xml");
        assertFalse(missing.isFileExist());
        assertEquals(-1, missing.lastModified());
        assertNull(missing.getFile());

        touch("logs/log1.txt");
        touch("logs/log2.dat");
        touch("logs/mylog.txt");
        // Prefix "log" and suffix ".txt" keep only log1.txt: log2.dat fails the suffix and
        // mylog.txt fails the prefix. With null for both, the filter accepts all three files.
        String[] names = new File(tmp.getRoot(), "logs").list(new SimpleFilenameFilter("log", ".txt"));
        assertArrayEquals(new String[] {"log1.txt"}, names);
        assertEquals(3, new File(tmp.getRoot(), "logs").list(new SimpleFilenameFilter(null, null)).length);

        // The dots of the package name become slashes appended to the base. An empty package
        // leaves the base as given, trailing slash included.
        assertEquals("out/enet/cnt/sql", FileWriteUtils.mergeDirectoryStr("out", "enet.cnt.sql"));
        assertEquals("out/", FileWriteUtils.mergeDirectoryStr("out/", ""));
        String dir = new File(tmp.getRoot(), "gen/a/b").getPath();
        // checkAndCreateDir creates both missing levels and returns NO_ERR. Pointed at an existing
        // plain file, it returns NOT_A_DIR.
        assertEquals(FileWriteUtils.NO_ERR, FileWriteUtils.checkAndCreateDir(dir));
        assertTrue(new File(dir).isDirectory());
        assertEquals(FileWriteUtils.NOT_A_DIR, FileWriteUtils.checkAndCreateDir(f.getPath()));
    }
}
