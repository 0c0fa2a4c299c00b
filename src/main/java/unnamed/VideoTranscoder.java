/*
 * Trims a time range out of a video and re-encodes it. transcode checks the source, builds an
 * Engine bound to a Handler on the caller's Looper, and submits it to a single daemon worker
 * thread. The worker publishes the engine in mCurrent so cancelTranscode can flag it, runs it, and
 * posts at most one of completed, canceled or failed. Engine.run first wires extractor, decoder,
 * GL surfaces, encoder and muxer in setUp. It then pumps frames and interleaves the copied audio,
 * and releases everything in a finally block. Cancellation is polled once per loop turn, through a
 * volatile flag or the thread's interrupt status.
 */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baijiahulian.tianxiao.base.gallery.model.TXVideoModel;
import com.baijiahulian.tianxiao.base.gallery.video.TXVideoInputSurface;
import com.baijiahulian.tianxiao.base.gallery.video.TXVideoOutputSurface;
import com.baijiahulian.tianxiao.base.log.TXLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

/**
 * Cuts a range out of a video and encodes it again as H.264 in an MP4, with MediaExtractor,
 * MediaCodec (decoder to a GL surface, GL surface to encoder) and MediaMuxer. The audio track is
 * copied as it is. One job runs at a time, on a worker thread; the listener hears on the Looper
 * of the thread that started the job.
 */
public class VideoTranscoder {

    private static final String TAG = "VideoTranscoder";

    /**
     * Holder idiom: the JVM builds INSTANCE once, on the first getInstance call, with class
     * initialisation making that thread-safe.
     */
    private static final class Holder {
        private static final VideoTranscoder INSTANCE = new VideoTranscoder();
    }

    public static VideoTranscoder getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * A single thread, so jobs submitted together queue and run strictly one after another.
     */
    private final ExecutorService mExecutor;
    /**
     * Written by the worker thread and read by cancelTranscode on any thread, hence volatile.
     */
    private volatile Engine mCurrent;

    private VideoTranscoder() {
        // Daemon thread, so a queued or running job does not keep the process's JVM alive on its
        // own.
        mExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, TAG);
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    /**
     * Starts a job. Cancelling the returned future (with interruption) or calling
     * {@link #cancelTranscode()} stops it and the listener hears onTranscodeCanceled.
     *
     * @throws FileNotFoundException when the source can't be read
     */
    public Future<Void> transcode(final String inPath, final String outPath, final TranscodeStrategy strategy,
                                  final TranscodeListener listener) throws IOException {
        // Only the source is checked here; a bad output path fails later in setUp and reaches the
        // listener as onTranscodeFailed.
        File in = new File(inPath);
        if (!in.isFile() || !in.canRead()) {
            throw new FileNotFoundException(inPath);
        }
        // A caller thread without a Looper gets its callbacks on the main thread instead.
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        final Handler handler = new Handler(looper);
        final Engine engine = new Engine(inPath, outPath, strategy, listener, handler);
        return mExecutor.submit(new Callable<Void>() {
            @Override
            public Void call() {
                // Set only once the job actually starts, so cancelTranscode never reaches a job
                // still waiting in the queue.
                mCurrent = engine;
                try {
                    engine.run();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onTranscodeCompleted();
                        }
                    });
                } catch (InterruptedException e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onTranscodeCanceled();
                        }
                    });
                } catch (final Exception e) {
                    TXLog.e(TAG, e);
                    // A failure thrown after the cancel flag was set is reported as a cancel, not
                    // a failure.
                    if (engine.isCanceled()) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onTranscodeCanceled();
                            }
                        });
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onTranscodeFailed(e);
                            }
                        });
                    }
                } finally {
                    // Cleared on every outcome, so a later cancelTranscode finds nothing rather
                    // than flagging a finished engine.
                    mCurrent = null;
                }
                return null;
            }
        });
    }

    /**
     * Stops the running job, if any.
     */
    public void cancelTranscode() {
        // Read once into a local, since the worker may clear the field between the check and the
        // call.
        Engine engine = mCurrent;
        if (engine != null) {
            engine.cancel();
        }
    }

    /**
     * One job.
     */
    private static final class Engine {

        /**
         * Each dequeue waits at most 10 ms, so cancellation is noticed within a few such waits.
         */
        private static final long TIMEOUT_US = 10000;
        /**
         * Used for the audio copy buffer when the audio format gives no maximum input size.
         */
        private static final int DEFAULT_AUDIO_BUFFER = 256 * 1024;

        private final String mInPath;
        private final String mOutPath;
        private final TranscodeStrategy mStrategy;
        private final TranscodeListener mListener;
        private final Handler mHandler;
        /**
         * Set by cancel from any thread and polled by checkCanceled on the worker.
         */
        private volatile boolean mCanceled;

        private MediaExtractor mVideoExtractor;
        private MediaExtractor mAudioExtractor;
        private MediaMuxer mMuxer;
        private MediaCodec mDecoder;
        private MediaCodec mEncoder;
        private boolean mDecoderStarted;
        private boolean mEncoderStarted;
        private boolean mMuxerStarted;
        private TXVideoInputSurface mInputSurface;
        private TXVideoOutputSurface mOutputSurface;

        private long mStartUs;
        private long mEndUs;
        private int mVideoMuxTrack = -1;
        private int mAudioMuxTrack = -1;
        private ByteBuffer mAudioBuffer;
        /**
         * Starts true, so writeAudio does nothing unless setUp finds an audio track the muxer
         * accepts.
         */
        private boolean mAudioDone = true;
        /**
         * Starts at -1, so the first progress report, 0 percent, is always posted.
         */
        private int mLastPercent = -1;

        Engine(String inPath, String outPath, TranscodeStrategy strategy, TranscodeListener listener, Handler handler) {
            mInPath = inPath;
            mOutPath = outPath;
            mStrategy = strategy;
            mListener = listener;
            mHandler = handler;
        }

        void cancel() {
            mCanceled = true;
        }

        boolean isCanceled() {
            return mCanceled;
        }

        /**
         * release sits in finally, so it also runs after setUp fails partway and must cope with
         * any field still null. mMuxer.stop is reached only if transcode returned, which
         * guarantees the muxer started.
         */
        void run() throws IOException, InterruptedException {
            try {
                setUp();
                transcode();
                mMuxer.stop();
            } finally {
                release();
            }
        }

        private void setUp() throws IOException {
            mVideoExtractor = new MediaExtractor();
            mVideoExtractor.setDataSource(mInPath);
            int videoTrack = -1;
            int audioTrack = -1;
            // Only the first video track and the first audio track are used; tracks without a MIME
            // type are skipped.
            for (int i = 0; i < mVideoExtractor.getTrackCount(); i++) {
                String mime = mVideoExtractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                if (mime == null) {
                    continue;
                }
                if (videoTrack < 0 && mime.startsWith("video/")) {
                    videoTrack = i;
                } else if (audioTrack < 0 && mime.startsWith("audio/")) {
                    audioTrack = i;
                }
            }
            if (videoTrack < 0) {
                throw new IOException("no video track in " + mInPath);
            }
            MediaFormat inputFormat = mVideoExtractor.getTrackFormat(videoTrack);
            int width = inputFormat.getInteger(MediaFormat.KEY_WIDTH);
            int height = inputFormat.getInteger(MediaFormat.KEY_HEIGHT);
            // With no duration the end is unbounded, so an end of 0 runs to the end of the stream.
            long durationUs = inputFormat.containsKey(MediaFormat.KEY_DURATION)
                    ? inputFormat.getLong(MediaFormat.KEY_DURATION) : Long.MAX_VALUE;
            int rotation = readRotation();

            mStartUs = mStrategy.getLong(TranscodeStrategy.KEY_START_TIME_US);
            mEndUs = mStrategy.getLong(TranscodeStrategy.KEY_END_TIME_US);
            // Example: a 10 s video asked for an end of 15 000 000 us is cut at 10 000 000 us; an
            // end of 0 also becomes the duration.
            if (mEndUs <= 0 || mEndUs > durationUs) {
                mEndUs = durationUs;
            }
            // Rejects a start at or past the clamped end, which the factory's check cannot know
            // without the file.
            if (mEndUs <= mStartUs) {
                throw new IOException("empty range " + mStartUs + " - " + mEndUs);
            }
            // Stored so callers can read the rotation from the strategy after the job.
            mStrategy.setInteger(TranscodeStrategy.KEY_VIDEO_ROTATION, rotation);

            mMuxer = new MediaMuxer(mOutPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // Pixels are not rotated: frames are encoded at the unrotated size and only the MP4
            // carries the hint.
            if (rotation > 0) {
                mMuxer.setOrientationHint(rotation);
            }

            // Must run before the frame model is built, because it stores the output width and
            // height read just below.
            MediaFormat outputFormat = mStrategy.createVideoOutputFormat(width, height);
            mEncoder = MediaCodec.createEncoderByType(TranscodeStrategy.VIDEO_MIME);
            mEncoder.configure(outputFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            // The encoder's input surface is made current here and stays current for the whole
            // job; the output surface, the drawing loop and release all run with it current.
            mInputSurface = new TXVideoInputSurface(mEncoder.createInputSurface());
            mInputSurface.makeCurrent();
            mEncoder.start();
            mEncoderStarted = true;

            TXVideoModel frameModel = new TXVideoModel();
            frameModel.setWidth(mStrategy.getInteger(TranscodeStrategy.KEY_VIDEO_WIDTH));
            frameModel.setHeight(mStrategy.getInteger(TranscodeStrategy.KEY_VIDEO_HEIGHT));
            frameModel.setRotation(rotation);
            frameModel.setCoverPath(mStrategy.getString(TranscodeStrategy.KEY_COVER_PATH));
            frameModel.setWaterMark(mStrategy.getString(TranscodeStrategy.KEY_WATERMARK));
            mOutputSurface = new TXVideoOutputSurface(frameModel);

            mDecoder = MediaCodec.createDecoderByType(inputFormat.getString(MediaFormat.KEY_MIME));
            // The decoder renders into the output surface, not into byte buffers, so frames reach
            // the encoder only through awaitNewImage and drawImage.
            mDecoder.configure(inputFormat, mOutputSurface.getSurface(), null, 0);
            mDecoder.start();
            mDecoderStarted = true;

            // The track must be selected before seeking, or the seek does not apply to it.
            mVideoExtractor.selectTrack(videoTrack);
            // Decoding starts at the key frame before the range; frames before it are not drawn
            mVideoExtractor.seekTo(mStartUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);

            if (audioTrack >= 0) {
                MediaFormat audioFormat = mVideoExtractor.getTrackFormat(audioTrack);
                try {
                    // The audio track is added now because the muxer takes tracks only before
                    // start, and start happens when the encoder reports its format.
                    mAudioMuxTrack = mMuxer.addTrack(audioFormat);
                } catch (RuntimeException e) {
                    // The MP4 muxer can't take this audio as it is: the output goes without sound
                    TXLog.e(TAG, "audio left out: " + e);
                }
                if (mAudioMuxTrack >= 0) {
                    mAudioExtractor = new MediaExtractor();
                    mAudioExtractor.setDataSource(mInPath);
                    mAudioExtractor.selectTrack(audioTrack);
                    mAudioExtractor.seekTo(mStartUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                    int size = audioFormat.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)
                            ? audioFormat.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE) : DEFAULT_AUDIO_BUFFER;
                    // At least 1024 bytes, even when the format reports a smaller or zero maximum.
                    mAudioBuffer = ByteBuffer.allocate(Math.max(size, 1024));
                    mAudioDone = false;
                }
            }
        }

        private int readRotation() {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(mInPath);
                String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                // Missing or empty metadata gives 0; a non-numeric value throws
                // NumberFormatException, which the catch below also turns into 0.
                return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value.trim());
            } catch (RuntimeException e) {
                return 0;
            } finally {
                try {
                    retriever.release();
                } catch (Exception e) {
                    // nothing held
                }
            }
        }

        /**
         * Each loop turn checks for cancel, feeds at most one sample, takes at most one decoder
         * output, drains every ready encoder output and then catches audio up. Only the encoder's
         * end-of-stream ends the loop.
         */
        private void transcode() throws IOException, InterruptedException {
            MediaCodec.BufferInfo decoderInfo = new MediaCodec.BufferInfo();
            MediaCodec.BufferInfo encoderInfo = new MediaCodec.BufferInfo();
            boolean inputDone = false;
            boolean decoderDone = false;
            boolean encoderDone = false;
            // Output time of the last video sample written; audio is copied only up to it, which
            // keeps the two tracks interleaved.
            long lastVideoUs = 0;

            while (!encoderDone) {
                checkCanceled();

                if (!inputDone) {
                    int index = mDecoder.dequeueInputBuffer(TIMEOUT_US);
                    if (index >= 0) {
                        ByteBuffer buffer = mDecoder.getInputBuffer(index);
                        int size = mVideoExtractor.readSampleData(buffer, 0);
                        long timeUs = mVideoExtractor.getSampleTime();
                        // The first sample later than the end closes the input. Samples before the
                        // start are still fed, because the frames after the key frame need them.
                        if (size < 0 || timeUs > mEndUs) {
                            mDecoder.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            mDecoder.queueInputBuffer(index, 0, size, timeUs, 0);
                            mVideoExtractor.advance();
                        }
                    }
                }

                if (!decoderDone) {
                    int index = mDecoder.dequeueOutputBuffer(decoderInfo, TIMEOUT_US);
                    if (index >= 0) {
                        long timeUs = decoderInfo.presentationTimeUs;
                        // Frames before the start are decoded but released without rendering, so
                        // they never reach the encoder. The same goes for frames past the end and
                        // for empty buffers.
                        boolean render = decoderInfo.size != 0 && timeUs >= mStartUs && timeUs <= mEndUs;
                        mDecoder.releaseOutputBuffer(index, render);
                        if (render) {
                            mOutputSurface.awaitNewImage();
                            mOutputSurface.drawImage();
                            // Output time starts at 0 and is converted from microseconds to
                            // nanoseconds. Example: start 2 000 000 us and a frame at 2 500 000 us
                            // give 500 000 us, that is 500 000 000 ns.
                            mInputSurface.setPresentationTime((timeUs - mStartUs) * 1000);
                            mInputSurface.swapBuffers();
                            // Example: range 2 s to 12 s, frame at 7 s gives 5 / 10 = 0.5.
                            postProgress((timeUs - mStartUs) / (double) (mEndUs - mStartUs));
                        }
                        if ((decoderInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                            // The encoder reads from a surface, so end of input can only be
                            // signalled this way, not by queueing an end-of-stream buffer.
                            mEncoder.signalEndOfInputStream();
                            decoderDone = true;
                        }
                    }
                }

                while (true) {
                    // A non-blocking poll while the decoder still has work keeps the loop feeding
                    // input. After the decoder ends, each poll waits up to 10 ms so the encoder
                    // can drain.
                    int index = mEncoder.dequeueOutputBuffer(encoderInfo, decoderDone ? TIMEOUT_US : 0);
                    if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                        break;
                    } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        // The muxer can be started only once, so a second format change cannot be
                        // honoured.
                        if (mMuxerStarted) {
                            throw new IllegalStateException("encoder format changed twice");
                        }
                        // The only place the video track is added and the muxer started; the audio
                        // track was added in setUp.
                        mVideoMuxTrack = mMuxer.addTrack(mEncoder.getOutputFormat());
                        mMuxer.start();
                        mMuxerStarted = true;
                    } else if (index >= 0) {
                        ByteBuffer buffer = mEncoder.getOutputBuffer(index);
                        if ((encoderInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                            // Already in the format given to the muxer
                            encoderInfo.size = 0;
                        }
                        // Output that arrives before the muxer started is released without being
                        // written.
                        if (encoderInfo.size > 0 && mMuxerStarted) {
                            buffer.position(encoderInfo.offset);
                            buffer.limit(encoderInfo.offset + encoderInfo.size);
                            mMuxer.writeSampleData(mVideoMuxTrack, buffer, encoderInfo);
                            lastVideoUs = encoderInfo.presentationTimeUs;
                        }
                        mEncoder.releaseOutputBuffer(index, false);
                        if ((encoderInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                            encoderDone = true;
                            break;
                        }
                    }
                }

                // Audio goes in beside the video written so far
                if (mMuxerStarted) {
                    // Copies audio up to the video time written so far, never ahead of it.
                    writeAudio(lastVideoUs);
                }
            }
            // The encoder never reported a format, so the muxer never started and stopping it
            // would fail; this reports that as a clear IOException instead.
            if (!mMuxerStarted) {
                throw new IOException("no frame in the range " + mStartUs + " - " + mEndUs);
            }
            // With the video finished, the rest of the audio up to the range end is copied.
            writeAudio(Long.MAX_VALUE);
            // Ensures a final 1.0 report even when the last rendered frame fell short of the range
            // end.
            postProgress(1);
        }

        /**
         * Copies the audio samples of the range up to {@code untilUs} (output time).
         */
        private void writeAudio(long untilUs) {
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            while (!mAudioDone) {
                long timeUs = mAudioExtractor.getSampleTime();
                // Audio ends at end of stream, where the sample time is negative, or at the first
                // sample past the range end.
                if (timeUs < 0 || timeUs > mEndUs) {
                    mAudioDone = true;
                    break;
                }
                // Compares in output time. Example: start 2 s and video written up to 1 s lets
                // audio through up to input time 3 s.
                if (timeUs - mStartUs > untilUs) {
                    break;
                }
                int size = mAudioExtractor.readSampleData(mAudioBuffer, 0);
                if (size < 0) {
                    mAudioDone = true;
                    break;
                }
                // Samples before the start come from seeking back to a sync sample; they are read
                // and skipped, not written.
                if (timeUs >= mStartUs) {
                    boolean sync = (mAudioExtractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0;
                    info.set(0, size, timeUs - mStartUs, sync ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0);
                    mMuxer.writeSampleData(mAudioMuxTrack, mAudioBuffer, info);
                }
                mAudioExtractor.advance();
            }
        }

        private void postProgress(final double progress) {
            // Truncated to a whole percent, so 0.374 gives 37, and only changes are posted; that
            // bounds the posts to about one per percent.
            int percent = (int) (progress * 100);
            if (percent == mLastPercent) {
                return;
            }
            mLastPercent = percent;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Clamped to the 0 to 1 range promised by the listener.
                    mListener.onTranscodeProgress(Math.min(1, Math.max(0, progress)));
                }
            });
        }

        private void checkCanceled() throws InterruptedException {
            // Covers both ways to cancel: the flag set by cancelTranscode and the interrupt sent
            // by Future.cancel(true).
            if (mCanceled || Thread.currentThread().isInterrupted()) {
                throw new InterruptedException("transcode canceled");
            }
        }

        /**
         * The order matters. The decoder goes first, since it renders into the output surface, and
         * the output surface goes while the GL context is still current. Then come the input
         * surface, the encoder, the extractors and the muxer. Each step checks for null, so this
         * works after a partial setUp.
         */
        private void release() {
            if (mDecoder != null) {
                try {
                    // stop is called only on a codec that was started; a codec that was only
                    // configured is just released.
                    if (mDecoderStarted) {
                        mDecoder.stop();
                    }
                } catch (RuntimeException e) {
                    TXLog.e(TAG, e);
                }
                mDecoder.release();
            }
            if (mOutputSurface != null) {
                // Needs the GL context, still current
                mOutputSurface.release();
            }
            if (mInputSurface != null) {
                mInputSurface.release();
            }
            if (mEncoder != null) {
                try {
                    if (mEncoderStarted) {
                        mEncoder.stop();
                    }
                } catch (RuntimeException e) {
                    TXLog.e(TAG, e);
                }
                mEncoder.release();
            }
            if (mVideoExtractor != null) {
                mVideoExtractor.release();
            }
            if (mAudioExtractor != null) {
                mAudioExtractor.release();
            }
            if (mMuxer != null) {
                try {
                    mMuxer.release();
                } catch (RuntimeException e) {
                    // a muxer never started can complain here
                    TXLog.e(TAG, e);
                }
            }
        }
    }
}
