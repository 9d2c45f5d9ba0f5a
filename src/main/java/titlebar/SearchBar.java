package titlebar;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralderio.chaoshi.R;

import frame.BaseTitleBar;

/**
 * The search bar: a keyword field in the middle, the back arrow on the left, items on the right.
 * The keyboard's search key (or Enter) reports the keyword to the OnSearchListener; every change
 * of the text or of the field's focus is reported to the OnSearchChangeListener.
 */
public class SearchBar extends BaseTitleBar {

    public interface OnSearchListener {
        void onSearch(String keyword);
    }

    public interface OnSearchChangeListener {
        void onSearchChange(String keyword, boolean hasFocus);
    }

    private final EditText keywordInput;
    private OnSearchListener onSearchListener;
    private OnSearchChangeListener onSearchChangeListener;

    /**
     * The first of hints, when there is one, is shown in the empty field.
     */
    public SearchBar(Context context, String[] hints) {
        super(context);
        // The bar itself can hold the focus, so the field can give it up.
        setFocusable(true);
        setFocusableInTouchMode(true);

        keywordInput = new EditText(context);
        keywordInput.setBackgroundResource(R.drawable.titlebar_search_box);
        int padding = getResources().getDimensionPixelSize(R.dimen.titlebar_search_padding);
        keywordInput.setPadding(padding, 0, padding, 0);
        keywordInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        keywordInput.setTextColor(ContextCompat.getColor(context, R.color.titlebar_text));
        keywordInput.setHintTextColor(ContextCompat.getColor(context, R.color.titlebar_hint));
        keywordInput.setSingleLine(true);
        keywordInput.setInputType(InputType.TYPE_CLASS_TEXT);
        keywordInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        if (hints != null && hints.length > 0) {
            keywordInput.setHint(hints[0]);
        }
        keywordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    hideKeyboard();
                    if (onSearchListener != null) {
                        onSearchListener.onSearch(keywordInput.getText().toString());
                    }
                    return true;
                }
                return false;
            }
        });
        keywordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                reportChange();
            }
        });
        keywordInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                reportChange();
            }
        });
        middle.addView(keywordInput, new LinearLayout.LayoutParams(0,
                getResources().getDimensionPixelSize(R.dimen.titlebar_search_height), 1));
    }

    private void reportChange() {
        if (onSearchChangeListener != null) {
            onSearchChangeListener.onSearchChange(keywordInput.getText().toString(), keywordInput.hasFocus());
        }
    }

    public void setHint(String hint) {
        keywordInput.setHint(hint);
    }

    public void setKeyword(String keyword) {
        keywordInput.setText(keyword);
    }

    public void setOnSearchListener(OnSearchListener listener) {
        onSearchListener = listener;
    }

    public void setOnSearchChangeListener(OnSearchChangeListener listener) {
        onSearchChangeListener = listener;
    }

    public void hideKeyboard() {
        InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(keywordInput.getWindowToken(), 0);
    }

    /**
     * With true the field takes the focus and the keyboard opens; with false the bar takes the
     * focus from the field and the keyboard closes.
     */
    public void setInputFocus(boolean focus) {
        if (focus) {
            keywordInput.requestFocus();
            InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.showSoftInput(keywordInput, InputMethodManager.SHOW_IMPLICIT);
        } else {
            requestFocus();
            hideKeyboard();
        }
    }
}
