/*
 * Returns the path's absolute form only when it names an existing regular file; a directory or a
 * missing path gives null.
 */
package carnival.MitUtils;

import android.content.Context;

import java.io.File;

public class FilePathHelper {

    /**
     * The file that a file uri's path names, or null when there is no such file.
     */
    public static String getRealPath(Context context, String path) {
        File file = new File(path);
        return file.isFile() ? file.getAbsolutePath() : null;
    }
}
