/*
 * Plays radar beeps on a worker thread, with a pattern chosen by which distance band the latest
 * value falls in. startRadar stores the distance and starts one thread when the value lies between
 * 0 and the last band limit. Later calls only update the volatile distance the thread reads. Each
 * loop finds the first band whose limit is at least the distance, plays that band's beep pattern,
 * then waits the band's interval. stop clears active, and pause makes the loop idle in one-second
 * steps.
 */
package com.jalretix.ui.findcar2;

import android.content.Context;

import com.hk.galraria.zzx.R;

//用于激活发声装置
public class RadarSoundPlayer implements Runnable {
	boolean running = false;

	int checkIntervalMs = 1000;

	int pollIntervalMs = 100;

	// 距离区间
	int[] distances = null;

	// 每轮播放后的等待间隔
	int[] soundIntervals = null;

	// 目前为止保存的值
	volatile int distance = -1;

	Context context;

	// 发声装置
	RadarBeepPlayer soundPlayer;
	
	VibrateHelper vibrateHelper;
	
	public RadarSoundPlayer(Context context) {
		this.context = context;
		soundPlayer = new RadarBeepPlayer(context);
		vibrateHelper = new VibrateHelper(context);
		distances = context.getResources().getIntArray(R.array.radar_distance);
		soundIntervals = context.getResources().getIntArray(
				R.array.radar_soundInterval);
	}
	
	//关闭声音,类似线程退出标记
	public void stop(){
		// run checks this flag between plays, so stopping takes effect after the current sleep. A
		// thread that is no longer the worker, after a quick stop and start, ends at those checks.
		active = false;
	}

 	volatile boolean active = false;

	volatile Thread worker = null;

	//开启雷达測距
	public void startRadar(int distance)	{
		this.distance = distance;
		// Out-of-range values are stored before returning, so a running thread sees them. Such a
		// value matches no band, and the thread waits one second per loop.
		if (this.distance <0 || this.distance > distances[distances.length - 1])
		{
			//在距离之内，我们才开启测距
			return ;
		}
		if (active)
		{
			//已经启动了，就简单的更新下distance就了
			return ;
		}
		active = true;
		// worker is set before start so the new thread passes its identity check in run. An older
		// thread left sleeping after a quick stop and start sees it is no longer the worker and
		// ends.
		worker = new Thread(this);
		worker.start();
	}
	
	//休眠
	public void sleepQuietly(long time){
		try {
			Thread.sleep(time);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	volatile boolean paused = false;
	public void setPaused(boolean paused){
		this.paused = paused;
	}
	
	//重置距离
	public void resetDistance()	{
		if (distance != -1)	{
			// -1 fits no band, so a running thread idles in one-second waits instead of beeping.
			distance = -1;
		}
	}
	
	public void resume(){
		setPaused(false);
	}

	public void pause(){
		setPaused(true);
	}

	//发声逻辑
	@Override
	public void run()
	{
		int len = distances.length;
		while (active && worker == Thread.currentThread())
		{
			if (paused){
				sleepQuietly(1000);
				continue;
			}
			int i = 0;
			for (; i<len; ++i)	{
				if (!active){
					//无论是在循环体的何处，发现退出，就立刻退出
					return ;
				}
				
				//距离值在合法区间内
				if (distance > 5 && distance <= distances[i])
				{
					//读取播放时的间隔
					int[] playIntervals = null;
					// Only the first three bands have beep patterns. A match in a later band
					// breaks without playing, then waits that band's interval, so soundIntervals
					// needs an entry for each band index.
					if (i == 0) {
						playIntervals = context
								.getResources().getIntArray(
										R.array.radar_soundPlayFreq1);
					} else if (i == 1) {
						playIntervals = context
								.getResources().getIntArray(
										R.array.radar_soundPlayFreq2);
					} else if (i == 2) {
						playIntervals = context
								.getResources().getIntArray(
										R.array.radar_soundPlayFreq3);
					} else {
						break;
					}

					for (int j = 0; j < playIntervals.length; ++j)
					{
						if (!active || worker != Thread.currentThread()){
							//无论是在循环体的何处，发现退出，就立刻跳出循环体
							return ;
						}
						soundPlayer.playRadarSound();
						// 停顿一会
						sleepQuietly(playIntervals[j]);
					}
					break;
				}
			}
			
			// 按所在距离区间的间隔等待，不在任何区间时等待1秒
			if (i != len){
				// For example, if the distance first fits distances[1], the thread plays
				// radar_soundPlayFreq2, then sleeps soundIntervals[1] before checking again.
				sleepQuietly(soundIntervals[i]);
			} else {
				sleepQuietly(1000);
			}
		}
	}
}
