/*
 * Plain Serializable bean for the newest-version record: two integer version codes, a release note
 * and a package URL. Each field has an unvalidated getter and setter. Under Java serialization the
 * field names and types form its stored shape, so renaming a field changes that shape.
 */
package checkupdate;

import java.io.Serializable;

/*
* 最新版本信息（phone/version/getLast.action 的 data）
* */
public class VersionEntity implements Serializable {

    private int versionCode;// 最新版本号
    private int minVersionCode;// 低于此版本须强制更新
    private String versionInfo;// 更新说明
    private String downloadUrl;// 安装包地址

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public int getMinVersionCode() {
        return minVersionCode;
    }

    public void setMinVersionCode(int minVersionCode) {
        this.minVersionCode = minVersionCode;
    }

    public String getVersionInfo() {
        return versionInfo;
    }

    public void setVersionInfo(String versionInfo) {
        this.versionInfo = versionInfo;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
