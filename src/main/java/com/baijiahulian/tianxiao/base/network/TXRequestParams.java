/*
 * Wraps one request object and reads its URL, method, headers, parameters, upload files and timing
 * from it, returning null or 0 when no request is held. println gathers those values, a result
 * model and a response body into one multi-line text block and writes it through TXLog.i. Body
 * requests report their body parameters instead of plain parameters, and only file requests report
 * a file list.
 */
package com.baijiahulian.tianxiao.base.network;

import com.baijiahulian.tianxiao.base.log.TXLog;
import com.baijiahulian.tianxiao.base.network.model.TXResultModel;

import java.util.Date;
import java.util.List;
import java.util.Map;

import unnamed.TXBaseRequest;
import unnamed.TXBodyRequest;
import unnamed.TXFileParams;
import unnamed.TXFileRequest;

public class TXRequestParams {
    /**
     * The single wrapped request; it may be null, and every getter checks for that before
     * delegating.
     */
    private TXBaseRequest okHttpRequest;

    public TXRequestParams(TXBaseRequest okHttpRequest) {
        this.okHttpRequest = okHttpRequest;
    }

    public Map<String, String> getHeaders() {
        if (okHttpRequest != null) {
            return okHttpRequest.getHeaders();
        }
        return null;
    }

    /**
     * Returns null both when no request is held and when the request is not a file request,
     * because instanceof is false for null.
     */
    public List<TXFileParams.Entry> getFileList() {
        if (okHttpRequest instanceof TXFileRequest) {
            return ((TXFileRequest) okHttpRequest).getFileList();
        }
        return null;
    }


    public String getUrl() {
        if (okHttpRequest != null) {
            return okHttpRequest.getUrl();
        }
        return null;
    }

    /**
     * Body requests are checked first so their body parameters take precedence; any other request
     * falls back to getParams.
     */
    public Object getParams() {
        if (okHttpRequest != null) {
            if (okHttpRequest instanceof TXBodyRequest) {
                return ((TXBodyRequest) okHttpRequest).getBodyParams();
            } else {

                return okHttpRequest.getParams();
            }
        }
        return null;
    }

    /**
     * Returns false in every case, so the log always shows "Gzip: false".
     */
    public boolean isGZIP() {

        return false;
    }

    /**
     * 0 stands for no request, and println then formats it as the epoch instant.
     */
    public long getStartRequestTimeMillis() {
        if (okHttpRequest != null) {
            return okHttpRequest.getStartRequestTimeMillis();
        }
        return 0;
    }

    public long getFinishRequestTimeMillis() {
        if (okHttpRequest != null) {
            return okHttpRequest.getFinishRequestTimeMillis();
        }
        return 0;
    }

    public String getMethod() {
        if (okHttpRequest != null) {
            return okHttpRequest.getMethod();
        }
        return null;
    }

    /**
     * Delegates to the wrapped request so wrappers around the same request hash alike; with no
     * request it falls back to the identity hash.
     */
    @Override
    public int hashCode() {
        if (okHttpRequest != null) {
            return okHttpRequest.hashCode();
        }
        return super.hashCode();
    }

    /**
     * resultModel must be non-null because its code and message fields are read directly; a null
     * body simply prints as "null".
     */
    public void println(TXResultModel resultModel, String body) {
        StringBuffer sb = new StringBuffer();
        sb.append("\n\n发起请求>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>\n");
        sb.append("STime: \t");
        sb.append(new Date(getStartRequestTimeMillis()).toLocaleString());
        sb.append("\n");
        sb.append("URL: \t");
        sb.append(getUrl());
        sb.append("\n");
        sb.append("Method: \t");
        sb.append(getMethod());
        sb.append("\n");
        sb.append("Gzip: \t");
        sb.append(isGZIP());
        sb.append("\n");
        sb.append("Headers: \t");
        sb.append(getHeaders());
        sb.append("\n");
        sb.append("Params: \t");
        sb.append(getParams());
        sb.append("\n");
        List<TXFileParams.Entry> fileEntries = getFileList();
        // A non-empty list prints one {key={fileName,file}} line per entry inside square brackets.
        if (fileEntries != null && !fileEntries.isEmpty()) {
            StringBuffer fileSb = new StringBuffer();
            fileSb.append("[\n");
            for (TXFileParams.Entry entry : fileEntries) {
                fileSb.append("{");
                fileSb.append(entry.key);
                fileSb.append("=");
                fileSb.append("{");
                fileSb.append(entry.fileName);
                fileSb.append(",");
                fileSb.append(entry.file);
                fileSb.append("}");
                fileSb.append("}\n");
            }
            fileSb.append("]");
            sb.append("FileParams: \t");
            sb.append(fileSb.toString());
            sb.append("\n");
        } else {
            sb.append("FileParams: \t");
            sb.append(getFileList());
            sb.append("\n");
        }
        // Duration is finish minus start in milliseconds, divided by 1000 and shown with three
        // decimals: a start of 1000 and a finish of 3500 give 2.500s. With no request both times
        // are 0 and it shows 0.000s.
        TXLog.i(sb.append(".......\n")
                .append("...请求中....\n")
                .append(".......\n")
                .append("ETime: \t")
                .append(new Date(getFinishRequestTimeMillis()).toLocaleString())
                .append("\n")
                .append("Duration: \t")
                .append(String.format("%.3f", (double) (getFinishRequestTimeMillis() - getStartRequestTimeMillis()) / 1000.0))
                .append("s")
                .append("\n")
                .append("\n------------------------------------------请求结果:-------------------------------------------------------------\n")
                .append("code:\t")
                .append(resultModel.code)
                .append("\n")
                .append("msg: \t")
                .append(resultModel.message)
                .append("\n")
                .append("data:\t")
                .append(body)
                .append("\n")
                .append("---------------------------------------------------------------------------------------------------------------\n")
                .append("请求结束<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<\n\n\n")
                .toString());
    }
}
