/*
 * Fills the names once when the class loads: index i holds "FX " followed by i + 1, from FX 1 to
 * FX 34.
 */
package carnival.MitUtils;

/**
 * The names of the 34 photo effects, in the order of EffectFragment's filter indexes.
 */
public class EffectCatalog {
    public static final String[] effects = new String[34];

    static {
        for (int i = 0; i < effects.length; i++) {
            effects[i] = "FX " + (i + 1);
        }
    }
}
