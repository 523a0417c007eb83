/*
 * Handles a scanned link as a default result whose button press opens the link's URI through an
 * ACTION_VIEW intent.
 */
package zxing.client.result;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.URIParsedResult;

/**
 * Description:链接结果：按钮与默认结果相同，按下时用浏览器打开链接
 */
public final class URIResultHandler extends DefaultResultHandler {

  public URIResultHandler(Activity activity, ParsedResult result) {
    super(activity, result, null);
  }

  @Override
  public void handleButtonPress(int index) {
    // The cast requires the parsed result to be a URIParsedResult, and the index is ignored, so
    // every button opens the same link.
    String uri = ((URIParsedResult) getResult()).getURI();
    getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
  }
}
