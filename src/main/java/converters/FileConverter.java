/*
 * Converts between path strings and File objects, passing null through unchanged.
 */
package converters;

import java.io.File;

public final class FileConverter {
    public static final FileConverter INSTANCE = new FileConverter();

    private FileConverter(){}

    public static final File toFile(String string){
        if(string != null){
            return new File(string);
        }else{
            return null;
        }
    }

    public static final String toPath(File file){
        if(file != null){
            // Stores the absolute path, so a relative File such as new File("a.txt") is resolved
            // against the process working directory before it is saved.
            return file.getAbsolutePath();
        }else{
            return null;
        }
    }
}
