/*
 * Uploads files and media to OSS object storage and registers them with the server, alongside
 * older direct-upload wrappers kept as deprecated. The main path, doUpload, runs three
 * asynchronous steps in order: fetch an upload token from the server, put the file to OSS with
 * that token's credentials, then exchange the resulting object key for a stored file record. The
 * uploadImage, uploadAudio and uploadFile entry points build a TXFilePropertyModel and a file type
 * code, then call doUpload. Videos run the whole chain twice, cover first and then the video. A
 * TXCancelableProxy is re-pointed at whichever step is running so that one handle can cancel the
 * chain.
 */
package com.baijiahulian.tianxiao.service;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.baijiahulian.tianxiao.api.ITXApiCallback;
import com.baijiahulian.tianxiao.api.ITXProgressCallback;
import com.baijiahulian.tianxiao.api.TXApiResultModel;
import com.baijiahulian.tianxiao.api.TXFileUploadApi;
import com.baijiahulian.tianxiao.api.TXFileUploadApiV2;
import com.baijiahulian.tianxiao.base.TXContext;
import com.baijiahulian.tianxiao.base.log.TXLog;
import com.baijiahulian.tianxiao.base.network.TXRequestParams;
import com.baijiahulian.tianxiao.base.network.model.TXFileModel;
import com.baijiahulian.tianxiao.base.util.TXDispatchAsync;
import com.baijiahulian.tianxiao.base.util.TXResourceManager;
import com.baijiahulian.tianxiao.manager.TXContextManager;
import com.baijiahulian.tianxiao.manager.TXFileManager;
import com.baijiahulian.tianxiao.model.TXExchangeStorageIdResultModel;
import com.baijiahulian.tianxiao.model.TXFilePropertyModel;
import com.baijiahulian.tianxiao.model.TXFileResultModel;
import com.baijiahulian.tianxiao.model.TXFileTokenModel;
import com.baijiahulian.tianxiao.model.TXFileUploadInfoModel;
import com.baijiahulian.tianxiao.model.TXFileUploadResultModel;
import com.baijiahulian.tianxiao.model.TXMediaModel;
import com.baijiahulian.tianxiao.model.TXMultipartUploadModel;
import com.baijiahulian.tianxiao.model.TXUploadTokenModel;
import com.baijiahulian.tianxiao.model.TXUrlModel;

import java.io.File;
import java.util.Hashtable;

/**
 * processApiResult, used by every API wrapper below, comes from TXBaseDataService. It turns a raw
 * TXApiResultModel into a typed call on the given listener.
 */
public class TXFileUploadService extends TXBaseDataService {

    /**
     * Used only by the deprecated methods.
     */
    private TXFileUploadApi mUploadApi;
    /**
     * Backs getUrl, getUploadToken and exchangeStorageId, which together make up the token, OSS
     * and exchange chain.
     */
    private TXFileUploadApiV2 mUploadApiV2;

    public TXFileUploadService(TXContext txContext) {
        super(txContext);
        mUploadApi = new TXFileUploadApi(txContext);
        mUploadApiV2 = new TXFileUploadApiV2(txContext);
    }


    /**
     * 获取文件svrURL
     *
     * @param key 文件存储id
     * @param listener
     */
    public TXResourceManager.Cancelable getUrl(Object origin, String key, final TXDataServiceObjectListener<TXUrlModel> listener, final Object data) {
        // The caller's data object is handed back unchanged in the listener call.
        return mUploadApiV2.getUrl(origin, key, new ITXApiCallback() {
            @Override
            public void onRequestCompleted(TXApiResultModel result, TXRequestParams params) {
                processApiResult(result, TXUrlModel.class, listener, data);
            }
        });
    }

    /**
     * @param bitmapPath 图像文件路径
     * @deprecated 请使用 uploadFile(Object, int, File, int, TXFilePropertyModel, TXDataServiceObjectProgressListener, Object)
     */
    @Deprecated
    public TXResourceManager.Cancelable uploadImage(Object origin, String bitmapPath, final TXDataServiceObjectListener<TXFileUploadResultModel> listener) {
        Hashtable<String, TXFileModel> data = new Hashtable<String, TXFileModel>(1);
        // The API receives a one-entry table whose only key is "file", marked as an image.
        data.put("file", new TXFileModel(new File(bitmapPath),
                TXFileModel.MediaType.IMAGE));
        // The false flag is the only argument that differs from uploadImageToCDB. The listener
        // always gets null as its extra data.
        return mUploadApi.uploadFile(origin, false, null, data,
                new ITXApiCallback() {
                    @Override
                    public void onRequestCompleted(TXApiResultModel result, TXRequestParams params) {
                        processApiResult(result, TXFileUploadResultModel.class, listener, null);

                    }
                });
    }

    /**
     * @param bitmapPath 图像文件路径
     * @deprecated 请使用 uploadFile(Object, int, File, int, TXFilePropertyModel, TXDataServiceObjectProgressListener, Object)
     */

    @Deprecated
    public TXResourceManager.Cancelable uploadImageToCDB(Object origin, String bitmapPath,
                                                         final TXDataServiceObjectListener<TXFileUploadResultModel> listener) {
        Hashtable<String, TXFileModel> paramDict = new Hashtable<String, TXFileModel>(1);
        paramDict.put("file", new TXFileModel(new File(bitmapPath),
                TXFileModel.MediaType.IMAGE));
        // Same request as uploadImage except for the true flag.
        return mUploadApi.uploadFile(origin, true, null, paramDict,
                new ITXApiCallback() {
                    @Override
                    public void onRequestCompleted(TXApiResultModel result, TXRequestParams params) {
                        processApiResult(result, TXFileUploadResultModel.class, listener, null);
                    }
                });
    }

    /**
     * 上传语音文件
     *
     * @param audioPath 语音文件路径
     * @deprecated 请使用 uploadFile(Object, int, File, int, TXFilePropertyModel, TXDataServiceObjectProgressListener, Object)
     */
    @Deprecated
    public TXResourceManager.Cancelable uploadAudio(Object origin, String audioPath, final TXDataServiceObjectListener<TXFileUploadResultModel> listener) {
        Hashtable<String, TXFileModel> paramDict = new Hashtable<String, TXFileModel>(1);
        paramDict.put("file", new TXFileModel(new File(audioPath),
                TXFileModel.MediaType.AUDIO));
        // Same shape as the deprecated uploadImage, but the file entry is tagged AUDIO.
        return mUploadApi.uploadFile(origin, false, null, paramDict,
                new ITXApiCallback() {
                    @Override
                    public void onRequestCompleted(TXApiResultModel result, TXRequestParams params) {
                        processApiResult(result, TXFileUploadResultModel.class, listener, null);
                    }
                });
    }

    /**
     * @param fileType 文件类型（对应服务端文件类型）
     * @param model    文件属性集合
     * @deprecated 请使用 uploadFile(Object, int, File, int, TXFilePropertyModel, TXDataServiceObjectProgressListener, Object)
     */
    @Deprecated
    public TXResourceManager.Cancelable initFileToken(Object origin, final String token, int fileType, TXFileUploadInfoModel model,
                                                      final TXDataServiceObjectListener<TXFileTokenModel> listener) {
        // The token, file type and property model pass through unchanged; the reply is parsed as
        // TXFileTokenModel.
        return mUploadApi.initFileToken(origin, token, fileType, model, new ITXApiCallback() {
            @Override
            public void onRequestCompleted(TXApiResultModel result, TXRequestParams params) {
                processApiResult(result, TXFileTokenModel.class, listener, null);
            }
        });
    }

    /**
     * @param data     上传文件
     * @param token    文件上传凭证
     * @param index    文件part索引
     * @param uploadID 文件上传ID
     * @deprecated 请使用 uploadFile(Object, int, File, int, TXFilePropertyModel, TXDataServiceObjectProgressListener, Object)
     */
    @Deprecated
    public TXResourceManager.Cancelable uploadPart(Object origin, final byte[] data, final String token, final long cursor,
                                                   final int index, final String uploadID,
                                                   final TXDataServiceProgressListener progressListener,
                                                   final TXDataServiceObjectListener<TXMultipartUploadModel> listener) {
        // The API's per-request id is dropped, and the listener's third argument is always null.
        return mUploadApi.uploadPart(origin, data, token, cursor, index, uploadID, new ITXProgressCallback() {
            @Override
            public void onProgress(long currentSize, long totalSize, int id) {
                if (progressListener != null) {
                    progressListener.onProgress(currentSize, totalSize, null);
                }
            }
        }, new ITXApiCallback() {
            @Override
            public void onRequestCompleted(TXApiResultModel result, TXRequestParams params) {
                processApiResult(result, TXMultipartUploadModel.class, listener, null);
            }
        });
    }

    /**
     * 上传文件
     *
     * @param file
     * @param fileType 文件类型（对应服务端文件类型）
     * @param model    文件属性集合
     * @param listener
     * @deprecated 请使用 uploadFile(Object, int, File, int, TXFilePropertyModel, TXDataServiceObjectProgressListener, Object)
     */
    @Deprecated
    public TXResourceManager.Cancelable uploadFileV2(Object origin, File file, final String token, int fileType, TXFileUploadInfoModel model,
                                                     final TXDataServiceProgressListener progressListener,
                                                     final TXDataServiceObjectListener<TXMultipartUploadModel> listener) {
        // Progress is forwarded the same way as in uploadPart: the id is dropped and null is
        // passed as the third argument.
        return mUploadApi.uploadFileV2(origin, file, token, fileType, model, new ITXProgressCallback() {
            @Override
            public void onProgress(long currentSize, long totalSize, int id) {
                if (progressListener != null) {
                    progressListener.onProgress(currentSize, totalSize, null);
                }
            }
        }, new ITXApiCallback() {
            @Override
            public void onRequestCompleted(TXApiResultModel result, TXRequestParams params) {
                processApiResult(result, TXMultipartUploadModel.class, listener, null);
            }
        });
    }

    /**
     * 获取OSS上传的token
     *
     * @param storageType 文件类型（对应服务端文件类型）
     * @param listener
     */

    public TXResourceManager.Cancelable getUploadToken(Object origin, int storageType, final TXDataServiceObjectListener<TXUploadTokenModel> listener, final Object data) {
        // The storage type picks which token the server issues. doUpload passes its fileType here.
        return mUploadApiV2.getUploadToken(origin, storageType, new ITXApiCallback() {
            @Override
            public void onRequestCompleted(TXApiResultModel result, TXRequestParams params) {
                processApiResult(result, TXUploadTokenModel.class, listener, data);
            }
        });
    }

    /**
     * 上传文件到OSS
     *
     * @param paramModel 上传表示，包含oss账号，路径，密钥，bucket
     * @param file       待上传文件
     * @param callback   回调函数，成功时返回 objectKey
     */
    public TXResourceManager.Cancelable uploadFileByOss(final TXUploadTokenModel paramModel,
                                                        final File file,
                                                        final TXDataServiceProgressListener progressListener,
                                                        final TXDataServiceListener callback) {
        // The file is checked before paramModel. A missing file therefore reports 1012020023 even
        // when the model is also null. Both early exits return null without touching OSS.
        if (file == null || !file.exists()) {
            if (callback != null) {
                callback.onDataBack(TXServiceResultModel.resultWithCode(1012020023L), null);
            }
            return null;
        }

        if (paramModel == null) {
            if (callback != null) {
                callback.onDataBack(TXServiceResultModel.resultWithCode(1012020002L), null);
            }
            return null;
        }
        // The start time is taken before the client is built, so the logged cost includes client
        // setup.
        final long timeBegin = System.currentTimeMillis();

        // Credentials are STS values carried in the token model: key id, secret and security
        // token. A new OSSClient is built on every call.
        OSSStsTokenCredentialProvider ossCredentialProvider = new OSSStsTokenCredentialProvider(paramModel.accessKeyId, paramModel.accessKeySecret, paramModel.secretToken);

        OSS oss = new OSSClient(TXContextManager.getInstance().getApplicationContext(), paramModel.endpoint, ossCredentialProvider);
        // 构造上传请求
        String fileName = paramModel.fileName;

        // If the suffix is jpg, fileName is abc and prePath is img/, the object key becomes
        // img/abc.jpg. When there is no suffix the key is just prePath plus fileName.
        String subfix = TXFileManager.getFileSuffix(file.getName());
        if (!TextUtils.isEmpty(subfix)) {
            fileName = fileName + "." + subfix;
        }
        final String objectKey = paramModel.prePath + fileName;
        // OSS reads the file itself from its absolute path.
        PutObjectRequest put = new PutObjectRequest(paramModel.bucket, objectKey, file.getAbsolutePath());
        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, final long currentSize, final long totalSize) {
                // The SDK's totalSize goes in the first argument and currentSize in the second.
                // doUpload and uploadVideo pass these positions through, and uploadVideo's
                // listeners treat the second as bytes sent.
                TXDispatchAsync.dispatchAsync(new TXDispatchAsync.TXDisPatchRunnable() {
                    @Override
                    public void runInBackground() {

                    }

                    @Override
                    public void runInMain() {
                        if (progressListener != null) {
                            progressListener.onProgress(totalSize, currentSize, null);
                        }
                    }
                });

            }
        });
        // task is captured by the Cancelable returned at the end.
        OSSAsyncTask task = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                TXLog.d("PutObject UploadSuccess");
                TXLog.d("ETag " + result.getETag());
                TXLog.d("RequestId " + result.getRequestId());
                long currentTime = System.currentTimeMillis();
                // A cost of 2500 ms is logged as 2.5 seconds.
                TXLog.d("upload cost: " + (currentTime - timeBegin) / 1000.0f);
                TXLog.d("Bucket: " + paramModel.bucket + "\nObject: " + request.getObjectKey() + "\nETag: " + result.getETag() + "\nRequestId: " + result.getRequestId() + "\nCallback: " + result.getServerCallbackReturnBody());
                // On success the callback gets code 0 and the objectKey. doUpload casts that key
                // to String and passes it to exchangeStorageId as the storage key.
                TXDispatchAsync.dispatchAsync(new TXDispatchAsync.TXDisPatchRunnable() {
                    @Override
                    public void runInBackground() {

                    }

                    @Override
                    public void runInMain() {
                        if (callback != null) {
                            callback.onDataBack(TXServiceResultModel.resultWithCode(0L), objectKey);
                        }
                    }
                });


            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常
                String ret = "";
                // If both exceptions are present, the service exception's text overwrites the
                // client one in ret.
                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
                    ret = clientException.toString();
                }
                if (serviceException != null) {
                    // 服务异常
                    TXLog.e("ErrorCode " + serviceException.getErrorCode());
                    TXLog.e("RequestId " + serviceException.getRequestId());
                    TXLog.e("HostId " + serviceException.getHostId());
                    TXLog.e("RawMessage " + serviceException.getRawMessage());
                    ret = serviceException.toString();
                }
                TXLog.e("ErrorCode " + ret);

                // Every failure reports 1012020002, the same code as a null paramModel. Unlike
                // that early exit, it still passes the objectKey.
                TXDispatchAsync.dispatchAsync(new TXDispatchAsync.TXDisPatchRunnable() {
                    @Override
                    public void runInBackground() {

                    }

                    @Override
                    public void runInMain() {
                        if (callback != null) {
                            callback.onDataBack(TXServiceResultModel.resultWithCode(1012020002L), objectKey);
                        }
                    }
                });

            }
        });


        // cancel() reports true whatever the task's state.
        return new TXResourceManager.Cancelable() {
            @Override
            public boolean cancel() {
                task.cancel();
                return true;
            }
        };
    }

    /**
     * 上传成功后后的后续操作，例如入库
     *
     * @param storageType
     * @param storageKey
     * @param info
     * @param callback
     */
    public TXResourceManager.Cancelable exchangeStorageId(Object param, int storageType, final String storageKey, final TXFilePropertyModel info,
                                                          final TXDataServiceObjectListener<TXExchangeStorageIdResultModel> callback,
                                                          final Object data

    ) {

        // storageKey is the OSS object key produced by uploadFileByOss. On success the reply
        // carries the stored file record.
        return mUploadApiV2.exchangeStorageId(param, storageType, storageKey, info, new ITXApiCallback() {
            @Override
            public void onRequestCompleted(TXApiResultModel result, TXRequestParams params) {
                processApiResult(result, TXExchangeStorageIdResultModel.class, callback, data);
            }
        });

    }

    /**
     * SDK的上传流程 ：
     * 第一步: 获取上传凭证
     * 第二步: 上传到OSS
     * 第三步：换取存储id，得到文件结果
     *
     * @param param       用户自定义参数,上传完成回调
     * @param storageType 存储类型
     * @param file        待上传文件对象
     * @param fileType    文件类型
     * @param info        文件自定属性（宽、高、时长等）
     * @param callback    上传过程回调
     **/
    public TXResourceManager.Cancelable uploadFile(
            final Object param,
            final int storageType,
            @NonNull File file,
            final int fileType,
            final TXFilePropertyModel info,
            final TXDataServiceObjectProgressListener<TXFileResultModel> callback,
            final Object data
    ) {
        // Unlike uploadImage and uploadAudio, this overload does no existence or size check before
        // starting the chain.
        return doUpload(param, storageType, file, fileType, info, callback, data);
    }

    /**
     * 上传图片文件，内部执行 doUpload() 上传文件
     *
     * @param storageKey 图片文件路径
     * @param callback   上传过程回调
     * @param data       用户自定义参数,回调时返回
     */
    public TXResourceManager.Cancelable uploadImage(
            final Object param,
            final int storageType,
            @NonNull final String storageKey,
            int width,
            int height,
            final TXDataServiceObjectProgressListener<TXFileResultModel> callback,
            final Object data) {


        File file = new File(storageKey);

        // The file must exist and be non-empty. callback is dereferenced here, so it must not be
        // null. The error code goes back with the caller's data, and no cancel handle is returned.
        if (!TXFileManager.isFileExists(file) || file.length() <= 0) {
            callback.onDataBack(TXServiceResultModel.resultWithCode(1012020023L), null, data);
            return null;
        }

        TXFilePropertyModel info = new TXFilePropertyModel();
        info.size = file.length();
        // Dimensions are set only when both are positive. For example, width 0 with height 480
        // leaves both unset.
        if (width > 0 && height > 0) {
            info.width = width;
            info.height = height;
        }
        // 2: 图片
        return doUpload(param, storageType, file, 2, info, callback, data);
    }


    /**
     * 上传音频文件，内部执行 doUpload() 上传文件
     *
     * @param storageKey 音频文件路径
     * @param callback   上传过程回调
     * @param data       用户自定义参数,回调时返回
     */
    public TXResourceManager.Cancelable uploadAudio(final Object param, final int storageType, @NonNull final String storageKey, final TXDataServiceObjectProgressListener<TXFileResultModel> callback, final Object data) {
        File file = new File(storageKey);

        // Same validation as uploadImage: a missing or empty file gets 1012020023 and a null
        // return.
        if (!TXFileManager.isFileExists(file) || file.length() <= 0) {
            callback.onDataBack(TXServiceResultModel.resultWithCode(1012020023L), null, data);
            return null;
        }

        TXFilePropertyModel info = new TXFilePropertyModel();
        info.size = file.length();

        // 3: 音频
        return doUpload(param, storageType, file, 3, info, callback, data);
    }

    /**
     * 上传媒体文件(图片+音频+视频文件)
     *
     * @param storageType 存储类型
     * @param mediaModel
     * @param callback    上传过程回调
     * @param data        用户自定义参数,上传完成回调
     */
    public TXResourceManager.Cancelable uploadFile(Object param, final int storageType, @NonNull TXMediaModel mediaModel, final TXDataServiceObjectProgressListener<TXFileResultModel> callback, final Object data) {
        // 媒体类型 0: 图片 1: 音频 2: 视频
        if (mediaModel.getType() == 2) {
            // A video takes the two-stage cover-then-video path and skips the validation below.
            return uploadVideo(param, storageType, mediaModel, callback, data);
        } else {
            File file = new File(mediaModel.getFilePath());

            if (!TXFileManager.isFileExists(file) || file.length() <= 0) {
                callback.onDataBack(TXServiceResultModel.resultWithCode(1012020023L), null, data);
                return null;
            }

            TXFilePropertyModel info = new TXFilePropertyModel();
            info.size = file.length();
            // If the media type is neither 0 nor 1, fileType stays -1 and info carries only the
            // size.
            int fileType = -1;
            // This mutates the caller's TXMediaModel, recording the size that is about to be
            // uploaded.
            mediaModel.setFileSize(file.length());
            if (mediaModel.getType() == 0) {
                info.width = mediaModel.getWidth();
                info.height = mediaModel.getHeight();
                fileType = 2;
            } else if (mediaModel.getType() == 1) {
                info.duration = mediaModel.getDuration();
                fileType = 3;
            }
            return doUpload(param, storageType, file, fileType, info, callback, data);
        }
    }

    /**
     * 上传视频：
     * 第一步：上传封面图片
     * 第二步：上传视频文件，并带上封面地址
     *
     * @param storageType 存储类型
     * @param mediaModel
     * @param callback    上传过程回调
     * @param data        用户自定义参数,上传完成回调
     */
    private TXResourceManager.Cancelable uploadVideo(Object param, final int storageType,
                                                     @NonNull TXMediaModel mediaModel, final TXDataServiceObjectProgressListener<TXFileResultModel> callback,
                                                     final Object data) {
        // This proxy first holds the cover upload's handle and is later re-pointed at the video
        // upload.
        final TXCancelableProxy proxy = new TXCancelableProxy();
        final File mediaFile = new File(mediaModel.getFilePath());
        final File cover = new File(mediaModel.getCoverPath());
        // The cover only has to exist and may be empty, while the video must be non-empty. Either
        // failure returns null.
        if (!TXFileManager.isFileExists(cover) || !TXFileManager.isFileExists(mediaFile) || mediaFile.length() <= 0) {
            callback.onDataBack(TXServiceResultModel.resultWithCode(1012020023L), null, data);
            return null;
        }

        // A 900-byte video plus a 100-byte cover gives a total of 1000, which is used as the
        // denominator for both stages.
        final long total = mediaFile.length() + cover.length();

        final TXFilePropertyModel coverInfo = new TXFilePropertyModel();
        coverInfo.width = mediaModel.getWidth();
        coverInfo.height = mediaModel.getHeight();
        coverInfo.size = cover.length();
        // The cover always uses storage type 1 and file type 2 (image), whatever storageType the
        // caller gave.
        proxy.setCancelable(doUpload(param, 1, cover, 2, coverInfo, new TXDataServiceObjectProgressListener<TXFileResultModel>() {
            @Override
            public void onProgress(long totalSize, long currentSize, Object data) {
                if (callback != null) {
                    // During the cover stage, bytes sent are reported against the combined total.
                    callback.onProgress(total, currentSize, data);
                }
            }

            @Override
            public void onDataBack(TXServiceResultModel result, TXFileResultModel value, Object data) {
                if (result.code == 0L) {
                    TXFilePropertyModel info = new TXFilePropertyModel();
                    info.width = mediaModel.getWidth();
                    info.height = mediaModel.getHeight();
                    info.duration = mediaModel.getDuration();
                    // The video upload starts only after the cover's exchange succeeds. The
                    // cover's URL travels in info.coverUrl, and doUpload copies it into the final
                    // result.
                    info.size = mediaFile.length();
                    mediaModel.setFileSize(mediaFile.length());
                    info.coverUrl = value.url;

                    // 4: 视频
                    proxy.setCancelable(doUpload(param, storageType, mediaFile, 4, info, new TXDataServiceObjectProgressListener<TXFileResultModel>() {
                        @Override
                        public void onProgress(long totalSize, long currentSize, Object data) {
                            // Video progress is offset by the cover size. With the numbers above,
                            // 450 video bytes sent reports 550 of 1000.
                            callback.onProgress(total, currentSize + coverInfo.size, data);
                        }

                        @Override
                        public void onDataBack(TXServiceResultModel result, TXFileResultModel value, Object data) {
                            callback.onDataBack(result, value, data);
                        }
                    }, data));

                } else {
                    // If the cover fails, its error ends the chain and the video is never
                    // uploaded.
                    callback.onDataBack(result, null, data);
                }
            }


        }, data));
        // The proxy is returned immediately, before either upload finishes.
        return proxy;
    }


    /**
     * Each stage's callback starts the next one and re-points proxy at it, so cancelling the
     * returned proxy stops whichever request is running. Any failure goes to callback with a null
     * value and ends the chain. The callback is dereferenced on some paths without a null check,
     * so callers must pass one.
     */
    private TXResourceManager.Cancelable doUpload(Object param, final int storageType, @NonNull final File file, final int fileType, final TXFilePropertyModel info, final TXDataServiceObjectProgressListener<TXFileResultModel> callback, final Object data) {
        final TXCancelableProxy proxy = new TXCancelableProxy();
        // The token is requested with fileType. storageType is used only in the exchange step.
        proxy.setCancelable(getUploadToken(param, fileType, new TXDataServiceObjectProgressListener<TXUploadTokenModel>() {
            @Override
            public void onProgress(long currentSize, long totalSize, Object data) {
                callback.onProgress(currentSize, totalSize, data);
            }

            @Override
            public void onDataBack(TXServiceResultModel result, TXUploadTokenModel value, Object data) {
                if (result.code == 0L) {
                    // If uploadFileByOss returns null for bad input, the proxy holds null until
                    // that error comes back through the listener.
                    proxy.setCancelable(uploadFileByOss(value, file, new TXDataServiceProgressListener() {
                        @Override
                        public void onProgress(long currentSize, long totalSize, Object t) {
                            if (callback != null) {
                                callback.onProgress(currentSize, totalSize, t);
                            }

                        }
                    }, new TXDataServiceListener() {
                        @Override
                        public void onDataBack(TXServiceResultModel result, Object key) {
                            if (result.code == 0L) {
                                // The key here is the objectKey passed back by uploadFileByOss on
                                // success.
                                String storageKey = (String) key;
                                // The exchange step is the last network call. Its reply becomes
                                // the caller's TXFileResultModel.
                                proxy.setCancelable(exchangeStorageId(param, storageType, storageKey, info, new TXDataServiceObjectListener<TXExchangeStorageIdResultModel>() {
                                    @Override
                                    public void onDataBack(TXServiceResultModel result, TXExchangeStorageIdResultModel model, Object data) {
                                        // A success code with a null model is still reported to
                                        // the caller as a failure with a null value.
                                        if (result.code == 0L && model != null) {
                                            TXFileResultModel fileResultModel = new TXFileResultModel(model);
                                            // 有封面地址时使用上传的封面地址
                                            if (!TextUtils.isEmpty(info.coverUrl)) {
                                                fileResultModel.coverUrl = info.coverUrl;
                                            }
                                            callback.onDataBack(result, fileResultModel, data);

                                        } else {
                                            callback.onDataBack(result, null, data);
                                        }
                                    }
                                }, data));
                            } else {
                                if (callback != null) {
                                    callback.onDataBack(result, null, data);
                                }
                            }
                        }
                    }));
                } else {
                    // A token failure skips the OSS upload and the exchange step entirely.
                    if (callback != null) {
                        callback.onDataBack(result, null, data);
                    }
                }
            }
        }, data));
        return proxy;
    }

    /**
     * A mutable holder that lets a multi-step upload return one handle before the later steps
     * exist.
     */
    public static class TXCancelableProxy implements TXResourceManager.Cancelable {
        TXResourceManager.Cancelable mCancelable;

        @Override
        public boolean cancel() {
            // With nothing set yet, or after a step returned null, cancel() does nothing and
            // reports true.
            if (mCancelable != null) {
                return mCancelable.cancel();
            }
            return true;
        }

        /**
         * Replacing the handle drops the previous step's handle. Cancelling only reaches the
         * current one.
         */
        public void setCancelable(TXResourceManager.Cancelable cancelable) {
            mCancelable = cancelable;
        }
    }
}
