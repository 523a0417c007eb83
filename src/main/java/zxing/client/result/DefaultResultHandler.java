/*
 * Fallback for parsed scan results that have no dedicated handler. It exposes one button, whose
 * press shows the result's display text in a short toast, and fixed string resources for the
 * button label and the title.
 */
package zxing.client.result;

import android.app.Activity;
import android.widget.Toast;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.belledor.express.R;

public class DefaultResultHandler extends ResultHandler {

  public DefaultResultHandler(Activity activity, ParsedResult result, Result rawResult) {
    super(activity, result, rawResult);
  }

  @Override
  public int getButtonCount() {
    return 1;
  }

  @Override
  public int getButtonText(int index) {
    return R.string.button_2;
  }

  /**
   * The index is ignored, since getButtonCount reports a single button.
   */
  @Override
  public void handleButtonPress(int index) {
    Toast.makeText(getActivity(), getResult().getDisplayResult(), Toast.LENGTH_SHORT).show();
  }

  @Override
  public int getDisplayTitle() {
    return R.string.button_3;
  }
}
