/*
 * An Activity subclass that only declares one Activity field.
 */
package common;

import android.app.Activity;

public class ShowPicture extends Activity{
	Activity activity;
}
