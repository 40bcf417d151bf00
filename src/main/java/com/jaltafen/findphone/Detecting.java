package com.jaltafen.findphone;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.util.Log;

import com.musicg.api.ClapApi;
import com.musicg.wave.WaveHeader;

import java.util.LinkedList;

/**
 * Runs on its own worker thread and keeps a sliding window of the last whistleCheckLength frame
 * results. The listener fires when numWhistles, the count of true entries, reaches
 * whistlePassScore.
 */
public class Detecting extends Thread {

	Thread thread;
	ClapApi whistleApi;
	int numWhistles;
	int whistleCheckLength = 3;
	int whistlePassScore = 1;
	/**
	 * Holds exactly whistleCheckLength entries once initBuffer has run. Each frame removes the
	 * oldest entry and appends one, so the size never changes.
	 */
	LinkedList<Boolean> whistleResultList = new LinkedList<Boolean>();
	WaveHeader waveHeader;
	OnWhistleListener onWhistleListener;
	DetectingService.Recorder recorder;

	public Detecting(DetectingService.Recorder recorder,int passScore){
		whistlePassScore=passScore;
		this.recorder = recorder;

		AudioRecord audioRecord = recorder.getAudioRecord();

		int bitsPerSample = 0;
		if (audioRecord.getAudioFormat() == AudioFormat.ENCODING_PCM_16BIT) {
			bitsPerSample = 16;
		} else if (audioRecord.getAudioFormat() == AudioFormat.ENCODING_PCM_8BIT) {
			bitsPerSample = 8;
		}

		int channel = 0;
		if (audioRecord.getChannelConfiguration() == AudioFormat.CHANNEL_IN_MONO) {
			channel = 1;
		}

		waveHeader = new WaveHeader();
		waveHeader.setChannels(channel);
		waveHeader.setBitsPerSample(bitsPerSample);
		waveHeader.setSampleRate(audioRecord.getSampleRate());



		whistleApi = new ClapApi(waveHeader);

	}

	private void initBuffer(){
		numWhistles=0;
		whistleResultList.clear();
		for (int i = 0; i < whistleCheckLength; i++) {
			whistleResultList.add(false);
		}

	}

	@Override
	public void run(){

		try{

			initBuffer();

			Thread thisThread = Thread.currentThread();
			// The loop ends when stopDetection clears thread or a new start replaces it. The check
			// runs once per frame, so one more blocking read may happen before exit.
			while (thread == thisThread) {

				// get a frame from the recorder
				byte[] frameBytes = recorder.getFrameBytes();

				// the frame bytes are null when the frame is too quiet
				if (frameBytes != null) {
					try{
						boolean isWhistleDetected = whistleApi.isClap(frameBytes);

						// remove the first boolean and subtract the number of whistle
						if (whistleResultList.getFirst() == true) {
							numWhistles--;
						}
						whistleResultList.removeFirst();

						// append the whistle check result to the linked list
						whistleResultList.add(isWhistleDetected);

						// whistle detected
						if (isWhistleDetected) {
							// add the number of whistle
							numWhistles++;
							Log.v("A","a "+numWhistles +" : "+whistlePassScore);

							// match a pattern
							if (numWhistles >= whistlePassScore) {
								// Clearing the window after a match keeps the same claps from
								// firing twice. With length 3 and score 2, the window
								// true,false,true fires and resets to false,false,false.
								initBuffer();
								if (onWhistleListener != null) {
									onWhistleListener.onWhistle();

								}
							}

						}
					}catch(Exception e){}
				} else {
					// quiet frame


					// remove the first boolean and subtract the number of whistle
					if (whistleResultList.getFirst() == true) {
						numWhistles--;
					}
					whistleResultList.removeFirst();

					// append the whistle check result to the linked list
					whistleResultList.add(false);
				}
			}

		}catch(Exception e){}

	}

	public void setOnWhistleListener(OnWhistleListener listener) {
		onWhistleListener = listener;
	}

	/**
	 * This object is never started itself. A new Thread wraps it, and `thread` marks which worker
	 * is current.
	 */
	@Override
	public void start(){
		thread = new Thread(this);
		thread.start();
	}

	public void stopDetection(){
		thread = null;
	}

	public interface OnWhistleListener {
		public void onWhistle();
	}

}
