// Stand-in for the Allinpay SDK's pay screen (not available here), written from the app's calls.
package allinpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers the payment it was opened for at once with the stand-in's answer (see
 * {@link PayLauncher}) and closes.
 */
public class PayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JSONObject result = new JSONObject();
        try {
            result.put("allinpay_pay_res", PayLauncher.answer());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent data = new Intent();
        data.putExtra("result", result.toString());
        setResult(RESULT_OK, data);
        finish();
    }
}
