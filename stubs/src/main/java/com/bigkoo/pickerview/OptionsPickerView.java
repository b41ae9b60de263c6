/*
 * Stand-in for the Android-PickerView library's OptionsPickerView, which no registry here serves:
 * only the members the app calls. A dialog with two wheels, the second showing the options under
 * the first wheel's pick, and a confirm button that reports the picked indexes.
 */
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3);
    }

    private final Context context;
    private List<T> options1 = new ArrayList<>();
    private List<List<T>> options2 = new ArrayList<>();
    private int select1, select2;
    private boolean cyclic;
    private OnOptionsSelectListener listener;

    public OptionsPickerView(Context context) {
        this.context = context;
    }

    /** linkage: the second wheel follows the first; the app always links them. */
    public void setPicker(ArrayList<T> options1, ArrayList<List<T>> options2, boolean linkage) {
        this.options1 = options1;
        this.options2 = options2;
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        // This stub keeps only cyclic1 and applies it to both wheels, unlike the library, which
        // sets each wheel's wrapping from its own flag.
        cyclic = cyclic1;
    }

    public void setSelectOptions(int option1, int option2) {
        select1 = option1;
        select2 = option2;
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        NumberPicker wheel1 = new NumberPicker(context);
        NumberPicker wheel2 = new NumberPicker(context);
        fill(wheel1, options1, select1);
        fill(wheel2, options2.get(select1), select2);
        wheel1.setOnValueChangedListener((picker, oldValue, value) -> fill(wheel2, options2.get(value), 0));
        LinearLayout wheels = new LinearLayout(context);
        wheels.addView(wheel1);
        wheels.addView(wheel2);
        new AlertDialog.Builder(context)
                .setView(wheels)
                .setPositiveButton("确定", (dialog, which) -> {
                    select1 = wheel1.getValue();
                    select2 = wheel2.getValue();
                    listener.onOptionsSelect(select1, select2, 0);
                })
                .show();
    }

    private void fill(NumberPicker wheel, List<T> options, int value) {
        String[] names = new String[options.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = String.valueOf(options.get(i));
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(names.length - 1);
        wheel.setDisplayedValues(names);
        wheel.setValue(value);
        wheel.setWrapSelectorWheel(cyclic);
    }
}
