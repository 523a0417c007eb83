package zxing.client.result;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.URIParsedResult;
import com.belledor.express.R;

/**
 * Description:链接结果：一个按钮，用浏览器打开链接
 */
public final class URIResultHandler extends ResultHandler {

  public URIResultHandler(Activity activity, ParsedResult result) {
    super(activity, result);
  }

  @Override
  public int getButtonCount() {
    return 1;
  }

  @Override
  public int getButtonText(int index) {
    return R.string.button_2;
  }

  @Override
  public void handleButtonPress(int index) {
    String uri = ((URIParsedResult) getResult()).getURI();
    getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
  }

  @Override
  public int getDisplayTitle() {
    return R.string.button_3;
  }
}
