/*
 * Reads a download address from a text field and, if external storage is mounted, runs a Task on a
 * new thread. That Task builds a MultiThreadManager with three workers and then waits inside its
 * downloader loop. Each progress callback from the manager becomes a PROGRESS message for a
 * Handler on the main thread, which works out the percentage from the manager's downloaded and
 * total lengths. Any exception in Task becomes a FAILURE message. Stop and onDestroy both go
 * through exit, which only raises the manager's exit flag.
 */
package com.zalvarex.photo.downloader.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvarex.photo.R;
import com.zalvarex.photo.downloader.inface.IDownProgressing;
import com.zalvarex.photo.downloader.threadmanager.MultiThreadManager;

import java.io.File;

/**
 * Screen that downloads the address typed in the path field into external storage and shows
 * progress from the manager's running total.
 */
public class DownloaderMainActivity extends Activity {
	private EditText loaderPath;
	private Button start;
	private Button stop;
	private ProgressBar progressBar;
	private TextView progressNum;
	//线程数
	private final int THREADNUM = 3;
	/**
	 * Set on each start click and read by exit to reach the manager; null until the first start.
	 */
	private Task task;
	/**
	 * Created in Task.run on the worker thread and read by the handler on the main thread;
	 * PROGRESS messages are only sent after it exists.
	 */
	private MultiThreadManager manager;
	/**
	 * Message codes the handler switches on.
	 */
	private static final int PROGRESS = 0;
	private static final int FAILURE = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_downloader_main);
		init();
		setListener();
	}
	
	private void setListener(){
		start.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Without mounted external storage no task is started; a toast is shown instead.
				if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
					File saveDir= Environment.getExternalStorageDirectory();
					String path=loaderPath.getText().toString().trim();
					// A new Task replaces the previous reference, so exit only reaches the most
					// recent task.
					task=new Task(saveDir, path);
					//开启子线程去执行下载任务
					new Thread(task).start();
					// Start stays disabled while a download runs, until stop or a FAILURE message
					// turns it back on.
					start.setClickable(false);
					stop.setClickable(true);
				}else{
					Toast.makeText(DownloaderMainActivity.this, "无SD卡", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		stop.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				exit();
				start.setClickable(true);
				stop.setClickable(true);
			}
		});
	}
	
	private void init(){
		loaderPath=(EditText) findViewById(R.id.path);
		start=(Button) findViewById(R.id.start_loader);
		stop=(Button) findViewById(R.id.stop_loader);
		progressBar=(ProgressBar) findViewById(R.id.progressBar);
		progressNum=(TextView) findViewById(R.id.progress_num);
		progressBar.setMax(100);
	}
	
	private void exit(){
		if(task!=null){
			task.exit();
		}
	}
	/**
	 * 下载任务，用于完成下载工作
	 */
	private class Task implements Runnable{
		private String path;
		private File saveDir;
		public Task(File saveDir,String path) {
			this.saveDir=saveDir;
			this.path=path;
			System.out.println("MainActivity.Task.Task() 下载路径="+path);
		}
		/**
		 * 退出下载，所谓的退出下载，其实就是控制等待下载任务的结束时间
		 */
		public void exit(){
			if(manager!=null){
				// Interrupts no thread; it only sets the manager's exit flag.
				manager.setExist(true);
			}
		}
		@Override
		public void run() {
			try {
				// The constructor makes a network request for the file length, so it must run on
				// this background thread rather than the main thread.
				manager=new MultiThreadManager(THREADNUM, path, saveDir, DownloaderMainActivity.this);
				progressBar.setMax(100);
				// Blocks until every worker is finished, calling back about every 900 ms with the
				// running total.
				manager.downloader(new IDownProgressing() {
					
					@Override
					public void setDownLoaderNum(int size) {
						Message msg=new Message();
						msg.what=PROGRESS;
						// The handler does not read this size; it recomputes from the manager.
						msg.obj=size;
						handler.sendMessage(msg);
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendMessage(handler.obtainMessage(FAILURE));
			}
		}
		
	}
	@SuppressLint("HandlerLeak") private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			//刷新进度
			case PROGRESS:
				// Casting to float before dividing avoids integer division. Example: 1500 of 3000
				// bytes gives 1500/3000*100 = 50.0, shown as 50%.
				float progress =(float) manager.getDownedLen()/manager.getFileLen()*100;
				progressBar.setProgress((int)progress);
				progressNum.setText((int)progress+"%");
				if(progress>=100){
					Toast.makeText(DownloaderMainActivity.this, "下载完成", Toast.LENGTH_SHORT).show();
				}
				break;
			case FAILURE:
				Toast.makeText(DownloaderMainActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
				start.setClickable(true);
				break;
			}
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		exit();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
}
