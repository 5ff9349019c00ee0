/*
 * Loads the MakSekure native library once, when the class is first initialized, and exposes two
 * native methods that return strings.
 */
package exito.photo.frame.christmas.MitUtils;

import android.content.Context;

public class LoadMakSekure {
    public Context context;

    public LoadMakSekure(Context _context) {
        context = _context;
    }

    static {
        System.loadLibrary("MakSekure");
    }

    public native String xsdjzfrop();

    public native String MitAdsService();

}
