/*
 * Re-encodes a time range of a video file into an MP4. Video is decoded into a surface, drawn
 * through TXVideoOutputSurface and re-encoded as AVC, scaled so its longer side is at most 1280.
 * Audio samples are copied unchanged. trimVideo builds the extractors, muxer and both codecs from
 * the source's metadata, then runs startTrim on the calling thread, which pumps extractor →
 * decoder → surfaces → encoder → muxer. When the encoder reports its output format, the video
 * track is added, the muxer started and all audio copied by muxerAudio before video continues.
 * Each path sets its finished flag and calls release, which tears down and reports once both flags
 * are set.
 */
package com.baijiahulian.tianxiao.base.gallery.utils;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.base.gallery.listener.TXVideoTrimListener;
import com.baijiahulian.tianxiao.base.gallery.model.TXVideoModel;
import com.baijiahulian.tianxiao.base.gallery.video.TXVideoInputSurface;
import com.baijiahulian.tianxiao.base.gallery.video.TXVideoOutputSurface;
import com.baijiahulian.tianxiao.base.log.TXLog;
import com.baijiahulian.tianxiao.manager.TXContextManager;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * MediaMuxer and MediaCodec.createInputSurface both require API level 18.
 */
@TargetApi(18)
public class TXVideoTrimHelper {

    private static final String TAG = "TXVideoTrimHelper";
    private static final String MIME_VIDEO = "video/";
    private static final String MIME_AUDIO = "audio/";
    private static final String VIDEO_TYPE = "video/avc";
    /**
     * Upper bound for the longer side of the encoded frame; the shorter side is scaled by the same
     * factor.
     */
    private static final int HD = 1280;  //设置最长边的大小

    /**
     * Two extractors on the same file keep separate read positions: the video one feeds the
     * decoder while the audio one is copied straight into the muxer.
     */
    private MediaExtractor mVideoExtractor;
    private MediaExtractor mAudioExtractor;
    /**
     * Muxer index returned by addTrack for the source audio format; it keeps its default 0 if the
     * source has no audio track.
     */
    private int mAudioMuxTrackIndex;
    /**
     * Assigned only when the encoder reports INFO_OUTPUT_FORMAT_CHANGED, since the muxer track
     * needs the encoder's real output format.
     */
    private int mVideoMuxTrackIndex;
    private MediaMuxer mMediaMuxer;
    private MediaCodec mVideoEncoder;
    private MediaCodec mVideoDecoder;
    private MediaFormat mVideoFormat;
    private boolean mIsVideoFinished;
    private boolean mIsAudioFinished;
    /**
     * Read without the lock as a quick check in startTrim, then re-read under mLock before
     * waiting.
     */
    private boolean mMuxStarted;
    /**
     * Starts as AVC and is replaced by the source's video mime; it selects the decoder type only,
     * as the encoder is always AVC.
     */
    private String mVideoType = VIDEO_TYPE;
    private long mStartTime;
    private long mEndTime;
    private boolean mIsReleased;
    private TXVideoInputSurface mInputSurface;
    private TXVideoOutputSurface mOutputSurface;
    private String mDstPath;
    private TXVideoTrimListener mListener;
    private TXVideoModel mVideoModel;
    /**
     * -1 means the source video track declared no KEY_MAX_INPUT_SIZE, in which case muxerAudio
     * falls back to a 2048-byte buffer.
     */
    private int mVideoMaxInputSize = -1;
    private int mVideoRotation;
    /**
     * Guards starting the muxer; this is a different monitor from the one release synchronizes on.
     */
    private final Object mLock = new Object();

    /**
     * Times are whole seconds, so 3 to 13 stores a duration of 10. Setup and trimming run
     * synchronously, and errors inside the try block are caught and reported via onFailure rather
     * than thrown.
     */
    public void trimVideo(@NonNull String srcPath, @NonNull final String dstPath, @NonNull final String videoCover,
                          int startSecond, int endSecond, @NonNull String watermark, @NonNull final TXVideoTrimListener listener) throws IOException {
        mVideoModel = new TXVideoModel();
        mVideoModel.setFilePath(dstPath);
        mVideoModel.setDuration(endSecond - startSecond);
        mDstPath = dstPath;
        // startSecond and endSecond are scaled by 1000000 to microseconds here, and every later
        // timestamp is compared against these values.
        mStartTime = 1000L * 1000L * startSecond;
        mEndTime = 1000L * 1000L * endSecond;
        mListener = listener;

        mVideoExtractor = new MediaExtractor();
        mAudioExtractor = new MediaExtractor();
        MediaMetadataRetriever mediaRetriever = new MediaMetadataRetriever();
        try {
            mVideoExtractor.setDataSource(srcPath);
            mAudioExtractor.setDataSource(srcPath);
            mMediaMuxer = new MediaMuxer(dstPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            mediaRetriever.setDataSource(srcPath);
            // extractMetadata yields null when a key is absent, so parseInt throws and the outer
            // catch reports failure.
            int mVideoWidth = Integer.parseInt(mediaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int mVideoHeight = Integer.parseInt(mediaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            String rotation = mediaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            if (!TextUtils.isEmpty(rotation)) {
                // -1 marks a non-numeric rotation so setOrientationHint is skipped; an absent
                // rotation leaves the field at 0.
                mVideoRotation = -1;
                try {
                    mVideoRotation = Integer.parseInt(rotation);
                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                }
                if (mVideoRotation >= 0) {
                    mMediaMuxer.setOrientationHint(mVideoRotation);
                }
            }
            TXLog.d(TAG, "mVideoWidth " + mVideoWidth + ", mVideoHeight "
                    + mVideoHeight + ", mVideoRotation " + mVideoRotation);

            //分别选择视频轨和音频轨
            int trackCount = mVideoExtractor.getTrackCount();
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = mVideoExtractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime.startsWith(MIME_AUDIO)) {
                    mAudioExtractor.selectTrack(i);
                    mAudioMuxTrackIndex = mMediaMuxer.addTrack(format);
                } else if (mime.startsWith(MIME_VIDEO)) {
                    mVideoFormat = format;
                    if (!mVideoType.equals(mime)) {
                        mVideoType = mime;
                    }
                    mVideoExtractor.selectTrack(i);
                    if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                        mVideoMaxInputSize = format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE);
                    }
                }
            }

            // Seeking to the previous sync sample lets decoding start on a keyframe; frames
            // between it and mStartTime are decoded but not rendered. Audio is seeked the same
            // way, so it may start slightly before mStartTime.
            mVideoExtractor.seekTo(mStartTime, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            mAudioExtractor.seekTo(mStartTime, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);

            int encoderW = mVideoWidth; //默认使用原来的大小
            int encoderH = mVideoHeight;
            // Example: a 1080x1920 portrait source gives encoderW = 1280*1080/1920 = 720 and
            // encoderH = 1280; a 1920x1080 landscape source gives 1280x720. Sources with both
            // sides up to 1280 keep their size.
            if (mVideoWidth <= mVideoHeight && mVideoHeight > HD) {
                //为了兼容竖屏录制的视频
                encoderW = (int) (HD * mVideoWidth / (float) mVideoHeight);
                encoderH = HD;
            } else if (mVideoHeight <= mVideoWidth && mVideoWidth > HD) {
                //为了兼容横屏屏录制的视频
                encoderH = (int) (HD * mVideoHeight / (float) mVideoWidth);
                encoderW = HD;
            }

            TXLog.d(TAG, "encoderH " + encoderH + ", encoderW " + encoderW);

            mVideoDecoder = MediaCodec.createDecoderByType(mVideoType);
            mVideoEncoder = MediaCodec.createEncoderByType(VIDEO_TYPE);

            //宽高决定编码出来的图像的大小
            MediaFormat outputVideoFormat = MediaFormat
                    .createVideoFormat(VIDEO_TYPE, encoderW, encoderH);
            // 2200 * 1024 = 2,252,800 bits per second.
            outputVideoFormat.setInteger(MediaFormat.KEY_BIT_RATE, 2200 * 1024);
            outputVideoFormat.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
            outputVideoFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                    MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            //1秒一个I帧,该值最小值为1,不能为0
            outputVideoFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            // The order matters: createInputSurface must come after configure and before start.
            mVideoEncoder.configure(outputVideoFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            mInputSurface = new TXVideoInputSurface(mVideoEncoder.createInputSurface());
            // makeCurrent runs before the output surface is built and before any drawImage or
            // swapBuffers call in startTrim.
            mInputSurface.makeCurrent();
            mVideoEncoder.start();

            //设置视频信息
            mVideoModel.setWidth(encoderW);
            mVideoModel.setHeight(encoderH);
            mVideoModel.setRotation(mVideoRotation);
            mVideoModel.setCoverPath(videoCover);
            mVideoModel.setWaterMark(watermark);

            mOutputSurface = new TXVideoOutputSurface(mVideoModel);
            // The decoder renders into the output surface instead of readable buffers, so its
            // frames reach the encoder only via releaseOutputBuffer with render set to true.
            mVideoDecoder.configure(mVideoFormat, mOutputSurface.getSurface(), null, 0);
            mVideoDecoder.start();
            startTrim();
        } catch (Exception e) {
            e.printStackTrace();
            TXLog.e(TAG, e.toString());
            if (mListener != null) {
                mListener.onFailure(TXContextManager.getInstance().getApplicationContext().getString(R.string.tx_video_process_error));
            }
            mListener = null;
            mIsVideoFinished = true;
            mIsAudioFinished = true;
            release();
        } finally {
            mediaRetriever.release();
        }
    }

    /**
     * Drives the whole video path until the encoder emits end-of-stream; it also triggers the
     * audio copy once the muxer can start.
     */
    private void startTrim() {
        ByteBuffer[] decoderInputBuffers = mVideoDecoder.getInputBuffers();
        ByteBuffer[] encoderOutputBuffers = mVideoEncoder.getOutputBuffers();

        MediaCodec.BufferInfo inputInfo = new MediaCodec.BufferInfo();
        MediaCodec.BufferInfo outputInfo = new MediaCodec.BufferInfo();

        // A zero timeout makes every dequeue return at once, so the loop polls and each pass does
        // whatever work is ready.
        long timeoutUs = 0;
        boolean isEncoderEOS = false;
        boolean isExtractorEOS = false;
        boolean isDecoderEOS = false;

        //视频和音频分别进行合成，编码器输出结束后退出循环
        while (!isEncoderEOS) {

            //视频解码器，入
            if (!isExtractorEOS) {
                int inputIndex = mVideoDecoder.dequeueInputBuffer(timeoutUs);
                if (inputIndex >= 0) {
                    ByteBuffer inputBuffer = decoderInputBuffers[inputIndex];
                    inputBuffer.clear();

                    int readSampleSize = mVideoExtractor.readSampleData(inputBuffer, 0);
                    long sampleTime = mVideoExtractor.getSampleTime();
                    TXLog.d(TAG, "sampleTime " + sampleTime);
                    // Example: with endSecond 12, a sample at 12,033,333 µs ends input, while one
                    // at exactly 12,000,000 is still queued.
                    if (readSampleSize <= 0 || sampleTime > mEndTime) {
                        mVideoDecoder.queueInputBuffer(inputIndex, 0, 0, 0L,
                                MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        isExtractorEOS = true;
                    } else {
                        mVideoDecoder.queueInputBuffer(inputIndex, 0, readSampleSize,
                                sampleTime, 0);
                        mVideoExtractor.advance();
                    }
                }
            }

            //视频解码器，出
            if (!isDecoderEOS) {
                // At most one decoder output is taken per pass; inputInfo holds this decoder
                // output's info.
                int index = mVideoDecoder.dequeueOutputBuffer(inputInfo, timeoutUs);
                switch (index) {
                    case MediaCodec.INFO_TRY_AGAIN_LATER:
                        TXLog.d(TAG, "INFO_TRY_AGAIN_LATER");
                        break;
                    case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                        TXLog.d(TAG, "INFO_OUTPUT_BUFFERS_CHANGED");
                        break;
                    case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                        TXLog.d(TAG, "INFO_OUTPUT_FORMAT_CHANGED");
                        break;
                    default:
                        if (index < 0) {
                            TXLog.d(TAG, "index < 0");
                        } else {
                            TXLog.d(TAG, "inputInfo.presentationTimeUs " + inputInfo.presentationTimeUs);
                            // Example: with startSecond 2, a frame at 1,966,667 µs from the
                            // earlier keyframe is released without rendering, and so is a frame at
                            // exactly 2,000,000.
                            boolean doRender = (inputInfo.size != 0 && inputInfo.presentationTimeUs > mStartTime);
                            //如果surface绑定了，则直接输入到surface渲染并释放
                            mVideoDecoder.releaseOutputBuffer(index, doRender);
                            if (doRender) {
                                mOutputSurface.awaitNewImage();
                                mOutputSurface.drawImage();
                                // Example: start 2 s, end 12 s, frame at 7,000,000 µs gives
                                // 5,000,000 * 100 / 10,000,000 = 50.
                                int progress = (int) ((inputInfo.presentationTimeUs - mStartTime) * 100 / (mEndTime - mStartTime));
                                TXLog.d(TAG, "drawImageTime progress "
                                        + progress);
                                if (mListener != null) {
                                    mListener.onProgress(progress);
                                }

                                // Microseconds are converted to nanoseconds; the source timeline
                                // is kept rather than shifted to zero, matching the audio
                                // timestamps.
                                mInputSurface.setPresentationTime(inputInfo.presentationTimeUs * 1000);
                                mInputSurface.swapBuffers();
                            }
                            // The decoder's end-of-stream is passed to the encoder this way
                            // because a surface-fed encoder has no input buffer to queue a flag
                            // on.
                            if ((inputInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                                isDecoderEOS = true;
                                mVideoEncoder.signalEndOfInputStream();
                            }
                        }
                        break;
                }
            }


            boolean encoderOutputAvailable = true;
            // Drains the encoder until it has nothing ready or reaches end-of-stream.
            while (encoderOutputAvailable) {
                int outputIndex = mVideoEncoder.dequeueOutputBuffer(outputInfo, timeoutUs);
                if (outputIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    TXLog.d(TAG, "encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER");
                    encoderOutputAvailable = false;
                } else if (outputIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    encoderOutputBuffers = mVideoEncoder.getOutputBuffers();
                    TXLog.d(TAG, "encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED");
                } else if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    TXLog.d(TAG, "encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED");
                    MediaFormat newFormat = mVideoEncoder.getOutputFormat();
                    // addTrack must happen before the muxer starts, and the format is only known
                    // here, before the first encoded buffer.
                    mVideoMuxTrackIndex = mMediaMuxer.addTrack(newFormat);
                    //开启合成器，为了同步，录视频和音频由同一个合成器合成
                    synchronized (mLock) {
                        // muxerAudio runs on this thread while mLock is held, so all audio is
                        // written before any video sample.
                        if (mAudioMuxTrackIndex != -1 && mVideoMuxTrackIndex != -1 && !mMuxStarted) {
                            mMediaMuxer.start();
                            mMuxStarted = true;
                            mLock.notify();
                            //开始复用音频数据
                            muxerAudio();
                        }
                    }
                } else if (outputIndex < 0) {
                    TXLog.d(TAG, "encoderStatus < 0 : " + outputIndex);
                } else {
                    TXLog.d(TAG, "encoderStatus");
                    ByteBuffer outputBuffer = encoderOutputBuffers[outputIndex];

                    // End-of-stream ends both the inner drain and the outer loop.
                    isEncoderEOS = (outputInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                    if (isEncoderEOS) {
                        encoderOutputAvailable = false;
                    }
                    // Buffers stamped 0 are skipped unless they carry end-of-stream. Rendered
                    // frames are always stamped above mStartTime, so they are non-zero whenever
                    // the start is 0 or more.
                    if (outputInfo.presentationTimeUs != 0 || isEncoderEOS) {
                        if (outputInfo.size != 0) {
                            outputBuffer.position(outputInfo.offset);
                            outputBuffer.limit(outputInfo.offset + outputInfo.size);
                            //混合器启动前先等待，避免在未启动时写入
                            if (!mMuxStarted) {
                                synchronized (mLock) {
                                    if (!mMuxStarted) {
                                        try {
                                            mLock.wait();
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                            mMediaMuxer.writeSampleData(mVideoMuxTrackIndex, outputBuffer, outputInfo);
                        }
                    }
                    // The buffer goes back to the encoder whether or not it was written.
                    mVideoEncoder.releaseOutputBuffer(outputIndex, false);
                }
            }
        }
        // Marks video done; by now muxerAudio has normally set the audio flag, so this call does
        // the teardown.
        mIsVideoFinished = true;
        release();
    }

    /**
     * 开始复用音频数据
     */
    private void muxerAudio() {
        // Buffer size comes from the video track's declared maximum, or 2048 bytes; the one buffer
        // is reused for every sample.
        ByteBuffer inputBuffer = ByteBuffer.allocate(mVideoMaxInputSize > 0 ? mVideoMaxInputSize : 2048);
        MediaCodec.BufferInfo outputInfo = new MediaCodec.BufferInfo();
        while (true) {
            outputInfo.offset = 0;
            // readSampleData returns -1 when the extractor has no more samples.
            outputInfo.size = mAudioExtractor.readSampleData(inputBuffer, 0);
            if (outputInfo.size < 0) {
                TXLog.d(TAG, "no more samples are available");
                outputInfo.size = 0;
                break;
            } else {
                outputInfo.presentationTimeUs = mAudioExtractor.getSampleTime();
                // An end time of 0 disables the cut, so audio is copied to the end of the file.
                if (mEndTime > 0 && outputInfo.presentationTimeUs > mEndTime) {
                    TXLog.d(TAG, "The current sample is over the trim end time.");
                    break;
                } else {
                    outputInfo.flags = mAudioExtractor.getSampleFlags();
                    mMediaMuxer.writeSampleData(mAudioMuxTrackIndex, inputBuffer, outputInfo);
                    mAudioExtractor.advance();
                }
            }
        }
        // When called from startTrim, this release does nothing because mIsVideoFinished is still
        // false.
        mIsAudioFinished = true;
        release();
    }

    /**
     * 释放资源
     */
    private synchronized void release() {
        if (mIsVideoFinished && mIsAudioFinished && !mIsReleased) {
            if (mMediaMuxer != null) {
                boolean stopped = true;
                try {
                    // stop can throw IllegalStateException. It is caught so the listener is told
                    // of the failure and the rest is released.
                    mMediaMuxer.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    TXLog.e(TAG, e.toString());
                    stopped = false;
                    if (mListener != null) {
                        mListener.onFailure(TXContextManager.getInstance().getApplicationContext().getString(R.string.tx_video_process_error));
                    }
                }
                // onFinished is sent only if stop succeeded and a listener remains; after a setup
                // failure the listener is already null.
                if (mListener != null && stopped) {
                    // The size is read after stop, once the muxer has finished writing the file.
                    mVideoModel.setFileSize((new File(mDstPath)).length());
                    // Example: a 720x1280 encode with rotation 90 is reported as 1280x720.
                    if (mVideoModel.getRotation() == 90 || mVideoModel.getRotation() == 270) {
                        int width = mVideoModel.getWidth();
                        int height = mVideoModel.getHeight();
                        mVideoModel.setWidth(height);
                        mVideoModel.setHeight(width);
                    }

                    mListener.onFinished(mVideoModel);
                }
                mMediaMuxer.release();
            }
            if (mVideoExtractor != null) {
                mVideoExtractor.release();
            }
            if (mAudioExtractor != null) {
                mAudioExtractor.release();
            }
            if (mInputSurface != null) {
                mInputSurface.release();
            }
            if (mOutputSurface != null) {
                mOutputSurface.release();
            }
            // stop can throw IllegalStateException if the codec never started, such as after a
            // setup failure; it is caught so release still runs.
            if (mVideoDecoder != null) {
                try {
                    mVideoDecoder.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                mVideoDecoder.release();
            }
            if (mVideoEncoder != null) {
                try {
                    mVideoEncoder.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                mVideoEncoder.release();
            }
            // Set last so a repeated call after a full teardown does nothing.
            mIsReleased = true;
        }
    }

}
