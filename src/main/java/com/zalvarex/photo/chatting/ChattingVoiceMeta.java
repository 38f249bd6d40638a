/*
 * Reads metadata from the media file at a path with Android's MediaMetadataRetriever, logs the
 * title, album, MIME type, artist, duration, bitrate and date under the "Voice:" tag, and shows
 * the duration in a toast. It returns nothing, so the values only reach the log and the toast.
 */
package com.zalvarex.photo.chatting;

import android.media.MediaMetadataRetriever;
import android.util.Log;

import com.zalvarex.photo.utils.ToastUtil;

public class ChattingVoiceMeta {
	
	static String TAG = "Voice:";
	
	public static void retrive(String path){
		MediaMetadataRetriever mmr = new MediaMetadataRetriever();
		try {  
            /** 设置文件路径 */  
            mmr.setDataSource(path); 
            
            // extractMetadata returns null for a key the file doesn't carry, and the log then
            // shows "null".
            String name = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);  
            Log.d(TAG, "title:" + name);
            
            String album = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);  
            Log.d(TAG, "album:" + album);
            
            
            String mineType = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            Log.d(TAG, "mime:" + mineType);
            
            String artist = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);  
            Log.d(TAG, "artist:" + artist);
            
            String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);          
            Log.d(TAG, "duration:" + duration);
            
            String bitrate = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);       
            Log.d(TAG, "bitrate:" + bitrate);
            
            String date = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DATE);  
            Log.d(TAG, "date:" + date);
            
            
            ToastUtil.showMessage("duration:" + duration);
            
        } catch (IllegalArgumentException ex) {  
            // A bad path or unreadable source makes setDataSource throw IllegalArgumentException;
            // it is printed and no toast is shown.
            ex.printStackTrace();  
        } catch (IllegalStateException e) {  
            e.printStackTrace();  
        } finally {
            try {
                // Release runs in finally so the retriever is freed on both success and error.
                mmr.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }  
        
	}
}
