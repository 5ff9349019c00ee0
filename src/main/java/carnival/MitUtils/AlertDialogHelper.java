package carnival.MitUtils;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

public class AlertDialogHelper {

    public static class Builder extends AlertDialog.Builder {

        public Builder(Context context, int theme) {
            super(context, theme);
        }
    }
}
