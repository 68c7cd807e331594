/*
 * Plays audio two ways: a single MediaPlayer at a time for longer or looping tracks, and a
 * SoundPool of preloaded short effects keyed by caller-chosen IDs. getInstance must run first,
 * because it stores the Context that startPlayer, initSounds and loadSfx read from the static
 * field. initSounds must then run before loadSfx or play.
 */
package com.pelravik.visitormobile.tool;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.util.HashMap;

public class SoundPlayer{
    private SoundPool soundPool;
    private HashMap<Integer, Integer> soundPoolMap;
    private static SoundPlayer soundPlayer = new SoundPlayer();
    private MediaPlayer mediaPlayer = null;
    
    public static Context context;
    
    
    public static SoundPlayer getInstance(Context ctx){
    	context = ctx;
    	return soundPlayer;
    }
    public void startPlayer(int soundID,boolean oneMore) 
  	{
  		// Releasing first keeps at most one MediaPlayer alive; oneMore turns on looping.
  		if(mediaPlayer!=null)
  		    releasePlayer();
  		mediaPlayer = MediaPlayer.create(context, soundID);
  		mediaPlayer.setLooping(oneMore);
  		mediaPlayer.start();
  	}
      public void releasePlayer() {
          try{
          	if(mediaPlayer!=null){
	            mediaPlayer.stop(); 
	            mediaPlayer.release(); 
	            mediaPlayer = null; 
          	}
          }catch(Exception e){
          	e.printStackTrace();
          }
      }
      public void pausePlayer() {
      	if(mediaPlayer!=null)
      		try {
      		mediaPlayer.pause();
      	} catch (Exception e) {
  			
  		}
      }
      public void stopPlayer() {
      	if(mediaPlayer!=null)
      		try {
      		mediaPlayer.stop();
      		releasePlayer();
      	} catch (Exception e) {
  			
  		}
      }


    float streamVolume;
    
    public void initSounds() 
    {
        soundPool = new SoundPool(100, AudioManager.STREAM_MUSIC, 100);
        soundPoolMap = new HashMap<Integer, Integer>();        
        // The gain is sampled once here, e.g. volume 6 of max 15 gives 0.4, so later volume
        // changes are not picked up.
        AudioManager mgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    	//返回当前的音量值，按最大音量折算为 0..1 的增益
    	streamVolume=mgr.getStreamVolume(AudioManager.STREAM_MUSIC)/(float)mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC); 
    }

    public void loadSfx(int raw,int ID) 
    {
        // Maps the caller's ID to the pool's sample ID; ID is also passed as load's priority
        // argument, and reusing an ID replaces the earlier mapping.
        soundPoolMap.put(ID, soundPool.load(context, raw, ID));
    }
    
 
    
    public void play(int sound, int uLoop) 
    {
        // An ID never loaded makes get return null, which throws on unboxing; uLoop 0 plays once
        // and -1 loops without end.
        soundPool.play(soundPoolMap.get(sound), streamVolume, streamVolume, 1, uLoop, 1.0f);
    }

    
   
}
