/*
 * Shows toast messages from any thread by posting the work to a handler on the main looper, where
 * one shared Toast is reused. The first call creates it with the application context. Later calls
 * change its text and duration and show it again, so a new message replaces the one on screen
 * instead of queueing behind it. The one-argument overloads all pass through to the two
 * two-argument methods.
 */
package com.zalvarex.photo.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.zalvarex.photo.MainApp;

public class ToastUtil {
	/**
	 * Bound to the main looper so posted runnables run on the UI thread whatever thread calls
	 * showMessage.
	 */
	private static Handler handler = new Handler(Looper.getMainLooper());
	private static Toast toast = null;
    private static Object synObj = new Object();  
	
	public static void showMessage(String msg){
		showMessage(msg,Toast.LENGTH_SHORT);
	}
	
	public static void showMessageLong(String msg){
		showMessage(msg,Toast.LENGTH_LONG);
	}

	public static void showMessage(final int msg){
		showMessage(msg,Toast.LENGTH_SHORT);
	} 
	
	public static void showMessage(final CharSequence msg,final int len){
		// A null or empty message returns before anything is posted; the int overloads have no
		// such check.
		if (msg == null || msg.equals("")) {
            return;
        }
		
		handler.post(new Runnable() {  
            @Override  
            public void run() {  
                // The lock covers the check-and-create of the shared toast together with its
                // update.
                synchronized (synObj) {    
                    if (toast != null) {
                        toast.setText(msg);  
                        toast.setDuration(len);
                    } else {  
                        toast = Toast.makeText(MainApp.getInstance().getApplicationContext(), msg, len);  
                    } 
                    toast.show();  
                }  
            }  
        });
	} 
	
	public static void showMessage(final int msg,final int len){
		handler.post(new Runnable() {  
            @Override  
            public void run() {  
                synchronized (synObj) {    
                    if (toast != null) {
                        toast.setText(msg);  
                        toast.setDuration(len);  
                    } else {  
                        toast = Toast.makeText(MainApp.getInstance().getApplicationContext(), msg, len);  
                    } 
                    
                    toast.show();  
                }  
            }  
        });
	} 
	
}
