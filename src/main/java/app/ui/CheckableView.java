/*
 * Lets callers set a view's checked state through one method.
 */
package app.ui;

public interface CheckableView {
    void setChecked(boolean checked);
}
