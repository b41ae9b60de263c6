/*
 * Callbacks for SelectDialog: leftClick for the negative button, rightClick for the positive.
 */
package cyranor.qwxd.cn.Utils;

public interface SelectDialogListener {
    void leftClick();

    void rightClick();
}
