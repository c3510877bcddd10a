/*
 * Bottom-anchored dialog where the user holds a voice button to record audio through the shared
 * AudioPlayer. A press starts recording, a progress ring and a 100 ms Handler tick that counts
 * elapsed time. Sliding the finger up more than 100 pixels marks the take as cancelled, and
 * lifting stops the recording. Status changes go to an optional ChatInputHandler, and
 * recordComplete chooses between failed, cancelled, too short and success. On success it passes
 * the file path and duration to the handler and closes the dialog, but recording only starts once
 * checkPermission finds storage and record-audio permissions granted.
 */
package com.xh.fabaowang.ui.use;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.xh.baselibrary.listener.OnClickListener;
import com.xh.baselibrary.ui.BaseDialog;
import com.xh.baselibrary.utils.ToastUtils;
import com.xh.fabaowang.R;
import com.xh.fabaowang.utils.AudioPlayer;
import com.xh.fabaowang.utils.CodeUtils;
import com.xh.fabaowang.utils.PermissionUtils;
import com.xh.fabaowang.view.CircularProgressView;

public class AddVoiceDialog extends BaseDialog implements OnClickListener {
    /**
     * Y position of the ACTION_DOWN touch; each later move and the release compare against it to
     * detect an upward swipe.
     */
    private float mStartRecordY;
    /**
     * Read by recordComplete to report RECORD_CANCEL instead of success. ACTION_DOWN sets it, the
     * first move that stays within the threshold clears it, and release recomputes it from the
     * final finger position.
     */
    private boolean mAudioCancel;
    /**
     * Tags for checkPermission(). The voice button passes AUDIO_RECORD.
     */
    protected static final int CAPTURE = 1;
    protected static final int AUDIO_RECORD = 2;
    protected static final int VIDEO_RECORD = 3;
    protected static final int SEND_PHOTO = 4;
    protected static final int SEND_FILE = 5;
    private ImageView img_voice;
    private CircularProgressView circularProgressView;
    /**
     * Milliseconds counted by the Handler in 100 ms steps while the button is held. Release
     * compares it with 1000 to reject short presses and then resets it to 0.
     */
    private int time;
    /**
     * Message code for the self-repeating timer tick, so removeMessages(VOICE) can cancel exactly
     * these ticks.
     */
    private final int VOICE = 10541;

    /**
     * Each VOICE message adds 100 to time and posts the next one 100 ms later, so ticks keep going
     * until release removes them.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == VOICE) {
                time+=100;
                handler.sendEmptyMessageDelayed(VOICE, 100);
            }
        }
    };

    public AddVoiceDialog(Context context) {
        super(context);
    }

    @Override
    protected int onCreateLayout() {
        return R.layout.dialog_add_voice;
    }

    public static AddVoiceDialog newInstance(Context context) {
        return new AddVoiceDialog(context);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void init() {
        // MATCH_PARENT width and WRAP_CONTENT height, so the dialog spans the full width along
        // the bottom edge.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
        CodeUtils.setImPermissionDialog(appCompatActivity);
        v.setOnClickListener(this, R.id.img_close);
        circularProgressView = v.getView(R.id.circular_progress);
        img_voice = v.getImageView(R.id.img_voice);
        img_voice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Without the storage and audio permissions the touch is not consumed, and nothing
                // below runs for this event.
                if (!checkPermission(AUDIO_RECORD)) {
                    return false;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mAudioCancel = true;
                        mStartRecordY = event.getY();
                        if (null != mChatInputHandler)
                            mChatInputHandler.onRecordStatusChanged(mChatInputHandler.RECORD_START);
                        v.setText(R.id.tv_voice,"松开结束");
                        // AudioPlayer reports the end of recording through this callback, which
                        // sends its success flag to recordComplete.
                        AudioPlayer.getInstance().startRecord(appCompatActivity, new AudioPlayer.Callback() {
                            @Override
                            public void onCompletion(Boolean success) {
                                recordComplete(success);
                            }
                        });
                        // First tick is posted with no delay, so time already reads 100 right
                        // after the press.
                        handler.sendEmptyMessageDelayed(VOICE, 0);
                        v.setVisible(R.id.circular_progress,true);
                        // Resets the ring to zero before animating, so each press starts from an
                        // empty circle.
                        circularProgressView.mProgress = 0;
                        circularProgressView.startProgress();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // A negative difference means the finger moved up. For example, down at
                        // y=400 and a move to y=280 gives -120, which is past -100 and counts as
                        // cancel.
                        if (event.getY() - mStartRecordY < -100) {
                            mAudioCancel = true;
                            if (null != mChatInputHandler)
                                mChatInputHandler.onRecordStatusChanged(mChatInputHandler.RECORD_CANCEL);
                        } else {
                            // RECORD_START is re-announced only when coming back from the
                            // cancelled state, so repeated moves inside the threshold do not
                            // repeat it.
                            if (mAudioCancel) {
                                if (null != mChatInputHandler)
                                    mChatInputHandler.onRecordStatusChanged(mChatInputHandler.RECORD_START);
                            }
                            mAudioCancel = false;
                        }
                        v.setText(R.id.tv_voice,"松开结束");
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // The cancel decision is taken from where the finger lifts. Down at 400
                        // and up at 250 gives -150, so the take is cancelled; up at 350 gives -50,
                        // so it is kept.
                        mAudioCancel = (event.getY() - mStartRecordY) < -100;
                        if (null != mChatInputHandler)
                            mChatInputHandler.onRecordStatusChanged(mChatInputHandler.RECORD_STOP);
                        // Stops the tick before time is read, which freezes the count for the
                        // length check below.
                        handler.removeMessages(VOICE);
                        v.setVisible(R.id.circular_progress,false);
                        AudioPlayer.getInstance().stopRecord();
                        v.setText(R.id.tv_voice,"按住说话");
                        // Fewer than ten ticks (time below 1000) only shows a toast;
                        // recordComplete is not called for such a press.
                        if (time < 1000) {
                            ToastUtils.show("录音时间太短");
                        } else {
                            recordComplete(true);
                        }
                        time = 0;
                        break;
                }
                return true;
            }
        });

    }

    @Override
    public void OnClickListener(View view) {
        if (view.getId() == R.id.img_close) {
            dismiss();
        }
    }

    /**
     * Checks the outcome in order: failure (success false or zero duration), then cancel, then
     * duration under 1000, then normal stop. Only the last case reaches onVoiceSuccess and
     * dismiss. For example, success with duration 800 and no cancel reports RECORD_TOO_SHORT and
     * returns. With no handler set nothing is reported and the dialog stays open.
     */
    private void recordComplete(boolean success) {
        int duration = AudioPlayer.getInstance().getDuration();
        if (null != mChatInputHandler) {
            if (!success || duration == 0) {
                mChatInputHandler.onRecordStatusChanged(mChatInputHandler.RECORD_FAILED);
                return;
            } else {
                if (mAudioCancel) {
                    mChatInputHandler.onRecordStatusChanged(mChatInputHandler.RECORD_CANCEL);
                    return;
                }
                if (duration < 1000) {
                    mChatInputHandler.onRecordStatusChanged(mChatInputHandler.RECORD_TOO_SHORT);
                    return;
                }
                mChatInputHandler.onRecordStatusChanged(mChatInputHandler.RECORD_STOP);
            }
        }
        // Reached with a handler only after RECORD_STOP, because every other branch above returns.
        if (null != mChatInputHandler && success) {
            mChatInputHandler.onVoiceSuccess(AudioPlayer.getInstance().getPath(), duration);
            dismiss();
        }
    }

    /**
     * Optional listener; every use in this class is null-checked, so the dialog runs without one.
     */
    private ChatInputHandler mChatInputHandler;

    /**
     * Returns this so it can be chained after newInstance.
     */
    public AddVoiceDialog setChatInputHandler(ChatInputHandler handler) {
        mChatInputHandler = handler;
        return this;
    }

    public interface ChatInputHandler {
        int RECORD_START = 1;
        int RECORD_STOP = 2;
        int RECORD_CANCEL = 3;
        int RECORD_TOO_SHORT = 4;
        int RECORD_FAILED = 5;

        /**
         * 语音录制状态改变
         *
         * @param status   改变后的录制状态
         */
        void onRecordStatusChanged(int status);

        /**
         * 语音录制成功
         *
         * @param path       音频文件路径
         * @param duration   音频时长
         */
        void onVoiceSuccess(String path, int duration);

        /**
         * 输入区域被点击
         */
        void onInputAreaClick();
    }

    /**
     * Both storage permissions are required for every tag before the tag-specific check.
     * SEND_FILE, SEND_PHOTO and unknown tags need nothing more, while VIDEO_RECORD needs both
     * camera and audio.
     */
    protected boolean checkPermission(int tag) {
        if (!PermissionUtils.checkPermission(appCompatActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return false;
        }
        if (!PermissionUtils.checkPermission(appCompatActivity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            return false;
        }
        boolean has;
        if (tag == SEND_FILE || tag == SEND_PHOTO) {
            has = true;
        } else if (tag == CAPTURE) {
            has = PermissionUtils.checkPermission(appCompatActivity, Manifest.permission.CAMERA);
        } else if (tag == AUDIO_RECORD) { // 录音需要检测录音权限
            has = PermissionUtils.checkPermission(appCompatActivity, Manifest.permission.RECORD_AUDIO);
        } else if (tag == VIDEO_RECORD) { // 视频需要检测相机和录音权限
            has = PermissionUtils.checkPermission(appCompatActivity, Manifest.permission.CAMERA)
                    && PermissionUtils.checkPermission(appCompatActivity, Manifest.permission.RECORD_AUDIO);
        } else {
            has = true;
        }
        return has;
    }
}
