package zxing.client.common.executor;

import android.os.AsyncTask;

/**
 * Description:异步任务
 */
public interface AsyncTaskExecInterface {

	<T> void execute (AsyncTask<T, ?, ?> task, T... args);

}
