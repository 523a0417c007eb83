/*
 * Four constants, NONE among them, naming where a scan request came from.
 */
package zxing.client.decode;

public enum IntentSource {

	NATIVE_APP_INTENT , PRODUCT_SEARCH_LINK , ZXING_LINK , NONE

}
