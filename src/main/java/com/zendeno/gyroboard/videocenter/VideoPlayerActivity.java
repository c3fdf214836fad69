/*
 * Plays one video full screen in landscape, taking its address from the launching intent's extras,
 * and closes itself when playback ends, fails, or Back or Home is pressed. onCreate sets up the
 * window and reads the play type and URL, then playVideo puts a MediaController and listeners on
 * the VideoView and hands it the parsed URI. The prepared callback attaches the controller and
 * starts playback. The playback position survives recreation as a string under "video_position",
 * written in onSaveInstanceState and sought back to in onRestoreInstanceState.
 */
package com.zendeno.gyroboard.videocenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnGenericMotionListener;
import android.view.View.OnHoverListener;
import android.view.View.OnSystemUiVisibilityChangeListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import com.zendeno.gyroboard.R;

/**
 * Create the VideoPlayerActivity
 */
public class VideoPlayerActivity extends Activity {
	/**
	 * The only play type the code handles: the extras carry a ready address under
	 * Bundle_DirectPlayVideoURL. It is also the default when the extras hold no Bundle_PlayType.
	 */
	public static final int PlayType_DirectPlayVideoURL = 0;
	public static final String Bundle_PlayType = "Bundle_PlayType";
	public static final String Bundle_DirectPlayVideoURL = "Bundle_DirectPlayVideoURL";
	private Context mContext = null;
	private int mPlayType = PlayType_DirectPlayVideoURL;
	private String mPlayVideoURL = null;
	private VideoView mPlayerVideoView = null;
	private MediaController mPlayerMediaController = null;
	/**
	 * Filled only once the video is prepared, so it stays null until loading succeeds.
	 */
	private MediaPlayer mPlayerMediaPlayer = null;
	public VideoPlayerActivity() {

	}
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	mContext = this;
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView or the framework throws, so the
        // window feature and flags are all set before the layout is inflated.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
                             WindowManager.LayoutParams.FLAG_FULLSCREEN); 
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.videoplayeractivity_landscape);
        mPlayerVideoView = (VideoView) findViewById(R.id.videoplayeractivity_content_videoview);
		// Extras are read only when the current configuration already reports landscape; in any
		// other orientation this pass of onCreate shows the layout without starting playback.
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Intent dataIntent = getIntent();
			if(dataIntent != null) {
				Bundle dataBundle = dataIntent.getExtras();
				if(dataBundle != null) {
					// A missing type falls back to direct play, so an intent that carries only the
					// URL still works.
					mPlayType = dataBundle.getInt(Bundle_PlayType, PlayType_DirectPlayVideoURL);
					switch (mPlayType) {
					case PlayType_DirectPlayVideoURL:
						mPlayVideoURL = dataBundle.getString(Bundle_DirectPlayVideoURL);
						// A missing URL leaves an empty player on screen instead of failing.
						if(mPlayVideoURL != null) {
							playVideo(mPlayVideoURL);
						}
						break;
					default:
						break;
					}
				}
			}
		}
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onResume() {
        super.onResume();
    }
	@Override
    public void onPause() {
		super.onPause();
    }
	
    /*
     * play video
     * 
     */
    @SuppressWarnings("deprecation")
	private void playVideo(String inputVideoURL) {
    	// Picks the address for the current play type, registers every callback and sets the URI
    	// last, so the prepared and error listeners are in place before the VideoView starts
    	// loading.
    	try {
    		String movieURL = null;
			switch (mPlayType) {
				case PlayType_DirectPlayVideoURL:
					movieURL = inputVideoURL;
					break;
				default:
					break;
			}
			// An unknown play type leaves movieURL null, and then nothing is loaded.
			if(movieURL != null) {
				if(mPlayerVideoView != null) {
			    	// The controller is created here but bound to the view only in onPrepared,
			    	// once there is something to control.
			    	mPlayerMediaController = new MediaController(this);
					if(mPlayerMediaController != null) {
			    		mPlayerMediaController.setOnFocusChangeListener(new OnFocusChangeListener() {
				    		@Override
				    		public void onFocusChange(View v, boolean hasFocus) {
				    			
				    		}
				    	});
			    		mPlayerVideoView.setOnPreparedListener(new OnPreparedListener() {
				    		@Override
				    		public void onPrepared(MediaPlayer mp) {
				    			// Binds the controller to the view, rewinds to the start and
				    			// starts playback; this runs each time the VideoView reports the
				    			// media prepared.
				    			mPlayerMediaPlayer = mp;
				    			mPlayerMediaController.setAnchorView(mPlayerVideoView);
				    			mPlayerMediaController.setMediaPlayer(mPlayerVideoView);
				    			mPlayerVideoView.setMediaController(mPlayerMediaController);
				    			mPlayerMediaController.requestFocus();
				    			mp.seekTo(0);
				    			mPlayerVideoView.start();
				    		}
				    	});
			    		mPlayerVideoView.setOnCompletionListener(new OnCompletionListener() {
				    		public void onCompletion(MediaPlayer mp) {
				    			if(mp.getDuration() > 0) {
				    				mp.seekTo(0);
			    				}
				    		}
				    	});
				    	mPlayerVideoView.setOnGenericMotionListener(new OnGenericMotionListener() {
							@Override
							public boolean onGenericMotion(View v, MotionEvent event) {
								return false;
							}
				    	});
						mPlayerVideoView.setOnHoverListener(new OnHoverListener() {
							@Override
							public boolean onHover(View v, MotionEvent event) {
								return false;
							}
				    	});
						mPlayerVideoView.setOnFocusChangeListener(new OnFocusChangeListener() {
							@Override
							public void onFocusChange(View v, boolean hasFocus) {
							}
				    	});
						mPlayerVideoView.setOnSystemUiVisibilityChangeListener(new OnSystemUiVisibilityChangeListener() {
							@Override
							public void onSystemUiVisibilityChange(int visibility) {
							}
				    	});
			        // Returning true tells VideoView the error is handled, so it shows no error
			        // dialog of its own. Finishing is posted to the UI thread.
			        mPlayerVideoView.setOnErrorListener(new OnErrorListener() {
			            public boolean onError(MediaPlayer mp, int what, int extra) {
			                runOnUiThread(new Runnable() {
			                    @Override
			                    public void run() {
			                        VideoPlayerActivity.this.finish();
			                    }
			                });
			                return true;
			            }
			        });
			        // Reaching the end of the video closes the player.
			        mPlayerVideoView.setOnCompletionListener(new OnCompletionListener() {
			            public void onCompletion(MediaPlayer mediaPlayer) {
			                VideoPlayerActivity.this.finish();
			            }
			        });
					}
					// Uri.parse accepts any string; a malformed address surfaces later through the
					// error listener, not here.
					mPlayerVideoView.setVideoURI(Uri.parse(movieURL));
				}
			}
		}
    	catch (Exception e) {
    	}
    }
    @Override
    public boolean onKeyDown (int keyCode, KeyEvent event) {
    	// Back and Home both finish the activity, and the event is still passed to the superclass
    	// afterwards.
    	switch (keyCode) {
          case KeyEvent.KEYCODE_HOME:
          case KeyEvent.KEYCODE_BACK:
          	this.finish();
          	break;
          default:
          	break;
       	}
       	return super.onKeyDown(keyCode, event);
     }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
 
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
         if (mPlayerVideoView != null) {
             // Position in milliseconds, stored as a string, so the restore below must parse it
             // back with Integer.valueOf.
             outState.putString("video_position", String.valueOf(mPlayerVideoView.getCurrentPosition()));
         }
         super.onSaveInstanceState(outState);
    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
         super.onRestoreInstanceState(savedInstanceState);
         // Runs after onCreate, so the seek applies to the VideoView that onCreate has just
         // loaded.
         if (mPlayerVideoView != null) {
              mPlayerVideoView.seekTo(Integer.valueOf(savedInstanceState.getString("video_position")));
         }
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
         super.onConfigurationChanged(newConfig);
    }
}
