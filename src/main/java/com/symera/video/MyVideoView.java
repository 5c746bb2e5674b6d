/*
 * Plays an RTSP H.264 stream through a native decoder and feeds the decoded YUV 4:2:0 planes to an
 * OpenGL renderer. onPlay opens the stream on a worker thread and reads the frame size and rate.
 * It then sizes the Y, U and V buffers and schedules a single-thread task at the frame interval.
 * Each tick pulls one frame into those shared buffers and posts a message so the handler's thread
 * hands them to the renderer. onStop tears the scheduler down, stops the native stream and paints
 * a blank frame.
 */
package com.symera.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.symera.FrameInfo;
import com.symera.G;
import com.symera.RtspH264Decoder;
import com.xm.utils.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MyVideoView {
	private static final String TAG = "MyVideoView";	
	private static final int SHOW_VIDEO = 0;
	private static final int PLAY_STATE_INIT = 1;
	private static final int PLAY_STATE_DATA = 2;
	private static final int PLAY_STATE_PLAY = 3;
	private static final int PLAY_STATE_STOP = 4;
	private MyGLRenderer   mGlRenderer;
	private int mId;
	private Context mContext;
	private int mVideoWidth  = 1920;
	private int mVideoHeight = 1080;
	private byte[] mYdata;
	private byte[] mUdata;
	private byte[] mVdata;
	private ScheduledExecutorService mVService;
	private MyVTask   mVTask;
	/**
	 * Monitor shared by ShowVideoPic, the scheduler setup in onPlay and onStop, so drawing,
	 * rescheduling and buffer teardown do not interleave.
	 */
	private byte[] mLock = new byte[1];
	private VideoPlayStateListener   mStateLs;
	private byte[] mCaptureBpBuf;
	
	private FrameInfo  mInfo;
	private Bitmap mCaptureBp;
	/**
	 * Static, so every instance passes the same six-int array to the decoder on each frame.
	 */
	private static int[] mVideoinfo = new int[6];
	public MyVideoView(Context context, int id, MyGLRenderer glRender,boolean bflg) {		
		this.mContext = context;
		this.mId = id;
		mGlRenderer = glRender;
		if(mGlRenderer!=null){
			mGlRenderer.setVideoFull(bflg);
		}
	}
	public void setMyGLRenderer(MyGLRenderer glRender){
		mGlRenderer = glRender;
	}
	/**
	 * Does nothing until onPlay has allocated the planes. A return of 0 or more means a frame was
	 * copied in, and it posts SHOW_VIDEO (what 0). A return of -2 stops playback, and other
	 * negative codes are ignored until the next tick.
	 */
	private void onDealData() {
		
		int ret = -1;
		try {
			if (mYdata == null || mVideoinfo == null||mUdata==null||mVdata==null) {
				return;
			}
			
			ret = RtspH264Decoder.ReceiveYUVData(mId,mVideoinfo, mYdata, mUdata, mVdata);
			if(ret>=0){
				MyHandler.sendEmptyMessage(0);
			}else if(ret == (-2)){
				onStop();
			}
			
		} catch (Exception e) {
		}
	}
	
    /**
     * For 1920x1080 this passes 2073600 luma bytes and 518400 bytes for each chroma plane,
     * matching the quarter-size U and V buffers allocated in onPlay.
     */
    void ShowVideoPic() {
        synchronized (mLock) {
        if (mYdata != null&&mVideoWidth*mVideoHeight>0)
        	mGlRenderer.update(mYdata, mVideoWidth*mVideoHeight, mUdata, mVideoWidth*mVideoHeight/4, mVdata, mVideoWidth*mVideoHeight/4);
        }
    }
    
    @SuppressLint("HandlerLeak")
	private Handler  MyHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case PLAY_STATE_INIT:
            	if(mStateLs!=null)
            		mStateLs.onInit(mInfo, msg.arg1==1?true:false);
				break;	
				
            case PLAY_STATE_DATA:
            	if(mStateLs!=null)
            		mStateLs.onReadyToReceive(msg.arg1==1?true:false);
				break;	
				
            case PLAY_STATE_PLAY:
            	if(mStateLs!=null)
            		mStateLs.onPlay(msg.arg1==1?true:false);
				break;
            case SHOW_VIDEO:
            	ShowVideoPic();
            	break;
            default:
            	break;
            }
       
        }
    };
    private int mNormalRate;
    private int mRate = 25;
    /**
     * Runs on a new thread because the native start and receive calls are made synchronously. Each
     * failure reports false to the matching listener callback and returns before any scheduling.
     */
    public void onPlay(final String url){    	
		new Thread(new Runnable() {			
			@Override
			public void run() {
				try {
					mInfo = new FrameInfo();
					byte[] buffer = new byte[G.Sizeof(mInfo)];					
					if(RtspH264Decoder.StartRtspData(mId,url,buffer)<0){
						if(mStateLs!=null)
		            		mStateLs.onInit(mInfo, false);
							return;
					}
					// The frame info must be decoded before the buffers are sized, because width,
					// height and rate all come from it.
					G.BytesToObj(mInfo, buffer);
					mVideoHeight = mInfo.st_1_height;
					mVideoWidth = mInfo.st_0_width;
					mRate = mInfo.st_2_rate;
					mYdata = new byte[mVideoHeight*mVideoWidth];
					mUdata = new byte[mVideoHeight*mVideoWidth/4];
					mVdata = new byte[mVideoHeight*mVideoWidth/4];	
					// Four bytes per pixel plus 54 extra bytes, filled by CaptureBMP in OnCapture.
					mCaptureBpBuf = new byte[mVideoHeight * mVideoWidth * 4+54];
					
					Log.e(TAG,"width:" + mInfo.st_0_width +" height:" + mInfo.st_1_height+" rate:"+mInfo.st_2_rate);
					if(mStateLs!=null)
	            		mStateLs.onInit(mInfo, true);
					if(RtspH264Decoder.ReceiveRTSPData(mId)<0){
						if(mStateLs!=null)
		            		mStateLs.onReadyToReceive(false);
						return;
					}
					
					if(mStateLs!=null)
	            		mStateLs.onReadyToReceive(true);
					synchronized (mLock) {
						if(mVTask==null)
							mVTask = new MyVTask();
						// The period is in milliseconds: 25 fps gives 1000/25 = 40 and 30 fps
						// gives 33 by integer division. A rate of zero keeps the 40 ms default.
						int rate = 40;
						if (mRate != 0)
							rate = 1000 / mRate;

						// A repeated onPlay replaces the old scheduler rather than adding a second
						// one pulling frames.
						if (mVService != null)
							mVService.shutdown();
						mVService = Executors.newScheduledThreadPool(1);
						mVService.scheduleAtFixedRate(mVTask, 10, rate,TimeUnit.MILLISECONDS);	
						mGlRenderer.update(mVideoWidth,mVideoHeight);
						if(mStateLs!=null){
		            		mStateLs.onPlay(true);
						}
					}
				} catch (Exception e) {
				}
			}
		}).start();    	
    }    
    
    /**
     * The scheduler stops first, so no tick runs on buffers that are about to be nulled. The blank
     * frame is drawn before the planes are dropped, and with them null onDealData then returns
     * early.
     */
    public void onStop(){
    	synchronized (mLock) {
	    	if(mVTask!=null&&mVService!=null){
	    		mVService.shutdown();
	    	    mVService = null;
	    	    mVTask = null;
	    	}
	    	if(mStateLs!=null) mStateLs.onStop(true);
			RtspH264Decoder.StopRtspData(mId);	
	    	if(mYdata!=null) {
	    		// blank the frame: black luma, neutral chroma
	    	    Arrays.fill(mYdata, (byte)0);
	    	    Arrays.fill(mUdata, (byte)-128);
	    	    Arrays.fill(mVdata, (byte)-128);
	    	    ShowVideoPic();
	    		
	    		mYdata = null;
	    	    mUdata = null;
	    	    mVdata = null;
	    	}
		}
    }
    //截图
    public Object OnCapture(Context context,String filePath,int state) {    	
    	Bitmap bt = null;
    	Object reObj = null;
    	// If the native capture fails, the bitmap from the previous successful capture is reused.
    	if(RtspH264Decoder.CaptureBMP(mId, mCaptureBpBuf)>=0) {
    		mCaptureBp = BitmapFactory.decodeByteArray(mCaptureBpBuf, 0, mCaptureBpBuf.length);
    	}
    	bt = mCaptureBp;
    	if (bt == null)
			return null;
		makeRootDirectory(filePath);
		File file = new File(filePath);
		if (!file.exists()) {
			return null;
		}
		File dir = file;
		// With three entries already in the directory, the first name tried is capture4.jpg, and
		// the number rises until a free name is found.
		File[] fa = dir.listFiles();
		if(fa!=null){
			int num = fa.length;
			file = new File(dir, "capture" + (++num) + ".jpg");
			while (file.exists()) {
				file = new File(dir, "capture" + (++num) + ".jpg");
			}
			reObj = file;
		}else{
			file = new File(dir, "capture.jpg");
			reObj = file;
		}
		try {
			if (file.createNewFile()) {
				FileOutputStream out = new FileOutputStream(file);
				try {
					bt.compress(Bitmap.CompressFormat.JPEG, 50, out);
					out.flush();
				} finally {
					out.close();
				}
				FileUtils.fileScan(mContext, file.getPath());
				
				// On success this returns the written File when state is 0 and the Bitmap
				// otherwise. It returns null when the file cannot be created or written.
				if(state!=0)  reObj = bt;
			}else{
				reObj = null;
			}
		} catch (FileNotFoundException e) {
			reObj = null;
			e.printStackTrace();
		} catch (IOException e) {
			reObj = null;
			e.printStackTrace();
		}
		return reObj;
    }	
    /**
     * Creates every prefix of the path in turn, so for a/b/c it makes a, then a/b, then a/b/c.
     * Each mkdir result is ignored.
     */
    public static void makeRootDirectory(String filePath) {
		File file = null;
		String dpath = null;
		if (filePath != null) {
			String[] ar = filePath.split("/");
			for (int i = 0; i < ar.length; i++) {
				if (dpath == null)
					dpath = ar[i];
				else
					dpath = dpath + "/" + ar[i];
				file = new File(dpath);
				if (!file.exists())
					file.mkdir();
			}
		}
	}
	/**
	 * Returns the native decoder's status code unchanged, as onStopRecord also does.
	 */
	public int onStartRecord(String filePath){
		
		return RtspH264Decoder.StartRecordMp4(mId,filePath);
	}
	public int onStopRecord(){    	
		return RtspH264Decoder.StopRecordMp4(mId);
	}
	/**
	 * Scheduled in onPlay at the frame interval. Locking on itself keeps runs of the shared task
	 * instance from overlapping.
	 */
	class MyVTask implements Runnable {		

		@Override
		public void run() {
			synchronized (this) {
				onDealData();
			}
		}

	}
	
	public void setVideoPlayStateListener(VideoPlayStateListener ls){
		mStateLs = ls;
	}
}
