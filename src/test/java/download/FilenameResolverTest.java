package download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The add dialog's file name: Content-Disposition, then Content-Location, then the URL, then a timestamp. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FilenameResolverTest {
    private final FilenameResolver resolver = new FilenameResolver();

    @Test
    public void contentDispositionComesFirst() {
        assertEquals("re_port.pdf", resolver.resolveFilename("https://h.example/x/a.zip", null,
                "attachment; filename=\"dir/re:port.pdf\"", "/loc/b.txt"));
    }

    @Test
    public void unquotedDispositionFallsToContentLocation() {
        assertEquals("b.txt", resolver.resolveFilename("https://h.example/x/a.zip", null,
                "attachment; filename=plain.txt", "/files/b.txt?x=1#top"));
    }

    @Test
    public void urlPathIsDecodedAndCut() {
        assertEquals("song one.mp3", resolver.resolveFilename("https://h.example/dir/song%20one.mp3?q=1#f", null, null, null));
        assertEquals("archive.bin", resolver.resolveFilename("https://h.example/archive", null, null, "/dir/"));
    }

    @Test
    public void directoryUrlGetsATimestampedName() {
        String name = resolver.resolveFilename("https://h.example/dir/", null, null, null);
        assertTrue(name, name.matches("Download-\\d{4}-\\d{2}-\\d{2}-\\d{2}-\\d{2}-\\d{2}\\.bin"));
    }

    @Test
    public void fileNamesAreCleaned() {
        assertEquals("a_b_c.txt", FileNameKt.replaceIllegalChars("a<>b\u0001c.txt"));
        assertEquals("_x_", FileNameKt.replaceIllegalChars("?x*"));
        assertEquals("c", FileNameKt.stripPathSeparators("a\\b/c"));
        assertEquals("/p/f", FileNameKt.stripQueryAndFragment("/p/f#x?y"));
        assertEquals("f.tar.gz", FileNameKt.ensureExtension("f.tar.gz", "application/pdf"));
        assertTrue(FileNameKt.isValidName("ok name.txt"));
        assertFalse(FileNameKt.isValidName(""));
        assertFalse(FileNameKt.isValidName("a|b"));
        assertFalse(FileNameKt.isValidName("tab\there"));
    }
}
