package carnival.MitUtils;

/**
 * The styleable ids that the font views read, under the helper package's own R.
 */
public final class ResourceIds {

    public static final class styleable {
        public static final int[] MyMainTextView = R.styleable.MyMainTextView;
        public static final int[] MyTextView = R.styleable.MyTextView;
    }
}
