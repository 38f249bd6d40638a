/*
 * Splits one HTTP download into equal byte blocks, one per DownTaskThread, all writing into one
 * preallocated local file. Per-thread progress is kept through DownDatabaseService, keyed by the
 * URL, so a download can resume. The constructor fetches the length, the file name and any saved
 * progress. downloader then sizes the file, starts the unfinished workers and polls them,
 * restarting any that report -1. appendSize and setDownedLen are synchronized, so concurrent
 * callers update the total and the map one at a time.
 */
package com.zalvarex.photo.downloader.threadmanager;

import android.annotation.SuppressLint;
import android.content.Context;

import com.zalvarex.photo.downloader.daservice.DownDatabaseService;
import com.zalvarex.photo.downloader.inface.IDownProgressing;
import com.zalvarex.photo.downloader.thread.DownTaskThread;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class MultiThreadManager {
	/**
	 * 线程的数量
	 */
	private int threadNum;
	/**
	 * 下载路径
	 */
	private String downPath;
	/**
	 * 保存文件所在目录路径
	 */
	private File saveDir;
	/**
	 * 指定所开启线程数
	 */
	private DownTaskThread[] downTaskThreads;
	/**
	 * 存储记录下载长度
	 */
	@SuppressLint("UseSparseArrays") private Map<Integer, Long> map=new HashMap<Integer, Long>();
	/**
	 * 获取线程每次重新开始下载的位置
	 */
	private DownDatabaseService downDatabaseService;
	/**
	 * 已下载的总长度
	 */
	private int downedLen;
	/**
	 * 判读片是否退出下载
	 */
	private boolean isExist;
	/**
	 * 获取下载文件的长度
	 */
	private long fileLen;
	/**
	 * 保存文件的名字
	 */
	private String fileName;
	/**
	 * 每条线程下载的大小
	 */
	private long block;
	
	public MultiThreadManager(int threadNum,String downPath,File saveDir,Context context) {
		super();
		this.threadNum = threadNum;
		this.downPath = downPath;
		downDatabaseService = new DownDatabaseService(context);
		downTaskThreads=new DownTaskThread[threadNum];
		// Must come before the next line: besides the length, this call sets fileName and loads
		// the saved map and downedLen.
		fileLen= getDownLoaderFileLen(downPath);
		this.saveDir=new File(saveDir, fileName);
		// Ceiling division so that the blocks cover the whole file: 10 bytes over 3 threads gives
		// a block of 4, while 9 bytes gives 3.
		block=(fileLen%threadNum==0)?(fileLen/threadNum):(fileLen/threadNum+1);
		System.out.println("文件块的大小block="+block);
	}
	/**
	 * 获取已下载的长度
	 * @return
	 */
	public int getDownedLen(){
		return downedLen;
	}
	/**
	 * 将下载长度进行累加
	 * @param size
	 */
	public synchronized void appendSize(int size){
		downedLen+=size;
		System.out.println("已经下载的长度="+downedLen);
	}
	public synchronized void setDownedLen(int threadId,long downedLen){
		// Keys are thread ids 1..threadNum. Each call replaces that thread's length and then
		// writes the whole map to the database.
		map.put(threadId, downedLen);
		System.out.println("线程"+threadId+"已下载长度="+downedLen+"，map数量="+map.size());
		downDatabaseService.update(downPath, map);
	}
	/**
	 * 判断是不是退出下载
	 * @return
	 */
	public boolean isExist(){
		return isExist;
	}
	/**
	 * 设置是不是退出下载
	 * @param isExist
	 */
	public void setExist(boolean isExist){
		this.isExist=isExist;
	}
	/**
	 * 获取该文件的线程数
	 * @return
	 */
	public int getThreadNum(){
		return threadNum;
	}
	/**
	 * 获取文件的长度
	 * @return
	 */
	public long getFileLen(){
		return fileLen;
	}
	
	/**
	 * 从服务器中获取正在下载文件的长度
	 * @param path
	 * @return
	 */
	private int getDownLoaderFileLen(String path){
		// Stays 0 if the request throws or the status is not 200, which leaves fileLen at 0.
		int size=0;
		HttpURLConnection httpURLConnection=null;
		try {
			URL url=new URL(path);
			httpURLConnection=(HttpURLConnection) url.openConnection();
			httpURLConnection.setDoOutput(false);
			httpURLConnection.setDoInput(true);
			httpURLConnection.setConnectTimeout(5*1000);
			httpURLConnection.setUseCaches(true);
			httpURLConnection.setRequestProperty("Accept", "*/*");
			httpURLConnection.setRequestProperty("Accept-Language", "zh-CN");
			httpURLConnection.setRequestProperty("Referer", path);
			httpURLConnection.setRequestProperty("Charset", "UTF-8");
			httpURLConnection.setRequestProperty("User-Agent", "Mozilla/4.0(compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
			httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
			httpURLConnection.connect();
			printResponseHeader(httpURLConnection);
			if(httpURLConnection.getResponseCode()==200){
				// getContentLength returns -1 when the server sends no length; that value is only
				// logged here, not rejected.
				size=httpURLConnection.getContentLength();
				fileName=getFileName(httpURLConnection);
				if(size<=0){
					System.out.println("文件大小不知");
				}
				// Replaces the empty map with the saved per-thread lengths for this URL.
				map=downDatabaseService.getDownLoadedLen(downPath);
				if(map.size()>0){
					System.out.println("已经有下载数据,map的数量为"+map.size());
				}else{
					System.out.println("无下载数据,map的数量为"+map.size());
				}
				// Saved progress counts only when its entry count equals the thread count.
				// Example: {1:400, 2:400, 3:200} gives downedLen 1000.
				if(map.size()==threadNum){
					//获取已经下载的长度
					for (int i = 0; i < threadNum; i++) {
						downedLen+=map.get(i+1);
					}
					System.out.println("总已下载长度="+downedLen);
				}
			}else{
				System.out.println("服务器响应错误。"+httpURLConnection.getResponseCode()+httpURLConnection.getResponseMessage());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(httpURLConnection!=null){
				httpURLConnection.disconnect();
			}
		}
		System.out.println("从服务器获取文件的长度="+size);
		return size;
	}
	
	/**
	 * 开始下载文件
	 * @param listener
	 * @return
	 * @throws Exception
	 */
	public int downloader(IDownProgressing listener) throws Exception{
		//创建本地文件
		RandomAccessFile randomAccessFile=new RandomAccessFile(this.saveDir, "rwd");
		// 设置本地文件的长度
		if(fileLen>0){
			// Preallocates the full length so that each worker can write its own block at its
			// offset.
			randomAccessFile.setLength(fileLen);
		}
		//关闭该文件，使设置生效
		randomAccessFile.close();
		
		// 如果原先未曾下载或者原先的下载线程数与现在的不同
		if(this.threadNum!=map.size()){
			// A count mismatch, including having no saved data, discards the saved progress and
			// starts every thread at 0.
			System.out.println("map被清理");
			map.clear();
			for (int i = 0; i < this.threadNum; i++) {
				map.put(i+1, 0L);
			}
			this.downedLen = 0;
		}
		// 开启线程进行下载
		for(int i=0;i<this.threadNum;i++){
			long downLength = this.map.get(i+1).longValue();
			// A worker starts only if its saved length is under one block and the total is not yet
			// complete. A null slot counts as finished in the poll loop below.
			if(downLength<this.block && this.downedLen<this.fileLen){//该线程未完成下载时,继续下载  
				this.downTaskThreads[i] = new DownTaskThread(this,this.downPath,this.block, this.saveDir, this.map.get(i+1), i+1);
				this.downTaskThreads[i].setPriority(10);
				this.downTaskThreads[i].start();				
			}else{
				this.downTaskThreads[i] = null; 
			}
		}
		//清空数据库，插入新数据
		downDatabaseService.delete(this.downPath);
		// Replaces the stored rows for this URL with the current map before polling begins.
		downDatabaseService.setData(this.downPath, this.map);
		System.out.println("设置值之后map数量="+downDatabaseService.getDownLoadedLen(this.downPath).size());
		
		boolean isFinished=false;
		//判断下载是不是已经完成
		while(isFinished==false){
			// The loop ends only when every non-null worker reports finished; isExist is not read
			// here.
			Thread.sleep(900);
			isFinished=true;
			for(int i=0;i<this.threadNum;i++){
				if(downTaskThreads[i]!=null&&!downTaskThreads[i].isFinished()){
					isFinished=false;
					// 如果发现线程未完成下载任但任务失败了，则重新开始下载
					if (this.downTaskThreads[i].getDownedLen() == -1) {
						this.downTaskThreads[i] = new DownTaskThread(this,this.downPath,this.block, this.saveDir, this.map.get(i+1), i+1);
						this.downTaskThreads[i].setPriority(10); 
						this.downTaskThreads[i].start(); //下载失败,再重新下载	
					}
				}
			}
			if(listener!=null){
				// Runs once per pass, including the last one, so the final total is reported.
				listener.setDownLoaderNum(this.downedLen);
			}
		}
		// Saved progress is removed only once the total reaches the file length; otherwise it
		// stays for a later resume.
		if(this.downedLen>=this.fileLen){
			downDatabaseService.delete(this.downPath);
		}
		return this.downedLen;
	}
	
	/**
	 * 打印服务器返回的信息头
	 * @param httpURLConnection
	 */
	private void printResponseHeader(HttpURLConnection httpURLConnection ){
		Map<String, List<String>> headers = httpURLConnection .getHeaderFields();
		Set<Map.Entry<String, List<String>>> entrySet = headers.entrySet();
		System.out.println("获取的头字段：");
		for (Map.Entry<String, List<String>> entry : entrySet) {
			System.out.println(entry.getKey() + "==" + entry.getValue());
		}
	
	}
	
	/**
	 * 获取文件的名称，从下载路径中截取以获取下载文件的名称
	 * @param httpURLConnection
	 * @return
	 */
	private String getFileName(HttpURLConnection httpURLConnection){
		// Takes everything after the last slash. A URL ending in "/" yields an empty name, which
		// falls back to a random UUID plus ".tmp".
		String fileName=this.downPath.substring(downPath.lastIndexOf("/")+1);
		if(fileName==null||fileName.trim().equals("")){
			//这里做一个容错机制，如果未获取到文件名，则使用随机值+后缀(.tmp)来作为文件名
			fileName=UUID.randomUUID()+".tmp";
		}
		System.out.println("从服务器获取的文件名字="+fileName);
		return fileName;
	}
}
