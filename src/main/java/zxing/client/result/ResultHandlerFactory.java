/*
 * Parses a raw ZXing Result with ResultParser and picks a handler for its type. URI results go to
 * URIResultHandler, and every other type goes to DefaultResultHandler, the only one that also
 * receives the raw result.
 */
package zxing.client.result;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;

import zxing.activity.CaptureActivity;

/**
 * Description:根据扫描结果类型创建结果处理器
 */
public final class ResultHandlerFactory {

  /**
   * The private constructor leaves only the static factory method in use.
   */
  private ResultHandlerFactory() {}

  public static ResultHandler makeResultHandler(CaptureActivity activity, Result rawResult) {
    ParsedResult result = parseResult(rawResult);
    ResultHandler  resultHandler;
    switch (result.getType()) {
      case URI:
        resultHandler = new URIResultHandler(activity, result);
        break;
      default:
        resultHandler = new DefaultResultHandler(activity, result, rawResult);
    }
    return resultHandler;
  }

  private static ParsedResult parseResult(Result rawResult)  {
    return ResultParser.parseResult(rawResult);
  }
}
