/*
 * Plays sound on three channels. Looping background music comes from raw resources through one
 * MediaPlayer, voice clips stream from a remote path through a second MediaPlayer, and short
 * effects play through a SoundPool with up to 30 streams. Each channel follows the flag given to
 * the constructor; while a flag is false, that channel's start calls do nothing. Effect sample ids
 * are cached in soundIds, keyed by resource id. While a voice clip plays, music that is playing is
 * lowered to 0.3 and goes back to volBgm when the clip ends.
 */
package jp.peldavio.ExchangeRate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.IOException;
import java.util.HashMap;

public class SoundLite {
    
    /**
     * Static, so every new instance replaces the Context used by all instances.
     */
    private static Context context = null;
    
    //Sound管理クラス
    @SuppressWarnings("static-access")
	public SoundLite(Context con,boolean bgm,boolean se,boolean voice) {
    	this.context = con;

    	//音のON・OFF
        this.configBgm = bgm;
        this.configSe = se;
        this.configVoice = voice;

        // Prefix of a resource URI; startBgm appends a resource id to it to address a raw sound.
        this.path = "android.resource://" + this.context.getPackageName() + "/";

        //各プレイヤーにイベントリスナを登録しておく
        setEventListener(this.bgm);
        setEventListener(this.voice);
    }
    
    @SuppressLint("NewApi")
    private MediaPlayer bgm = new MediaPlayer();
    private MediaPlayer voice = new MediaPlayer();
    /**
     * Up to 30 simultaneous streams on the music stream, with sample-rate quality 0.
     */
    private SoundPool se = new SoundPool(30, AudioManager.STREAM_MUSIC, 0);
    /**
     * resSe and volSe remember the last effect requested before it was loaded, so the load
     * listener knows what to play.
     */
    public int resSe = 0;
    /**
     * Id of the music track now selected. It starts at 0 and delayBgmStop sets it back to 0;
     * startBgm compares it with each request.
     */
    public int resBgmCurt = 0;
    public int resBgmNext = 0;
    public float volSe = 1.0f;
    public float volBgm = 1.0f;
	public int streamId = 0;
    private String path = null;
    public boolean configBgm = true;
    public boolean configSe = true;
    public boolean configVoice = true;

	@SuppressLint("UseSparseArrays")
	public HashMap<Integer, Integer> soundIds = new HashMap<Integer, Integer>();

	public void loadSe(int setres) {
		// Preloads an effect, so a later startSe finds its id in soundIds and plays it without
		// going through the load listener.
		soundIds.put(setres, this.se.load(context, setres, 1));
    }

    public void startSe(int setres,float setvol) {
    	startSe(setres,setvol,1.0f);
    }

    public void startSe(int setres,float setvol,float rate) {
		if (configSe) {
    		//ロード済みならそのまま再生し、未ロードならロード完了後に再生する
    		if (soundIds.containsKey(setres)) {
    			// Same volume left and right, priority 0, loop 0 (play once). A rate of 1.0 plays
    			// at normal speed and 2.0 at double speed.
    			this.se.play(soundIds.get(setres),setvol,setvol,0,0,rate);
    		} else {
    			this.resSe = setres;
    			this.volSe = setvol;
    			// A pool holds one load listener, so each unloaded request replaces the last. The
    			// listener plays the latest resSe on every load completion, whatever sampleId
    			// finished, always at rate 1.0.
    			this.se.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener(){
    				@Override
    				public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
    					if (soundIds.containsKey(SoundLite.this.resSe)) {
    						se.play(soundIds.get(SoundLite.this.resSe),volSe,volSe,0,0,1.0f);
    					}
    				}
    			});

    	    	this.soundIds.put(setres, this.se.load(context, setres, 1));
    		}
    	}
    }

    @SuppressLint("NewApi")
	public void startTypeSe(int setres,float setvol) {
 		if (configSe) {
 	    	// Loop -1 repeats until stopTypeSe stops it. Only the newest stream id is kept for
 	    	// that stop.
 	    	this.streamId = this.se.play(soundIds.get(setres),setvol,setvol,0,-1,1.0f);
 		}
    }

    public void stopTypeSe() {
 		if (configSe) {
 	    	this.se.stop(this.streamId);
 		}
    }

    public void startBgmAsync(int setres,float setvol) {
    	StartBgmAsync sbAsync = new StartBgmAsync();
    	// The boxed Integer and Float must match the casts in StartBgmAsync.doInBackground.
    	sbAsync.execute(setres,setvol);
    }

    public void startBgm(int setres,float setvol) {
    	if (configBgm) {
    		this.resBgmNext = setres;
    		this.volBgm = setvol;
    		//resBgmCurtとresBgmNextは異なるのか
    		if (this.resBgmCurt != this.resBgmNext) {
    			//別ならスタート
    			this.resBgmCurt = resBgmNext;
    			// Example: current 0, request track A means they differ, so A is selected, music
    			// stops and A starts. A again while it plays does nothing. A again after it
    			// stopped plays it again.
    			stopBgm();
    			startBgm();
    		} else if (this.bgm == null || this.bgm.isPlaying() == false) {
    			//同じなら止まっている場合のみスタート
    			startBgm();
    		}
    	}
    }

    public void startBgm() {
    	try {
    		// reset returns the player to idle, so setDataSource is allowed whatever state the
    		// player was in.
    		this.bgm.reset();
    		this.bgm.setDataSource(this.context, Uri.parse(this.path + this.resBgmNext));
    		this.bgm.setVolume(this.volBgm,this.volBgm);
    		this.bgm.setLooping(true);
    		this.bgm.setOnPreparedListener(new MediaPlayer.OnPreparedListener(){
    			@Override
    			public void onPrepared(MediaPlayer mp) {
    				SoundLite.this.bgm.start();
    			}
    		});

    		try {
    			// Prepares in the calling thread; the prepared listener set above is what calls
    			// start.
    			this.bgm.prepare();
    		} catch (IllegalStateException e) {
    			e.printStackTrace();
    		} catch (IOException e) {
    			e.printStackTrace();
    		}

    	} catch (IllegalArgumentException e) {
    		e.printStackTrace();
    	} catch (SecurityException e) {
    		e.printStackTrace();
    	} catch (IllegalStateException e) {
    		e.printStackTrace();
    	} catch (IOException e) {
    		e.printStackTrace();
    	}
    }

    public void stopBgm() {
    	// Only a playing player is paused and reset; one that is prepared but not started is left
    	// as it is.
    	if (this.bgm != null && this.bgm.isPlaying() == true) {
    		this.bgm.pause();
    		this.bgm.reset();
    	}
    }

    public void setVolumeBgm(float vol) {
    	// Only applies while playing, and volBgm stays as it was, so the end of a voice clip
    	// restores the old volBgm.
    	if (this.bgm != null && this.bgm.isPlaying() == true) {
    		this.bgm.setVolume(vol,vol);
    	}
    }

    public boolean startVoice(String url) {
    	boolean retcode = false;
    	//voiceのON・OFF
        if (configVoice) {
        	// Stops any clip already playing, so only one voice plays at a time.
        	if (this.voice != null && this.voice.isPlaying() == true) {
        		stopVoice();
        	}
	        try {
	            voice.reset();
	            // The argument is appended to a fixed host, so it must begin with a path slash,
	            // e.g. "/voice/a.mp3".
	            voice.setDataSource("http://fx-maker.example" + url);
	            // The result is true only when prepare succeeded.
	            retcode = startvoice();
	        } catch (IllegalArgumentException e) {
	            e.printStackTrace();
	        } catch (SecurityException e) {
	            e.printStackTrace();
	        } catch (IllegalStateException e) {
	            e.printStackTrace();
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
        }
		return retcode;
    }

    public void stopVoice() {
    	if (this.voice != null && this.voice.isPlaying() == true) {
    		this.voice.pause();
    		this.voice.reset();
    	}
    }

    public boolean startvoice() {
    	boolean retcode = false;
        //OnPreparedListner()を登録する
    	this.voice.setOnPreparedListener(
			new MediaPlayer.OnPreparedListener() {
			    //再生準備が整った後に呼び出される
			    public void onPrepared(MediaPlayer mp) {
        			// Lowers playing music while the voice is heard; onCompletion below restores
        			// it.
        			if (SoundLite.this.bgm != null && SoundLite.this.bgm.isPlaying() == true) {
        				SoundLite.this.bgm.setVolume(0.3f, 0.3f);
        			}
			        SoundLite.this.voice.start();
			    }
			}
        );

	    //OnCompletionListner()を登録する
        SoundLite.this.voice.setOnCompletionListener(
    		new MediaPlayer.OnCompletionListener() {
	    		//再生する音声が終了したときに呼び出される
	    		public void onCompletion(MediaPlayer mp) {
	    			// Returns the voice player to idle, ready for the next setDataSource.
	    			SoundLite.this.voice.reset();
	    			if (SoundLite.this.bgm != null && SoundLite.this.bgm.isPlaying() == true) {
	    				SoundLite.this.bgm.setVolume(SoundLite.this.volBgm, SoundLite.this.volBgm);
	    			}

	    		}
    		}
        );
        try {
			voice.prepare();
			retcode = true;
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
        return retcode;
    }

    /**
     * Installs empty listeners. onInfo returns false, which reports the info event as not handled.
     */
    public void setEventListener(MediaPlayer mp) {
        //ストリーミング再生時の最後まで再生しきったイベント定義
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
            }
        });

        //ストリーミング再生バッファリング更新イベント
        mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
            }
        });

        mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return false;
            }
        });

        //シーク完了イベント
        mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
            }
        });

        mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            }
        });
    }

    /**
     * Stops the music and clears the current track, so the next startBgm starts even the same id
     * again.
     */
    final Runnable delayBgmStop = new Runnable(){
    	@Override
    	public void run() {
    		stopBgm();
	    	 resBgmCurt = 0;
    	}
    };

    class StartBgmAsync extends AsyncTask<Object, Object, Object> {

		@Override
		protected Object doInBackground(Object... params) {
			// The casts rely on startBgmAsync passing an Integer and a Float, in that order.
			SoundLite.this.startBgm((Integer)params[0],(Float)params[1]);
			return null;
		}
    }
}
