/*
 * Pairs a file with a name and one of three media types. A null or omitted name falls back to
 * file.getName(), which then needs a non-null file.
 */
package com.baijiahulian.tianxiao.base.network.model;

import java.io.File;

public class TXFileModel {
    public File file;
    public String fileName;
    public MediaType contentType;

    public TXFileModel(File file, MediaType contentType) {
        this.file = file;
        this.fileName = file.getName();
        this.contentType = contentType;
    }

    public TXFileModel(File file, String fileName, MediaType contentType) {
        this.file = file;
        this.fileName = fileName == null ? file.getName() : fileName;
        this.contentType = contentType;
    }

    public enum MediaType {
        IMAGE,
        AUDIO,
        MARKDOWN
    }
}
