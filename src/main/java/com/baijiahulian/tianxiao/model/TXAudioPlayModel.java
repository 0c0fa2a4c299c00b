/*
 * Audio item holding a remote url, a local file path and an extra key object, with equality over
 * all three.
 */
package com.baijiahulian.tianxiao.model;

/**
 * Description : 音频文件model
 */

public class TXAudioPlayModel extends TXDataModel {

    public String url;
    public String filePath;
    //附带数据
    public Object key;

    public TXAudioPlayModel(String url, String filePath, Object key) {
        this.url = url;
        this.filePath = filePath;
        this.key = key;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TXAudioPlayModel that = (TXAudioPlayModel) o;

        // Each field compares null-safely: null equals only null.
        if (url != null ? !url.equals(that.url) : that.url != null) return false;
        if (filePath != null ? !filePath.equals(that.filePath) : that.filePath != null)
            return false;
        // The key is compared with its own equals, so the key's type decides how keys match.
        return key != null ? key.equals(that.key) : that.key == null;

    }

    @Override
    public int hashCode() {
        int result = url != null ? url.hashCode() : 0;
        result = 31 * result + (filePath != null ? filePath.hashCode() : 0);
        // Hashes the same three fields that equals compares, keeping the two consistent.
        result = 31 * result + (key != null ? key.hashCode() : 0);
        return result;
    }
}
