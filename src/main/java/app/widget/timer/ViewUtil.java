/*
 * Static helpers for views and text. They toggle a password field's visibility together with its
 * eye icon, cut strings at a colon, a space or the character 转, map a 1 to 5 score to a
 * satisfaction label, and read an activity's display metrics. Each helper stands alone and holds
 * no state.
 */
package app.widget.timer;

import android.app.Activity;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.widget.EditText;
import android.widget.ImageView;

import com.ralderio.chaoshi.R;

import java.util.ArrayList;
import java.util.List;

public class ViewUtil {

    /**
     * isShow true shows the password as plain text with the open-eye icon. False masks it and
     * shows the closed-eye icon.
     */
    public static void togglePasswordVisibility(boolean isShow, EditText passwordEditText, ImageView showPassword) {
        if (isShow) {
            passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            showPassword.setImageResource(R.mipmap.text_eye_open);
        } else {
            passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            showPassword.setImageResource(R.mipmap.text_eye_close);
        }

        // Swapping the transformation method can move the caret, so it is put back at the end of
        // the text.
        passwordEditText.setSelection(passwordEditText.length());
        passwordEditText.postInvalidate();
    }

    /**
     * Cuts at the last colon. "12:30:45" gives "12:30", and text with no colon comes back
     * unchanged.
     */
    public static String trimAfterColon(String originalText) {
        String str = "";
        int index = originalText.lastIndexOf(":");
        if (index != -1) {
            str = originalText.substring(0, index);
        } else {
            str = originalText;
        }
        return str;
    }

    /**
     * Cuts at the first space. "ab cd ef" gives "ab", and text with no space comes back unchanged.
     */
    public static String trimAfterSpace(String originalText) {
        String str = "";
        int index = originalText.indexOf(" ");
        if (index != -1) {
            str = originalText.substring(0, index);
        } else {
            str = originalText;
        }
        return str;
    }


    /**
     * Any score outside 1 to 5 gives an empty string.
     */
    public static String satisfactionText(int score) {
        switch (score) {
            case 1:
                return "很不满意";
            case 2:
                return "不满意";
            case 3:
                return "一般";
            case 4:
                return "满意";
            case 5:
                return "很满意";
            default:
                return "";
        }
    }

    public static String identity(String str) {
        return str;
    }

    public static List<String> splitTokens(String str) {
        List<String> ret = new ArrayList<>();

        // split drops trailing empty strings, so the array is empty only when str consists solely
        // of spaces. Inner runs of spaces give empty tokens, so "a  b" gives "a", "", "b".
        String[] tokens = str.split(" ");
        if (tokens.length <= 0) {
            tokens = str.split(" ");
        }

        if (tokens.length > 0) {
            // Each token is cut before its first 转. "A转B C" gives "A" and "C".
            for (String token : tokens) {
                int idx = token.indexOf("转");
                if (idx == -1) {
                    ret.add(token);
                } else {
                    ret.add(token.substring(0, idx));
                }
            }
        } else {
            // Reached only for an all-space string, which has no 转, so the whole string is
            // returned as one element.
            int idx = str.indexOf("转");
            if (idx == -1) {
                ret.add(str);
            } else {
                ret.add(str.substring(0, idx));
            }
        }

        return ret;
    }

    /**
     * Fills the metrics from the default display of the activity's window manager.
     */
    public static final DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm;
    }
}
