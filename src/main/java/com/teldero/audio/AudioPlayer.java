/*
 * Plays one looping track, the first entry listed in the configured music directory, through a
 * single MediaPlayer. The constructor builds the player and records musicPath. When the directory
 * lists nothing, the player stays null, every other method returns at once, and isMediaPlayer
 * returns false. pauseMusic saves the position that playMusic later resumes from, and stopMusic
 * reloads musicPath so that a later play can start again.
 */
package com.teldero.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.teldero.config.AppConstants;

import java.io.File;

public class AudioPlayer {

	private MediaPlayer player;
	private  int pausePosition;
	private String musicPath;
	
	public AudioPlayer(Context context)
	{
		File audioFile = new File(AppConstants.musicDir);
		File[] files = audioFile.listFiles();
		// listFiles returns null when the path is not a readable directory, so both null and an
		// empty listing leave the object without a player.
		if(files == null || files.length == 0){
			return;
		}
	
		File f = files[0];
		musicPath = f.getAbsolutePath();
		Uri uri = Uri.parse( (f.getAbsolutePath()));

		releaseMusic();
		player = MediaPlayer.create(context, uri);
		if (player != null)
		{
			player.setLooping(true);
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
			{
				@Override
				public void onCompletion(MediaPlayer xplayer)
				{
					player.release(); // 释放占用的资源
				}
			});
		}
	}

	public void playMusic()
	{
		if (player == null)
			return;
		try
		{
			if (player != null && !player.isPlaying())
			{
				// A saved position of zero takes the stop, prepare and start path from the
				// beginning; a pause at 4200 ms instead seeks back to 4200 before start.
				if(pausePosition!=0){
					player.seekTo(pausePosition);
					player.start();
				}
				else{
					player.stop();
					player.prepare(); // 在调用stop后如果需要再次通过start进行播放,需要之前调用prepare函数
					player.start();
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public void pauseMusic()
	{
		if (player == null)
			return;
		try
		{
			if ( player != null  && player.isPlaying() )
			{
				pausePosition = player.getCurrentPosition();
				player.pause();
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public void stopMusic()
	{
		if (player == null)
			return;
		try
		{
			if (player != null )
			{
				// After reset the player is given its source and prepared again so it can
				// play; exceptions are only logged.
				player.stop();
				player.reset();
				player.setDataSource(musicPath);
				player.setLooping(true);
				player.prepare();
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public void releaseMusic()
	{
		if (player == null)
			return;
		try
		{
			if (player != null)
			{
				player.release();
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	public boolean isMediaPlayer(){
		return player!=null;
		
	}
}
