/*
 * Base class for handlers of one parsed scan result. It keeps the activity and the parsed result
 * for subclasses. Each subclass says how many buttons it offers, the int text for a button index,
 * what a press does and the int title.
 */
package zxing.client.result;

import android.app.Activity;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;

/**
 * Description:扫描结果处理器的基类，子类按结果类型提供按钮和处理方式
 */
public abstract class ResultHandler {

  private final Activity activity;
  private final ParsedResult result;

  /** rawResult: the decoded barcode, which no handler here needs beyond its parsed result. */
  ResultHandler(Activity activity, ParsedResult result, Result rawResult) {
    this.activity = activity;
    this.result = result;
  }

  public ParsedResult getResult() {
    return result;
  }

  Activity getActivity() {
    return activity;
  }

  public abstract int getButtonCount();

  public abstract int getButtonText(int index);

  public abstract void handleButtonPress(int index);

  public abstract int getDisplayTitle();
}
