/*
 * Records a voice clip while the record button is held, over an optional picture passed in as
 * image_path, and hands both paths back to the caller. Pressing the button starts a MediaRecorder.
 * updateVolumeBars and checkRecordTime then post follow-up runnables on timerHandler, every 100 ms
 * and every second, while the recorder exists. Releasing the button, or reaching maxDuration,
 * stops the recorder and returns record_path and image_path with RESULT_OK; a clip under one
 * second shows a toast instead. maxDuration starts at 90 s and may be replaced by the reply from
 * FeedTimeApi.
 */
package com.welnetix.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welnetix.R;
import com.welnetix.api.FeedTimeApi;

public class RecordActivity extends Activity implements OnTouchListener,OnClickListener,Callback {
	
	private ImageView pictureView;
	private ImageView volumeView;
	private Button recordButton;
	private ImageView backView;
	private MediaRecorder recorder;
	/**
	 * True from the first touch that set up a recorder until release or the time limit. It keeps
	 * later ACTION_MOVE events from opening a second recorder.
	 */
	private boolean recording;
	private MediaPlayer player;
	private String recordPath;
	private RelativeLayout volumeLayout;
	private String imagePath;
	private Bitmap picture;
	private long recordStartTime;
	private Handler messageHandler;
	TextView remainTimeView;
	int remainSeconds = 10;
	
	private final Handler timerHandler = new RecordCountdownHandler(this);

	/**
	 * Fourteen volume levels, lowest first. updateVolumeBars maps the microphone amplitude onto an
	 * index into this array.
	 */
	private final int[] volumeIcons = {
			R.drawable.record_animate_01,
			R.drawable.record_animate_02,
            R.drawable.record_animate_03,
            R.drawable.record_animate_04,
            R.drawable.record_animate_05,
            R.drawable.record_animate_06,
            R.drawable.record_animate_07,
            R.drawable.record_animate_08,
            R.drawable.record_animate_09,
            R.drawable.record_animate_10,
            R.drawable.record_animate_11,
            R.drawable.record_animate_12,
            R.drawable.record_animate_13,
            R.drawable.record_animate_14};
	
	/**
	 * Recording limit in milliseconds, compared against the wall-clock time elapsed since
	 * recordStartTime.
	 */
	private long maxDuration = 90000;
	
	/**
	 * Opens the file with MediaPlayer and returns its length in whole seconds, using integer
	 * division. An 850 ms clip gives 0, which onTouch treats as too short, and any failure to open
	 * or prepare the file also yields 0.
	 */
	private long getAudioDuration(String recordPath) {
		long duration = 0;
		try {
			player = new MediaPlayer();
			player.setDataSource(recordPath);
			player.prepare();
			duration = player.getDuration() / 1000;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return duration;
	}
	
	/**
	 * Does nothing when no recorder exists. Setting the field to null is what stops
	 * updateVolumeBars and checkRecordTime from posting further work.
	 */
	private void stopRecorder() {
		if (recorder != null) {
			recorder.stop();
			recorder.release();
			recorder = null;
		}
	}

	final void updateVolumeBars() {
		if (recorder != null) {
			// getMaxAmplitude reaches at most 32767, so the index is at most 13; for example,
			// 16384 * 14 / 32768 gives 7. The clamp keeps the index inside the 14 icons.
			int idx = recorder.getMaxAmplitude() * 14 / 32768;
			if (idx >= 14) {
				idx = 13;
			}
			// Each pass replaces the image, so the icon left showing is volumeIcons[idx].
			for (int i = 0; i < 14; ++i) {
				if (i <= idx) {
					volumeView.setImageResource(volumeIcons[i]);
				}
			}
			// periodically update the volume bars
			timerHandler.postDelayed(new RecordVolumeRunnable(this), 100);
		}
	}
	
	final void checkRecordTime() {
		final long currTime = System.currentTimeMillis();
		// Passing the limit ends the recording as a release would, but without the short-clip
		// check.
		if (currTime - recordStartTime >= maxDuration) {
			stopRecorder();
			recording = false;
			Intent intent = new Intent();
			intent.putExtra("record_path", recordPath);
			intent.putExtra("image_path", imagePath);
			setResult(RESULT_OK, intent);
			finish();
		} else {
			
			// With the default limit, this fires from 80 s onward, sending message 0 to
			// timerHandler on every check.
			if (currTime - recordStartTime >= maxDuration - 10000) {
				timerHandler.sendEmptyMessage(0);
			}
			
			// Reschedules only while a recorder is live, so the checks end after stopRecorder.
			if (recorder != null) {
				timerHandler.postDelayed(new RecordTimeCheckRunnable(this), 1000);
			}
		}
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// The reply from FeedTimeApi. Its obj must be a Long holding the limit in milliseconds.
		case 8:
			maxDuration = (Long) msg.obj;
			break;

		default:
			break;
		}
		return false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A RESULT_OK from a started child activity is passed straight back to this activity's own
		// caller.
		switch (resultCode) {
		case RESULT_OK:
			setResult(RESULT_OK, data);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_record_back:
			finish();
			break;
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record);
		imagePath = getIntent().getStringExtra("image_path");
		if (imagePath != null) {
			picture = BitmapFactory.decodeFile(imagePath);
		}
		messageHandler = new Handler(this);
		new FeedTimeApi().getFeedTime(messageHandler);
		pictureView = (ImageView) findViewById(R.id.iv_show_picture);
		volumeLayout = (RelativeLayout) findViewById(R.id.rl_volume);
		remainTimeView = (TextView) findViewById(R.id.tv_remain_time);
		pictureView.setImageBitmap(picture);
		recordButton = (Button) findViewById(R.id.btn_record);
		backView = (ImageView) findViewById(R.id.iv_record_back);
		volumeView = (ImageView) findViewById(R.id.iv_show_volume);
		backView.setOnClickListener(this);
		recordButton.setOnTouchListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch(event.getAction()) {
		
		case MotionEvent.ACTION_DOWN:
			volumeLayout.setVisibility(View.VISIBLE);
		// ACTION_DOWN has no break. It shows the volume panel and then runs the same start logic
		// as a move.
		case MotionEvent.ACTION_MOVE:
			if (!recording ) {
				recordStartTime = System.currentTimeMillis();
				try {
					recorder = new MediaRecorder();
					// MediaRecorder needs this order: audio source, then output format, then
					// output file and encoder, then prepare and start.
					recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
					recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
					// Each take gets a new file, named by the current time in milliseconds, under
					// the momting folder of external storage.
					recordPath =  Environment.getExternalStorageDirectory() + "/momting/" + System.currentTimeMillis() + ".amr";
					recorder.setOutputFile(recordPath);
					recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
					recorder.prepare();
					recorder.start();;
				} catch (Exception e ) {
					e.printStackTrace();
					// A recorder that did not start cannot be stopped: it is released here.
					recorder.release();
					recorder = null;
				}
				// Start the volume bars update timer
				updateVolumeBars();
				// Starts the once-a-second limit check. recording is set to true only after both
				// timer calls.
				checkRecordTime();
				recording = true;
			}
			
			break;
		
		case MotionEvent.ACTION_UP:
			volumeLayout.setVisibility(View.GONE);
			if (recording) {
				stopRecorder();
				recording = false;
			}
			// A clip under one second, or one that cannot be read, keeps the activity open so the
			// user can try again.
			if (getAudioDuration(recordPath) == 0) {
				Toast.makeText(getApplicationContext(), "录音时间太短", Toast.LENGTH_SHORT).show();
				break;
			} else {
				Intent intent = new Intent();
				intent.putExtra("record_path", recordPath);
				intent.putExtra("image_path", imagePath);
				setResult(RESULT_OK, intent);
				finish();
			}
			break;
		}
		// Returning false lets the button handle the touch as well.
		return false;
	}
	
}
