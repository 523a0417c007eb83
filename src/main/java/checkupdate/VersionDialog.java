/*
 * Builds the update prompt for a newer version in one of two modes. In forced mode (isCompulsion)
 * it shows a fixed "must update" message and cannot be cancelled at all. In optional mode it shows
 * the server's version info, and only touches outside the dialog are blocked. The right button
 * opens BuildConfig.URL plus the download path in a VIEW intent. The left button either closes the
 * hosting screen (forced) or just dismisses the dialog. In forced mode the context must be an
 * Activity, because both buttons cast it to finish it.
 */
package checkupdate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belledor.express.BuildConfig;
import com.belledor.express.R;

public class VersionDialog extends Dialog {

	private Context context = null;

	public VersionDialog(final Context context,final VersionEntity version,final boolean isCompulsion) {
		super(context,R.style.MyDialog);
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.version_dialog, null);
		TextView msgText=(TextView) view.findViewById(R.id.msgText);
		if(isCompulsion){
			msgText.setText("你当前版本过低\n必须更新后才能正常使用哦！");
			this.setCancelable(false);
		}else{
			msgText.setText(version.getVersionInfo());
			this.setCanceledOnTouchOutside(false);
		}

		TextView tr_right=(TextView)view.findViewById(R.id.tr_right);
		tr_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Uri content_url = Uri.parse(BuildConfig.URL + version.getDownloadUrl());   //url为你要链接的地址
				Intent intent = new Intent(Intent.ACTION_VIEW, content_url);
				context.startActivity(intent);
				if (isCompulsion) {
					((Activity) context).finish();
				}
				dismiss();
			}
		});

		TextView tv_left=(TextView)view.findViewById(R.id.tv_left);
		tv_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(isCompulsion){
					((Activity) context).finish();
				}else{
					dismiss();
				}
			}
		});

		this.setContentView(view);
	}

}
