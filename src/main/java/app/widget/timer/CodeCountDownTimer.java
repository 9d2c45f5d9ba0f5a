/*
 * Drives the "get verification code" button through a countdown. Each tick makes the TextView
 * unclickable, greys it out and shows the seconds left. On finish it gets back the clickable
 * orange style and its prompt text. The caller must start() the timer.
 */
package app.widget.timer;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.ralderio.chaoshi.R;

public class CodeCountDownTimer extends CountDownTimer {

    private TextView textView;
    private Context context;

    public CodeCountDownTimer(Context context, long millisInFuture, long countDownInterval, TextView textView) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        this.context = context;
    }

    @Override
    public void onFinish() {
        textView.setBackgroundResource(R.drawable.register_get_verifycode);
        textView.setTextColor(context.getResources().getColor(R.color.colorff690e));
        textView.setText("获取手机验证码");
        textView.setClickable(true);

    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Disabling the view on every tick stops a second code request while the countdown runs.
        textView.setClickable(false);
        textView.setTextColor(context.getResources().getColor(R.color.text_color86));
        textView.setBackgroundResource(R.drawable.register_get_verifycode_uncheck);
        // Integer division truncates, so 59,600 ms left shows 59 seconds.
        textView.setText((millisUntilFinished / 1000) + "秒后重新获取");
    }
}
