package cyranor.qwxd.cn.dialog;

import android.app.AlertDialog;
import android.content.Context;

import cyranor.qwxd.cn.Utils.SelectDialogListener;

/**
 * A message with an optional left button and a right button; each button calls its listener
 * method and closes the dialog.
 */
public class SelectDialog extends AlertDialog {
    private SelectDialogListener listener;

    public SelectDialog(Context context) {
        super(context);
    }

    /**
     * Shown as the dialog's message; the window title stays unset.
     */
    public SelectDialog setTitle(String title) {
        setMessage(title);
        return this;
    }

    /**
     * Without this call the dialog has no cancel button.
     */
    public SelectDialog setLeftVisible() {
        // listener is read at click time, so setListener may come later; a click with no listener
        // set throws NullPointerException.
        setButton(BUTTON_NEGATIVE, "取消", (dialog, which) -> listener.leftClick());
        return this;
    }

    public SelectDialog setRightTitle(String title) {
        setButton(BUTTON_POSITIVE, title, (dialog, which) -> listener.rightClick());
        return this;
    }

    public SelectDialog setListener(SelectDialogListener listener) {
        this.listener = listener;
        return this;
    }
}
