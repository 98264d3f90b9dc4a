/*
 * Loads the voice memos attached to the open note document, plus the voice tag markers on its
 * current page, and plays one selected memo at a time through a MediaPlayer. Items come from the
 * note's extra data and attached files when the player is built. selectItem picks the current
 * item, and prepareAt makes a fresh MediaPlayer prepared at a millisecond offset. play,
 * togglePause and stop then move the state, and each change goes through setState so the
 * registered listener hears it. Paths starting with "spd" are rewritten under the note's internal
 * directory before use.
 */
package com.samsung.spdviewer.notefile.voice;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.format.DateFormat;
import android.util.Log;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.spdviewer.notefile.document.ViewerFacade;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

public class VoicePlayer
{
	private final String tag = VoicePlayer.class.getName();

	/**
	 * Used only when readDuration reads from a Uri.
	 */
	private final Context context;
	private MediaPlayer mediaPlayer;
	/**
	 * Starts at STATE_STOP and changes only through setState.
	 */
	private PlaybackState state;
	PlayerStateListener stateListener;
	private final ViewerFacade recordingStore;
	private final ArrayList tags, items;
	private RecordingInfo currentItem;
	private final StoragePaths storage;
	/**
	 * -1 until selectItem succeeds; prepareAt reads the item at this index.
	 */
	public int currentIndex;

	public VoicePlayer(Context context)
	{
		this.context = context;
		state = PlaybackState.STATE_STOP;
		currentIndex = -1;
		recordingStore = new ViewerFacade();
		storage = new StoragePaths();
		items = new ArrayList();
		tags = new ArrayList();


		// The voice directory is created if absent. A failure is only logged, and loading goes on.
		File file = new File(storage.voiceDirPath);
		if (!file.isDirectory())
		{

			if (!file.mkdirs())
			{
				Log.d(tag, "Failed make voicefolder");
			}
		}
		// Items come from the note document behind the facade, so a document must already be open
		// for any to appear.
		loadItems();
	}
	
	public void setStateListener(PlayerStateListener stateListener)
	{
		this.stateListener = stateListener;
	}

	public RecordingInfo getCurrentItem()
	{
		return currentItem;
	}
	
	public int getItemCount()
	{
		return items.size();
	}
	
	/**
	 * Returns false and keeps the old selection when index is at or past the item count.
	 */
	public boolean selectItem(int index)
	{
		boolean ret = false;
		if(index < items.size())
		{
			currentItem = (RecordingInfo) items.get(index);
			// currentItem is the same object as the list entry, so the list entry's path is
			// replaced by the resolved one as well.
			currentItem.filePath = resolvePath(((RecordingInfo)items.get(index)).filePath);
			this.currentIndex = index;
			ret = true;
		}
		return ret;
	}

	public int getCurrentIndex()
	{
		return currentIndex;
	}
	
	/**
	 * Any existing player is stopped, released and reported as STOP, then a new one is prepared
	 * and seeked to position (ms). The state is not changed after preparation, so play must
	 * follow. Returns false for an empty list or an IOException.
	 */
	public boolean prepareAt(int position)
	{
		boolean consumed = false;
		String file;
		
		if(items.size() > 0)
		{
			file = resolvePath(((RecordingInfo)items.get(currentIndex)).filePath);
		
			if (mediaPlayer != null)
			{
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
				setState(PlaybackState.STATE_STOP);
			}
	
			mediaPlayer = new MediaPlayer();
			try
			{
				mediaPlayer.setDataSource(file);
				mediaPlayer.prepare();
				mediaPlayer.seekTo(position);
				consumed = true;
			}
			catch (IOException e)
			{
				e.printStackTrace();
				consumed = false;
			}
		}
		return consumed;
	}

	/**
	 * Starts only when a player exists and the state is STOP or PLAY_PAUSE. The completion
	 * listener is attached right after start. The state becomes PLAY whether or not start ran; the
	 * return value tells which.
	 */
	public boolean play()
	{
		boolean consumed = false;
		if (mediaPlayer != null && (state == PlaybackState.STATE_PLAY_PAUSE || state == PlaybackState.STATE_STOP))
		{
			try
			{
				mediaPlayer.start();
				consumed = true;
				mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
			}
			catch (IllegalArgumentException e)
			{
				e.printStackTrace();
			}
		}
		setState(PlaybackState.STATE_PLAY);
		return consumed;
	}

	/**
	 * MediaPlayer.stop is called only while playing or paused. The player is then released and
	 * cleared, and STOP is reported. With no player it returns false and leaves the state alone.
	 */
	public boolean stop()
	{
		boolean consumed = false;
		if (mediaPlayer != null)
		{
			if (state == PlaybackState.STATE_PLAY || state == PlaybackState.STATE_PLAY_PAUSE)
			{
				mediaPlayer.stop();
			}
			mediaPlayer.release();
			mediaPlayer = null;
			consumed = true;
			setState(PlaybackState.STATE_STOP);
		}
		return consumed;
	}

	/**
	 * From PLAY it pauses into PLAY_PAUSE. Any other state, including STOP with a prepared player,
	 * starts playback into PLAY. Returns false in every case.
	 */
	public boolean togglePause()
	{
		boolean consumed = false;
		if (mediaPlayer != null)
		{
			if (state == PlaybackState.STATE_PLAY)
			{
				mediaPlayer.pause();
				setState(PlaybackState.STATE_PLAY_PAUSE);
			}
			else
			{
				mediaPlayer.start();
				setState(PlaybackState.STATE_PLAY);
			}
		}
		return consumed;
	}
	
	/**
	 * Duration in ms, or 0 with no player.
	 */
	public int getDuration()
	{
		return mediaPlayer == null ? 0 : mediaPlayer.getDuration();
	}

	/**
	 * Position in ms, or -1 with no player, which formatTime shows as "00:00:00".
	 */
	public int getPosition()
	{
		return mediaPlayer == null ? -1 : mediaPlayer.getCurrentPosition();
	}

	public PlaybackState getState()
	{
		return state;
	}
	
	/**
	 * Returns the live list, or null when empty, so callers must check for null.
	 */
	public ArrayList getItems()
	{
		return items.size() > 0 ? items : null;
	}

	/**
	 * Acts only once an item has been selected. It then deletes every file directly inside the
	 * voice directory, and the directory itself, logging each failure.
	 */
	public void deleteRecordings()
	{
		File file;
		
		if(currentItem != null)
		{
			file = new File(storage.voiceDirPath);
			
			if(file.isDirectory())
			{
				for(File f : file.listFiles())
				{
					if(f!= null && !f.delete())
					{
						Log.d(tag, "Failed delete file");
					}
				}
				if(!file.delete())
				{
					Log.d(tag, "delete fail");
				}
			}
		}
	}
	
	/**
	 * 3,725,000 ms is 1 h, 2 min, 5 s, giving "1:02:05". 65,000 ms gives "00:01:05". Hours are not
	 * zero-padded and are shown only when nonzero.
	 */
	public String formatTime(long millis)
	{
		long seconds = millis / 1000 % 60;
		long minutes = millis / (60 * 1000) % 60;
		long hours = millis / (60 * 60 * 1000);

		String time;

		if (hours > 0)
		{
			time = String.format("%d:%02d:%02d", hours, minutes, seconds).toString();
		}
		else 
		{
			time = String.format("00:%02d:%02d", minutes, seconds).toString();
		}

		return time;
	}
	
	/**
	 * Returns a copy, so callers cannot alter the stored tag list.
	 */
	public ArrayList getTags()
	{
		ArrayList returnTags = new ArrayList();
		
		for(int i = 0; i < tags.size(); i++)
		{
			returnTags.add(tags.get(i));
		}
		
		return returnTags;
	}

	/**
	 * Rebuilds tags from the current page's objects only. Each voice tag takes its file path and
	 * time from extra data, and the page's id.
	 */
	public void loadTags()
	{
		tags.clear();

		for (Object obj : recordingStore.getCurrentPageDoc().getObjectList())
		{
			SpenObjectBase objBase = (SpenObjectBase) obj;
			int objectType = objBase.getExtraDataInt("Type");
			// 23 marks a voice tag object
			if (23 == objectType)
			{
				VoiceTag voiceTag = new VoiceTag();
				voiceTag.filePath = objBase.getExtraDataString("filePath");
				voiceTag.noteId = recordingStore.getCurrentPageDoc().getId();
				voiceTag.time = objBase.getExtraDataInt("time");
				
				tags.add(voiceTag);
			}
		}
	}

	/**
	 * Package-private so PlaybackCompletionListener can call it. The listener is notified at once,
	 * on the caller's thread.
	 */
	void setState(PlaybackState state)
	{
		this.state = state;
		if (stateListener != null)
		{
			stateListener.onStateChanged(state);
		}
	}

	/**
	 * Runs only when a document is open and has at least one attached file. Date and duration are
	 * read from the resolved path, while each item keeps the unresolved path; selectItem and
	 * prepareAt resolve it later.
	 */
	private void loadItems()
	{
		String[] voiceMemoPaths = null, voiceMemoFileNames = null;
		String file;

		if(recordingStore != null && recordingStore.isOpen() && recordingStore.getNoteDoc() != null && recordingStore.getNoteDoc().getAttachedFileCount() > 0)
		{
			voiceMemoPaths = recordingStore.getNoteDoc().getExtraDataStringArray("VoiceMemo");
			voiceMemoFileNames = recordingStore.getNoteDoc().getExtraDataStringArray("VoiceMemo_DisplayName");
	
			if (voiceMemoPaths != null)
			{
				for (int i = 0; i < voiceMemoPaths.length; i++)
				{
					file = recordingStore.getNoteDoc().getAttachedFile(voiceMemoPaths[i]);
					String resolvedPath = resolvePath(file);
					
					String date = formatDate(resolvedPath);
					String duration = readDuration(resolvedPath, null, false);
					// Display names are indexed in parallel with the paths, so the names array
					// needs at least as many entries.
					if(voiceMemoFileNames != null)
					{
						items.add(new RecordingInfo(voiceMemoFileNames[i], file, date, duration));
					}
					else
					{
						items.add(new RecordingInfo(null, file, date, duration));
					}
				}
			}
			loadTags();
		}
	}
	
	/**
	 * filePath must have at least three characters. If it starts with "spd", its first six
	 * characters are dropped and the rest is appended to the internal directory. So
	 * "spdabcmemo.m4a" becomes "<internalDir>/memo.m4a"; other paths pass through unchanged.
	 */
	private String resolvePath(String filePath)
	{
		String path = recordingStore.getNoteDoc().getInternalDirectory() + "/";
		if (filePath.substring(0, 3).equals("spd"))
		{
			filePath = path + filePath.substring(6);
		}
		return filePath;
	}
	
	/**
	 * Uses the file's last-modified time; a missing file reports 0, giving the epoch date.
	 */
	private String formatDate(String filePath)
	{
		File file = new File(filePath);
		return (String) DateFormat.format("yy/MM/dd h:mmaa", new Date(file.lastModified()));		
	}

	/**
	 * Reads from filePath, or from uri through context when the path is null. Returns the
	 * formatted time, the raw millisecond string when retrieveRaw is set, or null when there is no
	 * duration metadata.
	 */
	private String readDuration(String filePath, Uri uri, boolean retrieveRaw)
	{
		MediaMetadataRetriever mmr = new MediaMetadataRetriever();
		if (filePath != null)
		{
			mmr.setDataSource(filePath);
		}
		else
		{
			mmr.setDataSource(context, uri);
		}
		String val = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
		if (val != null)
		{
			try {
				mmr.release();
			} catch (java.io.IOException e) {
				e.printStackTrace();
			}
			if (!retrieveRaw)
			{
				// The metadata is a millisecond string, so "65000" becomes "00:01:05".
				return formatTime(Integer.parseInt(val));
			}
		}
		return val;
	}
}
