// Stand-in for cesgroup's NumberPickerView (cn.com.cesgroup.numpickerview, not served here): a
// quantity picker of a minus button, a number field and a plus button, written from its callers.
// The number stays between the minimum and the smaller of the maximum and the stock (a typed one
// past it goes back to it); a tap past a bound tells the click listener which bound was hit, and
// every change of the field goes to the input listener.
package cn.com.cesgroup.numpickerview;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class NumberPickerView extends LinearLayout {

    /** Told when a tap would pass the stock, the maximum or the minimum. */
    public interface OnClickInputListener {
        void onWarningForInventory(int inventory);

        void onWarningMaxInput(int maxValue);

        void onWarningMinInput(int minValue);
    }

    /** Told of every change of the number field. */
    public interface OnInputNumberListener {
        void beforeTextChanged(CharSequence s, int start, int count, int after);

        void onTextChanged(CharSequence s, int start, int before, int count);

        void afterTextChanged(Editable s);
    }

    private final EditText numberText;
    private int minDefaultNum = 1;
    private int maxValue = Integer.MAX_VALUE;
    private int currentInventory = Integer.MAX_VALUE;
    private OnClickInputListener clickInputListener;
    private OnInputNumberListener inputNumberListener;

    public NumberPickerView(Context context) {
        this(context, null);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        Button minus = new Button(context);
        minus.setText("-");
        numberText = new EditText(context);
        numberText.setInputType(InputType.TYPE_CLASS_NUMBER);
        numberText.setGravity(Gravity.CENTER);
        numberText.setMinEms(2);
        Button plus = new Button(context);
        plus.setText("+");
        addView(minus);
        addView(numberText);
        addView(plus);
        numberText.setText(String.valueOf(minDefaultNum));
        minus.setOnClickListener(v -> step(-1));
        plus.setOnClickListener(v -> step(1));
        numberText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (inputNumberListener != null) inputNumberListener.beforeTextChanged(s, start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (inputNumberListener != null) inputNumberListener.onTextChanged(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (inputNumberListener != null) inputNumberListener.afterTextChanged(s);
                clampToBounds();
            }
        });
    }

    private void step(int delta) {
        int next = getNumText() + delta;
        if (delta < 0 && next < minDefaultNum) {
            if (clickInputListener != null) clickInputListener.onWarningMinInput(minDefaultNum);
            return;
        }
        if (delta > 0 && next > currentInventory) {
            if (clickInputListener != null) clickInputListener.onWarningForInventory(currentInventory);
            return;
        }
        if (delta > 0 && next > maxValue) {
            if (clickInputListener != null) clickInputListener.onWarningMaxInput(maxValue);
            return;
        }
        numberText.setText(String.valueOf(next));
    }

    /** The number shown; the minimum when the field holds none. */
    public int getNumText() {
        try {
            return Integer.parseInt(numberText.getText().toString().trim());
        } catch (NumberFormatException e) {
            return minDefaultNum;
        }
    }

    public NumberPickerView setCurrentNum(int currentNum) {
        numberText.setText(String.valueOf(currentNum));
        return this;
    }

    public NumberPickerView setMinDefaultNum(int minDefaultNum) {
        this.minDefaultNum = minDefaultNum;
        return this;
    }

    public NumberPickerView setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        clampToBounds();
        return this;
    }

    public NumberPickerView setCurrentInventory(int currentInventory) {
        this.currentInventory = currentInventory;
        clampToBounds();
        return this;
    }

    public NumberPickerView setmOnClickInputListener(OnClickInputListener listener) {
        this.clickInputListener = listener;
        return this;
    }

    public NumberPickerView setOnInputNumberListener(OnInputNumberListener listener) {
        this.inputNumberListener = listener;
        return this;
    }

    private void clampToBounds() {
        int upper = Math.min(maxValue, currentInventory);
        int current = getNumText();
        if (current > upper && upper >= minDefaultNum) {
            numberText.setText(String.valueOf(upper));
        }
    }
}
